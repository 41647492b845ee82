package app.pipeline;

import proto.encoding.ObjectEncoder;

/**
 * An object to which an {@link ObjectEncoder} can be added per type.
 *
 * @param <T> The implementing type, returned by {@link #withComponent}.
 */
public interface Configurable<T extends Configurable<T>> {

  <U> T withComponent(Class<U> component, ObjectEncoder<? super U> encoder);
}
