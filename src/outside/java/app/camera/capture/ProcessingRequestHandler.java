/*
 * Turns one capture request and the single image answering it into a result packet. attach wires
 * the input's request and image edges to this handler and creates the output for the input's
 * format. A request must then arrive before its image. Only one single-stage request can be
 * pending at a time, and both listeners must run on the main thread.
 */
package app.camera.capture;

import androidx.camera.core.ImageProxy;

import java.util.Objects;

/**
 * An internal class that processes {@link ProcessingRequest} into {@link ProcessingResult.Packet}.
 */

class ProcessingRequestHandler {

    private ProcessingRequest mProcessingRequest;
    private ProcessingResult.Output mCallback;

    private void onImageProxy(ImageProxy image) {
        androidx.camera.core.impl.utils.Threads.checkMainThread();
        androidx.core.util.Preconditions.checkState(mProcessingRequest != null);

        Integer tagBundleKey = (Integer) image.getImageInfo().getTagBundle().getTag(
            mProcessingRequest.getTagBundleKey());
        Objects.requireNonNull(tagBundleKey);

        // The image's tag under the request's key must equal the request's only stage id, or
        // checkState throws.
        androidx.core.util.Preconditions.checkState(tagBundleKey.intValue() == mProcessingRequest.getStageIds().get(0));

        mCallback.getEdge().accept(
            ProcessingResult.Packet.create(mProcessingRequest, image));
        // Cleared after sending, so handleRequest accepts the next request.
        mProcessingRequest = null;
    }

    private void handleRequest(ProcessingRequest request) {
        androidx.camera.core.impl.utils.Threads.checkMainThread();
        androidx.core.util.Preconditions.checkState((request.getStageIds().size() == 1), "Cannot handle "
            + "multi-image capture.");
        androidx.core.util.Preconditions.checkState((mProcessingRequest == null), "Already has an existing request.");
        mProcessingRequest = request;
    }

    public void cancel() {

    }

    public ProcessingResult.Output attach(ProcessingNode.Input input) {
        input.getImageEdge().setListener(this::onImageProxy);
        input.getRequestEdge().setListener(this::handleRequest);
        mCallback = ProcessingResult.Output.create(input.getFormat());
        return mCallback;
    }
}
