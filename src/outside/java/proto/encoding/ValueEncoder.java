/*
 * Declares a single encode method over two untyped arguments that may throw IOException, the same
 * shape as ObjectEncoder.
 */
package proto.encoding;

import java.io.IOException;

public interface ValueEncoder<T> {
    void encode(Object obj, Object obj2) throws IOException;
}
