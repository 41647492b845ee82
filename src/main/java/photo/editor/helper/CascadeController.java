package photo.editor.helper;

import app.collage.gl.BaseEditorGLSurfaceView;
import editor.EditorActivity;
import photo.editor.EditorState;
import photo.editor.PhotoEditorHelper;

/**
 * The photo editor's crop helper (menu code 8): its panel list, with the ratio entries a screen built on the editor gives it.
 */
public class CascadeController extends EditorState {

    public CascadeController(EditorActivity activity, PhotoEditorHelper controller, BaseEditorGLSurfaceView surface) {
        super(activity, controller, surface);
    }
}
