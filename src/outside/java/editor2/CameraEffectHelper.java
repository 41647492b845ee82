/*
 * Previews a blend effect live on a CascadeCameraView. setupHelpers builds a fixed list of
 * eighteen effects, all marked blendable, starts on the sixth, enables cascade and restores the
 * half-blend flag from preferences before the base setup. applyOperation syncs each reversible
 * effect's reversed flag with halfBlend and chooses the argument order for the GL view from it.
 * onVisibilityChanged stores a new halfBlend value and re-applies. The effect list opens from the
 * a_mode1 base action, and a choice made while action 101 is pending becomes the current effect.
 */
package editor2;

import app.camera.PhotoCaptureUi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.SeekBar;

import app.camera3.CameraActivity;
import app.editor.gl.CascadeCameraView;
import app.effect.EffectItem;
import app.home.AppPreferences;
import app.transition.CtnudCircleTransition;
import app.transition.CtnudRectTransition;
import app.transition.FadeTransition;
import app.transition.PixelTransition;
import app.transition.RandomCropC2;
import app.transition.RandomTransition;
import app.transition.RectHorizontalTransition;
import app.transition.RectScaleTransition;
import app.transition.RectVerticalTransition;
import app.transition.RepeatCircleBlend;
import app.transition.RepeatHorizontalBlend3;
import app.transition.RepeatHorizontalTransition;
import app.transition.RepeatVerticalBlend2;
import app.transition.RepeatVerticalBlend3;
import app.transition.ReversibleEffect;
import app.transition.RoundRectTransition;
import app.transition.SlideTransition;
import app.transition.UpDownSideBlend;
import app.transition.ZoomTransition;
import app.ui.EditorLayouts;
import app.ui.SettingsActivity;
import app.ui.ViewIds;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CameraEffectHelper extends PhotoCaptureUi {

    /**
     * Effect types for {@link CascadeCameraView}
     */
    protected List<EffectItem> effects;
    /**
     * Starts as index 5 of effects and is changed by option selection or random selection.
     */
    protected EffectItem currentEffect;

    public CameraEffectHelper(CameraActivity activity) {
        super(activity);
    }

    @Override
    public void applyRandomSelection() {
        // randomOps is loaded on resume. Code "10" re-picks the effect before the base class
        // applies its own random choices.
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
        // update reverse state before use
        if (currentEffect instanceof ReversibleEffect) {
            ((ReversibleEffect) currentEffect).setReversed(halfBlend);
        }

        // When halfBlend is true, the base texture is passed first and the effect second. When it
        // is false, the effect comes first.
        if (halfBlend) {
            glView.setOperation(baseTexture, currentEffect, overlayTexture);
        } else {
            glView.setOperation(currentEffect, baseTexture, overlayTexture);
        }
    }

    @Override
    protected View createOptionView(int actionId) {
        // Action 101 builds the cascade panel. Progress p means cascade count p + 1, and the view
        // is only updated when the count changes.
        if (actionId == 101) {
            View overlay = cameraActivity.getLayoutInflater().inflate(EditorLayouts.cascadeOption, null);
            SeekBar seekBarLevel = (SeekBar) overlay.findViewById(ViewIds.seekBarLevel);
            seekBarLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                    int cascadeCount = value + 1;
                    Logger.log("CameraBaseHelper", "onProgressChanged() cascadeCount:" + cascadeCount);
                    if (cascadeCount != ((CascadeCameraView) glView).getCascadeCount()) {
                        ((CascadeCameraView) glView).updateCascadeCount(cascadeCount);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // Matches the current count, so a callback triggered by this call changes nothing.
            seekBarLevel.setProgress(((CascadeCameraView) glView).getCascadeCount() - 1);
            needsRefresh = true;
            return overlay;
        } else {
            return super.createOptionView(actionId);
        }
    }

    /**
     * Every entry is cast to ReversibleEffect, so any effect added here must implement it or the
     * loop throws ClassCastException.
     */
    protected List<EffectItem> createEffectList() {
        List<EffectItem> result = new ArrayList<>();
        result.add(new FadeTransition());
        result.add(new RectScaleTransition());
        result.add(new RectHorizontalTransition());
        result.add(new RectVerticalTransition());
        result.add(new RepeatHorizontalTransition());
        result.add(new RepeatVerticalBlend2());
        result.add(new ZoomTransition());
        result.add(new CtnudRectTransition());
        result.add(new SlideTransition());
        result.add(new CtnudCircleTransition());
        result.add(new RandomTransition());
        result.add(new PixelTransition());
        result.add(new RepeatHorizontalBlend3());
        result.add(new RepeatVerticalBlend3());
        result.add(new RepeatCircleBlend());
        result.add(new UpDownSideBlend());
        result.add(new RoundRectTransition());
        result.add(new RandomCropC2());
        for (EffectItem effectItem : result) {
            ((ReversibleEffect) effectItem).setBlendable(true);
        }
        return result;
    }

    @Override
    public void onShown() {
        super.onShown();
        // Re-applies the current effect each time the screen is shown.
        applyOperation();
    }

    @Override
    public void onOptionSelected(int offset) {
        EffectItem item = itemList.get(offset);
        // The picked item becomes currentEffect only while action 101 is pending. The base class
        // handles the selection in every case.
        if (pendingAction == 101) {
            this.currentEffect = item;
        }
        super.onOptionSelected(offset);
    }

    @Override
    protected void createPreviewController() {
        this.glView = new CascadeCameraView(cameraActivity, this, glContext);
    }

    @Override
    protected void setupHelpers() {
        this.effects = createEffectList();
        // Index 5 is RepeatVerticalBlend2 in createEffectList's order, so reordering that list
        // changes the starting effect.
        this.currentEffect = effects.get(5);
        this.cascadeEnabled = true;
        // Defaults to true when nothing is stored. onVisibilityChanged writes the value back.
        this.halfBlend = AppPreferences.getDefault().getBoolean("PREF_BLENDER_EFFECT_HALF", true);
        super.setupHelpers();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The visibility state becomes the half-blend mode, is persisted, and takes effect
        // immediately through applyOperation.
        this.halfBlend = visible;
        AppPreferences.getDefault().putBoolean("PREF_BLENDER_EFFECT_HALF", visible);
        applyOperation();
    }

    @Override
    protected void inflateOverlayView() {
        super.inflateOverlayView();
        rootView.findViewById(ViewIds.h_resize_art).setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResume2() {
        super.onActivityResume2();

        // The camera reads random operation group 2, reloaded on every resume.
        randomOps = SettingsActivity.loadRandomOps(2, cameraActivity);
    }

    @Override
    public void onBaseActionClicked(int baseActionId) {
        // a_mode1 opens the effect list after the animation ends, positioned on the current
        // effect.
        if (baseActionId == ViewIds.a_mode1) {
            startAnimation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    selectedIndex = effects.indexOf(currentEffect);
                    itemList = effects;
                    showOption(101);
                }
            });
        } else {
            super.onBaseActionClicked(baseActionId);
        }
    }

}
