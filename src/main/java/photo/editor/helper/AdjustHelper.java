package photo.editor.helper;

import android.view.View;

import com.android.view.drawing.DrawingView;

import app.collage.gl.BaseEditorGLSurfaceView;
import editor.EditorActivity;
import photo.editor.EditorState;
import photo.editor.PhotoEditorHelper;

/**
 * The photo editor's adjust helper (menu code 15): while it is open the drawing view over the photo
 * takes finger strokes and its header shows; on saving, the strokes go to the GL view, which draws
 * them into the output.
 */
public class AdjustHelper extends EditorState {
    private final DrawingView drawingView;
    private View headerView;

    public AdjustHelper(EditorActivity activity, PhotoEditorHelper controller, BaseEditorGLSurfaceView surface,
                        DrawingView drawingView) {
        super(activity, controller, surface);
        this.drawingView = drawingView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The header starts hidden; only show makes it visible, and dismiss hides it again.
        headerView.setVisibility(View.GONE);
    }

    /** Runs on the GL thread before the capture. */
    public void setSaving(boolean saving) {
        // Nothing goes to the GL view when saving is false or no strokes bitmap exists; the
        // drawing view's own bitmap is handed over.
        if (saving && drawingView.getBitmap() != null) {
            surfaceView.setDrawingBitmap(drawingView.getBitmap());
        }
    }

    @Override
    public void show() {
        super.show();
        drawingView.setVisibility(View.VISIBLE);
        drawingView.setEnabled(true);
        if (headerView != null) {
            headerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dismiss() {
        // Dismiss only stops input and hides the header; the drawing view itself stays visible.
        drawingView.setEnabled(false);
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
        return super.dismiss();
    }
}
