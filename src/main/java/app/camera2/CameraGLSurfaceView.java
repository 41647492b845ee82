/*
 * Shows a CameraX preview through OpenGL. When the GL surface is created, an external OES texture
 * is wrapped in a SurfaceTexture, and the camera chosen in AppPreferences is bound asynchronously.
 * When the Preview asks for a surface, the SurfaceTexture is sized to the requested resolution and
 * a Surface over it is handed to CameraX. Those camera sizes and the GL surface size go to the
 * PreviewRenderer overlay and into a metering point factory that focusAt uses. Each new frame sets
 * a flag under this object's lock and requests a render, and checkGlError latches the image and
 * draws it. onPause unbinds the camera and frees the surface objects.
 */
package app.camera2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.DisplayOrientedMeteringPointFactory;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

import app.effect.EffectItem;
import camera.CameraHelper;
import glutil.GlUtils;
import app.collage.listener.CollageCallbacks;
import app.log.Logger;
import renderer.PreviewRenderer;
import app.home.AppPreferences;
import app.collage.gl.BaseGLSurfaceView;

public class CameraGLSurfaceView extends BaseGLSurfaceView implements SurfaceTexture.OnFrameAvailableListener {
    protected SurfaceTexture surfaceTexture;
    protected int textureId;
    protected List<EffectItem> effects;
    protected float cameraRotation;
    protected float cameraWidth;
    protected float cameraHeight;
    /**
     * Set by onFrameAvailable and cleared by checkGlError, both while holding this object's lock,
     * so a frame that arrives mid-draw is not lost.
     */
    private boolean frameAvailable;
    private ProcessCameraProvider cameraProvider;
    private Camera camera;
    private DisplayOrientedMeteringPointFactory meteringPointFactory;
    /**
     * The Surface last handed to CameraX; it is released and replaced on each new surface request
     * and released again in onPause.
     */
    private Surface surface;

    public CameraGLSurfaceView(Context context, CollageCallbacks listener, StringBuilder logBuffer) {
        super(context, listener, logBuffer);
        Logger.log("CameraGLSV", "CameraGLSV Start");
        effects = CameraHelper.loadEffects(getContext());
        cameraRotation = 0f;
    }

    private void bindCamera() {
        int cameraId = AppPreferences.getDefault().getCameraXId();
        Logger.log("CameraGLSV", "cameraId:" + cameraId);
        // A stored id of 1 selects the back lens; any other value, 0 included, selects the front
        // lens.
        int facing = cameraId == 1 ?
                CameraSelector.LENS_FACING_BACK :
                CameraSelector.LENS_FACING_FRONT;
        // Context.
        Context context = this.getContext();
        // Selector.
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(facing)
                .build();
        // ProcessCameraProvider.
        ListenableFuture future = ProcessCameraProvider.getInstance(getContext());
        // The listener runs on the main executor, so binding happens on the main thread with the
        // context and selector captured here.
        future.addListener(() -> onCameraProviderReady(future, context, cameraSelector), ContextCompat.getMainExecutor(context));
    }

    /**
     * Synchronized because it runs from the surface-request path and from onMySurfaceChanged,
     * which may be on different threads.
     */
    private synchronized void updateCamera() {
        Logger.log("CameraGLSV", "updateCamera() cam:" + cameraHeight + ":" + cameraWidth + " sur:" + surfaceWidth + ":" + surfaceHeight + " camera:" + (camera != null));
        // Sizes reach the overlay only once both the camera frame and the GL surface are known; an
        // earlier call leaves the overlay unchanged.
        if (cameraHeight > 0 && surfaceWidth > 0) {
            ((PreviewRenderer) overlay).setFrameHeight(cameraHeight);
            ((PreviewRenderer) overlay).setFrameWidth(cameraWidth);
            overlay.setViewSize((int) surfaceWidth, (int) surfaceHeight);
        }
        // Rebuilt on each call so metering points map through the current surface size. Until a
        // camera is bound the factory stays null.
        if (camera != null) {
            meteringPointFactory = new DisplayOrientedMeteringPointFactory
                    (getDisplay(), camera.getCameraInfo(), surfaceWidth, surfaceHeight);
        }
    }

    private static void logSurfaceResult(SurfaceRequest request, SurfaceRequest.Result result) {
        // CameraX reports here once it is done with the surface; a result is only logged when one
        // is given.
        if (result != null) {
            Logger.log("CameraGLSV", request.toString());
        }
    }

    private final Preview.SurfaceProvider surfaceRequestListener = this::onSurfaceRequested;

