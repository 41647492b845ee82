package helper;

import app.collage.gl.BaseEditorGLSurfaceView;
import editor.EditorActivity;
import photo.editor.PhotoEditorHelper;

/** The helper of a grid collage's cell (editoritems.LayoutItem) while it is selected. */
public class LayoutHelper extends EditorHelper {

    /**
     * Adds nothing to EditorHelper: the picked filter goes to the selected cell's photo.
     */
    public LayoutHelper(EditorActivity activity, PhotoEditorHelper controller, BaseEditorGLSurfaceView surface) {
        super(activity, controller, surface);
    }
}
