package overlay;

import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;

import app.effect.EffectItem;
import app.log.Logger;
import app.util.AssetBitmaps;
import glutil.GlUtils;

/**
 * An image item drawn through its filter operations: each operation's key is a fragment shader
 * step on vec3 texel, and the steps run in order. When they do not build, the plain image shows.
 * The picture of an operation whose step reads inputImageTexture1 (its first tag, an asset) is
 * bound there; an item with no image of its own shows that picture over the whole view.
 */
public class GlFilter extends EffectOverlay {
    private static final String TAG = "GlFilter";
    /** The corners of the whole viewport, for drawQuad. */
    protected static final float[] WHOLE_VIEW = {-1, 1, -1, -1, 1, 1, 1, -1};
    protected EffectItem[] operations;
    /** The operations changed: the program is built again before the next draw. */
    protected boolean dirty;
    private int filterProgram;
    private String picture;
    private int pictureTexture;

    public GlFilter(Uri uri, int index, int orientation, int fit) {
        super(uri, index, orientation, fit);
    }

    public void setOperations(EffectItem... operations) {
        this.operations = operations;
        dirty = true;
        // If several operations read inputImageTexture1, the last one's picture wins.
        picture = null;
        for (EffectItem operation : operations == null ? new EffectItem[0] : operations) {
            String key = operation == null ? null : operation.getKey();
            if (key != null && key.contains("inputImageTexture1") && operation.getTags() != null) {
                picture = operation.getTags()[0];
            }
        }
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public void init() {
        super.init();
        filterProgram = 0;
        pictureTexture = 0;
        // A new context needs the program rebuilt, but only if there are operations to build.
        dirty = operations != null;
    }

    @Override
    public void draw() {
        if (source == null && picture != null) {
            // program() is called even when it is not yet known to draw, because it is what loads
            // pictureTexture.
            int program = program();
            // Nothing draws until the picture has loaded.
            if (pictureTexture != 0) {
                GlUtils.drawQuad(program, pictureTexture, WHOLE_VIEW, false, alpha);
            }
        } else {
            super.draw();
        }
    }

    @Override
    protected int program() {
        if (dirty) {
            // The flag is cleared first, so a build that fails is not retried on every frame.
            dirty = false;
            if (filterProgram != 0) {
                GLES20.glDeleteProgram(filterProgram);
            }
            filterProgram = 0;
            String steps = operationSteps();
            // With no steps, no filter program is made, and the plain quad program is used.
            if (steps.length() > 0) {
                filterProgram = GlUtils.createProgram(GlUtils.VERTEX_SHADER,
                        GlUtils.FRAGMENT_HEAD + steps + GlUtils.FRAGMENT_TAIL);
                if (filterProgram == 0) {
                    Logger.w(TAG, "operations do not build, the plain image shows");
                }
            }
            // The picture is reloaded together with the program, since the operations may now name
            // another one.
            GlUtils.deleteTexture(pictureTexture);
            Bitmap bitmap = picture == null ? null : AssetBitmaps.loadAssetWithDefaults(picture);
            pictureTexture = bitmap == null ? 0 : GlUtils.loadTexture(bitmap);
        }
        int program = filterProgram != 0 ? filterProgram : super.program();
        if (pictureTexture != 0) {
            // glUniform acts on the program in use, so the program is made current first.
            GLES20.glUseProgram(program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pictureTexture);
            // Texture unit 1 matches GL_TEXTURE1 above.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture1"), 1);
        }
        return program;
    }

    /** The operations' keys, a shader step a line (none for no operations). */
    protected String operationSteps() {
        StringBuilder steps = new StringBuilder();
        if (operations != null) {
            for (EffectItem operation : operations) {
                if (operation != null && operation.getKey() != null) {
                    // Each key goes on its own line, so a step may end without a newline.
                    steps.append(operation.getKey()).append('\n');
                }
            }
        }
        return steps.toString();
    }
}