    private void onSurfaceRequested(SurfaceRequest request) {
        Size resolution = request.getResolution();
        Logger.log("CameraGLSV", "onSurfaceRequested():" + resolution.getWidth() + " : " + resolution.getHeight());
        // For example, a 1920x1080 request gives cameraWidth 1920 and cameraHeight 1080, which
        // updateCamera passes to the overlay.
        cameraHeight = resolution.getHeight();
        cameraWidth = resolution.getWidth();
        updateCamera();
        // If the texture is not created yet, or was released on pause, this request gets no
        // surface.
        if (this.surfaceTexture != null) {
            // Matching the buffer size to the request makes the camera fill the texture at the
            // resolution it chose.
            this.surfaceTexture.setDefaultBufferSize(resolution.getWidth(), resolution.getHeight());
            if (surface != null) {
                // The previous Surface is released before a new one replaces it, so only one
                // Surface is live over the texture.
                surface.release();
            }
            surface = new Surface(surfaceTexture);
            request.provideSurface(surface, ContextCompat.getMainExecutor(getContext()), result ->
                    logSurfaceResult(request, result));
        }
    }

    /**
     * Queued from onPause onto the GL thread, the thread on which onMySurfaceCreated made the
     * texture. The null reset makes the surface request and the draw skip it afterwards.
     */
    private void releaseSurfaceTexture() {
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }
    }

    private void onCameraProviderReady(ListenableFuture future, Context context, CameraSelector cameraSelector) {
        try {
            // The listener runs after the future completes, so get() returns without waiting.
            cameraProvider = (ProcessCameraProvider) future.get();
            // Preview.
            Preview imagePreview = new Preview.Builder().build();
            // Clears use cases bound earlier, such as from a previous onMySurfaceCreated, before
            // the new Preview is bound.
            cameraProvider.unbindAll();
            // The context must be a LifecycleOwner; otherwise the cast throws, the catch below
            // absorbs it, and camera stays null.
            camera = cameraProvider.bindToLifecycle((LifecycleOwner) context, cameraSelector, imagePreview);
            // The surface provider is set after binding, so the first request arrives with the
            // camera already known to updateCamera.
            imagePreview.setSurfaceProvider(surfaceRequestListener);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    protected void stopCamera() {
        Logger.log("CameraGLSV", "stopCamera() Start.");
        try {
            // If the provider is not ready yet, cameraProvider is null and the resulting exception
            // is only printed.
            cameraProvider.unbindAll();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void checkGlError() {
        synchronized (this) {
            // Latches a new image only when a frame is pending and the texture exists. Clearing
            // the flag makes later draws without a new frame reuse the last image.
            if (frameAvailable && surfaceTexture != null) {
                surfaceTexture.updateTexImage();
                frameAvailable = false;
            }
        }
        // The viewport is reset from the surface size on every draw, so a size change takes effect
        // on the next frame.
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        drawScene();
        super.checkGlError();
    }

    @Override
    public void onMySurfaceChanged(boolean wasSourceChanged) {
        Logger.log("CameraGLSV", "onMySurfaceChanged()");
        // The view's size is the preview surface's.
        viewWidth = (int) surfaceWidth;
        viewHeight = (int) surfaceHeight;
        updateCamera();
    }

    @Override
    protected void onMySurfaceCreated() {
        Logger.log("CameraGLSV", "onMySurfaceCreated Start");
        super.onMySurfaceCreated();

        // Create an external OES texture for the camera preview.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId = GlUtils.createTexture(this.logInfo));
        // The SurfaceTexture exists before bindCamera starts, so the later asynchronous surface
        // request finds it non-null.
        this.surfaceTexture = new SurfaceTexture(textureId);
        this.surfaceTexture.setOnFrameAvailableListener(this);
        this.bindCamera();
        // A half-turn rotation given to the overlay here and again on each drawScene.
        cameraRotation = (float) Math.PI;
        // An existing overlay is reused but reinitialised on every surface creation.
        if (overlay == null) {
            overlay = new PreviewRenderer();
        }
        overlay.init();
        overlay.setRotation(cameraRotation);
        Logger.log("CameraGLSV", "cameraRotation:" + cameraRotation);
        listener.onSurfaceCreated();
        Logger.log("CameraGLSV", "onMySurfaceCreated End");
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture texture) {
        // The flag tells the next draw to latch the new image; requestRender schedules that draw.
        frameAvailable = true;
        this.requestRender();
    }

    @Override
    public void onPause() {
        Logger.log("CameraGLSV", "onPause Start");
        // The camera is unbound first so it stops producing frames, then the Surface is freed, and
        // the texture release is queued on the GL thread before the base pause.
        stopCamera();
        if (surface != null) {
            surface.release();
        }
        queueEvent(this::releaseSurfaceTexture);
        super.onPause();
        Logger.log("CameraGLSV", "onPause End");
    }

    /** Hides what is drawn over the frame during a capture: this view draws nothing over it. */
    public void setOverlayVisible(boolean visible) {
    }

    protected void drawScene() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Rotation is reapplied on every draw, so cameraRotation changes show up on the next
        // frame.
        overlay.setRotation(cameraRotation);
        overlay.draw();
    }

    /**
     * Starts focus and metering at the given point of the view.
     */
    public void focusAt(float x, float y) {
        try {
            // If no camera is bound yet, the factory is null and the exception is caught and
            // printed below.
            MeteringPoint point = meteringPointFactory.createPoint(x, y);
            FocusMeteringAction action = new FocusMeteringAction.Builder(point).build();
            camera.getCameraControl().startFocusAndMetering(action);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
