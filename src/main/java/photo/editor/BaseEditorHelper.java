/*
 * Drives a GL editing surface from panel and collage callbacks. On the first surface creation,
 * initFilters loads the asset, filter and effect lists, builds a pool of unlocked filters and
 * picks default selections. Later surface and first-frame callbacks hop to the UI thread to apply
 * the width-to-height ratio and refresh. applyEnabledModes can swap in a random filter or sticker,
 * depending on randomOps, then sends the filter and sticker pair to surfaceView.setOperation.
 * Collage item events go to onOverlayLayout, onOverlaySelected and onOverlayRemoved.
 */
package photo.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.log.Logger;

import app.collage.gl.BaseGLSurfaceView;
import app.collage.listener.CollageCallbacks;
import app.effect.EffectItem;
import app.home.ActivityRegistry;
import app.ui.ViewIds;

import editor.BaseEditorActivity;

import panel.PanelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import overlay.CollageItem;

import camera.CameraHelper;
import camera.RendererInfo;

public class BaseEditorHelper extends PanelHelper implements CollageCallbacks, PanelHelper.PanelListener {
    /**
     * An entry "0" triggers a random filter pick and "1" a random sticker pick in
     * applyEnabledModes; other entries are ignored.
     */
    protected Set<String> randomOps;
    protected BaseGLSurfaceView surfaceView;
    /**
     * Reset to 5 on every onSurfaceCreated, otherwise set only through setStatus.
     */
    int status;
    protected StringBuilder logBuilder;
    protected List<EffectItem> assetList;
    protected List<EffectItem> filterList;
    protected List<EffectItem> effectList;
    /**
     * Unlocked entries of filterList, rebuilt by initFilters; pickRandomFilter draws from it.
     */
    protected List<EffectItem> randomPool;
    protected EffectItem selectedFilter;
    protected EffectItem selectedAsset;
    protected EffectItem selectedEffect;
    /**
     * Limits initFilters to the first onSurfaceCreated, so a re-created surface keeps the loaded
     * lists and current selections.
     */
    private boolean initialized;
    private boolean surfaceReady;
    /**
     * Starts at 1.0 in initFilters and is pushed to the view and container by applyRatio.
     */
    protected float whRatio;

    protected BaseEditorHelper(BaseEditorActivity activity) {
        this(activity, activity.findViewById(ViewIds.editorRoot));
    }

    BaseEditorHelper(BaseEditorActivity activity, View rootView) {
        super(activity, rootView);
        this.logBuilder = new StringBuilder();
        // getClass gives the runtime subclass, so the log starts with the concrete helper's name;
        // initFilters appends to it.
        this.logBuilder.append(getClass().getName()).append(" ");
    }

    /**
     * Index 0 places the surface behind the container's other children.
     */
    protected void attachSurfaceView() {
        this.surfaceView.setAlpha(1.0f);
        // Full width, wrapped height, centered horizontally; applyRatio later passes this view and
        // its container to CameraHelper.fitToRatio.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        this.container.addView(this.surfaceView, 0, params);
    }

    private void applyRatio() {
        this.surfaceView.setWhRatio(this.whRatio);
        CameraHelper.fitToRatio(this.container, this.whRatio, this.surfaceView);
    }

    protected void pickRandomFilter() {
        int index;
        // Math.random stays below 1, so the index runs from 0 to size minus 1: with four filters,
        // 0.99 gives 3.96, cast to 3. An empty pool gives 0, which fails the bound check and keeps
        // the current filter.
        if (this.randomPool != null && (index = (int) (Math.random() * ((double) this.randomPool.size()))) < this.randomPool.size()) {
            this.selectedFilter = this.randomPool.get(index);
        }
    }

    protected void pickRandomSticker() {
        int index;
        // Same draw over assetList; an empty list leaves selectedAsset unchanged.
        if (this.assetList != null && (index = (int) (Math.random() * ((double) this.assetList.size()))) < this.assetList.size()) {
            this.selectedAsset = this.assetList.get(index);
        }
    }

