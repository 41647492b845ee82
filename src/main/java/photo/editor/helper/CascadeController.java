package photo.editor.helper;

import app.collage.gl.BaseEditorGLSurfaceView;
import editor.EditorActivity;
import photo.editor.EditorState;
import photo.editor.PhotoEditorHelper;

/**
 * The photo editor's crop helper (menu code 8): its panel list, with the ratio entries a screen built on the editor gives it.
 * The collage editors' background helper (helper.CropHelper) is one.
 */
public class CascadeController extends EditorState {

    /**
     * Holds no state of its own, and applyCascade and randomize are empty, so calling either
     * changes nothing.
     */
    public CascadeController(EditorActivity activity, PhotoEditorHelper controller, BaseEditorGLSurfaceView surface) {
        super(activity, controller, surface);
    }

    /** Sends this helper's choice to the GL view; the photo editor's crop helper holds none. */
    public void applyCascade() {
    }

    /** Makes a random choice of this helper's list and sends it to the GL view. */
    public void randomize() {
    }
}
