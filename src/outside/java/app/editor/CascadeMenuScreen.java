/*
 * Sets up the photo editor for cascade editing: it swaps in a CascadeView and an ImagePresenter
 * and shows the overlay panel instead of the default one. It builds a toolbar whose cascade entry
 * converts between a 0 to 1 value and the view's cascade count. The presenter gets the first image
 * URI at setup and any replaced or cropped image later. Visibility changes refresh the cascade
 * before redrawing.
 */
package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.net.Uri;
import android.view.View;

import app.collage.gl.BaseEditorGLSurfaceView;
import app.home.ActivityRegistry;
import app.media.MediaItem;
import app.media.MediaItemImpl;
import app.ui.EditorStrings;
import app.ui.SettingsActivity;
import app.ui.ViewIds;

import controller.CascadeController;

import editor.EditorActivity;

import glview.CascadeView;

import photo.editor.PhotoEditorHelper;

import presenter.ImagePresenter;

import java.util.ArrayList;

public class CascadeMenuScreen extends PhotoEditorHelper {
    public CascadeMenuScreen(EditorActivity editorActivity) {
        super(editorActivity);
    }

    @Override
    protected void createCropHelper() {
        this.cropHelper = new ImagePresenter((EditorActivity) this.activity, this, (BaseEditorGLSurfaceView) this.glView);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        ((CascadeController) this.cropHelper).refreshCascade();
        refreshView();
    }

    @Override
    protected void createCascadeView() {
        this.glView = new CascadeView(this.activity, this, this.cascadeParams);
    }

    @Override
    public void setSplitPosition(float fraction) {
        // Maps the fraction to a count of 1 to 11 for inputs 0 to 1: for example 0.35 gives 3.5,
        // truncated to 3, plus 1 makes 4. A render is requested only when the count actually
        // changes.
        int count = ((int) (fraction * 10.0f)) + 1;
        if (count != ((CascadeView) this.glView).getCascadeCount()) {
            ((CascadeView) this.glView).setCascadeCount(count);
            this.glView.requestRender();
        }
    }

    @Override
    protected void setupHelpers() {
        super.setupHelpers();
        ImagePresenter cropController = (ImagePresenter) this.cropHelper;
        // Assumes imageUris holds at least one URI; only the first is loaded.
        cropController.setImage(this.imageUris.get(0));
    }

    @Override
    protected void inflateOverlayView() {
        super.inflateOverlayView();
        // The overlay panel replaces the default one.
        this.rootView.findViewById(ViewIds.overlayPanel).setVisibility(View.VISIBLE);
        this.rootView.findViewById(ViewIds.defaultPanel).setVisibility(View.GONE);
    }

    @Override
    public void onToolbarItemClicked(int index) {
        if (index >= this.menuItems.size()) {
            return;
        }
        // buildMenuItems adds the cascade entry with 4 as its third argument. Its value is applied
        // after the animation ends, converting the count back with (count - 1) / 10, so a count of
        // 4 reports 0.3.
        if (((MediaItem) this.menuItems.get(index)).getDuration() == 4) {
            addAnimationListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    int cascadeCount = ((CascadeView) CascadeMenuScreen.this.glView).getCascadeCount();
                    CascadeMenuScreen.this.applyMenuValue(4, EditorStrings.cascadeAmount, (cascadeCount - 1) * 1.0f / 10.0f);
                }
            });
        } else {
            super.onToolbarItemClicked(index);
        }
    }

    @Override
    protected void buildMenuItems() {
        // Built only once, and the list order fixes the index checked in onToolbarItemClicked. The
        // tilt and crop entries appear only when the matching ActivityRegistry field is set, so
        // the index of the last entry shifts.
        if (this.menuItems == null) {
            this.menuItems = new ArrayList();
            this.menuItems.add(new MediaItemImpl(this.activity.getString(EditorStrings.bgTexture), "menus/menu_bg_texture.png", 8));
            this.menuItems.add(new MediaItemImpl(this.activity.getString(EditorStrings.cascade), "menus/menu_cascade.png", 4));
            this.menuItems.add(new MediaItemImpl(this.activity.getString(EditorStrings.effect), "menus/menu_effect.png", 1));
            this.menuItems.add(new MediaItemImpl(this.activity.getString(EditorStrings.draw), "menus/menu_draw.png", 15));
            this.menuItems.add(new MediaItemImpl(this.activity.getString(EditorStrings.moreEdit), "menus/menu_more_edit.png", 13));
            this.menuItems.add(new MediaItemImpl(this.activity.getString(EditorStrings.random), "menus/menu_random.png", 11));
            this.menuItems.add(new MediaItemImpl(this.activity.getString(EditorStrings.frame), "menus/menu_frame.png", 2));
            this.menuItems.add(new MediaItemImpl(this.activity.getString(EditorStrings.sticker), "menus/menu_sticker.png", 10));
            this.menuItems.add(new MediaItemImpl(this.activity.getString(EditorStrings.text), "menus/menu_text.png", 5));
            if (ActivityRegistry.editorActivity != null) {
                this.menuItems.add(new MediaItemImpl(this.activity.getString(EditorStrings.tilt), "menus/menu_tilt.png", 14));
            }
            if (ActivityRegistry.cropActivity != null) {
                this.menuItems.add(new MediaItemImpl(this.activity.getString(EditorStrings.crop), "menus/menu_crop.png", 12));
            }
            this.menuItems.add(new MediaItemImpl(this.activity.getString(EditorStrings.resolution), "menus/menu_reso.png", 3));
        }
    }

    @Override
    public void onActivityResume2() {
        super.onActivityResume2();
        // Reloaded on every resume, so onDestroy acts on the most recently loaded list.
        this.randomOps = SettingsActivity.loadRandomOps(101, this.activity);
    }

    @Override
    public void onDestroy() {
        // Resources are released first; then each "11" entry in randomOps calls resetCascade, so a
        // list holding it twice resets twice.
        releaseResources();
        if (this.randomOps != null) {
            for (String str : this.randomOps) {
                if ("11".equals(str)) {
                    ((CascadeController) this.cropHelper).resetCascade();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void loadCroppedImage(Uri uri) {
        if (uri == null) {
            return;
        }
        ((BaseEditorGLSurfaceView) this.glView).setSelectedOverlayUri(uri);
        ImagePresenter cropController = (ImagePresenter) this.cropHelper;
        cropController.setImage(uri);
    }

    @Override
    public void replaceImageUri(Uri uri) {
        // The base class handles the URI first; the presenter is updated only when both the URI
        // and the helper exist.
        super.replaceImageUri(uri);
        if (uri == null || this.cropHelper == null) {
            return;
        }
        ImagePresenter cropController = (ImagePresenter) this.cropHelper;
        cropController.setImage(uri);
    }
}
