/*
 * Declares a single encode method over two untyped arguments that may throw IOException.
 */
package proto.encoding;

import java.io.IOException;

public interface ObjectEncoder<T> {
    void encode(Object obj, Object obj2) throws IOException;
}
