package render;

import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.effect.EffectItem;
import glutil.GlUtils;

/**
 * The frame of one tile of the camera grid, drawn into the tile's viewport: the corners outside the
 * tile's rounded outline take the background colour, or the background texture when one is set.
 */
public class FrameRenderer {
    /**
     * Lengths are in units of the tile's height, so the tile is ratio by 1. The radius, a fraction
     * of the width, becomes radius * ratio, capped at half the shorter side; for example, ratio 2
     * and radius 0.1 give r = 0.2. Fragments inside the rounded outline are discarded so the photo
     * shows, and only the corners get painted.
     */
    private static final String FRAGMENT = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float alpha;\n"
            + "uniform vec4 frameColor;\n"
            + "uniform float radius;\n"
            + "uniform float ratio;\n"
            + "uniform float textured;\n"
            + "void main() {\n"
            + "  vec2 size = vec2(ratio, 1.0);\n"
            + "  float r = min(radius * ratio, 0.5 * min(ratio, 1.0));\n"
            + "  vec2 q = abs(textureCoordinate * size - size / 2.0) - (size / 2.0 - vec2(r));\n"
            + "  if (length(max(q, 0.0)) - r <= 0.0) discard;\n"
            + "  gl_FragColor = textured > 0.5 ? texture2D(inputImageTexture, textureCoordinate) : frameColor;\n"
            + "}\n";
    /**
     * Corner positions of a quad that fills the viewport the caller set.
     */
    private static final float[] VIEWPORT = {-1, 1, -1, -1, 1, 1, 1, -1};
    private int program;
    /**
     * scale multiplies the corner radius at draw time.
     */
    private float scale = 1f, ratio = 1f;
    private float cornerRadius;
    private int textureId;
    private final float[] color = {1f, 1f, 1f, 1f};

    public void init() {
        program = GlUtils.createProgram(GlUtils.VERTEX_SHADER, FRAGMENT);
    }

    /** The tile's scale and its width over its height. */
    public void setScaleAndRatio(float scale, float ratio) {
        this.scale = scale;
        this.ratio = ratio;
    }

    /** The tile, in fractions of the view: it is the viewport that the caller set, so nothing is kept. */
    public void setFrame(RectF frame) {
    }

    /** The corner radius, a fraction of the tile's width. */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /** The background's effect: the background renders it into the texture that setTextureId hands on. */
    public void setEffect(EffectItem effect) {
    }

    /** The background texture, 0 for the background colour. */
    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    /** 0xRRGGBB; the colour shows while no texture is set. */
    public void setBackgroundColor(int rgb) {
        color[0] = Color.red(rgb) / 255f;
        color[1] = Color.green(rgb) / 255f;
        color[2] = Color.blue(rgb) / 255f;
        // A colour drops any texture, so setTextureId must come after setBackgroundColor for the
        // texture to show.
        textureId = 0;
    }

    public void draw() {
        // This draws nothing before init or with a zero radius, since there are then no corners to
        // fill.
        if (program == 0 || cornerRadius <= 0) {
            return;
        }
        GLES20.glUseProgram(program);
        GLES20.glUniform4fv(GLES20.glGetUniformLocation(program, "frameColor"), 1, color, 0);
        // The radius shrinks and grows with the tile's scale.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "radius"), cornerRadius * scale);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "ratio"), ratio);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "textured"), textureId != 0 ? 1f : 0f);
        GlUtils.drawQuad(program, textureId, VIEWPORT, false, 1f);
    }
}
