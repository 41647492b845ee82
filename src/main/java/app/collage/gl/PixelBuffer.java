/*
 * Draws once into an offscreen EGL pbuffer of a fixed size and reads the result back as a Bitmap.
 * render renames the calling thread, sets up a display, config and pbuffer, and makes the supplied
 * context current on that pbuffer. It then runs the DrawCallback, checks for a GL error and reads
 * the pixels, and it tears the EGL state down in every case. isRenderThread lets drawing code
 * detect that it is running inside render.
 */
package app.collage.gl;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import egl.EglConfigChooser;
import glutil.GlUtils;
import logging.CrashlyticsLog;
import app.log.Logger;

public class PixelBuffer {
    private static final String TAG = "PixelBuffer";
    private static final String LOG_PREFIX = "PixelBuffer";
    private static final String RENDERER_THREAD_NAME = "PB-RENDERER";

    private final int width;
    private final int height;
    private final DrawCallback listener;
    private final EGLContext eglContext;
    private final StringBuilder log;
    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLSurface eglSurface;

    PixelBuffer(int w, int h, EGLContext ctx, StringBuilder logInfo, DrawCallback listener)    {
        width = w;
        height = h;
        this.listener = listener;
        // Without a caller log, a fresh one starting with LOG_PREFIX is used, so appends never hit
        // null.
        log = logInfo == null ? new StringBuilder(LOG_PREFIX) : logInfo;
        eglContext = ctx;
    }

    private void destroy() {
        log.append(" pb.destroy()");
        // Unbinds before destroying the pbuffer; the context itself is not destroyed here because
        // it belongs to the caller.
        egl.eglMakeCurrent(eglDisplay, egl.EGL_NO_SURFACE, egl.EGL_NO_SURFACE, egl.EGL_NO_CONTEXT);
        egl.eglDestroySurface(eglDisplay, eglSurface);
        egl.eglTerminate(eglDisplay);
    }

    private void initEgl() throws Exception
    {
        int[] surfaceAttribs = {
                EGL14.EGL_WIDTH, width,
                EGL14.EGL_HEIGHT, height,
                EGL14.EGL_NONE
        };

        int[] version = new int[2];
        version[0] = 2;
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL10.EGL_NO_DISPLAY)
            throw new Exception("eglGetDisplay failed:" + egl.eglGetError());

        if (!egl.eglInitialize(eglDisplay, version))
            throw new Exception("eglInitialize failed:" + egl.eglGetError());

        EGLConfig eglConfig = new EglConfigChooser(8, 8, 8, 8, 16, 8)
                .chooseConfig(egl, eglDisplay);

        eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttribs);
        // Binds the caller's context rather than a new one, so textures and programs created in
        // that context stay usable while drawing.
        if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext))
            throw new Exception("eglMakeCurrent failed:" + egl.eglGetError());

        // Culling is on, depth testing is off, and source-alpha blending is used, so later draws
        // composite over earlier ones by alpha.
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public static boolean isRenderThread(){
        Logger.d(TAG, " Thread.currentThread().getName():" +  Thread.currentThread().getName());
        // This works only because render renames its thread; the name is not restored, so the
        // thread keeps it after render returns.
        return Thread.currentThread().getName().equals(RENDERER_THREAD_NAME);
    }

    public Bitmap render() {
        Thread.currentThread().setName(RENDERER_THREAD_NAME);
        Bitmap bitmap = null;
        try {
            initEgl();
            listener.onDraw(width, height);
            // A single glGetError covers the whole callback; any error reaches the catch below and
            // leaves the result null.
            int glErr = GLES20.glGetError();
            if(glErr != GLES20.GL_NO_ERROR) {
                String msg = " drawOffline() glError " + glErr;
                Logger.d(TAG, msg);
                log.append(msg);
                throw new Exception(msg);
            }
            bitmap = GlUtils.readPixels(0, 0, width, height, 1);
        }
        catch (Exception e) {
            e.printStackTrace();
            log.append(e.getMessage());
            CrashlyticsLog.log(log.toString());
            CrashlyticsLog.logException(e);
        } finally {
            try{
                // Runs on success and failure alike, so the pbuffer is released even when drawing
                // threw.
                destroy();
            }
            catch (Exception e) {
                e.printStackTrace();
                log.append(" pb.destroy()");
                CrashlyticsLog.log(log.toString());
                CrashlyticsLog.logException(e);
            }
        }
        // Null when setup, drawing or readback failed.
        return bitmap;
    }

    public interface DrawCallback {
        void onDraw(int width, int height);
    }
}
