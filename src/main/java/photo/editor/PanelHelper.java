package photo.editor;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import overlay.CollageItem;
import app.effect.EffectItem;
import app.log.Logger;
import app.util.AssetBitmaps;
import app.ui.ViewIds;
import camera.CameraHelper;
import editor.BaseEditorActivity;
import panel.PanelItem;
import panel.PanelView;
import parts.EditPartCallback;

/**
 * The editor screen's frame: the preview container that holds the GL view, the top bar and the
 * options panel under the preview. The panel shows one list of items at a time: the main menu, or
 * a sub menu (a list, a seek bar or an option view) that closeSubMenu takes back to the main menu.
 * Taps on the list go to the panel's listener.
 */
public class PanelHelper {
    /** The side of every entry's picture. */
    private static final int PREVIEW_SIZE_DP = 48;

    /** What the options panel reports. Every hook is optional. */
    public interface PanelListener {
        /** A tap on an entry of the main menu. */
        default void onMenuItemClick(int pos) {
        }

        /** A tap on another entry of an open list; a list of an editor state takes it as onIndexChanged. */
        default void onItemSelected(int pos) {
            // By default a tap goes to onIndexChanged, so a list driving an editor state overrides
            // only that.
            onIndexChanged(pos);
        }

        /** A tap on the entry that is already selected. */
        default void onItemReselected(int pos) {
        }

        default void onIndexChanged(int index) {
        }

        /** The panel's seek bar while it moves, 0..1. */
        default void onSeekBarMoved(float value) {
        }

        /** The panel's seek bar when it is let go, 0..1. */
        default void onSeekBarReleased(float value) {
        }

        default void onOffsetChanged(float offset) {
        }

        default void onRotationChanged(float rotation) {
        }

        default void onStateChanged(int state) {
        }

        /** The sub menu opened (true) or closed (false). */
        default void onVisibilityChanged(boolean visible) {
        }

        default void onTabSelected(int tab) {
        }
    }

    protected final BaseEditorActivity activity;
    protected final ViewGroup container;
    protected final ViewGroup previewContainer;
    protected final View topBar;
    protected final PanelView optionsPanel;
    protected final PanelView panelView;
    protected final View rootView;

    /** The open sub menu's code, -1 for none. */
    protected int menuMode = -1;
    protected int selectedIndex = -1;
    protected List<EffectItem> currentItems;
    protected boolean subMenuShown;
    protected int primaryColor;
    protected int secondaryColor;
    protected List<EffectItem> effectItems;
    protected List<EffectItem> overlayItems;
    protected List<EffectItem> ratioItems;
    protected EffectItem selectedOverlay;
    protected EffectItem selectedRatio;
    protected View adjustHeaderView;

    private PanelListener listener;
    private List<EffectItem> mainItems;
    private PanelListener mainListener;
    private TextView titleView;
    private FrameLayout optionArea;
    private LinearLayout itemStrip;
    private boolean loopEnabled;
    private boolean optionsReady;

    protected PanelHelper(BaseEditorActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        this.previewContainer = rootView.findViewById(ViewIds.preview_container);
        // container and previewContainer name the same view, as do panelView and optionsPanel.
        this.container = previewContainer;
        this.topBar = rootView.findViewById(ViewIds.top_bar);
        this.optionsPanel = rootView.findViewById(ViewIds.options_panel);
        this.panelView = optionsPanel;
    }

    // The activity's lifecycle and clicks (BaseEditorActivity).

    /** The options are built on the first resume, once the subclass has set up its views. */
    public void resume() {
        if (!optionsReady) {
            // The flag is set first, so every later resume skips the build.
            optionsReady = true;
            setupOptions();
        }
        onActivityResume();
    }

    public void pause() {
        onActivityPause();
        // The subclass's pause hook runs before rendering stops.
        onRenderStopped();
    }

    public void trimMemory(int level) {
        Logger.d("PanelHelper", "trimMemory() level:" + level);
    }

    public void handleClick(int id) {
        onViewClick(id);
    }

    protected void setupOptions() {
        effectItems = CameraHelper.loadEffects();
        overlayItems = CameraHelper.loadAssetItems(activity.getAssets());
        ratioItems = CameraHelper.getFilterOptions();
        // The first filter option is the starting choice, so the list must not be empty.
        selectedRatio = ratioItems.get(0);
    }

