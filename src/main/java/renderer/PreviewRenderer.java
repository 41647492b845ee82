package renderer;

import android.opengl.GLES20;

import glutil.GlUtils;
import overlay.GlFilter;

/**
 * The camera's live frame: the external (OES) texture that the camera view keeps bound, drawn to
 * cover the view at the frame's aspect ratio, through its operations (the effect and colour steps
 * on texel).
 */
public class PreviewRenderer extends GlFilter {
    private static final String HEAD = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "uniform float alpha;\n"
            + "void main() {\n"
            + "  vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  vec3 texel = color.rgb;\n";
    private float frameWidth, frameHeight;
    private int previewProgram;

    public PreviewRenderer() {
        super(null, 0, 0, 1);
    }

    @Override
    public void init() {
        super.init();
        // A program id from before init is forgotten rather than deleted, and dirty forces a
        // rebuild on the next draw.
        previewProgram = 0;
        dirty = true;
    }

    public void setFrameWidth(float frameWidth) {
        this.frameWidth = frameWidth;
        cover();
    }

    public void setFrameHeight(float frameHeight) {
        this.frameHeight = frameHeight;
        cover();
    }

    @Override
    public void setViewSize(int w, int h) {
        super.setViewSize(w, h);
        cover();
    }

    /** The smallest size at the frame's ratio that covers the view. */
    private void cover() {
        width = viewWidth;
        height = viewHeight;
        // If any size is still 0, the quad just matches the view.
        if (frameWidth > 0 && frameHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            // A frame wider than the view keeps the view's height and widens. For example, a
            // 1080×1920 view with a 1280×720 frame gives a width of 1920·1280/720 ≈ 3413.
            // Otherwise the quad keeps the width and grows taller.
            if (frameWidth / frameHeight > viewWidth / (float) viewHeight) {
                width = viewHeight * frameWidth / frameHeight;
            } else {
                height = viewWidth * frameHeight / frameWidth;
            }
        }
    }

    /** The fragment shader up to the operations' steps: it reads the camera's frame into texel. */
    protected String head() {
        return HEAD;
    }

    @Override
    protected int program() {
        if (dirty) {
            dirty = false;
            // The old program is deleted before its replacement is built, so each rebuild leaves
            // only one program.
            if (previewProgram != 0) {
                GLES20.glDeleteProgram(previewProgram);
            }
            // This is rebuilt only when dirty is set, so the steps are compiled once per change
            // rather than per frame.
            previewProgram = GlUtils.createProgram(GlUtils.VERTEX_SHADER, head() + operationSteps() + GlUtils.FRAGMENT_TAIL);
        }
        return previewProgram;
    }

    @Override
    public void draw() {
        // Nothing is drawn until the view has a size.
        if (viewWidth > 0 && viewHeight > 0) {
            // Texture 0 of the 2D target: the OES binding of the camera's texture stays.
            GlUtils.drawQuad(program(), 0, corners(), flipped, alpha);
        }
    }
}
