/*
 * Drives the photo editor's effect panel on top of the Android media effect framework.
 * initEffectContext must run while a GL context is current; it gets an EffectFactory and then
 * fills the menu with the effects the device supports. A menu tap creates the chosen Effect, sets
 * its parameter from a slider value in 0..1 and previews it on the surface view. Releasing the
 * slider re-applies it, OK records it as an EffectCommand, and Cancel drops it. restoreEffects
 * replays the recorded commands in order so the committed effects can be rebuilt on the surface.
 */
package photo.effects.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.log.Logger;

import app.collage.gl.BaseEditorGLSurfaceView;
import app.effect.EffectItem;
import app.home.ActivityRegistry;
import app.media.MediaItemImpl;
import app.ui.EditorLayouts;
import app.ui.ViewIds;

import editor.EditorActivity;

import logging.CrashlyticsLog;

import java.util.ArrayList;
import java.util.List;

import callback.EditPartCallback;

import photo.editor.EditorState;
import photo.editor.PhotoEditorHelper;

public class EffectPart extends EditorState implements View.OnClickListener, EditPartCallback {

    /**
     * Null until initEffectContext succeeds; while it is null the menu gets no effect entries and
     * menu taps do nothing.
     */
    private EffectFactory effectFactory;
    /**
     * An index into this array is what menu items, currentCommand and each EffectCommand carry.
     */
    private final String[] effectClassNames;
    /**
     * Parallel to the longer name list: entry i is the icon for effect i, used to build the asset
     * path menus/<name>.png.
     */
    private final String[] effectIconNames;
    /**
     * Committed effects in the order they were confirmed; applyEffects replays them.
     */
    protected List<EffectCommand> appliedCommands;
    /**
     * Index into effectClassNames of the effect being edited, or -1 when none is active.
     */
    protected int currentCommand;
    /**
     * Slider value in 0..1 for the active effect; applyEffectParameter scales it to each effect's
     * own range.
     */
    private float currentValue;
    private float secondaryValue;
    /**
     * The framework effect being previewed; it is released before a new one replaces it.
     */
    private Effect currentEffect;

    /**
     * Menu entries for supported effects; while it is non-empty, initMenuItems does not build the
     * menu again.
     */
    protected List<EffectItem> effectMenuItems;

    public EffectPart(EditorActivity activity, PhotoEditorHelper handler,BaseEditorGLSurfaceView surfaceView) {
        super(activity, handler,surfaceView);

        // The first eleven names are the same in both branches, so indices 0 to 10 refer to the
        // same effect whichever list is built.
        if (ActivityRegistry.isPremium) {
            effectClassNames = new String[]{
                    EffectFactory.EFFECT_AUTOFIX, EffectFactory.EFFECT_TEMPERATURE,
                    EffectFactory.EFFECT_SATURATE, EffectFactory.EFFECT_VIGNETTE,
                    EffectFactory.EFFECT_CONTRAST, EffectFactory.EFFECT_BRIGHTNESS,
                    EffectFactory.EFFECT_TINT, EffectFactory.EFFECT_SHARPEN,
                    EffectFactory.EFFECT_GRAIN, EffectFactory.EFFECT_FISHEYE,
                    EffectFactory.EFFECT_FILLLIGHT
            };
        }
        else {
            // The two .FLIP_ strings are not framework names; they let getEffectLabel and the
            // switches tell the two flip directions apart, and they become EFFECT_FLIP when the
            // effect is created.
            effectClassNames = new String[]{
                    EffectFactory.EFFECT_AUTOFIX, EffectFactory.EFFECT_TEMPERATURE,
                    EffectFactory.EFFECT_SATURATE, EffectFactory.EFFECT_VIGNETTE,
                    EffectFactory.EFFECT_CONTRAST, EffectFactory.EFFECT_BRIGHTNESS,
                    EffectFactory.EFFECT_TINT, EffectFactory.EFFECT_SHARPEN,
                    EffectFactory.EFFECT_GRAIN, EffectFactory.EFFECT_FISHEYE,
                    EffectFactory.EFFECT_FILLLIGHT,
                    ".FLIP_HEffect", ".FLIP_VEffect",
                    EffectFactory.EFFECT_SEPIA,
                    EffectFactory.EFFECT_POSTERIZE, EffectFactory.EFFECT_NEGATIVE,
                    EffectFactory.EFFECT_LOMOISH, EffectFactory.EFFECT_GRAYSCALE,
                    EffectFactory.EFFECT_DOCUMENTARY, EffectFactory.EFFECT_CROSSPROCESS
            };
        }

        effectIconNames = new String[]{
                "effect_auto_fix", "effect_temperature", "effect_saturate",
                "effect_vignette", "effect_contrast", "effect_brightness",
                "effect_tint", "effect_sharpen", "effect_grain",
                "effect_fisheye", "effect_fill_light",
                "flip_h", "flip_v",
                "effect_sepia", "effect_posterize", "effect_negative", "effect_lomoish",
                "effect_grayscale", "effect_documentary", "effect_cross_process"
        };

        appliedCommands = new ArrayList<>();
        effectMenuItems = new ArrayList<>();
        currentCommand = -1;
    }

