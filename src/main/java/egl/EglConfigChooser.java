/*
 * Asks EGL twice, first only for the number of matching configs and then for the configs
 * themselves, and checks each config's red, green, blue and alpha sizes through size() to find an
 * exact match before falling back to the first config EGL returned.
 */
package egl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an ES 2 config with at least the given channel, depth and stencil sizes, preferring one
 * whose colour channels match exactly. Returns null when the display offers none.
 */
public class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    /**
     * EGL10 has no constant for the ES 2 renderable bit, so the EGL standard's value is written
     * here.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private final int red, green, blue, alpha, depth, stencil;

    public EglConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        this.depth = depth;
        this.stencil = stencil;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] spec = {EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green, EGL10.EGL_BLUE_SIZE, blue,
                EGL10.EGL_ALPHA_SIZE, alpha, EGL10.EGL_DEPTH_SIZE, depth, EGL10.EGL_STENCIL_SIZE, stencil,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
        int[] count = new int[1];
        // With a null array this call only counts matches, so a failed call or a count of zero
        // ends here.
        if (!egl.eglChooseConfig(display, spec, null, 0, count) || count[0] <= 0) {
            return null;
        }
        EGLConfig[] configs = new EGLConfig[count[0]];
        egl.eglChooseConfig(display, spec, configs, configs.length, count);
        for (EGLConfig config : configs) {
            // EGL takes the requested sizes as minimums, so a request for alpha 0 may list 8-bit
            // alpha configs too.
            if (config != null && size(egl, display, config, EGL10.EGL_RED_SIZE) == red
                    && size(egl, display, config, EGL10.EGL_GREEN_SIZE) == green
                    && size(egl, display, config, EGL10.EGL_BLUE_SIZE) == blue
                    && size(egl, display, config, EGL10.EGL_ALPHA_SIZE) == alpha) {
                return config;
            }
        }
        return configs[0];
    }

    private static int size(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        int[] value = new int[1];
        // A failed query reads as 0, which matches only a requested size of 0.
        return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
    }
}
