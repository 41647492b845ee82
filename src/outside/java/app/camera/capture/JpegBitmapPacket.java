/*
 * Immutable input for JpegProcessing: a bitmap packet plus the JPEG quality to encode it with.
 * Only the packet is null-checked, and equality and hashing combine the packet and the quality.
 */
package app.camera.capture;

import android.graphics.Bitmap;

import androidx.camera.core.processing.Packet;

final class JpegBitmapPacket extends JpegProcessing.Input {

    private final Packet<Bitmap> packet;
    private final int jpegQuality;

    JpegBitmapPacket(Packet<Bitmap> packet, int jpegQuality) {
        if (packet == null) {
            throw new NullPointerException("Null packet");
        }
        this.packet = packet;
        // The quality is stored as given; no range is enforced here.
        this.jpegQuality = jpegQuality;
    }

    @Override
    int getJpegQuality() {
        return jpegQuality;
    }

    @Override
    Packet<Bitmap> getPacket() {
        return packet;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Any JpegProcessing.Input with an equal packet and the same quality value is equal,
        // whatever its class.
        if (o instanceof JpegProcessing.Input) {
            JpegProcessing.Input that = (JpegProcessing.Input) o;
            return (this.packet.equals(that.getPacket()))
                && (this.jpegQuality == that.getJpegQuality());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= packet.hashCode();
        h$ *= 1000003;
        h$ ^= jpegQuality;
        return h$;
    }

    @Override
    public String toString() {
        return "In{"
            + "packet=" + packet + ", "
            + "jpegQuality=" + jpegQuality
            + "}";
    }
}