    public void applyEnabledModes() {
        // Any open sub menu is closed and menuMode cleared before the selection changes.
        closeSubMenu();
        this.menuMode = -1;
        Set<String> modes = this.randomOps;
        if (modes != null) {
            for (String mode : modes) {
                if ("0".equals(mode)) {
                    pickRandomFilter();
                } else if ("1".equals(mode)) {
                    pickRandomSticker();
                }
            }
        }
        // Runs even when randomOps is null, so the current pair is sent to the surface again.
        applyOperation();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    protected void applyOperation() {
        this.surfaceView.setOperation(this.selectedFilter, this.selectedAsset);
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
        refresh();
    }

    @Override
    public void onSurfaceChanged(boolean sizeChanged) {
        // sizeChanged is not used; runOnUiThread runs onSurfaceReady at once when already on the
        // UI thread and posts it otherwise.
        this.activity.runOnUiThread(this::onSurfaceReady);
    }

    @Override
    public void onSeekBarReleased(float value) {
    }

    @Override
    public void onSurfaceCreated() {
        if (!this.initialized) {
            initFilters();
            this.initialized = true;
        }
        this.status = 5;
    }

    @Override
    public void onItemAdded(CollageItem item) {
        onOverlayLayout(item);
    }

    @Override
    public void onFirstFrame() {
        // applyRatio changes views, so it is routed through the UI thread.
        this.activity.runOnUiThread(this::applyRatio);
    }

    @Override
    public void onItemSelected(CollageItem item) {
        onOverlaySelected(item);
    }

    @Override
    public void onItemRemoved(CollageItem item) {
        onOverlayRemoved(item);
    }

    protected void attachSurfaceDelayed() {
        Logger.debug("BaseUIHelper", "addSurfaceViewDelayed()");
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; attachSurfaceView follows 100 ms later.
        new Handler().postDelayed(this::attachSurfaceView, 100L);
    }

    protected void onDetached() {
    }

    @Override
    public void onOffsetChanged(float offset) {
    }

    /**
     * With one list an item is drawn from it directly. With several, a list is chosen first and
     * then an item, so items in shorter lists are likelier: for lists of 2 and 8 items, each of
     * the 2 has a 1 in 4 chance and each of the 8 a 1 in 16 chance. A null or empty array gives
     * null, and an empty chosen list makes get throw IndexOutOfBoundsException.
     */
    public EffectItem pickRandomItem(List<EffectItem>... listArr) {
        if (listArr != null && listArr.length > 0) {
            if (listArr.length == 1) {
                return listArr[0].get((int) (Math.random() * ((double) listArr[0].size())));
            }
            List<EffectItem> items = listArr[(int) (Math.random() * ((double) listArr.length))];
            return items.get((int) (Math.random() * ((double) items.size())));
        }
        return null;
    }

    @Override
    public void onSeekBarMoved(float value) {
    }

    protected void openPreview(Uri imageUri) {
        Intent intent = new Intent(this.activity, ActivityRegistry.previewActivity);
        intent.setData(imageUri);
        // Request code 1 carries the preview result back to the activity.
        this.activity.launchResultRequest(1, intent);
    }

    @Override
    public void onRotationChanged(float rotation) {
    }

    protected void onAnimationFinished() {
        throw null;
    }

    @Override
    public void onStateChanged(int state) {
    }

    protected void initFilters() {
        Logger.debug("BaseUIHelper", "initHelper()");
        this.logBuilder.append(" initHelper()");
        // Without a surface view, RendererInfo.parse gets an empty string.
        String renderer = this.surfaceView != null ? this.surfaceView.getGlRenderer() : "";
        this.assetList = CameraHelper.loadAssetItems(this.activity.getAssets());
        this.filterList = CameraHelper.loadFilters(false, RendererInfo.parse(renderer));
        this.effectList = CameraHelper.loadEffects();
        this.randomPool = new ArrayList<>();
        for (EffectItem effect : this.filterList) {
            // Every filter must be a PanelItem or the cast throws; locked filters stay out of the
            // random pool.
            if (!((PanelItem) effect).isLocked()) {
                this.randomPool.add(effect);
            }
        }
        // filterList and effectList must each hold an item or get(0) throws; an empty assetList
        // leaves selectedAsset as it was, null on the first run.
        this.selectedFilter = this.filterList.get(0);
        if (this.assetList.size() > 0) {
            this.selectedAsset = this.assetList.get(0);
        }
        this.selectedEffect = this.effectList.get(0);
        this.whRatio = 1.0f;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    protected void finishEditing() {
        // Detaches the panel, hides the title bar when there is one and moves the panel back to 0,
        // 0.
        this.activity.detachPanel(this.panelView);
        if (this.activity.getTitleBar() != null) {
            this.activity.getTitleBar().setShown(false);
        }
        this.panelView.moveTo(0, 0);
    }

    @Override
    public void onTabSelected(int fromTab) {
    }

    /**
     * initBannerAd runs only on the first call, while refresh runs every time.
     */
    protected void onSurfaceReady() {
        if (!this.surfaceReady) {
            this.surfaceReady = true;
            this.activity.initBannerAd();
        }
        refresh();
    }

    public void onCancel2() {
        throw null;
    }

    public void onResumeEdit() {
    }

    public void onTabAnimation(int tabType) {
        // Only these two tab ids hide the menu; onAnimationFinished runs when the hide animation
        // ends.
        if (tabType == ViewIds.firstAnimatedTab || tabType == ViewIds.secondAnimatedTab) {
            hideMenu(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    BaseEditorHelper.this.onAnimationFinished();
                }
            });
        }
    }
}