    /**
     * Builds a short menu label from the effect name: it takes the text between the last dot and
     * the last occurrence of Effect. Four names are replaced with fixed abbreviations, and any
     * other name longer than six characters is cut to six. For example, .FLIP_HEffect gives
     * FLIP_H, which is exactly six characters and stays whole. Index -1 yields an empty label.
     */
    private String getEffectLabel(int index) {
        if (index!=-1){
            String labelOP = effectClassNames[index].substring(effectClassNames[index].lastIndexOf(".")+1,effectClassNames[index].lastIndexOf("Effect"));
            if(labelOP.equals("ColorTemperature")) labelOP = "Temp";
            else if(labelOP.equals("Brightness")) labelOP = "Bright";
            else if(labelOP.equals("Grayscale")) labelOP = "Gray";
            else if(labelOP.equals("Posterize")) labelOP = "Poster";
            else if (labelOP.length()>6)
                labelOP = labelOP.substring(0,6);
            return labelOP;
        }
        return "";
    }

    /**
     * Looks at the touch but always returns false, so the SeekBar still receives and handles every
     * event itself.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }

    /**
     * Turns currentValue into the parameter of the effect at currentCommand; currentEffect must
     * already be the effect created for that index. Brightness and contrast map 0..1 to 0..2, so
     * the 0.7 default becomes 1.4. Saturation maps to -1..1, so 0.8 becomes 0.6. Effects with no
     * case here, such as sepia or negative, take no parameter and are used as created.
     */
    private void applyEffectParameter() {
        if(currentCommand!=-1) {
            String command = effectClassNames[currentCommand];
            switch (command) {
                case EffectFactory.EFFECT_BRIGHTNESS:
                    currentEffect.setParameter("brightness", currentValue * 2.0f);
                    break;
                case EffectFactory.EFFECT_CONTRAST:
                    currentEffect.setParameter("contrast", currentValue*2.0f);
                    break;
                case EffectFactory.EFFECT_TINT:
                    // Builds an opaque ARGB colour int: -16777216 is 0xFF000000, full alpha over
                    // black, and the slider scales the 24 RGB bits. So 0 gives black and 1 gives
                    // 0xFFFFFFFF, white.
                    int c = (int) (-16777216 + currentValue * 16777215);
                    currentEffect.setParameter("tint", c);
                    break;
                case EffectFactory.EFFECT_SATURATE:
                    currentEffect.setParameter("scale", currentValue*2.0f-1.0f);
                    break;
                case EffectFactory.EFFECT_AUTOFIX:
                case EffectFactory.EFFECT_SHARPEN:
                case EffectFactory.EFFECT_TEMPERATURE:
                    currentEffect.setParameter("scale", currentValue);
                    break;
                case EffectFactory.EFFECT_GRAIN:
                    currentEffect.setParameter("strength", currentValue);
                    break;
                case EffectFactory.EFFECT_VIGNETTE:
                    currentEffect.setParameter("scale", currentValue);
                    break;
                // Both flip markers produce the same framework flip effect, so only the flag set
                // here decides the direction.
                case ".FLIP_HEffect":
                    currentEffect.setParameter("horizontal", true);
                    break;
                case ".FLIP_VEffect":
                    currentEffect.setParameter("vertical", true);
                    break;
                case EffectFactory.EFFECT_FILLLIGHT:
                    currentEffect.setParameter("strength", currentValue);
                    break;
                case EffectFactory.EFFECT_FISHEYE:
                    currentEffect.setParameter("scale", currentValue);
                    break;
            }
        }
    }

    /**
     * Drops the effect being edited: the surface preview is cancelled and nothing is added to
     * appliedCommands.
     */
    @Override
    public boolean cancelAndCheck() {
        Logger.debug("PartHelper", "onCancel() cancel effect");
        currentCommand = -1;
        surfaceView.cancelEffect2();
        return super.cancelAndCheck();
    }

