/*
 * Immutable pairing of a ProcessingRequest with the ImageProxy that answers it, used as the packet
 * type of ProcessingResult. The constructor rejects a null for either value with a
 * NullPointerException, so the getters never return null. Equality and hashing cover both fields
 * and accept any ProcessingResult.Packet, not only this class.
 */
package app.camera.capture;

import androidx.camera.core.ImageProxy;

final class InputPacket extends ProcessingResult.Packet {

    private final ProcessingRequest processingRequest;
    private final ImageProxy imageProxy;

    InputPacket(ProcessingRequest processingRequest, ImageProxy imageProxy) {
        if (processingRequest == null) {
            throw new NullPointerException("Null processingRequest");
        }
        this.processingRequest = processingRequest;
        if (imageProxy == null) {
            throw new NullPointerException("Null imageProxy");
        }
        this.imageProxy = imageProxy;
    }

    /**
     * Returns the image.
     */
    @Override
    ImageProxy getImageProxy() {
        return imageProxy;
    }

    /**
     * Returns the associated {@link ProcessingRequest}.
     */
    @Override
    ProcessingRequest getProcessingRequest() {
        return processingRequest;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Compared through the other packet's getters; the request and the image must each be
        // equal by their own equals.
        if (o instanceof ProcessingResult.Packet) {
            ProcessingResult.Packet that = (ProcessingResult.Packet) o;
            return (this.processingRequest.equals(that.getProcessingRequest()))
                && (this.imageProxy.equals(that.getImageProxy()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Same fold as the other value packets: multiply by 1000003, then XOR in the next field's
        // hash.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= processingRequest.hashCode();
        h$ *= 1000003;
        h$ ^= imageProxy.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "InputPacket{"
            + "processingRequest=" + processingRequest + ", "
            + "imageProxy=" + imageProxy
            + "}";
    }
}
