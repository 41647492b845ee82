package app.editor2;

import android.net.Uri;
import android.view.View;

import app.collage.gl.BaseCollageGLSurfaceView;
import app.ui.ViewIds;

import cascade.CascadeController;

import editor.EditorActivity;

import helper.CropHelper;
import helper.EditorHelper;

import photo.editor.PhotoEditorHelper;

public class BaseEditor extends PhotoEditorHelper {

    protected EditorHelper editorHelper;

    BaseEditor(EditorActivity activity) {
        this(activity, activity.findViewById(ViewIds.editorView), null);
    }

    BaseEditor(EditorActivity activity, View view, callbacks.Callback callback) {
        super(activity, view, callback);
    }

    public void onImageSelected(Uri imageUri) {

    }

    /**
     * Assumes glView is a BaseCollageGLSurfaceView; any other view type throws ClassCastException
     * here.
     */
    public void onImagesSelected(Uri[] imageUris) {
        ((BaseCollageGLSurfaceView) glView).setImageUris(imageUris);
    }

    public boolean hasUnsavedChanges() {
        return false;
    }

    public void applyImage(Uri image) {
        if (cropHelper != null) {
            ((CropHelper) cropHelper).setImage(image);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // The crop helper is also treated as a CascadeController, so it must implement both types.
        if (cropHelper != null) {
            ((CropHelper) cropHelper).resetCrop();
            ((CascadeController) cropHelper).applyCascade();
        }
    }

    @Override
    protected void inflateOverlayView() {
        super.inflateOverlayView();
        // Either view may be missing from this layout, so each is null-checked independently.
        View button = rootView.findViewById(ViewIds.addOverlayButton);
        View hintView = rootView.findViewById(ViewIds.hintView);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
    }
}
