package app.editor2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.collage.gl.BaseCollageGLSurfaceView;
import app.ui.ViewIds;

import photo.editor.helper.CascadeController;

import editor.EditorActivity;

import helper.CropHelper;
import helper.EditorHelper;

import photo.editor.PhotoEditorHelper;

public class BaseEditor extends PhotoEditorHelper {

    protected EditorHelper editorHelper;
    /** Set once the GL view has rendered. */
    protected boolean isReady;
    /** Photos a collage starts with when none were picked: none in this build. */
    protected final List<Uri> defaultImages = new ArrayList<>();
    private boolean saved;

    BaseEditor(EditorActivity activity) {
        this(activity, activity.findViewById(ViewIds.editorView), null);
    }

    BaseEditor(EditorActivity activity, View view, options.EditorOptions options) {
        super(activity, view, options);
    }

    public void onImageSelected(Uri imageUri) {

    }

    /**
     * Assumes surfaceView is a BaseCollageGLSurfaceView; any other view type throws ClassCastException
     * here.
     */
    public void onImagesSelected(Uri[] imageUris) {
        ((BaseCollageGLSurfaceView) surfaceView).setImageUris(imageUris);
    }

    public boolean hasNoOverlays() {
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
        View button = activity.findViewById(ViewIds.addOverlayButton);
        View hintView = activity.findViewById(ViewIds.hintView);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
    }

    /** True when nothing (a helper, a sub menu) was open for back to close first. */
    public boolean canCloseEditor() {
        return cancelCurrentHelper();
    }

    /** Whether the collage was saved since the editor opened. */
    public boolean isSaved() {
        return saved;
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
        saved |= bitmap != null;
        super.onImageReady(bitmap);
    }

    @Override
    public void onRenderReady(boolean ready) {
        isReady = true;
        super.onRenderReady(ready);
    }
}
