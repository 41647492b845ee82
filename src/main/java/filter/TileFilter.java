package filter;

import android.opengl.GLES20;

import glutil.GlUtils;
import renderer.PreviewRenderer;

/**
 * One tile of the camera grid, drawn into the tile's viewport: a tile already captured shows its
 * picture (the input texture); the others show the live frame, the part of it (offset, scale) that
 * fits the tile's shape, through the effect and colour steps.
 */
public class TileFilter extends PreviewRenderer {
    /**
     * External OES sampler for the camera frames. offset + coordinate * scale picks the tile's
     * part: offset 0.25, 0 with scale 0.5, 1 samples x from 0.25 to 0.75. main stays open; the
     * effect steps go on after texel.
     */
    private static final String HEAD = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "uniform float alpha;\n"
            + "uniform vec2 offset;\n"
            + "uniform vec2 scale;\n"
            + "void main() {\n"
            + "  vec4 color = texture2D(inputImageTexture, offset + textureCoordinate * scale);\n"
            + "  vec3 texel = color.rgb;\n";
    /**
     * The whole clip space: the tile's viewport confines it.
     */
    private static final float[] VIEWPORT = {-1, 1, -1, -1, 1, 1, 1, -1};
    private int indexOffset;
    private int textureMode;
    private int inputTexture;
    private float offsetX, offsetY;
    private float scaleX = 1f, scaleY = 1f;

    /** The tile's place against the tile being filled: below 0 captured, 0 the next, above 0 still to come. */
    public void setIndexOffset(int indexOffset) {
        this.indexOffset = indexOffset;
    }

    public void setTextureMode(int textureMode) {
        this.textureMode = textureMode;
    }

    /** The captured picture of the tile. */
    public void setInputTexture(int inputTexture) {
        this.inputTexture = inputTexture;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    @Override
    protected String head() {
        return HEAD;
    }

    /** The program, with the part of the frame that the tile shows set. */
    @Override
    protected int program() {
        int program = super.program();
        // Uniforms apply to the program in use, so it is made current first.
        GLES20.glUseProgram(program);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "offset"), offsetX, offsetY);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "scale"), scaleX, scaleY);
        return program;
    }

    @Override
    public void draw() {
        // Only textureMode 1 shows a captured tile's picture; in any other mode, captured tiles
        // draw the live frame like the rest.
        if (indexOffset < 0 && textureMode == 1) {
            // The captured picture is a 2D texture, so the shared quad program reads it, not this
            // program's external sampler.
            GlUtils.drawQuad(GlUtils.getQuadProgram(), inputTexture, VIEWPORT, false, alpha);
        } else {
            GlUtils.drawQuad(program(), 0, VIEWPORT, false, alpha);
        }
    }
}
