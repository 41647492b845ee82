package helper;

import app.collage.gl.BaseEditorGLSurfaceView;
import editor.EditorActivity;
import photo.editor.PhotoEditorHelper;

/** The helper of a free photo of the frame collage (editoritems.FrameItem) while it is selected. */
public class FrameHelper extends EditorHelper {

    /**
     * Adds nothing to EditorHelper: the picked filter goes to the selected free photo.
     */
    public FrameHelper(EditorActivity activity, PhotoEditorHelper controller, BaseEditorGLSurfaceView surface) {
        super(activity, controller, surface);
    }
}
