package app.editor3;

import app.gallery2.ItemLayoutIds;
import app.gallery2.MenuStringIds;
import app.gallery2.ViewIds;
import app.home.ActivityRegistry;
import app.home.AppPreferences;
import app.media.MediaItem;
import app.media.MediaItemImpl;
import app.effect.EffectItem;
import app.mirror.ContainerLRCircleMirror;
import app.mirror.ContainerLRRectMirror;
import app.mirror.ContainerLdRuRectMirror;
import app.mirror.ContainerLuRdRectMirror;
import app.mirror.ContainerUDCircleMirror;
import app.mirror.ContainerUDRectMirror;
import app.mirror.DUMirror;
import app.mirror.ExtraMirror1;
import app.mirror.ExtraMirror2;
import app.mirror.ExtraMirror3;
import app.mirror.ExtraMirror4;
import app.mirror.ExtraMirror5;
import app.mirror.ExtraMirror6;
import app.mirror.ExtraMirror7;
import app.mirror.ExtraMirror8;
import app.mirror.ExtraMirror9;
import app.mirror.ExtraMirror10;
import app.mirror.ExtraMirror11;
import app.mirror.ExtraMirror12;
import app.mirror.LRMirror;
import app.mirror.LuRdMirror;
import app.mirror.M1Mirror;
import app.mirror.MirrorBase;
import app.mirror.MirrorSpec;
import app.mirror.R41Mirror;
import app.mirror.R42Mirror;
import app.mirror.RepeatV3Mirror;
import app.mirror.RepeatV4Mirror;
import app.mirror.UDMirror;
import app.mirror.UlDrMirror;
import app.mirror.UlrDrlMirror;
import app.mirror.UrlDlrMirror;
import app.mirror2.Book1Mirror;
import app.mirror2.Book2Mirror;
import app.mirror2.Book3Mirror;
import app.mirror2.Book4Mirror;
import app.mirror2.Book41Mirror;
import app.mirror2.Book42Mirror;
import app.mirror2.Book43Mirror;
import app.mirror2.Book44Mirror;
import app.mirror2.Butterfly1Mirror;
import app.mirror2.Butterfly2Mirror;
import app.mirror2.Circle1Mirror;
import app.mirror2.Circle3Mirror;
import app.mirror2.FlowerMirror;
import app.mirror2.Heart1Mirror;
import app.mirror2.Heart2Mirror;
import app.mirror2.Peach1Mirror;
import app.mirror2.Peach2Mirror;
import app.mirror2.Piece1Mirror;
import app.mirror2.Piece3Mirror;
import app.mirror2.PieceMirrorFilter;

import app.ui.SettingsActivity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import app.log.Logger;
import editor.EditorActivity;
import photo.editor.PhotoEditorHelper;
import options.EditorOptions;
import app.mirror3.MirrorRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor helper for mirror effects. It keeps the mirror list and the chosen mirror, and renders
 * through a MirrorRenderer.
 */
public class HomePresenter extends PhotoEditorHelper
{

    private List<EffectItem> effectList;
    private EffectItem currentEffect;
    private boolean initialized;

    public HomePresenter(EditorActivity a) {
        // The footer view is looked up on the activity, and no crop callback is passed.
        this(a, a.findViewById(ViewIds.footer), null);
    }

    private HomePresenter(EditorActivity a, View footerView, EditorOptions cropCallback) {
        super(a, footerView, cropCallback);

    }

    @Override
    public void applyEnabledModes() {

        // randomOps stays null until onActivityResume2 loads it. Until then no mirror is chosen at
        // random.
        if (randomOps != null) {
            for(String op :randomOps) {
                // Only the "10" option re-rolls the mirror. Any other option leaves currentEffect
                // unchanged.
                if ("10".equals(op)) {
                    // Picks 0..23, so only the first 24 mirrors can be drawn. The size check skips
                    // the pick if the list is shorter.
                    int i = (int)((float) 24 * Math.random());
                    if (i<effectList.size()) {
                        currentEffect = effectList.get(i);
                    }
                }
            }
        }
        // Runs after the mirror pick, so the base class sees the new currentEffect.
        super.applyEnabledModes();

    }

    @Override
    public void applyOperation() {
        ((MirrorBase)currentEffect).setEffectEnabled(halfEffect);
        // halfEffect decides the layer order. When set, the base effect goes first and the mirror
        // second, otherwise the reverse.
        if (halfEffect) {
            surfaceView.setOperation(selectedEffect, currentEffect, selectedOverlay, selectedFilter);
        } else {
            surfaceView.setOperation(currentEffect, selectedEffect, selectedOverlay, selectedFilter);
        }
    }

    /** A filter picked on the More edit page goes over the photo with the mirror, effect and frame kept. */
    @Override
    public void applyFilter(EffectItem filter) {
        selectedFilter = filter;
        applyOperation();
    }

