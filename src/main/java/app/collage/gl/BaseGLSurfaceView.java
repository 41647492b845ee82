/*
 * GLSurfaceView that is its own renderer, with an OpenGL ES 2.0 context that renders only when
 * requestRender is called. The renderer thread's onSurfaceCreated, onSurfaceChanged and
 * onDrawFrame forward to protected hooks that subclasses extend: onMySurfaceCreated,
 * onMySurfaceChanged and checkGlError. Each of them also reports to the CollageCallbacks listener.
 * Drawing is gated in three ways: the first frame after surface creation only signals
 * onFirstFrame, nothing draws until a surface matching whRatio has been sized, and after a capture
 * drawing stays suspended. The shared logInfo builder collects lifecycle notes that are attached
 * to crash reports.
 */
package app.collage.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.collage.listener.CollageCallbacks;
import overlay.GlFilter;
import renderer.BackgroundRenderer;
import glutil.GlUtils;
import app.effect.EffectItem;
import app.log.Logger;
import logging.CrashlyticsLog;

public class BaseGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private static final String TAG = "CmGLSV";
    private boolean ratioMatched;

    public static int maxTextureSize;

    protected CollageCallbacks listener;
    protected BackgroundRenderer background;
    protected GlFilter overlay;
    /**
     * Set from the display's pixel size, or to 512 when no window manager is available.
     */
    protected int viewWidth, viewHeight;
    protected boolean initialized;
    protected boolean captureRequested;
    protected int strokeWidthPx;
    protected String glRenderer;
    protected StringBuilder logInfo;
    protected float whRatio;
    protected float splitV;
    /**
     * The last accepted surface size; it stays 0 until the first surface whose ratio matches.
     */
    protected float surfaceWidth, surfaceHeight;
    private boolean drawSuspended;
    protected boolean surfaceSized;
    private boolean glErrorReported;

    public BaseGLSurfaceView(Context context, CollageCallbacks listener, StringBuilder log) {
        super(context);
        this.logInfo = log;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            viewWidth = displayMetrics.widthPixels;
            viewHeight = displayMetrics.heightPixels;
        }
        else {
            viewWidth = 512;
            viewHeight = 512;
        }

        configureGl();
        this.listener = listener;
        // Converts 3 dp to whole pixels, so a display density of 3.0 gives 9.
        this.strokeWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, context.getResources()
                .getDisplayMetrics());
        whRatio = 1.0f;
        this.glErrorReported = false;
    }

    // Once the surface matches the requested ratio, it stays accepted.
    private boolean checkRatio(float ratio, float surfaceWidth, float surfaceHeight) {
        if (!ratioMatched) {
            // With a ratio of 0.75, a 1080x1440 surface matches exactly; 1080x1920 gives 0.5625, a
            // difference of 0.1875, so it is rejected against the 0.02 tolerance.
            float ratioDiff = Math.abs((ratio - surfaceWidth / surfaceHeight));
            ratioMatched = (ratioDiff <= 0.02);
        }
        return ratioMatched;
    }

    private void applyOperations(EffectItem[] ops) {
        if (overlay == null) {
            return;
        }
        // Null operations are ignored, and then onClear never follows the onCancel sent by
        // setOperation.
        if (ops != null) {
            overlay.setOperations(ops);
            requestRender();
            listener.onClear();
        }
    }

    protected void captureFrameIfRequested() {
        if (captureRequested) {
            // Reads the framebuffer at surface size in the same onDrawFrame, right after the frame
            // has been drawn.
            onCaptured(GlUtils.readPixels(0, 0, (int)surfaceWidth, (int)surfaceHeight, 1));
        }
    }

    protected void checkGlError() {
        int error = GLES20.glGetError();
        // Only the first GL error is reported for each view, because glErrorReported is never
        // reset.
        if ((error != 0) && (!glErrorReported)) {
            String errorDescription = this.getClass().getName() + " onDrawFrame glError " + error;
            logInfo.append(errorDescription);
            Logger.error(TAG, errorDescription);
            CrashlyticsLog.log(logInfo.toString());
            CrashlyticsLog.logException(new RuntimeException(errorDescription));
            glErrorReported = true;
        }
    }

    public String getGlRenderer() {
        return glRenderer;
    }

    public StringBuilder getLogInfo() {
        return logInfo;
    }

    public float getSplitV() {
        return splitV;
    }

    protected void configureGl() {
        setEGLContextClientVersion(2);
        // Requests 8-bit red, green, blue and alpha with a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        setEGLConfigChooser(8, 8, 8, 8, 16, 8);

        setRenderer(this);

        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    protected void onCaptured(Bitmap bitmap) {
        // The request is cleared before the listener is called, so the next frame does not capture
        // again.
        captureRequested = false;
        // Stays suspended until the next onSurfaceChanged (or resumeDrawing), so the captured
        // frame is not overwritten.
        drawSuspended = true;
        listener.onImageReady(bitmap);
    }

    /** Draws again after a capture that the screen stays on. */
    public void resumeDrawing() {
        drawSuspended = false;
        requestRender();
    }

    protected void onMyPause() {

    }

    protected void onMySurfaceChanged(boolean needsReprepare) {

    }

    protected void onMySurfaceCreated() {
        // Enables standard alpha blending so that overlay transparency shows over earlier layers.
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        if (background == null) {
            background = new BackgroundRenderer();
        }
        background.init();
    }

    protected void logException(Exception e) {
        logInfo.append(" Message:" + e.getMessage());
        CrashlyticsLog.log(logInfo.toString());
        CrashlyticsLog.logException(e);
    }

    @Override
    public void onDrawFrame(GL10 unused) {

        // The first frame after each surface creation only notifies the listener and draws
        // nothing.
        if (!initialized) {
            logInfo.append(" onDrawFrame() !isInit");
            listener.onFirstFrame();
            initialized = true;
            return;
        }

        // No frame is drawn until a surface with a matching ratio has been accepted.
        if (!surfaceSized) {
            return;
        }

        if (!drawSuspended) {
            checkGlError();
            captureFrameIfRequested();
        }
    }

    @Override
    public void onPause() {
        Logger.info(TAG, "onPause()");
        logInfo.append(" onPause()");
        onMyPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume()");
        logInfo.append(" onResume()");
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {

        String info = " CmGLSV.onSurfaceChanged width:" + width + " height:" + height + " whRatio:" + whRatio;
        Logger.info(TAG, info);
        logInfo.append(info);

        // Any surface change lifts the post-capture suspension, even one that is then rejected.
        drawSuspended = false;
        // A rejected size returns before the surface size is stored, so surfaceSized stays false
        // and frames stay blank.
        if (!checkRatio(whRatio, width, height)) {
            Logger.info(TAG, "not perfect size, return.");
            return;
        }

        logInfo.append(" onSurfaceChanged() width/height:")
                .append(width)
                .append("/")
                .append(height);

        // The first accepted size always counts as changed, because the stored size starts at 0.
        boolean needsReprepare = ((surfaceWidth != width) || (surfaceHeight != height));

        surfaceWidth = width;
        surfaceHeight = height;

        try {
            onMySurfaceChanged(needsReprepare);
        }
        catch (Exception e) {
            e.printStackTrace();

            logException(e);
        }

        surfaceSized = true;

        GLES20.glViewport(0, 0, (int)surfaceWidth, (int)surfaceHeight);
        requestRender();

        listener.onSurfaceChanged(needsReprepare);
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        listener.onCancel();
        glRenderer = unused.glGetString(GL10.GL_RENDERER);
        Logger.info(TAG, "CmGLSV.onSurfaceCreated() glRenderer:" + glRenderer);
        GlUtils.init();

        logInfo.append(" CmGLSV.onSurfaceCreated() glRenderer:").append(glRenderer);
        logInfo.append(" CmGLSV.onSurfaceCreated() maxTextureSize:").append(maxTextureSize);
        logInfo.append(" threadName:").append(Thread.currentThread().getName());
        // Reset because a new context means the first-frame signal and the size check must happen
        // again.
        initialized = false;
        surfaceSized = false;
        try {
            onMySurfaceCreated();
        }
        catch (Exception e) {
            e.printStackTrace();

            logException(e);
        }
    }

    public void requestToCapture(boolean isPBORender) {
        // The base capture reads pixels on the next frame at surface size.
        captureRequested = true;
        requestRender();
    }

    public void setOperation(EffectItem... operation) {
        Logger.info(TAG, " setOperation: ");
        logInfo.append(" setOperation() ");
        listener.onCancel();
        // Runs on the renderer thread; the onClear that pairs with this onCancel only follows when
        // both the overlay and the operations are non-null.
        queueEvent(() -> applyOperations(operation));
    }

    public void setSplitV(float ratio) {
        this.splitV = ratio;
    }

    public void setWhRatio(float ratio) {
        // Because the ratio match latches, a new value takes effect only while no surface has
        // matched yet.
        this.whRatio = ratio;
    }
}
