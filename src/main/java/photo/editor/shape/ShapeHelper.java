package photo.editor.shape;

import app.collage.gl.BaseEditorGLSurfaceView;
import editor.EditorActivity;
import photo.editor.EditorState;
import photo.editor.PhotoEditorHelper;

/**
 * The helper of a selected shape of a screen built on the photo editor: it is bound again on each
 * selection.
 */
public class ShapeHelper extends EditorState {

    /**
     * Adds nothing to EditorState; only its type tells this helper apart from the others.
     */
    public ShapeHelper(EditorActivity activity, PhotoEditorHelper controller, BaseEditorGLSurfaceView surface) {
        super(activity, controller, surface);
    }
}
