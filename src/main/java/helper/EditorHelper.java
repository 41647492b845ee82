package helper;

import app.collage.gl.BaseEditorGLSurfaceView;
import app.effect.EffectItem;
import editor.EditorActivity;
import overlay.CollageItem;
import overlay.GlFilter;
import photo.editor.PhotoEditorHelper;
import photo.editor.helper.MainHelper;

/**
 * The collage editors' helper of a selected photo: its panel lists the filters, and the picked one
 * goes to that photo alone. Another photo selected while it is open takes its place.
 */
public class EditorHelper extends MainHelper {

    public EditorHelper(EditorActivity activity, PhotoEditorHelper controller, BaseEditorGLSurfaceView surface) {
        super(activity, controller, surface);
    }

    @Override
    public void prepare() {
        super.prepare();
        CollageItem selected = surfaceView.getSelectedOverlay();
        // A different photo selected since the panel was bound takes its place. With no photo
        // bound yet, nothing is bound here.
        if (overlay != null && selected != null && selected != overlay) {
            bindOverlay(selected);
        }
    }

    @Override
    public void bindOverlay(CollageItem overlay) {
        super.bindOverlay(overlay);
        // Binding opens the panel.
        show();
    }

    @Override
    public void onIndexChanged(int index) {
        EffectItem filter = items.get(index);
        setItems(index, items);
        // Captured now, so the queued change goes to the photo bound at the tap, even if another
        // is bound before the GL thread runs it.
        CollageItem photo = overlay;
        if (photo instanceof GlFilter) {
            // The filter changes on the GL thread, and then a frame is requested.
            surfaceView.queueEvent(() -> {
                ((GlFilter) photo).setOperations(filter);
                surfaceView.requestRender();
            });
        }
    }
}
