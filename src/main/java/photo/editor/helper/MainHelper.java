package photo.editor.helper;

import java.util.ArrayList;

import app.collage.gl.BaseEditorGLSurfaceView;
import app.effect.EffectItem;
import editor.EditorActivity;
import photo.editor.EditorState;
import photo.editor.PhotoEditorHelper;

/**
 * The photo editor's main helper (menu code 13): its panel lists the filters, and the picked one
 * goes to the editor (PhotoEditorHelper.applyFilter) while it renders, and again each time
 * rendering starts.
 */
public class MainHelper extends EditorState {
    private EffectItem picked;
    private boolean rendering;

    public MainHelper(EditorActivity activity, PhotoEditorHelper controller, BaseEditorGLSurfaceView surface) {
        super(activity, controller, surface);
    }

    /** The GL view is made after this helper, so it is handed over once it exists. */
    public void setSurfaceView(BaseEditorGLSurfaceView surface) {
        this.surfaceView = surface;
    }

    public void startRender() {
        rendering = true;
        if (picked != null) {
            controller.applyFilter(picked);
        }
    }

    public void stopRender() {
        rendering = false;
    }

    @Override
    public void show() {
        // A null effect list becomes an empty one, so items is never null when the base show runs.
        items = getEffectList() == null ? new ArrayList<>() : getEffectList();
        super.show();
        if (picked != null) {
            // If picked is no longer in the list, indexOf gives -1.
            setItems(items.indexOf(picked), items);
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // The index must lie within items. The pick is kept even while not rendering, so that
        // startRender can apply it later.
        picked = items.get(index);
        setItems(index, items);
        // Outside rendering the choice is only stored.
        if (rendering) {
            controller.applyFilter(picked);
        }
    }
}
