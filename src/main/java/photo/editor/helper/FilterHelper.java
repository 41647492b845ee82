package photo.editor.helper;

import app.collage.gl.BaseEditorGLSurfaceView;
import editor.EditorActivity;
import photo.editor.EditorState;
import photo.editor.PhotoEditorHelper;

/**
 * A helper for a selected filter overlay of a screen built on the photo editor; the photo editor only checks for it.
 */
public class FilterHelper extends EditorState {

    /**
     * Adds nothing to EditorState; only its type is what the photo editor checks for.
     */
    public FilterHelper(EditorActivity activity, PhotoEditorHelper controller, BaseEditorGLSurfaceView surface) {
        super(activity, controller, surface);
    }
}
