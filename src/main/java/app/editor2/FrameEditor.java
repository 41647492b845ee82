/*
 * Runs a frame collage editor on top of BaseEditor. It keeps a selected effect, a selected
 * background overlay and a border color, and pushes each one into a FrameGLSurfaceView by casting
 * the shared surfaceView. setupOptions seeds the effect and overlay from the first entries of
 * their lists, and onRenderReady pushes both again once the view has rendered. Menu clicks are
 * routed by the id each item's getDuration() returns: 6 opens the color picker, 104 opens the
 * photo picker for empty slots, and any other id goes to the parent. Sub menu picks arrive in
 * onItemSelected and are applied according to menuMode, while onActivityResume loads the randomOps
 * that applyEnabledModes reads.
 */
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

import photo.editor.helper.CascadeController;

import editor.EditorActivity;

import editoritems.FrameItem;

import helper.CropHelper;
import helper.FrameHelper;

import overlay.CollageItem;

import java.util.ArrayList;

import photo.editor.EditorState;

import surface.FrameGLSurfaceView;

public class FrameEditor extends BaseEditor {

    /**
     * Last color picked, which the color picker opens with; setupOptions puts it back to its
     * starting value.
     */
    private int borderColor;

    public FrameEditor(EditorActivity activity) {
        super(activity);
    }

    @Override
    public void applyEnabledModes() {
        if (randomOps != null) {
            // Keys of the options enabled for the random action
            for (String id: randomOps) {
                // Ids are handled in the order randomOps lists them, so with ["0", "1"] the effect
                // changes before the overlay; an id matching none of the three branches is
                // skipped.
                if ("1".equals(id)) {
                    // pickRandomOverlay keeps the current overlay when overlayItems is empty, so
                    // in that case the view is handed the overlay it already had.
                    pickRandomOverlay();
                    ((FrameGLSurfaceView) surfaceView).setBgOperation(selectedOverlay);
                } else if ("11".equals(id)) {
                    ((CascadeController) cropHelper).randomize();
                } else if ("0".equals(id)) {
                    pickRandomEffect();
                    // pickRandomEffect only stores the choice in selectedEffect; this call is what
                    // sends it to the view.
                    applyOperation();
                }
            }
        }
    }

    @Override
    protected void applyOperation() {
        // Only the effect goes through here; the background overlay is sent separately through
        // setBgOperation.
        surfaceView.setOperation(selectedEffect);
    }

    @Override
    public void onImageSelected(Uri imageUri) {
        // A single picked image replaces the one in the view, instead of using BaseEditor's empty
        // handler.
        replaceImageUri(imageUri);
    }

    @Override
    public void replaceImageUri(Uri imageUri) {
        Log.d("BaseEditorHelper", "changeImage");
        ((FrameGLSurfaceView) surfaceView).replaceImage(imageUri);
    }

    @Override
    protected void createCropHelper() {
        // No setEnabled call follows, unlike the layout and template editors, so the helper keeps
        // whatever state CropHelper starts with.
        cropHelper = new CropHelper((EditorActivity) activity, this,
                (BaseEditorGLSurfaceView) surfaceView);
    }

    @Override
    protected void createMainHelper() {
        // editorHelper and mainHelper point to the same FrameHelper, which findHelperFor returns
        // for FrameItem selections.
        editorHelper = new FrameHelper((EditorActivity) activity, this,
                (BaseEditorGLSurfaceView) surfaceView);
        mainHelper = editorHelper;
    }

    @Override
    public void onRenderReady(boolean ready) {
        // super sets isReady first; the overlay and effect chosen in setupOptions or since then
        // are then sent again to a view that has now rendered.
        super.onRenderReady(ready);
        ((FrameGLSurfaceView) surfaceView).setBgOperation(selectedOverlay);
        applyOperation();
    }

    @Override
    protected EditorState findHelperFor(CollageItem item) {
        EditorState helper;
        // A null item yields no helper without consulting the parent.
        if (item == null) {
            helper = null;
        } else if (item instanceof FrameItem) {
            // Only a FrameItem sets hasSelection here; every other item leaves it unchanged and is
            // resolved by the parent.
            hasSelection = true;
            helper = editorHelper;
        } else {
            helper = super.findHelperFor(item);
        }
        return helper;
    }

