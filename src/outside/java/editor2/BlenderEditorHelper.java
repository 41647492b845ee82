/*
 * Drives the blend editor for one to four source images, choosing the GL preview view, options
 * panel layout and effect list by image count. setupHelpers picks the starting effect, creates the
 * overlay helper for the blend layer and assigns textures. applyOperation then pushes the current
 * effect and textures to the GL view, and for one or two images it also shows or hides the adjust
 * panel. Toolbar clicks, base actions and option choices update currentEffect and the GL view's
 * adjusting and moving ids. The segmented control's tint follows whether a helper is active.
 */
package editor2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.android.view.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import app.blend.BlenderGLView;
import app.collage.gl.BaseEditorGLSurfaceView;
import app.editor.gl.Blender2EditorView;
import app.editor.gl.QuadEditorView;
import app.editor.gl.TripleEditorView;
import app.effect.EffectItem;
import app.filter.overlay.EffectOverlayFilter;
import app.home.AppPreferences;
import app.home.ScreenUtils;
import app.media.MediaItem;
import app.media.MediaItemImpl;
import app.transition.Effect2;
import app.transition.TransitionSet;
import app.ui.SettingsActivity;
import app.variation.VariationFactory;
import editor.EditorActivity;
import app.log.Logger;
import photo.editor.EditorState;
import photo.editor.PhotoEditorHelper;
import overlay.OverlayEditorState;
import collage.CollageItem;

import blender.BlenderColors;
import blender.BlenderDrawables;
import blender.BlenderIds;
import blender.BlenderLayouts;
import blender.BlenderStrings;
import blender.BlenderStyles;

import dialog.DialogBuilder;

public class BlenderEditorHelper extends PhotoEditorHelper {

    /**
     * Inflated in the constructor. It stays null when the image count is outside 1 to 4 or no
     * inflater is available.
     */
    private View optionsView;
    /**
     * Variations for the current image count, filled in setupHelpers and shown as the option list
     * for action 101.
     */
    private List<EffectItem> effects;
    /**
     * Cast to TransitionSet when three or four images are used, and to Effect2 in
     * refreshAdjustView otherwise.
     */
    private EffectItem currentEffect;
    /**
     * Overlay helper created in setupHelpers. Identity comparisons with currentHelper tell whether
     * blend editing is active.
     */
    private EditorState blendHelper;

    public BlenderEditorHelper(EditorActivity activity) {
        super(activity);

        if (optionsView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                ViewGroup container = (LinearLayout) this.contentView.findViewById(BlenderIds.optionsContainer);
                // One and two images share the two-image layout. Any other count inflates nothing.
                switch (this.imageUris.size()) {
                    case 1:
                    case 2:
                        this.optionsView = inflater.inflate(BlenderLayouts.optionsTwo, container, false);
                        break;
                    case 3:
                        this.optionsView = inflater.inflate(BlenderLayouts.optionsThree, container, false);
                        break;
                    case 4:
                        this.optionsView = inflater.inflate(BlenderLayouts.optionsFour, container, false);
                        break;
                }
                if (this.optionsView != null && container != null) {
                    container.addView(this.optionsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    applyTint(BlenderColors.tintNormal);
                    // Starts transparent. showAfterLayout makes it opaque once layout is done, and
                    // onActivityPause2 hides it again.
                    this.optionsView.setAlpha(0.0f);
                }
            }
        }
    }

    /**
     * Points the GL view at image idx for adjustment. If the blend helper is the open one, it is
     * dismissed, cleared and the editor state reset.
     */
    private void applyAdjustingId(int idx) {
        applyTint(BlenderColors.tintNormal);
        ((BlenderGLView) this.glView).setAdjustingId(idx);
        if (this.currentHelper == this.blendHelper) {
            this.currentHelper.dismiss();
            this.currentHelper = null;
            resetEditorState();
        }
    }

    /**
     * Returns to the default move mode: moving id 0, no adjusted image (-1), the move radio
     * checked and the normal tint.
     */
    private void resetSelection() {
        ((BlenderGLView) this.glView).setMovingId(0);
        ((BlenderGLView) this.glView).setAdjustingId(-1);
        ((RadioButton) this.contentView.findViewById(BlenderIds.radioMove)).setChecked(true);
        applyTint(BlenderColors.tintNormal);
    }

    private static void showGuideIfNeeded() {
        // only reads the guide flag; the result is not used
        AppPreferences.getDefault().getBoolean("GUIDE_BlenderEditorHelper1", false);
    }

    /**
     * Click handler for the help dialog's OK button. It closes the dialog and records the guide
     * flag as true.
     */
    private static void onGuideDismissed(AlertDialog dialog, View button) {
        dialog.dismiss();
        AppPreferences.getDefault().putBoolean("GUIDE_BlenderEditorHelper1", true);
    }

