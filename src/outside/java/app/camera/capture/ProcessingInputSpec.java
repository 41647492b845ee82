/*
 * Immutable input description for a processing node, giving the resolution, the format and the
 * edge over which requests reach the node. Size and request edge are required and null-checked,
 * while the format is stored unchecked. The three values together define equality and hashing, so
 * two specs match only when all three agree.
 */
package app.camera.capture;

import android.util.Size;

import androidx.camera.core.processing.Edge;

/**
 * The input spec for a process node.
 */
final class ProcessingInputSpec extends ProcessingNode.Spec {

    private final Size size;
    private final int format;
    private final Edge<ProcessingRequest> requestEdge;

    /**
     * Throws NullPointerException for a null size or a null request edge, naming that field in the
     * message.
     */
    ProcessingInputSpec(Size size, int format,
        Edge<ProcessingRequest> requestEdge) {
        if (size == null) {
            throw new NullPointerException("Null size");
        }
        this.size = size;
        this.format = format;
        if (requestEdge == null) {
            throw new NullPointerException("Null requestEdge");
        }
        this.requestEdge = requestEdge;
    }

    /**
     * Returns the format of the input.
     */
    @Override
    int getFormat() {
        return format;
    }

    /**
     * Returns the input edge that's used to send {@link ProcessingRequest} to the node.
     */
    @Override
    Edge<ProcessingRequest> getRequestEdge() {
        return requestEdge;
    }

    /**
     * Returns the resolution of the input.
     */
    @Override
    Size getSize() {
        return size;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ProcessingNode.Spec) {
            ProcessingNode.Spec that = (ProcessingNode.Spec) o;
            // Size and request edge are compared with equals and the format by value, against any
            // ProcessingNode.Spec.
            return (this.size.equals(that.getSize()))
                && (this.format == that.getFormat())
                && (this.requestEdge.equals(that.getRequestEdge()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Three rounds of multiplying by 1000003 and then XOR-ing, one round per field in
        // declaration order; reordering the rounds changes the hash.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= size.hashCode();
        h$ *= 1000003;
        h$ ^= format;
        h$ *= 1000003;
        h$ ^= requestEdge.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "In{"
            + "size=" + size + ", "
            + "format=" + format + ", "
            + "requestEdge=" + requestEdge
            + "}";
    }
}
