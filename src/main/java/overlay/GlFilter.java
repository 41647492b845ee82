package overlay;

import android.net.Uri;
import android.opengl.GLES20;

import app.effect.EffectItem;
import app.log.Logger;
import glutil.GlUtils;

/**
 * An image item drawn through its filter operations: each operation's key is a fragment shader
 * step on vec3 texel, and the steps run in order. When they do not build, the plain image shows.
 */
public class GlFilter extends EffectOverlay {
    private static final String TAG = "GlFilter";
    protected EffectItem[] operations;
    /** The operations changed: the program is built again before the next draw. */
    protected boolean dirty;
    private int filterProgram;

    public GlFilter(Uri uri, int index, int orientation, int fit) {
        super(uri, index, orientation, fit);
    }

    public void setOperations(EffectItem... operations) {
        this.operations = operations;
        dirty = true;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public void init() {
        super.init();
        filterProgram = 0;
        dirty = operations != null;
    }

    @Override
    protected int program() {
        if (dirty) {
            dirty = false;
            if (filterProgram != 0) {
                GLES20.glDeleteProgram(filterProgram);
            }
            filterProgram = 0;
            String steps = operationSteps();
            if (steps.length() > 0) {
                filterProgram = GlUtils.createProgram(GlUtils.VERTEX_SHADER,
                        GlUtils.FRAGMENT_HEAD + steps + GlUtils.FRAGMENT_TAIL);
                if (filterProgram == 0) {
                    Logger.w(TAG, "operations do not build, the plain image shows");
                }
            }
        }
        return filterProgram != 0 ? filterProgram : super.program();
    }

    /** The operations' keys, a shader step a line (none for no operations). */
    protected String operationSteps() {
        StringBuilder steps = new StringBuilder();
        if (operations != null) {
            for (EffectItem operation : operations) {
                if (operation != null && operation.getKey() != null) {
                    steps.append(operation.getKey()).append('\n');
                }
            }
        }
        return steps.toString();
    }
}
