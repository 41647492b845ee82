package photo.editor.helper;

import app.collage.gl.BaseEditorGLSurfaceView;
import editor.EditorActivity;
import photo.editor.EditorState;
import photo.editor.PhotoEditorHelper;

/**
 * The helper that a selected overlay of the photo editor makes current: it holds the overlay while the handles move or delete it.
 */
public class StickerHelper extends EditorState {

    /**
     * Adds nothing to EditorState; only its type tells this helper apart from the others.
     */
    public StickerHelper(EditorActivity activity, PhotoEditorHelper controller, BaseEditorGLSurfaceView surface) {
        super(activity, controller, surface);
    }
}
