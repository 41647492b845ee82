package overlay;

import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;

import app.effect.EffectItem;
import app.mirror.MirrorSpec;
import app.util.AssetBitmaps;
import glutil.GlUtils;

/**
 * The photo of the mirror editor: it covers the viewport, and its operations run in a shader that
 * reads the photo at getCoordX(s), getCoordY(t) (the panned part: offset plus extent times the
 * coordinate). A mirror's key folds the coordinates and may call effect(texel), the steps of the
 * operations before it (those after it run on the mirrored texel); a mirror's texture (its first
 * tag, an asset) is inputImageTexture7.
 */
public class OverlayItem extends GlFilter {
    /**
     * getCoordX and getCoordY map 0..1 onto the panned part: offset 0.25 and extent 0.5 read
     * 0.25..0.75.
     */
    private static final String HEAD = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture7;\n"
            + "uniform float alpha;\n"
            + "uniform vec2 offset;\n"
            + "uniform vec2 extent;\n"
            + "float getCoordX(float s) {\n  return offset.x + s * extent.x;\n}\n"
            + "float getCoordY(float t) {\n  return offset.y + t * extent.y;\n}\n";
    private static final String MAIN = "void main() {\n"
            + "  vec4 color = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.s), getCoordY(textureCoordinate.t)));\n"
            + "  vec3 texel = color.rgb;\n";
    /**
     * Offset 0 and extent 1 show the whole photo.
     */
    private float offsetX, offsetY;
    private float extentX = 1f, extentY = 1f;
    private int mirrorProgram;
    private int mirrorTexture;

    public OverlayItem(Uri uri, int index) {
        // Orientation 0, and fit 1: the photo is fitted into the view.
        super(uri, index, 0, 1);
    }

    @Override
    public void init() {
        super.init();
        mirrorProgram = 0;
        mirrorTexture = 0;
    }

    public boolean hasSize() {
        return viewWidth > 0 && viewHeight > 0;
    }

    public void setSize(int w, int h) {
        setViewSize(w, h);
    }

    /** The photo's width once it is loaded, else 0. */
    public float getImageWidth() {
        // Stays 0 while the photo is still loading, even after an earlier load.
        return loaded ? imageWidth : 0;
    }

    /** The photo's height once it is loaded, else 0. */
    public float getImageHeight() {
        return loaded ? imageHeight : 0;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setExtentX(float extentX) {
        this.extentX = extentX;
    }

    public void setExtentY(float extentY) {
        this.extentY = extentY;
    }

    /** The whole viewport. */
    @Override
    protected float[] corners() {
        // The photo fills the viewport whatever its x, y and scale.
        return WHOLE_VIEW;
    }

    /** Builds the program when the operations changed, and sets the pan for this draw. */
    @Override
    protected int program() {
        if (dirty) {
            dirty = false;
            if (mirrorProgram != 0) {
                GLES20.glDeleteProgram(mirrorProgram);
            }
            // The mirror texture is freed on every rebuild and loaded again from the operations.
            GlUtils.deleteTexture(mirrorTexture);
            mirrorTexture = 0;
            StringBuilder steps = new StringBuilder();
            StringBuilder effect = new StringBuilder();
            boolean mirrored = false;
            for (EffectItem operation : operations == null ? new EffectItem[0] : operations) {
                if (operation == null || operation.getKey() == null) {
                    continue;
                }
                // Every key runs in main, in order.
                steps.append(operation.getKey()).append('\n');
                // After the first mirror, the operations go into main only; effect() holds just
                // the ones before it.
                if (operation instanceof MirrorSpec) {
                    mirrored = true;
                    String[] tags = operation.getTags();
                    Bitmap texture = tags != null && tags.length > 0 ? AssetBitmaps.loadAssetWithDefaults(tags[0]) : null;
                    // If no asset loads, inputImageTexture7 samples unit 7 with no texture of this
                    // item.
                    if (texture != null) {
                        mirrorTexture = GlUtils.loadTexture(texture);
                    }
                } else if (!mirrored) {
                    effect.append(operation.getKey()).append('\n');
                }
            }
            // effect() is always defined, even empty, so a mirror key can call it whatever
            // precedes it.
            mirrorProgram = GlUtils.createProgram(GlUtils.VERTEX_SHADER, HEAD
                    + "vec3 effect(vec3 texel) {\n" + effect + "  return texel;\n}\n"
                    + MAIN + steps + GlUtils.FRAGMENT_TAIL);
        }
        // If the build fails, the plain quad program draws the photo without the pan.
        if (mirrorProgram == 0) {
            return GlUtils.getQuadProgram();
        }
        // The pan uniforms are set on every draw, after the program is made current.
        GLES20.glUseProgram(mirrorProgram);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(mirrorProgram, "offset"), offsetX, offsetY);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(mirrorProgram, "extent"), extentX, extentY);
        // Unit 7 matches the inputImageTexture7 sampler bound below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mirrorTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mirrorProgram, "inputImageTexture7"), 7);
        return mirrorProgram;
    }
}
