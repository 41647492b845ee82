/*
 * Runs a grid layout collage editor. It picks a GridCollageModel from the layouts built for the
 * image count, keeps a selected effect, and pushes both into a LayoutGLSurfaceView by casting the
 * shared surfaceView. setupOptions chooses the starting layout from the intent's
 * INTENT_TEMPLATE_INDEX extra or at random, and onVisibilityChanged and sub menu picks set the
 * model on the view again. Menu id 101 opens the layout list and 102 opens border sliders that
 * write back through onSplitChanged and setCornerRadius; other ids go to the parent. Helpers start
 * enabled only if the view has already rendered, and onActivityResume loads the random options
 * that applyEnabledModes applies.
 */
package app.editor2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.net.Uri;
import android.view.View;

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

import editoritems.LayoutItem;

import helper.CropHelper;
import helper.LayoutHelper;

import overlay.CollageItem;

import java.util.ArrayList;
import java.util.List;

import photo.editor.EditorState;

import shape.path.GridCollageModel;

import surface.LayoutGLSurfaceView;

public class LayoutEditor extends BaseEditor {

    /**
     * Current layout: once set, it survives later setupOptions calls, and its index is marked when
     * the layout list opens.
     */
    protected GridCollageModel selectedLayout;
    /**
     * Layouts for the current image count, filled in setupOptions and shown by the layout sub
     * menu.
     */
    private List<EffectItem> layouts;

    public LayoutEditor(EditorActivity activity) {
        this(activity, activity.findViewById(ViewIds.editorView), null);
    }

    public LayoutEditor(EditorActivity activity, View view, options.EditorOptions options) {
        super(activity, view, options);
    }

    @Override
    public void applyEnabledModes() {
        if (randomOps != null) {
            // Keys of the options enabled for the random action
            for (String id: randomOps) {
                // Id "10" needs layouts to have been filled by setupOptions, and every entry in it
                // must be a GridCollageModel for this cast to succeed.
                if ("10".equals(id)) {
                    selectedLayout = (GridCollageModel) pickRandomItem(layouts);
                    ((LayoutGLSurfaceView) surfaceView).setModel(selectedLayout, false);
                } else if ("11".equals(id)) {
                    ((CascadeController) cropHelper).randomize();
                } else if ("0".equals(id)) {
                    selectedEffect = pickRandomItem(effectItems);
                    applyOperation();
                }
            }
        }
        // A render is requested even when randomOps is null or holds no known id.
        surfaceView.requestRender();
    }

    @Override
    public void onSaveRequested(boolean directShare) {
        super.onSaveRequested(directShare);
    }

    @Override
    public void onImageSelected(Uri imageUri) {
        // A null Uri leaves both imageUris and the view unchanged; set(0) needs imageUris to hold
        // at least one entry.
        if (imageUri != null) {
            imageUris.set(0, imageUri);
            ((LayoutGLSurfaceView) surfaceView).setFirstImage(imageUri);
        }
    }

    @Override
    public boolean hasNoOverlays() {
        // Replaces BaseEditor's constant false with the view's own answer.
        return ((LayoutGLSurfaceView) surfaceView).hasNoOverlays();
    }

    @Override
    public void replaceImageUri(Uri imageUri) {
        ((LayoutGLSurfaceView) surfaceView).setOverlayUri(imageUri);
    }

    @Override
    protected void createCropHelper() {
        cropHelper = new CropHelper((EditorActivity) activity, this,
                (BaseEditorGLSurfaceView) surfaceView);
        // A helper created before the first render starts disabled, because isReady only becomes
        // true in onRenderReady.
        cropHelper.setEnabled(isReady);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        ((LayoutGLSurfaceView) surfaceView).setModel(selectedLayout, visible);
        super.onVisibilityChanged(visible);
    }

    @Override
    protected void createMainHelper() {
        editorHelper = new LayoutHelper((EditorActivity) activity, this,
                (BaseEditorGLSurfaceView) surfaceView);
        editorHelper.setEnabled(isReady);
        mainHelper = editorHelper;
    }

    @Override
    public void onRenderReady(boolean ready) {
        super.onRenderReady(ready);
        // Sends the effect chosen in setupOptions once the view has rendered.
        applyOperation();
    }

    @Override
    protected EditorState findHelperFor(CollageItem item) {
        // LayoutItem selections go to editorHelper, a null item gives no helper, and all other
        // items are resolved by the parent.
        return item == null ? null : item instanceof LayoutItem ? editorHelper
                : super.findHelperFor(item);
    }

