/*
 * Immutable output description for a processing stage: the edge that result packets are sent along
 * and the output format as an int. Only the edge is null-checked, and equality and hashing use
 * both values.
 */
package app.camera.capture;

import androidx.camera.core.processing.Edge;

final class ProcessingEdgeOutput extends ProcessingResult.Output {

    private final Edge<ProcessingResult.Packet> edge;
    private final int format;

    ProcessingEdgeOutput(Edge<ProcessingResult.Packet> edge, int format) {
        if (edge == null) {
            throw new NullPointerException("Null edge");
        }
        this.edge = edge;
        // The format is kept as passed, without validation.
        this.format = format;
    }

    /**
     * Returns the output edge for result propagation.
     */
    @Override
    Edge<ProcessingResult.Packet> getEdge() {
        return edge;
    }

    /**
     * Returns the output format.
     */
    @Override
    int getFormat() {
        return format;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Matches any ProcessingResult.Output whose edge is equal and whose format is the same
        // number.
        if (o instanceof ProcessingResult.Output) {
            ProcessingResult.Output that = (ProcessingResult.Output) o;
            return (this.edge.equals(that.getEdge()))
                && (this.format == that.getFormat());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= edge.hashCode();
        h$ *= 1000003;
        h$ ^= format;
        return h$;
    }

    @Override
    public String toString() {
        return "In{"
            + "edge=" + edge + ", "
            + "format=" + format
            + "}";
    }
}