    @Override
    protected View createOptionView(int menuId) {
        // Menu 101 is the mirror page. It gets a cascade-count slider, and every other id falls
        // through to the base class.
        if (menuId == 101) {

            View v = activity.getLayoutInflater().inflate(
                    ItemLayoutIds.itemLayout, null);

            SeekBar  seekBar = (SeekBar)v.findViewById(ViewIds.header);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {

                    // The slider starts at 0 but the cascade count starts at 1, so progress 0
                    // means one cascade and progress 4 means five.
                    int cascade = progress + 1;
                    Logger.log("BaseEditorHelper","onProgressChanged() cascadeCount:" + cascade);

                    // The renderer is rebuilt only when the count actually changes, so repeated
                    // callbacks with the same value cost nothing.
                    if (currentEffect != null && ((MirrorRenderer)surfaceView).getCascadeCount() != cascade) {
                        ((MirrorRenderer)surfaceView).setCascadeCount(cascade);
                        ((MirrorRenderer)surfaceView).updateTiling();
                        surfaceView.requestRender();

                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // Syncing the slider to the renderer runs after the listener is attached. That call
            // goes through onProgressChanged, and because the count matches, nothing is rebuilt.
            if (currentEffect != null) {
                seekBar.setProgress(((MirrorRenderer)surfaceView).getCascadeCount()-1);
            }
            // The half-effect switch: the effect covers the mirrored part only.
            CompoundButton half = v.findViewById(ViewIds.halfEffect);
            half.setChecked(halfEffect);
            half.setOnCheckedChangeListener((button, checked) -> setHalfEffect(checked));


            return v;
        }
        return super.createOptionView(menuId);
    }

    /**
     * Builds the mirror list in display order. The position of each item is its index and matters
     * to selection.
     */
    protected List<EffectItem> buildEffectList() {
        List<EffectItem> effectLt  = new ArrayList<EffectItem>();

        effectLt.add(new M1Mirror());

        effectLt.add(new Book1Mirror());
        effectLt.add(new Book2Mirror());

        effectLt.add(new ExtraMirror5());
        effectLt.add(new ExtraMirror8());
        effectLt.add(new ExtraMirror4());
        effectLt.add(new LRMirror());
        effectLt.add(new ExtraMirror3());
        effectLt.add(new LRMirror(2));
        effectLt.add(new UDMirror(2));
        effectLt.add(new LRMirror(3));
        effectLt.add(new UDMirror(3));
        effectLt.add(new UlrDrlMirror());
        effectLt.add(new UrlDlrMirror());
        effectLt.add(new RepeatV3Mirror());
        effectLt.add(new ExtraMirror9());
        effectLt.add(new RepeatV4Mirror());
        effectLt.add(new ExtraMirror10());
        effectLt.add(new UDMirror());
        effectLt.add(new DUMirror());
        effectLt.add(new R41Mirror());
        effectLt.add(new R42Mirror());
        effectLt.add(new ExtraMirror1());
        effectLt.add(new ExtraMirror2());
        effectLt.add(new LuRdMirror());
        effectLt.add(new UlDrMirror());

        effectLt.add(new ExtraMirror11());
        effectLt.add(new ExtraMirror12());

        effectLt.add(new ExtraMirror6());

        effectLt.add(new ExtraMirror7());

        effectLt.add(new Heart1Mirror());
        effectLt.add(new Heart2Mirror());
        effectLt.add(new Book3Mirror());
        effectLt.add(new Book4Mirror());

        effectLt.add(new Circle1Mirror());
        effectLt.add(new Circle3Mirror());
        effectLt.add(new FlowerMirror());
        effectLt.add(new PieceMirrorFilter());
        effectLt.add(new Peach1Mirror());
        effectLt.add(new Peach2Mirror());
        effectLt.add(new Piece1Mirror());
        effectLt.add(new Piece3Mirror());

        effectLt.add(new Butterfly1Mirror());
        effectLt.add(new Butterfly2Mirror());

        effectLt.add(new Book41Mirror());
        effectLt.add(new Book42Mirror());
        effectLt.add(new Book43Mirror());
        effectLt.add(new Book44Mirror());

        effectLt.add(new ContainerLRRectMirror());
        effectLt.add(new ContainerUDRectMirror());
        effectLt.add(new ContainerLRCircleMirror());
        effectLt.add(new ContainerUDCircleMirror());

        effectLt.add(new ContainerLdRuRectMirror());
        effectLt.add(new ContainerLuRdRectMirror());

        // Indices follow list order from 0. Reordering the adds shifts the default pick in
        // setupHelpers and the range for random picks.
        int i = 0;

        for(EffectItem item : effectLt) {
            ((MirrorSpec)item).setIndex(i++);
        }
        return effectLt;
    }

    @Override
    public void onRenderReady(boolean ready) {
        super.onRenderReady(ready);
        // Re-applies the current mirror after base teardown, so the renderer is left holding the
        // selected layers.
        applyOperation();
    }

    @Override
    public void onItemSelected(int index) {
        // An out-of-range index skips selection but still reaches the base class.
        if (index < currentItems.size()) {
            EffectItem item = currentItems.get(index);
            // The selected item becomes the current mirror only on the mirror page. Other pages
            // leave it alone.
            if (menuMode == 101) {
                currentEffect = item;
            }
        }

        super.onItemSelected(index);
    }



    @Override
    protected void initSurfaceView() {
        // Replaces the base GL view with a MirrorRenderer. The slider and mirror code cast
        // surfaceView to that type.
        surfaceView = new MirrorRenderer(activity, this, logBuilder);
    }

    @Override
    protected void setupOptions() {
        super.setupOptions();

        // initialized is set before the list is built.
        initialized = true;

        this.effectList = buildEffectList();

        // Keeps a mirror chosen earlier. Otherwise position 6 in build order is the default, which
        // is LRMirror.
        if (currentEffect == null) {
            currentEffect = this.effectList.get(6); // default effect
        }

        // Half mode defaults to on when the preference has never been saved.
        halfEffect = AppPreferences.getDefault().getBoolean("PREF_EFFECT_HALF", true);
    }

    @Override
    public void setHalfEffect(boolean halfEffect) {
        this.halfEffect = halfEffect;
        // The choice is saved before re-rendering, so it survives restarts.
        AppPreferences.getDefault().putBoolean("PREF_EFFECT_HALF", halfEffect);
        applyOperation();
    }

    @Override
    protected void inflateOverlayView() {
        super.inflateOverlayView();
        View v = rootView.findViewById(ViewIds.title);
        if (v != null) {
            v.setVisibility(View.GONE);
        }

        v = rootView.findViewById(ViewIds.toolbar);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onMenuItemClick(int position) {
        // Guards against positions past the current menu, which has a variable length.
        if (position >= menuItems.size()) {
            return;
        }
        MediaItem item = (MediaItem) menuItems.get(position);

        // The menu id is stored in the duration field of the media item.
        int menuId = item.getDuration();
        switch(menuId) {
            case 101:
                hideMenu(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The page switch waits for the animation to end. The selected index is
                        // then where the current item sits in the new list, or -1 if it is
                        // missing.
                        currentItems = effectList;
                        selectedIndex = currentItems.indexOf(currentEffect);
                        showSubMenu(101);
                    }

                });
                break;
            case 1:
                hideMenu(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        currentItems = effectItems;
                        selectedIndex = currentItems.indexOf(selectedEffect);
                        showSubMenu(1);
                    }
                });
                break;
            default:
                super.onMenuItemClick(position);
                break;
        }
    }

    @Override
    protected void buildMenuItems() {
        // Built only once, and later calls keep the first list.
        if (menuItems == null) {
            menuItems = new ArrayList<>();

            menuItems.add(new MediaItemImpl(activity.getString(MenuStringIds.MIRROR), "menus/menu_mirror.png", 101));
            menuItems.add(new MediaItemImpl(activity.getString(MenuStringIds.EFFECT),"menus/menu_effect.png", 1));
            menuItems.add(new MediaItemImpl(activity.getString(MenuStringIds.FRAME), "menus/menu_frame.png", 2));
            menuItems.add(new MediaItemImpl(activity.getString(MenuStringIds.DRAW), "menus/menu_draw.png", 15));

            menuItems.add(new MediaItemImpl(activity.getString(MenuStringIds.MORE_EDIT), "menus/menu_more_edit.png", 13));
            menuItems.add(new MediaItemImpl(activity.getString(MenuStringIds.RANDOM), "menus/menu_random.png", 11));
            menuItems.add(new MediaItemImpl(activity.getString(MenuStringIds.STICKER), "menus/menu_sticker.png", 10));
            menuItems.add(new MediaItemImpl(activity.getString(MenuStringIds.TEXT), "menus/menu_text.png", 5));
            menuItems.add(new MediaItemImpl(activity.getString(MenuStringIds.RESO), "menus/menu_reso.png", 3));

            // Tilt and crop entries show only when their activities are registered, so the
            // positions after resolution vary.
            if (ActivityRegistry.editorActivity != null) {
                menuItems.add(new MediaItemImpl(activity.getString(MenuStringIds.TILT), "menus/menu_tilt.png", 14));
            }
            if (ActivityRegistry.cropActivity != null) {
                menuItems.add(new MediaItemImpl(activity.getString(MenuStringIds.CROP), "menus/menu_crop.png", 12));
            }

        }

    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reloaded on every resume, so changes made in settings take effect on return.
        randomOps = SettingsActivity.loadRandomOps(51, activity);
    }
}
