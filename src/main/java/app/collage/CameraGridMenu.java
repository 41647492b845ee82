/*
 * Drives a camera screen whose preview is drawn through a collage grid layout with a frame: border
 * width, border radius and a background. setupOptions loads textures, builds the frame-options
 * menu and restores the saved layout index. Toolbar clicks hide the menu and open a page by code
 * (101, 9 or 7), and onItemSelected, onSplitChanged and onColorPicked then push the choice to the
 * CameraGLSurfaceView. This class encodes a background as one int: either a 24-bit RGB colour, or
 * 16777216 plus a texture index. Random ops "10" and "11", reloaded on resume, randomise the
 * layout and the background when applyEnabledModes runs.
 */
package app.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import app.camera3.CameraActivity;
import app.camera.PhotoCaptureUi;
import app.camera.gl.CameraGLSurfaceView;
import app.effect.EffectItem;
import app.home.AppPreferences;
import app.media.MediaItem;
import app.media.MediaItemImpl;
import app.ui.EditorStrings;
import app.ui.SettingsActivity;
import app.ui.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import camera.CameraHelper;
import layoutdata.CollageLayouts;

public class CameraGridMenu extends PhotoCaptureUi {

    /**
     * The layout that applyOperation hands to the surface; it is set from the saved index, from a
     * menu pick or from a random pick.
     */
    private EffectItem selectedCollage;
    private List<EffectItem> collageItems;

    /**
     * When this is null or empty, the texture menu entry is hidden and random backgrounds are
     * always colours.
     */
    private List<EffectItem> textureItems;
    /**
     * Frame-option entries whose third constructor value, read back through getDuration, selects
     * the action in onItemSelected.
     */
    private List<EffectItem> menuItems;

    public CameraGridMenu(CameraActivity activity) {
        super(activity);
    }

    /**
     * Entries are matched by code, not by position: width 501, radius 502, colour 504, then
     * texture 503 only when textures exist. textureItems must already be loaded, as setupOptions
     * ensures.
     */
    private List<EffectItem> buildMenuItems() {
        List<EffectItem> list = new ArrayList<>();
        list.add(new MediaItemImpl(
                activity.getString(EditorStrings.borderWidth), "menus/menu_border_width.png", 501));
        list.add(new MediaItemImpl(
                activity.getString(EditorStrings.borderRadius), "menus/menu_border_radius.png", 502));
        list.add(new MediaItemImpl(
                activity.getString(EditorStrings.color), "menus/menu_color.png", 504));

        if (textureItems != null && textureItems.size() > 0) {
            list.add(new MediaItemImpl(
                    activity.getString(EditorStrings.backgroundTexture), "menus/menu_bg_texture.png", 503));
        }
        return list;
    }

    /**
     * Example: with 5 textures and the coin showing 1, the value is 16777216 plus 0 to 4.
     * Otherwise a random opaque colour such as 0xFF123456 is masked to 0x123456, which stays below
     * the texture range.
     */
    private void pickRandomColor() {
        int colorOrTexture;
        // Picks texture or color with equal odds; with no textures it is always a color.
        if (textureItems != null && textureItems.size() > 0 && (int) (Math.random() * 2.0) == 1) {
            colorOrTexture = (int) (Math.random() * textureItems.size()) + 16777216;
        } else {
            Random random = new Random();
            colorOrTexture = Color.argb(
                    255, random.nextInt(256), random.nextInt(256), random.nextInt(256)) & 0x00FFFFFF;
        }
        ((CameraGLSurfaceView) surfaceView).updateBackground(colorOrTexture);
    }

    @Override
    public void applyEnabledModes() {
        // "10" picks a random layout and saves its index; "11" picks a random background; both
        // happen before super.applyEnabledModes runs.
        if (randomOps != null) {
            for (String operationIndex : randomOps) {
                if ("10".equals(operationIndex)) {
                    EffectItem collage = pickRandomItem(collageItems);
                    selectedCollage = collage;

                    // Stores the list index so setupOptions restores the same layout on
                    // the next start.
                    AppPreferences.getDefault().putInt("PREF_COLLAGE_CAMERA_GRID_ID",
                            collageItems.indexOf(collage));
                } else if ("11".equals(operationIndex)) {
                    pickRandomColor();
                }
            }
        }
        super.applyEnabledModes();
    }

    @Override
    public void applyOperation() {
        surfaceView.setOperation(selectedEffect, selectedCollage);
    }

    @Override
    public void onImageReady(Bitmap capturedBitmap) {
        // A null bitmap calls refresh and then, when PREF_CAPTURE_N (default true) is set,
        // captures again. It first picks a new random effect if PREF_RANDOM_EFFECT (default false)
        // is set. It returns early, so resetFrameIndex runs only after a real bitmap.
        if (capturedBitmap == null) {
            refresh();
            if (AppPreferences.getDefault().getBoolean("PREF_CAPTURE_N", true)) {
                if (AppPreferences.getDefault().getBoolean("PREF_RANDOM_EFFECT", false)) {
                    // Skips the pick when the effect list is empty, keeping the current effect.
                    if (effectItems.size() > 0) {
                        selectedEffect = pickRandomItem(effectItems);
                    }
                    applyOperation();
                }
                captureWithoutOverlay();
            }
            return;
        } else {
            super.onImageReady(capturedBitmap);
        }
        ((CameraGLSurfaceView) surfaceView).resetFrameIndex();
    }