    /**
     * Commits the edit rather than discarding it: the current index and values are stored as a new
     * EffectCommand before the surface confirms the preview. If no effect is active, the stored
     * command has index -1, which applyEffects skips.
     */
    @Override
    public void cancelSelection() {
        Logger.debug("PartHelper", "onOK() confirm effect");
        if (appliedCommands != null) {
            EffectCommand cmd = new EffectCommand();
            cmd.value = currentValue;
            cmd.secondaryValue = secondaryValue;
            cmd.command = currentCommand;
            appliedCommands.add(cmd);
        }
        currentCommand = -1;
        surfaceView.confirmEffect();

        super.cancelSelection();
    }

    /**
     * Snapshot of one confirmed effect: its index into effectClassNames and the slider values it
     * was confirmed with.
     */
    public static class EffectCommand {
        float value;
        float secondaryValue;
        int command;
    }

    /**
     * Replays every recorded command in list order, rebuilding each effect from its index and
     * values and applying it to the selected item. currentValue, secondaryValue and currentCommand
     * are overwritten on the way and end up holding the last command's values. Nothing happens
     * while effectFactory is null.
     */
    protected void applyEffects() {
        if (effectClassNames != null && effectClassNames.length > 0) {
            if (effectFactory != null) {
                for (EffectCommand cmd : appliedCommands) {
                    currentValue = cmd.value;
                    secondaryValue = cmd.secondaryValue;
                    currentCommand = cmd.command;
                    Logger.debug("PartHelper", "v1:" + currentValue + " v2:" + secondaryValue + " curCmd:" + currentCommand);

                    if (currentCommand != -1) {
                        // Each replayed effect releases the one before it, so after the loop only
                        // the last Effect object is still alive.
                        if (currentEffect != null)
                            currentEffect.release();

                        String command = effectClassNames[currentCommand];
                        if (command.contains(".FLIP_"))//flip_h and flip_v
                            currentEffect = effectFactory.createEffect(EffectFactory.EFFECT_FLIP);
                        else
                            currentEffect = effectFactory.createEffect(command);

                        applyEffectParameter();
                        surfaceView.applyEffectToSelected(currentEffect);
                    }
                }
            }
        }
    }