    @Override
    public void onItemSelected(int position) {
        // Positions outside currentItems are ignored, menu refresh included.
        if (position < currentItems.size()) {
            EffectItem effect = currentItems.get(position);
            // Mode 2 updates the background overlay and mode 1 the effect; any other mode only
            // refreshes the list, with no fallback to the parent.
            switch (menuMode) {
                case 2:
                    selectedOverlay = effect;
                    selectedIndex = position;
                    ((FrameGLSurfaceView) surfaceView).setBgOperation(selectedOverlay);
                    break;
                case 1:
                    selectedEffect = effect;
                    selectedIndex = position;
                    surfaceView.setOperation(selectedEffect);
                    break;
            }
            // The refresh runs for every in-range position, after the new selection has been
            // stored.
            notifyItemsChanged(false);
        }
    }

    @Override
    protected void initSurfaceView() {
        surfaceView = new FrameGLSurfaceView(activity, this, logBuilder);
    }

    @Override
    public void onColorPicked(int color) {
        // Kept as well as applied, so the next color picker opens on this color.
        borderColor = color;
        ((FrameGLSurfaceView) surfaceView).setBorderColor(color);
    }

    @Override
    protected void setupOptions() {
        super.setupOptions();
        // Assumes effectItems is non-empty; overlayItems may be empty, which leaves selectedOverlay null.
        selectedEffect = effectItems.get(0);
        // Example: with three overlays the first one is selected; with none, selectedOverlay stays
        // null and setBgOperation is later given null.
        selectedOverlay = overlayItems.isEmpty() ? null : overlayItems.get(0);
        borderColor = 9782581;
    }

    @Override
    public void onMenuItemClick(int position) {
        // Positions past the menu list are ignored.
        if (position >= menuItems.size()) {
            return;
        }
        MediaItem item = (MediaItem) menuItems.get(position);
        // The values tested here match the third arguments passed to MediaItemImpl in
        // buildMenuItems.
        switch (item.getDuration()) {
            case 6:
                // The picker opens only after the menu's hide animation ends, starting from the
                // current borderColor.
                hideMenu(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showColorPicker(6, borderColor);
                    }
                });
                break;
            case 104:
                ((FrameGLSurfaceView) surfaceView).setCurOverlayId(-1);
                final int emptyCount = ((FrameGLSurfaceView) surfaceView).getNumOfEmptyOverlays();
                // Example: with two empty slots the menu hides and the photo picker opens for 2
                // photos; with none, a toast is shown and the menu stays as it is.
                if (emptyCount > 0) {
                    AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            openPhotoPicker(emptyCount);
                        }
                    };
                    menuMode = -1;
                    hideMenu(listener);
                } else {
                    SystemUtils.showCenteredToast(activity,
                            activity.getString(EditorStrings.noEmptyOverlay));
                }
                break;
            default:
                super.onMenuItemClick(position);
        }
    }

    @Override
    protected void buildMenuItems() {
        // Built only once, and later calls keep the existing list. onMenuItemClick indexes it by
        // position, so this order maps positions to ids: position 0 gives id 8 and position 8
        // gives id 104.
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
    public void onActivityResume() {
        super.onActivityResume();
        // Reloaded on every resume, so applyEnabledModes uses whatever loadRandomOps returned most
        // recently.
        randomOps = SettingsActivity.loadRandomOps(33, activity);
    }

    @Override
    public void onViewClick(int id) {
        // Takes the same steps as menu id 104: clear the current overlay id, count the empty
        // slots, then open the picker or show a toast.
        if (id == ViewIds.addOverlayButton) {
            ((FrameGLSurfaceView) surfaceView).setCurOverlayId(-1);
            final int emptyCount = ((FrameGLSurfaceView) surfaceView).getNumOfEmptyOverlays();
            // emptyCount is final, so the listener opens the picker for exactly the count read
            // here once the hide animation ends.
            if (emptyCount > 0) {
                AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        openPhotoPicker(emptyCount);
                    }
                };
                menuMode = -1;
                hideMenu(listener);
            } else {
                SystemUtils.showCenteredToast(activity,
                        activity.getString(EditorStrings.noEmptyOverlay));
            }
        } else {
            super.onViewClick(id);
        }
    }

    /** The random action's "0": a random effect. */
    private void pickRandomEffect() {
        // Only replaces the stored effect; applyOperation must run afterwards to send it to the
        // view, as applyEnabledModes does.
        selectedEffect = pickRandomItem(effectItems);
    }

    /** The random action's "1": a random background picture. */
    private void pickRandomOverlay() {
        selectedOverlay = overlayItems.isEmpty() ? selectedOverlay : pickRandomItem(overlayItems);
    }
}