    protected void onActivityResume() {
    }

    protected void onActivityPause() {
    }

    /** The more button opens the settings; the rest is the subclass's. */
    protected void onViewClick(int id) {
        if (id == ViewIds.btn_more) {
            showMoreOptions();
        }
    }

    protected void openSettings() {
    }

    protected void showMoreOptions() {
        openSettings();
    }

    // The busy layer and the editor views.

    protected void showLoading() {
        activity.showBusyLayer();
    }

    protected void showEditorViews() {
        activity.hideBusyLayer();
    }

    /** The GL view is ready (again): the editor views show and rendering starts. */
    public void refresh() {
        // refresh may be called off the main thread; views change only on the UI thread.
        activity.runOnUiThread(() -> {
            showEditorViews();
            onRenderReady(true);
        });
    }

    protected void onRenderReady(boolean ready) {
    }

    protected void onRenderStopped() {
    }

    // Events of the GL view that the subclasses act on.

    public void onCancel() {
        Logger.d("PanelHelper", "onCancel()");
    }

    public void onClear() {
        Logger.d("PanelHelper", "onClear()");
    }

    public void onSurfaceUpdate() {
    }

    public void onOverlayLayout(CollageItem item) {
    }

    public void onOverlaySelected(CollageItem item) {
    }

    public void onOverlayRemoved(CollageItem item) {
    }

    public void onSplitChanged(float pos) {
    }

    // The options panel.

    /** Builds the panel once: a title, an area for a seek bar or option view, and the item list. */
    protected void inflateOverlayView() {
        // The panel's views are built once; itemStrip stands for all of them.
        if (itemStrip != null) {
            return;
        }
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        optionsPanel.addView(titleView);
        optionArea = new FrameLayout(activity);
        optionsPanel.addView(optionArea);
        HorizontalScrollView scroller = new HorizontalScrollView(activity);
        itemStrip = new LinearLayout(activity);
        scroller.addView(itemStrip);
        optionsPanel.addView(scroller);
    }

    public void setMenuListener(PanelListener listener) {
        this.listener = listener;
    }

    /** Shows currentItems; a list shown while no sub menu is open is the main menu. */
    protected void refreshMenu() {
        // The list shown with no sub menu open is remembered with its listener, for closeSubMenu
        // to restore.
        if (!subMenuShown) {
            mainItems = currentItems;
            mainListener = listener;
        }
        // Before the panel is built, the list is only remembered.
        if (itemStrip == null) {
            return;
        }
        itemStrip.removeAllViews();
        int count = currentItems == null ? 0 : currentItems.size();
        for (int i = 0; i < count; i++) {
            TextView item = new TextView(activity);
            // A copy of i for the click lambda.
            int pos = i;
            item.setPadding(24, 24, 24, 24);
            item.setOnClickListener(v -> onPanelItemClick(pos));
            Bitmap preview = preview(currentItems.get(i));
            if (preview != null) {
                item.setGravity(Gravity.CENTER);
                BitmapDrawable picture = new BitmapDrawable(activity.getResources(), preview);
                // dp to pixels: at density 3 the picture is 144 px square.
                int size = (int) (PREVIEW_SIZE_DP * activity.getResources().getDisplayMetrics().density);
                // setCompoundDrawables draws with the bounds as set, so they are set first.
                picture.setBounds(0, 0, size, size);
                item.setCompoundDrawables(null, picture, null, null);
            }
            bindView(i, item);
            itemStrip.addView(item);
        }
    }

    /** The entry's picture: its preview, else the png asset that its description names, else null. */
    private static Bitmap preview(EffectItem item) {
        Bitmap preview = item.getPreview();
        String description = item.getDescription();
        if (preview == null && description != null && description.endsWith(".png")) {
            preview = AssetBitmaps.loadAssetWithDefaults(description);
        }
        return preview;
    }

    private void onPanelItemClick(int pos) {
        if (listener == null) {
            return;
        }
        // With no sub menu open, a tap is a main menu choice; inside a sub menu, a tap on the
        // selected entry is a reselect.
        if (!subMenuShown) {
            listener.onMenuItemClick(pos);
        } else if (pos == selectedIndex) {
            listener.onItemReselected(pos);
        } else {
            listener.onItemSelected(pos);
        }
    }