    /**
     * Builds the effect entries only once, and only after the factory exists. Unsupported effects
     * are skipped, but index still advances. So the id stored in each MediaItemImpl, read back
     * later with getDuration, is the position in effectClassNames and not the position in the
     * menu.
     */
    protected void initMenuItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (effectMenuItems.size() == 0 && effectFactory != null) {
            int index = 0;

            for (String c : effectClassNames) {
                if (EffectFactory.isEffectSupported(c)) {
                    MediaItemImpl e = new MediaItemImpl(getEffectLabel(index), "menus/" + effectIconNames[index] + ".png", index);
                    items.add(e);
                    effectMenuItems.add(e);
                }
                index++;
            }
        }
    }

    /**
     * Inflates the panel for one effect: indices below 10 use the slider layout and the rest use
     * the simple one. The slider starts at value*100, so 0.7 shows as 70, and its progress is
     * divided by 100 on the way back.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View createMenuView(int menuIndex, float value) {
        int layout = EditorLayouts.effectSliderMenu;

        if (menuIndex < 10) {
            layout = EditorLayouts.effectSliderMenu;
        } else {
            layout = EditorLayouts.effectSimpleMenu;
        }

        View view = activity.getLayoutInflater().inflate(layout, null);

        TextView title = view.findViewById(ViewIds.menuTitle);
        title.setText(getEffectLabel(menuIndex));

        View seekBarView = view.findViewById(ViewIds.menuSeekBar);
        // A slider is set up only when the inflated layout contains one.
        if (seekBarView != null) {
            SeekBar seekBar = (SeekBar) seekBarView;
            seekBar.setProgress((int)(value*100));
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // onSeekBarMoved does nothing in this class, so dragging alone leaves the
                    // preview unchanged; the effect is re-applied only on release.
                    onSeekBarMoved(progress/100.0f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    onSeekBarReleased(seekBar.getProgress()/100.0f);
                }
            });

            seekBar.setOnTouchListener(EffectPart::consumeTouch);
        }

        ImageButton cancelButton = view.findViewById(ViewIds.cancelButton);
        ImageButton okButton = view.findViewById(ViewIds.okButton);

        // Both buttons go to onClick, which tells them apart by view id.
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        return view;
    }

    /**
     * EffectContext.createWithCurrentGlContext needs an OpenGL context current on the calling
     * thread, so this must run on the GL thread. On failure the factory stays null, and the
     * surface log info and the exception go to the crash log. initMenuItems then adds no effect
     * entries.
     */
    public void initEffectContext() {
        try {
            EffectContext cxt = EffectContext.createWithCurrentGlContext();
            effectFactory = cxt.getFactory();
            Logger.debug("PartHelper", "mEffectContext created");
        }
        catch (Exception e){
            effectFactory=null;
            e.printStackTrace();
            CrashlyticsLog.log(surfaceView.getLogInfo().toString());
            CrashlyticsLog.logException(e);
        }

        initMenuItems();
    }

    /**
     * Replays the committed effects on the surface and redraws. currentCommand is reset afterwards
     * because applyEffects leaves it at the last replayed index. With no recorded commands,
     * nothing changes.
     */
    public void restoreEffects() {
        Logger.debug("PartHelper", "restore effects");

        if(appliedCommands.size()>0) {
            applyEffects();
            surfaceView.requestRender();
            currentCommand = -1;
        }
    }

    /**
     * Replaces the surface that previews, confirms and replays effects; all later calls go to the
     * new surface.
     */
    public void setHost(BaseEditorGLSurfaceView surfaceView) {
        this.surfaceView=surfaceView;
    }

    @Override
    public void onSeekBarMoved(float value) {

    }

    /**
     * Stores the released slider value, sets that value on the effect created by onMenuClick and
     * sends the effect to the surface as a preview. Nothing is recorded until OK.
     */
    @Override
    public void onSeekBarReleased(float value) {
        currentValue = value;
        applyEffectParameter();
        surfaceView.applyEffect2(currentEffect);
    }

        @Override
    public void onClick(View v) {
        int vid = v.getId();
        // OK commits through cancelSelection; Cancel does what cancelAndCheck does but calls the
        // base class directly.
        if(vid==ViewIds.okButton) {//ok
            cancelSelection();
        }
        else if (vid == ViewIds.cancelButton) { // cancel
            currentCommand = -1;
            surfaceView.cancelEffect2();
            super.cancelAndCheck();
        }
    }

    @Override
    public void onMenuClick(int position) {
        Logger.debug("PartHelper", "onMenuClick() position:" + position + " menu.size:" + items.size());

        if (position >= items.size()) {
            return;
        }

        if (effectFactory != null) {
            int type = items.get(position).getDuration();
            Logger.debug("PartHelper", "onMenuClick() cmd:" + type);

            if(type==currentCommand) {
                cancelAndCheck();
                return;
            }
            else if (type == -1) {
                return;
            }

            currentCommand = type;

            // closeSubMenu is called while this message is built, so it runs on every tap that
            // gets this far.
            Logger.debug("PartHelper", "onMenuClick() type:OP_TYPE_ADJUST" + currentCommand + " curOpType:" + closeSubMenu());

            // The old framework effect is released before the new one is created, so its resources
            // are freed.
            if (currentEffect != null)
                currentEffect.release();

            String command = effectClassNames[currentCommand];
            if (command.contains(".FLIP_"))//flip_h and flip_v
                currentEffect = effectFactory.createEffect(EffectFactory.EFFECT_FLIP);
            else
                currentEffect = effectFactory.createEffect(command);

            // Each parameterised effect opens with a fixed starting slider value. Flips and the
            // parameterless effects keep whatever currentValue already held, which they do not
            // use.
            switch (command) {
                case EffectFactory.EFFECT_BRIGHTNESS:
                    currentValue = 0.7f;
                    break;
                case EffectFactory.EFFECT_CONTRAST:
                    currentValue = 0.7f;
                    break;
                case EffectFactory.EFFECT_TINT:
                    currentValue = 0.5f;
                    break;
                case EffectFactory.EFFECT_TEMPERATURE:
                case EffectFactory.EFFECT_SATURATE:
                    currentValue = 0.8f;
                    break;
                case EffectFactory.EFFECT_AUTOFIX:
                case EffectFactory.EFFECT_GRAIN:
                case EffectFactory.EFFECT_SHARPEN:
                case EffectFactory.EFFECT_VIGNETTE:
                case EffectFactory.EFFECT_FILLLIGHT:
                case EffectFactory.EFFECT_FISHEYE:
                    currentValue = 0.5f;
                    break;
            }

            // The preview is applied at once, before the menu starts hiding.
            applyEffectParameter();
            surfaceView.applyEffect2(currentEffect);

            hideMenu(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The effect's own panel opens only after the menu's hide animation ends,
                    // starting from the value chosen above.
                    showPartView(EffectPart.this, currentCommand + 4, currentCommand, currentValue);
                }
            });
        }
    }
}