    @Override
    protected void inflateOverlayView() {
        super.inflateOverlayView();

        // Makes visible the layout button that onViewClick handles, along with its controls.
        activity.findViewById(ViewIds.layoutButton).setVisibility(View.VISIBLE);
        rootView.findViewById(ViewIds.layoutControls).setVisibility(View.VISIBLE);
        // applyOperation passes no colour: the colour button is not shown.
        activity.findViewById(ViewIds.lutButton).setVisibility(View.GONE);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();

        ((CameraGLSurfaceView) surfaceView).resetFrameIndex();

        // Reloads the random options on every resume so that applyEnabledModes sees the latest
        // value.
        randomOps = SettingsActivity.loadRandomOps(3, activity);
    }

    @Override
    public void onSurfaceReady() {
        super.onSurfaceReady();

        // Pushes the current effect and layout to the new surface before setting the initial
        // background value.
        applyOperation();

        ((CameraGLSurfaceView) surfaceView).updateBackground(16777232);
    }

    @Override
    public void onItemSelected(int index) {
        // menuMode 101 is the collage page, 7 the texture page and 9 the frame options menu,
        // as set in the page handlers below.
        if (menuMode == 101) {
            selectedCollage = collageItems.get(index);

            AppPreferences.getDefault().putInt("PREF_COLLAGE_CAMERA_GRID_ID", index);
        } else if (menuMode == 7) {
            ((CameraGLSurfaceView) surfaceView).updateBackground(16777216 + index);
        } else if (menuMode == 9) {
            // Each action hides the menu first and opens its slider, texture page or colour picker
            // only in onAnimationEnd, after the hide animation.
            switch (((MediaItem) menuItems.get(index)).getDuration()) {
                case 501:
                    hideMenu(new AnimatorListenerAdapter() {
                        @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                        public void onAnimationEnd(Animator animation) {
                            float value = ((CameraGLSurfaceView) surfaceView).getBorderWidth();
                            // Border width is scaled by 20 for the slider; onSplitChanged divides
                            // by 20 to restore it.
                            showSeekBar(201, EditorStrings.borderWidth, value * 20.0f);
                        }
                    });
                    break;
                case 502:
                    hideMenu(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            float value = ((CameraGLSurfaceView) surfaceView).getBorderRadius();
                            // Border radius is scaled by 10 for the slider; onSplitChanged
                            // divides by 10.
                            showSeekBar(202, EditorStrings.borderRadius, value * 10.0f);
                        }
                    });
                    break;
                case 503:
                    hideMenu(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Switching currentItems to the textures makes later indices on page 7
                            // texture indices, which become 16777216 + index above.
                            currentItems = textureItems;
                            showSubMenu(7);
                        }
                    });
                    break;
                case 504:
                    hideMenu(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            showColorPicker(504, 16777215);
                        }
                    });
                    break;
            }
        }
        // Runs for every menuMode, after any page-specific handling above.
        super.onItemSelected(index);
    }

    @Override
    public void onViewClick(int viewId) {
        if (viewId == ViewIds.layoutButton) {

            hideMenu(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Marks the current layout on the page; indexOf gives -1 if that layout is not
                    // in the list.
                    selectedIndex = collageItems.indexOf(selectedCollage);

                    currentItems = collageItems;
                    showSubMenu(101);
                }
            });
        } else if (viewId == ViewIds.frameOptionsButton) {
            hideMenu(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    currentItems = menuItems;
                    // -1 marks that no entry is current on the frame-options page.
                    selectedIndex = -1;

                    showSubMenu(9);
                }
            });
        } else {
            super.onViewClick(viewId);
        }
    }

    @Override
    protected void createPreviewController() {
        // Every cast to CameraGLSurfaceView in this class relies on this concrete type.
        surfaceView = new CameraGLSurfaceView(activity, this, logBuilder);
    }

    @Override
    public void onSplitChanged(float value) {
        // Reverses the slider scaling: 40 in mode 201 gives width 2.0, and 5 in mode 202 gives
        // radius 0.5.
        if (menuMode == 201) {
            ((CameraGLSurfaceView) surfaceView).setBorderWidth(value / 20.0f);
            surfaceView.requestRender();
        } else if (menuMode == 202) {
            ((CameraGLSurfaceView) surfaceView).setBorderRadius(value / 10.0f);
        }
    }

    /**
     * Alpha is dropped and the value is masked to 24 bits, so it stays below 16777216 and counts
     * as a colour; e.g. 0xFF00FF00 becomes 0x00FF00.
     */
    @Override
    public void onColorPicked(int color) {
        ((CameraGLSurfaceView) surfaceView).updateBackground(Color.argb(0,
                Color.red(color), Color.green(color), Color.blue(color)) & 0x00FFFFFF);
    }

    @Override
    protected void setupOptions() {
        super.setupOptions();

        activity.hideBusyLayer();

        // Textures load before buildMenuItems so that the texture entry can appear.
        textureItems = CameraHelper.loadTextures(activity);

        menuItems = buildMenuItems();

        collageItems = CollageLayouts.getLayouts();
        // The saved index defaults to 27; an index past the end, e.g. 27 with 20 layouts, falls
        // back to layout 0.
        int index = AppPreferences.getDefault().getInt("PREF_COLLAGE_CAMERA_GRID_ID", 27);
        EffectItem item;
        if (index < collageItems.size()) {
            item = collageItems.get(index);
        } else {
            item = collageItems.get(0);
        }
        selectedCollage = item;
    }
}