    @Override
    public void onItemSelected(int position) {
        // The index and the list refresh are set before the switch, so they apply in every mode,
        // including the modes passed to the parent.
        selectedIndex = position;
        notifyItemsChanged(false);
        // No bounds check; position must be inside currentItems.
        EffectItem item = currentItems.get(position);
        switch (menuMode) {
            case 101:
                // currentItems was set to layouts just before showSubMenu(101), so this cast holds
                // for entries taken from that list.
                selectedLayout = (GridCollageModel) item;
                ((LayoutGLSurfaceView) surfaceView).setModel(selectedLayout, false);
                surfaceView.requestRender();
                break;
            case 1:
                selectedEffect = currentItems.get(position);
                selectedIndex = position;
                applyOperation();
                break;
            default:
                super.onItemSelected(position);
        }
    }

    @Override
    protected void applyOperation() {
        surfaceView.setOperation(selectedEffect);
    }

    @Override
    protected void initSurfaceView() {
        surfaceView = new LayoutGLSurfaceView(activity, this, logBuilder);
    }

    @Override
    public void onSplitChanged(float position) {
        // Example: a slider value of 40 gives a border width of 2; onMenuItemClick multiplies by
        // 20 so the slider opens at the current width.
        float size = position / 20;
        ((LayoutGLSurfaceView) surfaceView).setBorderWidth(size);
    }

    @Override
    public void setCornerRadius(float position) {
        ((LayoutGLSurfaceView) surfaceView).setBorderRadius(position / 5);
    }

    @Override
    protected void setupOptions() {
        // With no images passed in, the layout count comes from defaultImages instead.
        int numOfImages = imageUris.size();
        layouts = layoutdata.CollageLayouts.createLayouts(numOfImages == 0 ? defaultImages.size() : numOfImages);
        int index;
        if (activity.getIntent().getExtras() != null
                && activity.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX")) {
            index = activity.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
        } else {
            // Example: with 4 layouts and Math.random() returning 0.6, the index is 2.
            index = (int) (Math.random() * layouts.size());
        }
        // The index is used only while no layout is selected, so a later call keeps the current
        // layout but still sends it to the view again.
        if (selectedLayout == null) {
            // An index past the end, such as 7 with 5 layouts, falls back to the first layout.
            if (index >= layouts.size()) {
                index = 0;
            }
            selectedLayout = (GridCollageModel) layouts.get(index);
        }
        ((LayoutGLSurfaceView) surfaceView).setModel(selectedLayout, false);
        // The parent runs after the layout is on the view, and effectItems is read only after the
        // parent returns.
        super.setupOptions();
        // Assumes effectItems is filled by super.setupOptions and is non-empty.
        selectedEffect = effectItems.get(0);
    }

    @Override
    public void onMenuItemClick(int position) {
        if (position >= menuItems.size()) {
            return;
        }
        MediaItem item = (MediaItem) menuItems.get(position);
        // Any open sub menu is closed before the new choice is handled, for every id, including
        // ids passed to the parent.
        closeSubMenu();
        switch (item.getDuration()) {
            case 101:
                hideMenu(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        currentItems = layouts;
                        // indexOf gives -1 when selectedLayout is not in layouts.
                        selectedIndex = layouts.indexOf(selectedLayout);
                        showSubMenu(101);
                    }
                });
                break;
            case 102:
                hideMenu(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The sliders open at the current values, scaled back up by the same
                        // factors that onSplitChanged and setCornerRadius divide by.
                        showSliders(102,
                                ((LayoutGLSurfaceView) surfaceView).getBorderWidth() * 20,
                                ((LayoutGLSurfaceView) surfaceView).getBorderRadius() * 5);
                    }
                });
                break;
            default:
                super.onMenuItemClick(position);
        }
    }

    @Override
    protected void buildMenuItems() {
        // Built only once; positions index this list, so position 0 is id 101 and position 1 is id
        // 102, the two ids this class handles itself.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
            menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.layout),
                    "menus/menu_layout.png", 101));
            menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.borderAdjust),
                    "menus/menu_border_adjust.png", 102));
            menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.bgTexture),
                    "menus/menu_bg_texture.png", 8));
            menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.effect),
                    "menus/menu_effect.png", 1));
            menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.draw),
                    "menus/menu_draw.png", 15));
            menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.random),
                    "menus/menu_random.png", 11));
            menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.sticker),
                    "menus/menu_sticker.png", 10));
            menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.resolution),
                    "menus/menu_reso.png", 3));
            menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.text),
                    "menus/menu_text.png", 5));
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reloaded on every resume, so applyEnabledModes uses whatever loadRandomOps returned most
        // recently.
        randomOps = SettingsActivity.loadRandomOps(32, activity);
    }

    @Override
    public void onViewClick(int id) {
        if (id == ViewIds.addOverlayButton) {
            // emptyCount is final, so the listener opens the picker for exactly this count once
            // the hide animation ends; when it is zero, only a toast is shown.
            final int emptyCount = ((LayoutGLSurfaceView) surfaceView).getNumOfEmptyOverlays();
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
}
