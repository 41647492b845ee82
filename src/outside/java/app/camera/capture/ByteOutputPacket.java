/*
 * Immutable value holding a byte-array packet and the capture's output file options, used as the
 * input handed to ByteProcessing. The constructor throws NullPointerException naming whichever
 * value is null, so both getters always return non-null. equals, hashCode and toString are built
 * only from these two fields.
 */
package app.camera.capture;

import androidx.camera.core.ImageCapture;

import androidx.camera.core.processing.Packet;

final class ByteOutputPacket extends ByteProcessing.Input {

    private final Packet<byte[]> packet;
    private final ImageCapture.OutputFileOptions outputFileOptions;

    ByteOutputPacket(Packet<byte[]> packet,
        ImageCapture.OutputFileOptions outputFileOptions) {
        if (packet == null) {
            throw new NullPointerException("Null packet");
        }
        this.packet = packet;
        if (outputFileOptions == null) {
            throw new NullPointerException("Null outputFileOptions");
        }
        this.outputFileOptions = outputFileOptions;
    }

    @Override
    ImageCapture.OutputFileOptions getOutputFileOptions() {
        return outputFileOptions;
    }

    @Override
    Packet<byte[]> getPacket() {
        return packet;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Compares against any ByteProcessing.Input through its getters, so an equal instance of
        // another subclass also matches.
        if (o instanceof ByteProcessing.Input) {
            ByteProcessing.Input that = (ByteProcessing.Input) o;
            return (this.packet.equals(that.getPacket()))
                && (this.outputFileOptions.equals(that.getOutputFileOptions()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field's hash is folded in by multiplying the running value by 1000003 and then
        // XOR-ing; int overflow simply wraps.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= packet.hashCode();
        h$ *= 1000003;
        h$ ^= outputFileOptions.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "In{"
            + "packet=" + packet + ", "
            + "outputFileOptions=" + outputFileOptions
            + "}";
    }
}
