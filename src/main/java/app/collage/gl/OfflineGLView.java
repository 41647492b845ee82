/*
 * Renders a GL drawing into a Bitmap on a worker thread while reusing the view's own EGL context.
 * The view installs itself as its GLSurfaceView's context factory and window-surface factory, so
 * createContext and createWindowSurface record the display, context and surface that the render
 * path needs later. renderBitmap queues work on the GL thread, which unbinds the context there and
 * starts a new thread. That thread draws through a PixelBuffer bound to the same context, then
 * queues deliverBitmap back on the GL thread to rebind the context to the window surface and hand
 * over the result. setSharedEglContext must run before createContext for a supplied context to be
 * used in place of a new one.
 */
package app.collage.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import app.collage.listener.CollageCallbacks;
import app.log.Logger;

public class OfflineGLView extends BaseGLSurfaceView implements GLSurfaceView.EGLWindowSurfaceFactory, GLSurfaceView.EGLContextFactory {
    private static final String TAG = "CmGLSV";

    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLSurface eglSurface;
    private EGLContext eglContext;
    /**
     * True while setSharedEglContext holds a non-null context; createContext then returns that
     * context instead of creating one, and destroyContext keeps it.
     */
    protected boolean sharedEglEnabled;
    protected boolean overlaysLoaded;

    public OfflineGLView(Context context, CollageCallbacks listener, StringBuilder logInfo){
        super(context, listener, logInfo);
    }

    private void deliverBitmap(BitmapCallback callback, Bitmap bitmap) {
        Logger.d(TAG, "queueEvent() threadId:" + Thread.currentThread().getId());
        // The rebind happens only while context, display and surface all still exist; after
        // destroyContext or destroySurface it is skipped but the callback still runs, and a
        // failing bind is logged without stopping delivery.
        if(eglContext != null && eglDisplay != null && eglSurface != null){
            try {
                egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
                logInfo.append(" GLSV make current.");
            }
            catch (Exception e){
                e.printStackTrace();
                logException(e);
            }
        }
        // Runs on the GL thread; bitmap is null when PixelBuffer.render failed.
        callback.onBitmapReady(bitmap);
    }

    private void renderOffscreen(int w, int h, PixelBuffer.DrawCallback drawCallback, BitmapCallback callback) {
        // Runs on the worker thread and makes eglContext current on a new pbuffer there, which
        // works because startRenderThread released it from the GL thread first.
        PixelBuffer pixelBuffer = new PixelBuffer(w, h, eglContext, logInfo, drawCallback);
        logInfo.append(" pb.rendering()");
        Logger.d(TAG, "pb.rendering()");
        Bitmap bitmap = pixelBuffer.render();
        logInfo.append(" pb.rendered()");
        Logger.d(TAG, "pb.rendered()");
        if(bitmap != null){
            logInfo.append(" bitmap.w:").append(bitmap.getWidth());
            logInfo.append(" bitmap.h:").append(bitmap.getHeight());
        }
        // Hands back to the GL thread so the context is rebound to the window surface on the
        // thread that normally owns it.
        queueEvent(() -> OfflineGLView.this.deliverBitmap(callback, bitmap));
    }

    private void startRenderThread(int w, int h, PixelBuffer.DrawCallback drawCallback, BitmapCallback callback) {
        logInfo.append(" render() ");
        logInfo.append(" width:").append(w);
        logInfo.append(" height:").append(h);
        // An EGL context can be current on only one thread at a time, so it is released here
        // before the worker thread makes it current.
        egl.eglMakeCurrent(eglDisplay, egl.EGL_NO_SURFACE, egl.EGL_NO_SURFACE, egl.EGL_NO_CONTEXT);
        logInfo.append(" release mEglDisplay.");
        new Thread(() -> OfflineGLView.this.renderOffscreen(w, h, drawCallback, callback)).start();
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config)    {
        Logger.d(TAG, "createContext()");
        logInfo.append(" createContext()");
        this.egl = egl;
        this.eglDisplay = display;
        // Without a shared context a new ES 2 context with no share context is created; with one,
        // the stored shared context is returned unchanged.
        if(!sharedEglEnabled)
            eglContext = egl.eglCreateContext(display, config, egl.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        return eglContext;
    }

    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
        Logger.d(TAG, " createWindowSurface()");
        // On IllegalArgumentException the field keeps its previous value, which is null after
        // destroySurface, and that value is returned.
        try {
            eglSurface = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "eglCreateWindowSurface: " + e.getMessage());
            logException(e);
        }
        return eglSurface;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        Logger.d(TAG, "destroyContext()");
        logInfo.append(" destroyContext()");
        // A shared context belongs elsewhere, so it is only unbound and kept for the next
        // createContext. Clearing the display either way makes deliverBitmap skip its rebind.
        if(sharedEglEnabled)
            egl.eglMakeCurrent(display, egl.EGL_NO_SURFACE, egl.EGL_NO_SURFACE, egl.EGL_NO_CONTEXT);
        else if(eglContext != null && !egl.eglDestroyContext(display, context)) {
            Logger.e("DefaultContextFactory", "display:" + display + " context: " + context);
            logException(new Exception("Error to destroy context."));
        }
        this.egl = null;
        eglDisplay = null;
        if(!sharedEglEnabled)
            eglContext = null;
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        Logger.d(TAG, " destroySurface()");
        logInfo.append(" destroySurface()");
        Logger.d(TAG, "destroySurface() threadId:" + Thread.currentThread().getId());
        egl.eglDestroySurface(display, surface);
        eglSurface = null;
    }

    @Override
    protected void configureGl() {
        // Asks GLSurfaceView to keep the EGL context through onPause where the device allows it,
        // so the context reused for offscreen renders survives a pause.
        setPreserveEGLContextOnPause(true);
        // GLSurfaceView accepts these factories only before a renderer is set, so they are
        // installed ahead of the base configuration.
        setEGLWindowSurfaceFactory(this);
        setEGLContextFactory(this);
        super.configureGl();
    }

    public void setSharedEglContext(EGLContext eglContext) {
        // Passing null turns sharing off; the choice is read in createContext, so this must be
        // called before the GL thread creates its context.
        this.eglContext = eglContext;
        sharedEglEnabled = eglContext != null;
    }

    public void renderBitmap(int width, int height, PixelBuffer.DrawCallback drawCallback, BitmapCallback callback) {
        // Queued so the unbind in startRenderThread runs on the GL thread where the context is
        // current; the callback later arrives on that thread too.
        queueEvent(() -> OfflineGLView.this.startRenderThread(width, height, drawCallback, callback));
    }

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }
}
