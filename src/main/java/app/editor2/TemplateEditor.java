/*
 * Runs a template collage editor that keeps a selected template and effect, pushes them into a
 * TemplateGLSurfaceView, and keeps a ViewportHelper in step with what is selected. Selections
 * reach findHelperFor and onOverlaySelected: a TemplateItem or a TileTableBase makes the viewport
 * active and updates it from the view's viewport rectangle on the UI thread. Other selections,
 * other layout changes and hideHandles clear it. setupOptions chooses the starting template from
 * the intent's INTENT_TEMPLATE_INDEX extra or at random, and each template change calls setLayout,
 * setAnimated(false) and applyLayout in that order. Menu id 101 opens the template list and 102
 * the border sliders, and onActivityResume loads the random options that applyEnabledModes reads.
 */
package app.editor2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.view.ViewTreeObserver;

import app.collage.gl.BaseEditorGLSurfaceView;
import app.curves.TileTableBase;
import app.effect.EffectItem;
import app.media.MediaItem;
import app.media.MediaItemImpl;
import app.ui.EditorStrings;
import app.ui.SettingsActivity;
import app.ui.ViewIds;
import app.util.SystemUtils;

import photo.editor.helper.CascadeController;

import display.ViewportHelper;

import editor.EditorActivity;

import editoritems.TemplateItem;

import helper.CropHelper;
import helper.TemplateHelper;

import overlay.CollageItem;

import java.util.ArrayList;
import java.util.List;

import photo.editor.EditorState;

import surface.TemplateGLSurfaceView;

public class TemplateEditor extends BaseEditor {

    /**
     * Built from the editor view passed to the constructor, and notified once, when the surface
     * first lays out.
     */
    private final ViewportHelper viewport;
    /**
     * Current template: setupOptions picks one only while this is null, and the template sub menu
     * marks its index.
     */
    protected EffectItem selectedLayout;
    /**
     * Templates for the current image count, filled in setupOptions.
     */
    private List<EffectItem> templates;

    public TemplateEditor(EditorActivity activity) {
        this(activity, activity.findViewById(ViewIds.editorView), null);
    }

