package app.camera.capture;

import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.a1_2;
import androidx.camera.core.f1_2;

/**
 * Interface for callbacks in ImageCapture.
 */
public interface ImageCaptureCallback {

    void onCaptureStarted();

    void onImageCaptured(f1_2 image);

    void onSaveSuccess(a1_2.n output);

    /**
     * Capture failures and save failures arrive through separate methods.
     */
    void onCaptureError(ImageCaptureException e);

    void onSaveError(ImageCaptureException e);
}
