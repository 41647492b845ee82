package photo.editor;

import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.view.View;

import app.collage.gl.BaseEditorGLSurfaceView;
import app.effect.EffectItem;
import app.home.ActivityRegistry;
import app.ui.ColorIds;

import overlay.CollageItem;

import editor.EditorActivity;

import parts.EditPartCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor mode state that forwards index and panel changes to the shared PhotoEditorHelper. The
 * PanelListener hooks do nothing here, so subclasses can override them.
 */
public class EditorState implements PanelHelper.PanelListener {

    protected final PhotoEditorHelper controller;
    protected EditorActivity activity;
    protected BaseEditorGLSurfaceView surfaceView;
    protected CollageItem overlay;
    protected List<EffectItem> items;
    protected boolean enabled;

    public EditorState(EditorActivity activity, PhotoEditorHelper controller, BaseEditorGLSurfaceView surfaceView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.controller = controller;
    }

    protected void initialize() {
        ensureItems();
    }

    /**
     * Creates the list lazily, so calling initialize() again keeps items that are already present.
     */
    protected void ensureItems() {
        if (items == null) {
            items = new ArrayList();
        }
    }

    /**
     * Closes the panel and clears the current index. The overlay is kept only when closing
     * reported true, and that result is returned.
     */
    public boolean cancelAndCheck() {
        boolean closed = closeSubMenu();
        setMenuMode(-1);
        if (!closed) {
            overlay = null;
        }
        return closed;
    }

    /**
     * Same as cancelAndCheck, but without returning the close result.
     */
    public void cancelSelection() {
        boolean closed = closeSubMenu();
        setMenuMode(-1);
        if (!closed) {
            overlay = null;
        }
    }

    /**
     * Asks the picker for exactly one photo, and the result comes back under requestCode.
     */
    protected void pickPhoto(int requestCode) {
        Intent intent = new Intent(activity, ActivityRegistry.pickActivity);
        intent.putExtra("INTENT_PICK_MIN_NUM", 1);
        intent.putExtra("INTENT_PICK_MAX_NUM", 1);
        intent.setAction("ACTION_PICK_PHOTO");
        activity.launchResultRequest(requestCode, intent);
    }

    protected void setSelectedIndex(int selectedIndex) {
        this.controller.selectedIndex = selectedIndex;
    }

    protected void setMenuMode(int menuMode) {
        this.controller.menuMode = menuMode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOverlay(CollageItem overlay) {
        this.overlay = overlay;
    }

    protected void reset() {
        this.controller.resetEditorState();
    }

    protected void updateRange(int startIndex, int endIndex) {
        this.controller.updateRange(startIndex, endIndex);
    }

    /**
     * Clears the pending index and registers this object as listener before refreshMenu, so the
     * panel opens with these items and colors. Items are null unless ensureItems has run.
     */
    public void submitItems() {
        this.controller.selectedIndex = -1;
        this.controller.currentItems = this.items;
        this.controller.setMenuListener(this);
        this.controller.subMenuShown = true;
        this.controller.primaryColor = ColorIds.thirdColor;
        this.controller.secondaryColor = ColorIds.fourthColor;
        this.controller.refreshMenu();
    }

    /**
     * The overlay is set before submitting, so it is already in place when the panel opens.
     */
    public void startWithOverlay(CollageItem item) {
        this.overlay = item;
        submitItems();
    }

    /**
     * currentItems is swapped before showItem, so the index refers to the new list.
     */
    protected void setItems(int index, List<EffectItem> effectItems) {
        this.controller.currentItems = effectItems;
        this.controller.showItem(index);
    }

    protected void showSeekBar(int mode, int titleRes, float value) {
        this.controller.showSeekBar(mode, titleRes, value);
    }

    protected void showPartView(EditPartCallback callback, int mode, int index, float value) {
        this.controller.showPartView(callback, mode, index, value);
    }

    protected void bindView(int index, View view) {
        this.controller.bindView(index, view);
    }

    protected void setText(String text) {
        this.controller.setText(text);
    }

    protected void setLoopEnabled(boolean enabled) {
        this.controller.setLoopEnabled(enabled);
    }

    /**
     * Clears the selected index, closes the panel's sub menu and returns whatever the controller's
     * closeSubMenu reports.
     */
    public boolean closeSubMenu() {
        setSelectedIndex(-1);
        return this.controller.closeSubMenu();
    }

    protected boolean hideMenu(AnimatorListenerAdapter listener) {
        return this.controller.hideMenu(listener);
    }

    @Override
    public void onSeekBarReleased(float value) {
    }

    @Override
    public void onIndexChanged(int index) {
    }

    @Override
    public void onOffsetChanged(float offset) {
    }

    @Override
    public void onSeekBarMoved(float value) {
    }

    @Override
    public void onRotationChanged(float rotation) {
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    protected int getMenuMode() {
        return this.controller.menuMode;
    }

    protected List<EffectItem> getItems() {
        return this.controller.currentItems;
    }

    protected List<EffectItem> getEffectList() {
        return this.controller.filterList;
    }

    protected EffectItem pickRandom(List<EffectItem> items) {
        return this.controller.pickRandomItem(items);
    }

    protected void refresh() {
        this.controller.refresh();
    }

    /** Called once when the editor builds its helpers. */
    public void setup() {
        initialize();
    }

    /** Opens this helper's list in the panel. */
    public void show() {
        submitItems();
    }

    /**
     * Closes this helper's panel. True when one was open: the back press is then used up and the
     * helper stays the current one.
     */
    public boolean dismiss() {
        return cancelAndCheck();
    }

    /** Readies the helper for an overlay that the user selected: an open sub menu closes. */
    public void prepare() {
        this.controller.closeSubMenu();
    }

    public void bindOverlay(CollageItem overlay) {
        setOverlay(overlay);
    }

    public void updateOverlay(CollageItem overlay) {
        setOverlay(overlay);
    }
}