    /** Shows entry index of currentItems in view (its picture is set when the view is made): its name, in the selected colour when selected. */
    public void bindView(int index, View view) {
        EffectItem item = currentItems.get(index);
        TextView text = (TextView) view;
        text.setText(item.getName());
        // primaryColor and secondaryColor are colour resource ids, resolved here.
        text.setTextColor(activity.getColor(index == selectedIndex ? secondaryColor : primaryColor));
        // A locked entry shows at half opacity but still takes taps.
        text.setAlpha(item instanceof PanelItem && ((PanelItem) item).isLocked() ? 0.5f : 1f);
    }

    /** Rebinds the entries from startIndex to endIndex (both included). */
    public void updateRange(int startIndex, int endIndex) {
        // The range is clamped to 0 and to the entries that exist; with no panel built, nothing
        // happens.
        for (int i = Math.max(0, startIndex); itemStrip != null && i <= endIndex && i < itemStrip.getChildCount(); i++) {
            bindView(i, itemStrip.getChildAt(i));
        }
    }

    /** Rebinds every entry after a selection change, scrolling to the selected one when asked. */
    protected void notifyItemsChanged(boolean scrollToSelected) {
        if (itemStrip == null) {
            return;
        }
        updateRange(0, itemStrip.getChildCount() - 1);
        if (scrollToSelected && selectedIndex >= 0 && selectedIndex < itemStrip.getChildCount()) {
            View item = itemStrip.getChildAt(selectedIndex);
            ((HorizontalScrollView) itemStrip.getParent()).smoothScrollTo(item.getLeft(), 0);
        }
    }

    /** Selects entry index of currentItems; with looping on, an index past either end wraps. */
    public void showItem(int index) {
        int count = currentItems == null ? 0 : currentItems.size();
        if (loopEnabled && count > 0) {
            // Java's % keeps the sign, hence the double mod: count 5 turns -1 into 4 and 7 into 2.
            index = ((index % count) + count) % count;
        }
        // Without looping, the index is kept as given; one out of range marks no entry.
        selectedIndex = index;
        refreshMenu();
        notifyItemsChanged(true);
    }

    public void setLoopEnabled(boolean enabled) {
        this.loopEnabled = enabled;
    }

    public void setText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    protected void showSubMenu(int mode) {
        menuMode = mode;
        subMenuShown = true;
        // refreshMenu runs after subMenuShown is set, so this list is not taken for the main menu.
        refreshMenu();
        View option = createOptionView(mode);
        if (option != null) {
            showOptionView(mode, option);
        }
        if (listener != null) {
            listener.onVisibilityChanged(true);
        }
    }

    /** The view that a sub menu shows above its entries (a slider, a switch), or null for none. */
    protected View createOptionView(int mode) {
        return null;
    }

