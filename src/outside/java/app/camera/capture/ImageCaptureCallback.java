/*
 * Callbacks an image capture reports through: its start, the in-memory image, a successful save,
 * and separate errors for capture and for saving.
 */
package app.camera.capture;

import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;

/**
 * Interface for callbacks in ImageCapture.
 */
public interface ImageCaptureCallback {

    void onCaptureStarted();

    void onImageCaptured(ImageProxy image);

    void onSaveSuccess(ImageCapture.OutputFileResults output);

    void onCaptureError(ImageCaptureException e);

    void onSaveError(ImageCaptureException e);
}
