package app.editor2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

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
    /** Set once the GL view has rendered: the helpers made before take it over then. */
    protected boolean isReady;
    /** Photos a collage starts with when none were picked; this build has none, so it opens empty. */
    protected final List<Uri> defaultImages = new ArrayList<>();
    private boolean saved;
    private static final int[] BORDER_COLORS = {0xFFFFFF, 0x000000, 9782581, 0xE53935, 0xFDD835, 0x43A047,
            0x1E88E5, 0xD81B60};

    BaseEditor(EditorActivity activity) {
        this(activity, activity.findViewById(ViewIds.editorView), null);
    }

    BaseEditor(EditorActivity activity, View view, options.EditorOptions callback) {
        super(activity, view, callback);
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
        View button = activity.findViewById(ViewIds.addOverlayButton);
        View hintView = activity.findViewById(ViewIds.hintView);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
    }

    /** True when back may leave the editor: nothing (a helper, a sub menu) was open to close first. */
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
        if (!isReady) {
            isReady = true;
            if (cropHelper != null) {
                cropHelper.setEnabled(true);
            }
            if (editorHelper != null) {
                editorHelper.setEnabled(true);
            }
        }
        super.onRenderReady(ready);
    }

    /** The corner radius slider of the border page, 0..1. */
    public void setCornerRadius(float position) {
    }

    /** The border colour picker's choice, 0xRRGGBB. */
    public void onPageChanged(int color) {
    }

    /** Opens the border page: a slider for the border width (onSplitChanged) and one for the corner radius, 0..1. */
    protected void showSliders(int mode, float width, float radius) {
        applyEffect((index, value) -> {
            LinearLayout sliders = new LinearLayout(activity);
            sliders.setOrientation(LinearLayout.VERTICAL);
            sliders.addView(slider(width, this::onSplitChanged));
            sliders.addView(slider(radius, this::setCornerRadius));
            return sliders;
        }, mode, 0, width);
    }

    private SeekBar slider(float value, java.util.function.Consumer<Float> target) {
        SeekBar bar = new SeekBar(activity);
        bar.setProgress(Math.round(value * 100));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                target.accept(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return bar;
    }

    /** Opens a row of colour swatches, the current colour marked; a tap goes to onPageChanged. */
    protected void showColorPicker(int mode, int color) {
        applyEffect((index, value) -> {
            LinearLayout row = new LinearLayout(activity);
            for (int c : BORDER_COLORS) {
                View swatch = new View(activity);
                swatch.setBackgroundColor(0xFF000000 | c);
                swatch.setAlpha(c == color ? 1f : 0.6f);
                swatch.setOnClickListener(v -> onPageChanged(c));
                row.addView(swatch, new LinearLayout.LayoutParams(0, 96, 1));
            }
            return row;
        }, mode, 0, 0);
    }

    /** The random action's "0": a random effect. */
    protected void applyDefaults() {
        selectedEffect = pickRandomItem(effectItems);
    }

    /** The random action's "1": a random background picture. */
    protected void applyEffectSetting() {
        selectedOverlay = overlayItems.isEmpty() ? selectedOverlay : pickRandomItem(overlayItems);
    }
}