    /**
     * Only reached for one or two images. An adjustable effect shows the panel, targets image 0
     * and checks the first radio button. Otherwise the panel is removed from layout and only the
     * adjusting id is set through setAdjustingIdOnly. In both cases the effect is applied
     * afterwards with the base and overlay textures.
     */
    private void refreshAdjustView() {
        if (((Effect2) this.currentEffect).isAdjustable()) {
            View view = this.optionsView;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                ((BlenderGLView) this.glView).setAdjustingId(0);
                RadioButton mode = (RadioButton) this.optionsView.findViewById(BlenderIds.adjustFirst);
                mode.setChecked(true);
            }
        } else {
            ((BlenderGLView) this.glView).setAdjustingIdOnly(0);
            View view = this.optionsView;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        this.glView.setOperation(this.currentEffect, baseTexture, overlayTexture);
    }

    /**
     * The indices of this list are what the intent's template index and the fallbacks 1 and 2 in
     * setupHelpers refer to.
     */
    private List<EffectItem> loadEffectsForCount(int imageCount) {
        return VariationFactory.createVariations(imageCount);
    }

    private void clearMovingId() {
        ((BlenderGLView) this.glView).setMovingId(0);
    }

    private void showHelpDialog() {
        AlertDialog dialog = new DialogBuilder(this.activity, BlenderStyles.dialogTheme).setView(BlenderLayouts.dialogHelp).show();
        // Shared size for the image and the window. On a 1080-pixel-wide screen it is (int)(1080 *
        // 0.9) = 972.
        int size = (int) (ScreenUtils.getScreenWidth(this.activity) * 0.9d);
        if (dialog.findViewById(BlenderIds.helpImage) != null) {
            ImageView image = (ImageView) dialog.findViewById(BlenderIds.helpImage);
            image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            // Portrait decodes at half width and height (inSampleSize 2), landscape at full size.
            // RGB_565 stores two bytes per pixel instead of the four of ARGB_8888.
            int sampleSize = ScreenUtils.isLandscape(this.activity) ? 1 : 2;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            image.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), BlenderDrawables.helpPicture, options));
        }

        // Each view lookup is null-checked, so a layout without that id simply gets no handler.
        if (dialog.findViewById(BlenderIds.helpOk) != null) {
            ((Button) dialog.findViewById(BlenderIds.helpOk)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View btn) {
                    onGuideDismissed(dialog, btn);
                }
            });
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());
            lp.width = size;
            // copyFrom keeps the other window attributes.
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // Color 0 is fully transparent, so only the inflated layout's own background is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /**
     * Looks up the segmented group inside optionsView on every call. colorRes is a color resource
     * id resolved through the activity's resources.
     */
    private void applyTint(int colorRes) {
        ((SegmentedGroup) this.optionsView.findViewById(BlenderIds.segmentedGroup)).setTintColor(activity.getResources().getColor(colorRes));
    }

    @Override
    public void applyRandomSelection() {
        // randomOps comes from onActivityResume2. Code "10" re-picks the effect from effects
        // before the base class applies its own random choices, and a null list skips this step.
        if (this.randomOps != null) {
            for (String op : this.randomOps) {
                if ("10".equals(op)) {
                    this.currentEffect = pickRandomItem(effects);
                }
            }
        }
        super.applyRandomSelection();
    }

    @Override
    public void applyOperation() {
        // Three images use the first two transitions of the current TransitionSet, and four images
        // use the first three.
        if (this.imageUris.size() == 3) {
            this.glView.setOperation(
                ((TransitionSet) currentEffect).getTransition(0),
                ((TransitionSet) currentEffect).getTransition(1),
                baseTexture,
                overlayTexture);
        } else if (this.imageUris.size() == 4) {
            this.glView.setOperation(
                ((TransitionSet) currentEffect).getTransition(0),
                ((TransitionSet) currentEffect).getTransition(1),
                ((TransitionSet) currentEffect).getTransition(2),
                baseTexture,
                overlayTexture);
        } else {
            // Posted to the UI thread because refreshAdjustView changes view visibility and radio
            // state.
            this.activity.runOnUiThread(() -> refreshAdjustView());
        }
    }

    @Override
    protected View createOptionView(int actionId) {
        // Action 101 builds the cascade panel. Seek-bar progress p maps to cascade count p + 1, so
        // progress 0 means one cascade.
        if (actionId == 101) {
            View overlay = this.activity.getLayoutInflater().inflate(BlenderLayouts.optionCascade, null);
            SeekBar seekBarLevel = (SeekBar) overlay.findViewById(BlenderIds.seekBarLevel);
            seekBarLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                    int cascadeCount = value + 1;
                    Logger.log("BaseEditorHelper", "onProgressChanged() cascadeCount:" + cascadeCount);
                    // Only stores the count and re-renders when the count actually changes.
                    if (cascadeCount != ((BlenderGLView) glView).getCascadeCount()) {
                        ((BlenderGLView) glView).setCascadeCount(cascadeCount);
                        glView.requestRender();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // Set after the listener is attached. Progress is the current count minus one, so any
            // callback this triggers sees an equal count and skips rendering.
            seekBarLevel.setProgress(((BlenderGLView) this.glView).getCascadeCount() - 1);
            this.needsRefresh = true;
            return overlay;
        } else {
            return super.createOptionView(actionId);
        }
    }

    @Override
    protected void hideHandles() {
        super.hideHandles();
        // After the base class hides handles, the selection returns to move mode and the view
        // redraws.
        resetSelection();
        this.glView.requestRender();
    }

    @Override
    public void onShown() {
        super.onShown();
        // Re-applies the current effect each time the editor is shown.
        applyOperation();
    }

    @Override
    protected EditorState findHelperFor(CollageItem node) {
        EditorState helper;
        // A null node means no helper. EffectOverlayFilter nodes go to blendHelper, and all others
        // go to the base class. The tint then shows the outcome: active when a helper was found,
        // normal otherwise.
        if (node == null) {
            helper = null;
        } else if (node instanceof EffectOverlayFilter) {
            helper = this.blendHelper;
        } else {
            helper = super.findHelperFor(node);
        }
        if (helper == null) {
            applyTint(BlenderColors.tintNormal);
        } else {
            applyTint(BlenderColors.tintActive);
        }
        return helper;
    }

    @Override
    public void onOptionSelected(int offset) {
        EffectItem item = this.itemList.get(offset);
        // The picked item becomes currentEffect only while the effect list (action 101) is
        // pending. The base class handles the selection in every case.
        if (this.pendingAction == 101) {
            this.currentEffect = item;
        }
        super.onOptionSelected(offset);
    }

    @Override
    protected void createPreviewController() {
        // Three and four images get dedicated views. Every other count, including one, uses the
        // two-image view.
        switch (this.imageUris.size()) {
            case 3:
                this.glView = new TripleEditorView(activity, this, this.glContext);
                return;
            case 4:
                this.glView = new QuadEditorView(activity, this, this.glContext);
                return;
            default:
                this.glView = new Blender2EditorView(activity, this, this.glContext);
                return;
        }
    }

    @Override
    public void setSplitPosition(float pos) {
        ((BlenderGLView) this.glView).setBlurV(pos / 2.0f);
        this.glView.requestRender();
    }

    @Override
    protected void setupHelpers() {
        if (this.imageUris != null && this.imageUris.size() > 0) {
            this.effects = loadEffectsForCount(this.imageUris.size());

            // Template index from the launching intent, defaulting to 1. Out-of-range values fall
            // back to 1.
            int effectIndex = this.activity.getIntent().getIntExtra("INTENT_TEMPLATE_INDEX", 1);
            if (effectIndex < 0 || effectIndex >= this.effects.size()) {
                effectIndex = 1;
            }

            // A single image, or two identical URIs, forces index 2 whatever the intent asked. The
            // size test comes first, so get(1) is only reached with at least two URIs.
            if (this.imageUris.size() == 1 || this.imageUris.get(0).equals(this.imageUris.get(1))) {
                effectIndex = 2;
            }

            this.currentEffect = this.effects.get(effectIndex);
        }

        // Both flags are set before the base setup runs so it sees them.
        this.cascadeEnabled = false;
        this.halfBlend = false;
        super.setupHelpers();
        // Created after the base setup and given glView as a BaseEditorGLSurfaceView. It is
        // initialized before being used as blendHelper.
        OverlayEditorState helper = new OverlayEditorState((EditorActivity) this.activity, this, (BaseEditorGLSurfaceView) this.glView);
        this.blendHelper = helper;
        helper.initialize();
        // These are the textures that applyOperation and refreshAdjustView pass to the GL view.
        this.overlayTexture = this.textureIds.get(0);
        this.baseTexture = this.blendLayers.get(0);

        this.activity.runOnUiThread(() -> showGuideIfNeeded());
    }

    @Override
    protected void inflateOverlayView() {
        super.inflateOverlayView();
        // This editor shows the refresh button, which onBaseActionClicked handles, and hides the
        // hidden action view.
        this.rootView.findViewById(BlenderIds.buttonRefresh).setVisibility(View.VISIBLE);
        this.rootView.findViewById(BlenderIds.hiddenAction).setVisibility(View.GONE);
    }

    @Override
    public void onToolbarItemClicked(int menuIndex) {
        // Indices past the menu are ignored rather than throwing.
        if (menuIndex >= this.menuItems.size()) {
            return;
        }
        // The action code is stored as the item's duration (see buildMenuItems). Code 4 opens the
        // adjust value, 101 opens the effect list, and anything else goes to the base class.
        int action = this.menuItems.get(menuIndex).getDuration();
        switch (action) {
            case 4: {
                startAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Doubled to undo the halving in setSplitPosition, so the panel shows the
                        // original position scale.
                        float blurV = ((BlenderGLView) glView).getBlurV();
                        applyEffectValue(4, BlenderStrings.menuAdjust, blurV * 2.0f);
                    }
                });
            }
            break;
            case 101: {
                startAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Set before showOption so the list opens on the current effect. indexOf
                        // returns -1 when currentEffect is not in effects.
                        itemList = effects;
                        selectedIndex = effects.indexOf(currentEffect);
                        showOption(101);
                    }
                });
            }
            break;
            default:
                super.onToolbarItemClicked(menuIndex);
                break;
        }

        // Checked after every action. If an adjust or main helper is current, the tint switches to
        // active.
        if (this.currentHelper == this.adjustHelper || this.currentHelper == this.mainHelper) {
            applyTint(BlenderColors.tintActive);
        }
    }

    @Override
    protected void showAfterLayout() {
        super.showAfterLayout();
        // Makes the panel that the constructor faded out visible once the layout has run.
        if (this.optionsView != null && this.optionsView.getAlpha() != 1.0f) {
            this.optionsView.setAlpha(1.0f);
        }
    }

    @Override
    public void onActivityPause2() {
        super.onActivityPause2();

        if (this.optionsView != null) {
            // Hidden on pause, and shown again after the next layout pass.
            this.optionsView.setAlpha(0.0f);
        }
    }

    @Override
    protected void buildMenuItems() {
        // Built only once. The third argument is the action code read back through getDuration:
        // index 0 maps to 101 (effect list) and index 9 to 4 (adjust).
        if (this.menuItems == null) {
            this.menuItems = new ArrayList<MediaItem>();
            this.menuItems.add(new MediaItemImpl(this.activity.getString(BlenderStrings.menuBgBlur), "menus/menu_bg_blur.png", 101));
            this.menuItems.add(new MediaItemImpl(this.activity.getString(BlenderStrings.menuEffect), "menus/menu_effect.png", 1));
            this.menuItems.add(new MediaItemImpl(this.activity.getString(BlenderStrings.menuFrame), "menus/menu_frame.png", 2));
            this.menuItems.add(new MediaItemImpl(this.activity.getString(BlenderStrings.menuDraw), "menus/menu_draw.png", 15));
            this.menuItems.add(new MediaItemImpl(this.activity.getString(BlenderStrings.menuMoreEdit), "menus/menu_more_edit.png", 13));
            this.menuItems.add(new MediaItemImpl(this.activity.getString(BlenderStrings.menuSticker), "menus/menu_sticker.png", 10));
            this.menuItems.add(new MediaItemImpl(this.activity.getString(BlenderStrings.menuText), "menus/menu_text.png", 5));
            this.menuItems.add(new MediaItemImpl(this.activity.getString(BlenderStrings.menuRandom), "menus/menu_random.png", 11));
            this.menuItems.add(new MediaItemImpl(this.activity.getString(BlenderStrings.menuResolution), "menus/menu_reso.png", 3));
            this.menuItems.add(new MediaItemImpl(this.activity.getString(BlenderStrings.menuAdjust), "menus/menu_adjust.png", 4));
        }
    }

    @Override
    public void onActivityResume2() {
        super.onActivityResume2();
        // Random operation codes are reloaded on every resume. Group 21 is this editor's set, and
        // applyRandomSelection reads them.
        this.randomOps = SettingsActivity.loadRandomOps(21, this.activity);
    }

    @Override
    public void onBaseActionClicked(int actionId) {
        // The three adjust buttons map to image indices 0, 1 and 2, and radioMove sets the moving
        // id to 0.
        if (actionId == BlenderIds.adjustFirst) {
            applyAdjustingId(0);
        } else if (actionId == BlenderIds.adjustSecond) {
            applyAdjustingId(1);
        } else if (actionId == BlenderIds.adjustThird) {
            applyAdjustingId(2);
        } else if (actionId == BlenderIds.radioMove) {
            clearMovingId();
        } else if (actionId == BlenderIds.buttonRefresh) {
            ((BlenderGLView) this.glView).refresh();
            if (this.currentHelper == this.blendHelper) {
                int movingId = ((BlenderGLView) this.glView).getMovingId();
                CollageItem node = ((BlenderGLView) this.glView).getNode(movingId);
                this.currentHelper.startWithOverlay(node);
            }
        } else if (actionId == BlenderIds.buttonHelp) {
            showHelpDialog();
        } else {
            super.onBaseActionClicked(actionId);
        }
    }

}
