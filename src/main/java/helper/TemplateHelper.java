package helper;

import app.collage.gl.BaseEditorGLSurfaceView;
import editor.EditorActivity;
import photo.editor.PhotoEditorHelper;

/** The helper of a template collage's cell (editoritems.TemplateItem) while it is selected. */
public class TemplateHelper extends EditorHelper {

    /**
     * Adds nothing to EditorHelper: the picked filter goes to the selected template cell's photo.
     */
    public TemplateHelper(EditorActivity activity, PhotoEditorHelper controller, BaseEditorGLSurfaceView surface) {
        super(activity, controller, surface);
    }
}