    /**
     * Opens a seek bar at value (0..1) under a title. Its moves go to the listener, or to
     * onSplitChanged when the helper itself listens.
     */
    protected void showSeekBar(int mode, int titleRes, float value) {
        SeekBar seekBar = new SeekBar(activity);
        // 0..1 maps to progress 0..100, truncated: 0.555 gives 55.
        seekBar.setProgress((int) (value * 100));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // A subclass that listens itself gets its moves as onSplitChanged, not
                // onSeekBarMoved.
                if (listener == PanelHelper.this) {
                    onSplitChanged(progress / 100f);
                } else if (listener != null) {
                    listener.onSeekBarMoved(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    // On release, the final value is reported whatever the moves reported.
                    listener.onSeekBarReleased(bar.getProgress() / 100f);
                }
            }
        });
        showOptionView(mode, seekBar);
        setText(activity.getString(titleRes));
    }

    /** The border colours that showColorPicker offers, 0xRRGGBB; the third is the frame editor's start. */
    private static final int[] BORDER_COLORS = {0xFFFFFF, 0x000000, 9782581, 0xE53935, 0xFDD835, 0x43A047,
            0x1E88E5, 0xD81B60};

    /** The corner radius slider of the border page, 0..1. */
    public void setCornerRadius(float position) {
    }

    /** The border colour picker's choice, 0xRRGGBB. */
    public void onColorPicked(int color) {
    }

    /** Opens the border page: a slider for the border width (onSplitChanged) and one for the corner radius, 0..1. */
    protected void showSliders(int mode, float width, float radius) {
        showPartView((index, value) -> {
            LinearLayout sliders = new LinearLayout(activity);
            sliders.setOrientation(LinearLayout.VERTICAL);
            sliders.addView(slider(width, this::onSplitChanged));
            sliders.addView(slider(radius, this::setCornerRadius));
            return sliders;
        }, mode, 0, width);
    }

    private SeekBar slider(float value, java.util.function.Consumer<Float> target) {
        SeekBar bar = new SeekBar(activity);
        // Rounded, unlike showSeekBar: 0.555 gives 56.
        bar.setProgress(Math.round(value * 100));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                target.accept(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return bar;
    }

    /** Opens a row of colour swatches, the current colour marked; a tap goes to onColorPicked. */
    protected void showColorPicker(int mode, int color) {
        showPartView((index, value) -> {
            LinearLayout row = new LinearLayout(activity);
            for (int c : BORDER_COLORS) {
                View swatch = new View(activity);
                // The swatch is drawn fully opaque.
                swatch.setBackgroundColor(0xFF000000 | c);
                // The current colour matches only when it is given as 0xRRGGBB without alpha.
                swatch.setAlpha(c == color ? 1f : 0.6f);
                swatch.setOnClickListener(v -> onColorPicked(c));
                // Zero width and weight 1 give every swatch an equal share of the row; each is 96
                // px tall.
                row.addView(swatch, new LinearLayout.LayoutParams(0, 96, 1));
            }
            return row;
        }, mode, 0, 0);
    }

    /** Opens the option view that the part builds for its entry index at value. */
    public void showPartView(EditPartCallback callback, int mode, int index, float value) {
        showOptionView(mode, callback.createMenuView(index, value));
    }

    private void showOptionView(int mode, View view) {
        // The panel is built on demand, so an option view can open before any list has been shown.
        inflateOverlayView();
        optionArea.removeAllViews();
        optionArea.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The comparison is by reference: only the remembered main list is hidden.
        if (currentItems == mainItems) {
            // the main menu's entries do not act under an option view: they show again when it closes
            itemStrip.removeAllViews();
        }
        // An option view counts as a sub menu, so closeSubMenu takes it down.
        menuMode = mode;
        subMenuShown = true;
        if (listener != null) {
            listener.onVisibilityChanged(true);
        }
    }

    /**
     * Closes an open sub menu and shows the main menu again; true when one was open. The caller
     * clears menuMode.
     */
    public boolean closeSubMenu() {
        if (!subMenuShown) {
            return false;
        }
        // The closing listener is kept, so it hears onVisibilityChanged(false) after the main
        // listener is back.
        PanelListener closed = listener;
        subMenuShown = false;
        if (optionArea != null) {
            optionArea.removeAllViews();
        }
        setText(null);
        currentItems = mainItems;
        listener = mainListener;
        // No entry is selected in the main menu.
        selectedIndex = -1;
        // With subMenuShown false, this redraw takes the restored list as the main menu again.
        refreshMenu();
        if (closed != null) {
            closed.onVisibilityChanged(false);
        }
        return true;
    }

    /**
     * Closes any sub menu and slides the panel down and back, then runs the listener (which may
     * open the next sub menu). Returns true: the slide has started.
     */
    public boolean hideMenu(AnimatorListenerAdapter animatorListener) {
        // The panel already shows the main menu while it slides.
        closeSubMenu();
        ValueAnimator slide = ValueAnimator.ofFloat(0f, 1f).setDuration(150);
        // Slides down by the panel's own height over 150 ms.
        slide.addUpdateListener(a -> optionsPanel.setTranslationY(optionsPanel.getHeight() * (float) a.getAnimatedValue()));
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // At the end the panel is put back in place.
                optionsPanel.setTranslationY(0);
            }
        });
        // The caller's listener is added after the reset, so it runs with the panel in place.
        slide.addListener(animatorListener);
        slide.start();
        // Always true, whether or not a sub menu was open.
        return true;
    }
}
