package app.editor2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.net.Uri;
import android.util.Log;

import app.collage.gl.BaseEditorGLSurfaceView;
import app.effect.EffectItem;
import app.media.MediaItem;
import app.media.MediaItemImpl;
import app.ui.EditorStrings;
import app.ui.SettingsActivity;
import app.ui.ViewIds;
import app.util.SystemUtils;

import cascade.CascadeController;

import editor.EditorActivity;

import editoritems.FrameItem;

import helper.CropHelper;
import helper.FrameHelper;

import overlay.CollageItem;

import java.util.ArrayList;

import photo.editor.EditorState;

import surface.FrameGLSurfaceView;

public class FrameEditor extends BaseEditor {

    private int borderColor;

    public FrameEditor(EditorActivity activity) {
        super(activity);
    }

    @Override
    public void applySettings() {
        if (enabledOptions != null) {
            // Keys of the options enabled for the random action
            for (String id: enabledOptions) {
                if ("1".equals(id)) {
                    // Each enabled key triggers its own randomization; unknown keys are skipped.
                    applyEffectSetting();
                    ((FrameGLSurfaceView) glView).setBgOperation(bgOperation);
                } else if ("11".equals(id)) {
                    ((CascadeController) cropHelper).randomize();
                } else if ("0".equals(id)) {
                    applyDefaults();
                    applyOperation();
                }
            }
        }
    }

    @Override
    protected void applyOperation() {
        glView.setOperation(operation);
    }

    @Override
    public void onImageSelected(Uri imageUri) {
        replaceImageUri(imageUri);
    }

    @Override
    public void replaceImageUri(Uri imageUri) {
        // Only logs the call; the image is replaced by the GL view below.
        Log.d("BaseEditorHelper", "changeImage");
        ((FrameGLSurfaceView) glView).replaceImage(imageUri);
    }

    @Override
    protected void createCropHelper() {
        cropHelper = new CropHelper((EditorActivity) activity, this,
                (BaseEditorGLSurfaceView) glView);
    }

    @Override
    protected void createMainHelper() {
        editorHelper = new FrameHelper((EditorActivity) activity, this,
                (BaseEditorGLSurfaceView) glView);
        mainHelper = editorHelper;
    }

    @Override
    public void onDestroyEditor() {
        super.onDestroyEditor();
        ((FrameGLSurfaceView) glView).setBgOperation(bgOperation);
        applyOperation();
    }

    @Override
    protected EditorState findHelperFor(CollageItem item) {
        EditorState helper;
        if (item == null) {
            helper = null;
        } else if (item instanceof FrameItem) {
            // Selection is flagged only for frame items; other items leave hasSelection as it was.
            hasSelection = true;
            helper = editorHelper;
        } else {
            helper = super.findHelperFor(item);
        }
        return helper;
    }

    @Override
    public void onMenuPageSelected(int position) {
        // Positions outside pageItems are ignored, menu refresh included.
        if (position < pageItems.size()) {
            EffectItem effect = pageItems.get(position);
            switch (currentMode) {
                // Mode 2 sets the background operation; mode 1 sets the main operation. Other
                // modes only refresh the menu.
                case 2:
                    bgOperation = effect;
                    selectedIndex = position;
                    ((FrameGLSurfaceView) glView).setBgOperation(bgOperation);
                    break;
                case 1:
                    operation = effect;
                    selectedIndex = position;
                    glView.setOperation(operation);
                    break;
            }
            refreshMenu(false);
        }
    }

    @Override
    protected void createGLView() {
        glView = new FrameGLSurfaceView(activity, this, options);
    }

    @Override
    public void onPageChanged(int color) {
        borderColor = color;
        ((FrameGLSurfaceView) glView).setBorderColor(color);
    }

    @Override
    protected void setupHelpers() {
        super.setupHelpers();
        // Assumes presets is non-empty; bgPresets may be empty, which leaves bgOperation null.
        operation = presets.get(0);
        bgOperation = bgPresets.isEmpty() ? null : bgPresets.get(0);
        // Starting border color, also the value the color picker opens with.
        borderColor = 9782581;
    }

    @Override
    public void onToolbarItemClicked(int id) {
        // Ids past the menu list are ignored.
        if (id >= menuItems.size()) {
            return;
        }
        MediaItem item = menuItems.get(id);
        // The duration field holds the menu mode code from buildMenuItems.
        switch (item.getDuration()) {
            case 6:
                runAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showColorPicker(6, borderColor);
                    }
                });
                break;
            case 104:
                ((FrameGLSurfaceView) glView).setCurOverlayId(-1);
                final int emptyCount = ((FrameGLSurfaceView) glView).getNumOfEmptyOverlays();
                if (emptyCount > 0) {
                    AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            openPhotoPicker(emptyCount);
                        }
                    };
                    // Cleared before animating so the picker opens with no menu mode active.
                    currentMode = -1;
                    runAnimation(listener);
                } else {
                    SystemUtils.showCenteredToast(activity,
                            activity.getString(EditorStrings.noEmptyOverlay));
                }
                break;
            default:
                super.onToolbarItemClicked(id);
        }
    }

    @Override
    protected void buildMenuItems() {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
            menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.bgTexture),
                    "menus/menu_bg_texture.png", 8));
            menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.frame),
                    "menus/menu_frame.png", 2));
            menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.effect),
                    "menus/menu_effect.png", 1));
            menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.draw),
                    "menus/menu_draw.png", 15));
            menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.sticker),
                    "menus/menu_sticker.png", 10));
            menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.borderAdjust),
                    "menus/menu_frame.png", 6));
            menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.random),
                    "menus/menu_random.png", 11));
            menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.text),
                    "menus/menu_text.png", 5));
            menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.add),
                    "menus/menu_add.png", 104));
        }
    }

    @Override
    public void onActivityResume2() {
        super.onActivityResume2();
        // 33 selects this editor's set of random options.
        enabledOptions = SettingsActivity.loadRandomOps(33, activity);
    }

    @Override
    public void onToolbarClick(int id) {
        if (id == ViewIds.addOverlayButton) {
            ((FrameGLSurfaceView) glView).setCurOverlayId(-1);
            final int emptyCount = ((FrameGLSurfaceView) glView).getNumOfEmptyOverlays();
            if (emptyCount > 0) {
                AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        openPhotoPicker(emptyCount);
                    }
                };
                currentMode = -1;
                runAnimation(listener);
            } else {
                SystemUtils.showCenteredToast(activity,
                        activity.getString(EditorStrings.noEmptyOverlay));
            }
        } else {
            super.onToolbarClick(id);
        }
    }
}
