package app.camera.capture;

import androidx.camera.core.a1_2;

import app.camera.processing.DataPacket;

/**
 * Value type whose equality and hash come from the packet and output file options.
 */
final class ByteOutputPacket extends ByteProcessing.Input {

    private final DataPacket<byte[]> packet;
    private final a1_2.m_2 outputFileOptions;

    ByteOutputPacket(DataPacket<byte[]> packet,
        a1_2.m_2 outputFileOptions) {
        // Both fields are rejected when null, so equals and hashCode dereference them unchecked.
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
    a1_2.m_2 getOutputFileOptions() {
        return outputFileOptions;
    }

    @Override
    DataPacket<byte[]> getPacket() {
        return packet;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Any ByteProcessing.Input with equal packet and options is equal, whatever its subclass.
        if (o instanceof ByteProcessing.Input) {
            ByteProcessing.Input that = (ByteProcessing.Input) o;
            return (this.packet.equals(that.getPacket()))
                && (this.outputFileOptions.equals(that.getOutputFileOptions()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiply by 1000003 then XOR per field, in declaration order.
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
