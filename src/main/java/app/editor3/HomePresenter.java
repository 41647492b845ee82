/*
 * Drives the mirror part of the photo editor on top of PhotoEditorHelper. It builds the mirror
 * list, tracks the chosen mirror and the half-effect flag, and hands them to a MirrorRenderer
 * together with the base class's effect, overlay and filter. setupOptions must run before the
 * mirror paths, since it fills mirrorList, picks the default mirror and loads halfEffect from
 * preferences. Menu clicks for ids 101 and 1 swap currentItems to the mirror or effect list once
 * the menu hides, and onItemSelected then records a mirror pick. Filter changes, half-effect
 * changes and render readiness all end in applyOperation, and on resume the random options load so
 * applyEnabledModes can pick a mirror by chance.
 */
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

    /**
     * Mirrors offered in the mirror sub menu, in build order. It is null until setupOptions fills
     * it, and both applyEnabledModes and menu id 101 read it.
     */
    private List<EffectItem> mirrorList;
    /**
     * Mirror sent to the renderer. It is set by the default pick in setupOptions, by a tap in mode
     * 101, or by a random pick. applyOperation casts it to MirrorBase, so it must be one.
     */
    private EffectItem currentMirror;
    private boolean initialized;

    public HomePresenter(EditorActivity activity) {
        // The footer view is looked up on the activity, and no options are passed.
        this(activity, activity.findViewById(ViewIds.footer), null);
    }

    /**
     * Only forwards to the base constructor; this class adds no setup of its own here.
     */
    private HomePresenter(EditorActivity activity, View footerView, EditorOptions options) {
        super(activity, footerView, options);

    }

    /**
     * Picks a random mirror when the random options hold "10", then lets the base class apply its
     * modes.
     */
    @Override
    public void applyEnabledModes() {

        // randomOps stays null until onActivityResume loads it. Until then no mirror is chosen at
        // random.
        if (randomOps != null) {
            for(String op :randomOps) {
                // Only the "10" option re-rolls the mirror. Any other option leaves currentMirror
                // unchanged.
                if ("10".equals(op)) {
                    // Math.random() is in [0,1), so i runs from 0 to 23. For 0.3 it is 7.2,
                    // truncated to 7, which is ExtraMirror3. With a list longer than 24, only the
                    // first 24 mirrors, M1Mirror through ExtraMirror2, can come out.
                    int i = (int)(24 * Math.random());
                    // Guards against a list shorter than 24. Each "10" entry redoes the pick, and
                    // the last pick stays.
                    if (i<mirrorList.size()) {
                        currentMirror = mirrorList.get(i);
                    }
                }
            }
        }
        // Runs after the mirror pick, so the base class sees the new currentMirror.
        super.applyEnabledModes();

    }

    /**
     * Pushes the current layers to the renderer. The mirror learns the half-effect flag first;
     * after that, only the order of mirror and effect in setOperation changes with the flag, while
     * overlay and filter stay last. A null currentMirror throws NullPointerException at the first
     * call.
     */
    @Override
    public void applyOperation() {
        ((MirrorBase)currentMirror).setEffectEnabled(halfEffect);
        if (halfEffect) {
            surfaceView.setOperation(selectedEffect, currentMirror, selectedOverlay, selectedFilter);
        } else {
            surfaceView.setOperation(currentMirror, selectedEffect, selectedOverlay, selectedFilter);
        }
    }

    /** A filter picked on the More edit page goes over the photo with the mirror, effect and frame kept. */
    @Override
    public void applyFilter(EffectItem filter) {
        selectedFilter = filter;
        applyOperation();
    }

    /**
     * Builds the slider panel for the mirror menu (101); any other id falls back to the base
     * class.
     */
    @Override
    protected View createOptionView(int menuId) {
        if (menuId == 101) {

            View v = activity.getLayoutInflater().inflate(
                    ItemLayoutIds.itemLayout, null);

            SeekBar  seekBar = v.findViewById(ViewIds.header);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {

                    // Slider positions start at 0 but cascade counts start at 1: progress 0 gives
                    // 1, and progress 2 gives 3.
                    int cascade = progress + 1;
                    Logger.log("BaseEditorHelper","onProgressChanged() cascadeCount:" + cascade);

                    // Re-tiles and re-renders only when a mirror is set and the count really
                    // changed, so repeated callbacks with the same value do no work.
                    if (currentMirror != null && ((MirrorRenderer)surfaceView).getCascadeCount() != cascade) {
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
            // Puts the slider at the renderer's count minus one, the inverse of the mapping above.
            // The listener is already attached, so this may call onProgressChanged, but the count
            // then matches and nothing re-renders.
            if (currentMirror != null) {
                seekBar.setProgress(((MirrorRenderer)surfaceView).getCascadeCount()-1);
            }
            // The half-effect switch: the effect covers the mirrored part only.
            CompoundButton half = v.findViewById(ViewIds.halfEffect);
            // Set before the listener is attached, so showing the panel neither calls
            // setHalfEffect nor writes the preference.
            half.setChecked(halfEffect);
            half.setOnCheckedChangeListener((button, checked) -> setHalfEffect(checked));


            return v;
        }
        return super.createOptionView(menuId);
    }

    /**
     * Creates fresh mirror instances on each call. Every item must implement MirrorSpec, or the
     * cast in the numbering loop throws ClassCastException.
     */
    protected List<EffectItem> buildMirrorList() {
        List<EffectItem> mirrors  = new ArrayList<EffectItem>();

        mirrors.add(new M1Mirror());

        mirrors.add(new Book1Mirror());
        mirrors.add(new Book2Mirror());

        mirrors.add(new ExtraMirror5());
        mirrors.add(new ExtraMirror8());
        mirrors.add(new ExtraMirror4());
        mirrors.add(new LRMirror());
        mirrors.add(new ExtraMirror3());
        mirrors.add(new LRMirror(2));
        mirrors.add(new UDMirror(2));
        mirrors.add(new LRMirror(3));
        mirrors.add(new UDMirror(3));
        mirrors.add(new UlrDrlMirror());
        mirrors.add(new UrlDlrMirror());
        mirrors.add(new RepeatV3Mirror());
        mirrors.add(new ExtraMirror9());
        mirrors.add(new RepeatV4Mirror());
        mirrors.add(new ExtraMirror10());
        mirrors.add(new UDMirror());
        mirrors.add(new DUMirror());
        mirrors.add(new R41Mirror());
        mirrors.add(new R42Mirror());
        mirrors.add(new ExtraMirror1());
        mirrors.add(new ExtraMirror2());
        mirrors.add(new LuRdMirror());
        mirrors.add(new UlDrMirror());

        mirrors.add(new ExtraMirror11());
        mirrors.add(new ExtraMirror12());

        mirrors.add(new ExtraMirror6());

        mirrors.add(new ExtraMirror7());

        mirrors.add(new Heart1Mirror());
        mirrors.add(new Heart2Mirror());
        mirrors.add(new Book3Mirror());
        mirrors.add(new Book4Mirror());

        mirrors.add(new Circle1Mirror());
        mirrors.add(new Circle3Mirror());
        mirrors.add(new FlowerMirror());
        mirrors.add(new PieceMirrorFilter());
        mirrors.add(new Peach1Mirror());
        mirrors.add(new Peach2Mirror());
        mirrors.add(new Piece1Mirror());
        mirrors.add(new Piece3Mirror());

        mirrors.add(new Butterfly1Mirror());
        mirrors.add(new Butterfly2Mirror());

        mirrors.add(new Book41Mirror());
        mirrors.add(new Book42Mirror());
        mirrors.add(new Book43Mirror());
        mirrors.add(new Book44Mirror());

        mirrors.add(new ContainerLRRectMirror());
        mirrors.add(new ContainerUDRectMirror());
        mirrors.add(new ContainerLRCircleMirror());
        mirrors.add(new ContainerUDCircleMirror());

        mirrors.add(new ContainerLdRuRectMirror());
        mirrors.add(new ContainerLuRdRectMirror());

        // Indices follow list order from 0. Reordering the adds shifts the default pick in
        // setupOptions and the range for random picks.
        int i = 0;

        // With the list as built, position 0 is M1Mirror, 6 is LRMirror and 23 is ExtraMirror2.
        for(EffectItem item : mirrors) {
            ((MirrorSpec)item).setIndex(i++);
        }
        return mirrors;
    }

    @Override
    public void onRenderReady(boolean ready) {
        // The base class handles readiness first, then the current layers are resent so the
        // renderer draws them.
        super.onRenderReady(ready);
        applyOperation();
    }

    @Override
    public void onItemSelected(int index) {
        // Out-of-range indices skip the mirror update, yet the base class is still called with the
        // index.
        if (index < currentItems.size()) {
            EffectItem item = currentItems.get(index);
            // Only the mirror menu turns a tap into the current mirror; other modes are left to
            // the base class.
            if (menuMode == 101) {
                currentMirror = item;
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
        // Base setup runs first, then the mirror list is rebuilt on every call.
        super.setupOptions();

        initialized = true;

        this.mirrorList = buildMirrorList();

        // Keeps a mirror chosen earlier. Otherwise position 6 in build order is the default, which
        // is LRMirror.
        if (currentMirror == null) {
            currentMirror = this.mirrorList.get(6); // default effect
        }

        // Defaults to true when unset. setHalfEffect writes the same key, so the choice carries
        // over to the next setup.
        halfEffect = AppPreferences.getDefault().getBoolean("PREF_EFFECT_HALF", true);
    }

    @Override
    public void setHalfEffect(boolean halfEffect) {
        // Stores and saves the flag, then re-renders at once with the new layer order.
        this.halfEffect = halfEffect;
        AppPreferences.getDefault().putBoolean("PREF_EFFECT_HALF", halfEffect);
        applyOperation();
    }

    @Override
    protected void inflateOverlayView() {
        // Hides the title view and shows the toolbar after the base class inflates the overlay.
        // Each lookup is null-checked, so a layout without one of them is left as it is.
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
        // Positions past the list are ignored.
        if (position >= menuItems.size()) {
            return;
        }
        MediaItem item = (MediaItem) menuItems.get(position);

        // The id is read through getDuration; cases 101 and 1 match the third values given in
        // buildMenuItems.
        int menuId = item.getDuration();
        switch(menuId) {
            case 101:
                // The list swap and the sub menu wait for the hide animation to end. selectedIndex
                // is -1 when currentMirror is not in mirrorList.
                hideMenu(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        currentItems = mirrorList;
                        selectedIndex = currentItems.indexOf(currentMirror);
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
            // Other ids, such as frame or draw, go to the base class.
            default:
                super.onMenuItemClick(position);
                break;
        }
    }

    @Override
    protected void buildMenuItems() {
        // Built once, and later calls keep the list, so the tilt and crop entries depend on the
        // registry at the first call only. List order sets the positions that onMenuItemClick
        // receives.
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

            // Tilt and crop appear only when their activities are registered.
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
        // Reloaded on every resume, so applyEnabledModes sees the latest settings.
        randomOps = SettingsActivity.loadRandomOps(51, activity);
    }
}