    public TemplateEditor(EditorActivity activity, View view, options.EditorOptions options) {
        super(activity, view, options);
        // surfaceView must already be set by the time super returns, because its tree observer is
        // used right after this line.
        viewport = new ViewportHelper(view);
        surfaceView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        viewport.onLaidOut();
                        // The listener removes itself, so onLaidOut runs only after the first
                        // global layout.
                        surfaceView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    private void updateViewport() {
        // The rectangle is read from the GL view on every update, so the viewport follows the
        // current template.
        RectF viewPort = ((TemplateGLSurfaceView) surfaceView).getViewPort();
        // Reads surfaceView's place and size, so this must run on the UI thread, which is why callers
        // go through updateViewportOnUiThread.
        viewport.update(viewPort, surfaceView);
    }

    private void handleSelection(CollageItem item) {
        // A TileTableBase activates the viewport instead of going through the parent's selection
        // handling.
        if (item instanceof TileTableBase) {
            viewport.setActive(true);
            // This already runs on the UI thread through onOverlaySelected, where runOnUiThread
            // performs the update immediately.
            updateViewportOnUiThread();
        } else {
            super.onOverlaySelected(item);
        }
    }

    private void updateViewportOnUiThread() {
        // Calls from other threads are posted to the UI thread; calls already on the UI thread run
        // at once.
        activity.runOnUiThread(() -> updateViewport());
    }

    private void applyRandomLayout() {
        // selectedLayout is updated as well, so the template menu later marks the random choice;
        // the three view calls follow the same order used in onItemSelected.
        EffectItem item = selectedLayout = pickRandomItem(templates);
        ((TemplateGLSurfaceView) surfaceView).setLayout(item);
        ((TemplateGLSurfaceView) surfaceView).setAnimated(false);
        ((TemplateGLSurfaceView) surfaceView).applyLayout();
    }

    @Override
    public void applyEnabledModes() {
        // Null when onActivityResume has not yet loaded the options; the render request below
        // still runs.
        if (randomOps != null) {
            // Keys of the options enabled for the random action
            for (String id: randomOps) {
                if ("10".equals(id)) {
                    // Id "10" needs templates to have been filled by setupOptions.
                    applyRandomLayout();
                } else if ("11".equals(id)) {
                    ((CascadeController) cropHelper).randomize();
                } else if ("0".equals(id)) {
                    selectedEffect = pickRandomItem(effectItems);
                    applyOperation();
                }
            }
        }
        // A render is requested whether or not any random option ran.
        surfaceView.requestRender();
    }

    @Override
    protected void applyOperation() {
        surfaceView.setOperation(selectedEffect);
    }

    @Override
    public void onImageSelected(Uri imageUri) {
        // A picked image replaces an overlay's image, instead of using BaseEditor's empty handler.
        replaceImageUri(imageUri);
    }

    @Override
    public boolean hasNoOverlays() {
        return ((TemplateGLSurfaceView) surfaceView).hasNoOverlays();
    }

    @Override
    public void replaceImageUri(Uri imageUri) {
        ((TemplateGLSurfaceView) surfaceView).setOverlayUri(imageUri);
    }

    @Override
    protected void hideHandles() {
        // The viewport is cleared before the parent hides the handles.
        viewport.clear();
        super.hideHandles();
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
    protected void createMainHelper() {
        editorHelper = new TemplateHelper((EditorActivity) activity, this,
                (BaseEditorGLSurfaceView) surfaceView);
        editorHelper.setEnabled(isReady);
        // editorHelper and mainHelper are the same TemplateHelper, which findHelperFor returns for
        // TemplateItem selections.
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
        EditorState helper;
        // Reset on every call, so an earlier TemplateItem selection does not keep the viewport
        // active.
        viewport.setActive(false);
        if (item == null) {
            helper = null;
        } else if (item instanceof TemplateItem) {
            viewport.setActive(true);
            helper = editorHelper;
        } else {
            helper = super.findHelperFor(item);
        }
        if (viewport.isActive()) {
            // An active viewport is refreshed on the UI thread; otherwise it is cleared directly
            // on the calling thread.
            updateViewportOnUiThread();
        } else {
            viewport.clear();
        }
        return helper;
    }

    @Override
    public void onItemSelected(int position) {
        // The index and the list refresh are set before the switch, so they apply in every mode,
        // including the modes passed to the parent.
        selectedIndex = position;
        notifyItemsChanged(false);
        // Read before the switch; currentItems must hold position or get throws, as there is no
        // bounds check here.
        EffectItem effect = currentItems.get(position);
        switch (menuMode) {
            case 101:
                // currentItems was set to templates just before showSubMenu(101), so this is a
                // template entry.
                selectedLayout = currentItems.get(position);
                ((TemplateGLSurfaceView) surfaceView).setLayout(selectedLayout);
                ((TemplateGLSurfaceView) surfaceView).setAnimated(false);
                ((TemplateGLSurfaceView) surfaceView).applyLayout();
                surfaceView.requestRender();
                break;
            case 1:
                selectedEffect = effect;
                selectedIndex = position;
                applyOperation();
                break;
            default:
                super.onItemSelected(position);
        }
    }

    @Override
    public void onOverlayLayout(CollageItem item) {
        // While the viewport is active, a tile table update only refreshes the viewport
        if (viewport.isActive() && item instanceof TileTableBase) {
            updateViewportOnUiThread();
        } else {
            // Any other layout change clears the viewport on the UI thread and is then passed to
            // the parent.
            activity.runOnUiThread(viewport::clear);
            super.onOverlayLayout(item);
        }
    }

    @Override
    public void onOverlaySelected(CollageItem item) {
        // Selection handling always moves to the UI thread, because handleSelection may update the
        // viewport from the view's geometry.
        activity.runOnUiThread(() -> handleSelection(item));
    }

    @Override
    protected void initSurfaceView() {
        surfaceView = new TemplateGLSurfaceView(activity, this, logBuilder);
    }

    @Override
    public void onSplitChanged(float position) {
        ((TemplateGLSurfaceView) surfaceView).setBorderWidth(position / 20);
        surfaceView.requestRender();
    }

    @Override
    public void setCornerRadius(float position) {
        ((TemplateGLSurfaceView) surfaceView).setBorderRadius(position / 10);
        surfaceView.requestRender();
    }

    @Override
    protected void setupOptions() {
        // With no images passed in, the template count comes from defaultImages instead.
        int numOfImages = imageUris.size();
        templates = layoutdata.CollageLayouts
                .createTemplates(numOfImages == 0 ? defaultImages.size() : numOfImages);
        int index;
        if (activity.getIntent().getExtras() == null ||
                !activity.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX")) {
            // Example: with 5 templates and Math.random() returning 0.3, the index is 1.
            index = (int) (Math.random() * templates.size());
        } else {
            index = activity.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
        }
        // The index is used only while no template is selected, so a later call keeps the current
        // one but still sends it to the view again.
        if (selectedLayout == null) {
            // An index past the end, such as 9 with 6 templates, falls back to the first template.
            if (index >= templates.size()) {
                index = 0;
            }
            selectedLayout = templates.get(index);
        }
        ((TemplateGLSurfaceView) surfaceView).setLayout(selectedLayout);
        // The parent runs after the template is on the view, and effectItems is read only after
        // the parent returns.
        super.setupOptions();
        // Assumes effectItems is filled by super.setupOptions and is not empty.
        selectedEffect = effectItems.get(0);
    }

    @Override
    public void onMenuItemClick(int position) {
        if (position >= menuItems.size()) {
            return;
        }
        MediaItem item = (MediaItem) menuItems.get(position);
        // Any open sub menu is closed before the new choice is handled, for every id.
        closeSubMenu();
        switch (item.getDuration()) {
            case 101:
                hideMenu(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        currentItems = templates;
                        // indexOf gives -1 when selectedLayout is not in templates.
                        selectedIndex = templates.indexOf(selectedLayout);
                        showSubMenu(101);
                    }
                });
                break;
            case 102:
                hideMenu(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The sliders open at the current values, scaled back up by 20 and 10, the
                        // factors onSplitChanged and setCornerRadius divide by.
                        showSliders(102,
                                ((TemplateGLSurfaceView) surfaceView).getBorderWidth() * 20,
                                ((TemplateGLSurfaceView) surfaceView).getBorderRadius() * 10);
                    }
                });
                break;
            default:
                super.onMenuItemClick(position);
        }
    }

    @Override
    protected void buildMenuItems() {
        // Built only once; positions index this list, so ids 101 and 102 sit at positions 0 and 1,
        // and id 3 comes last.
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
            menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.text),
                    "menus/menu_text.png", 5));
            menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.resolution),
                    "menus/menu_reso.png", 3));
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reloaded on every resume, so applyEnabledModes uses whatever loadRandomOps returned most
        // recently.
        randomOps = SettingsActivity.loadRandomOps(31, activity);
    }

    @Override
    public void onViewClick(int id) {
        if (id == ViewIds.addOverlayButton) {
            // emptyCount is final, so the listener opens the picker for exactly this count after
            // the menu hides; when it is zero, only a toast is shown.
            final int emptyCount = ((TemplateGLSurfaceView) surfaceView).getNumOfEmptyOverlays();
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
