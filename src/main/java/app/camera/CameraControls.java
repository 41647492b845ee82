/*
 * Runs the camera screen's controls on top of the shared editor helper. It makes the preview
 * container square once layout is known, shows a focus ring where the preview is tapped, slides
 * the top bar and options panel in and out, and runs a self-timer before capturing. setupOptions
 * must run before the timer and panel code, because it loads the countdown view, timer options,
 * preview size and ring size that those paths read. Sub-menu choices reach onItemSelected keyed by
 * menuMode: 3 for ratios, 22 for timer options, and any other value for the current list. The
 * timer choice is kept in the PREF_TIMER_ID preference and read back when capturing and when
 * drawing the timer icon.
 */
package app.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.camera3.CameraActivity;
import app.effect.EffectItem;
import app.home.AppPreferences;
import app.home.ScreenUtils;
import app.log.Logger;
import app.ratio.RatioItem;
import app.res.AttrIds;
import app.res.DimenIds;
import app.res.DrawableRes;
import app.res.ResIds;
import app.res.ResourceIds;
import app.timer.TimerOptions;

import image.ImageSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import camera.CameraHelper;
import panel.PanelItem;
import photo.editor.BaseEditorHelper;

/**
 * Subclasses supply the preview view through createPreviewController and can hook onCaptureReady,
 * onUiInitialized and onCountdownDone.
 */
public class CameraControls extends BaseEditorHelper {

    private final View bottomPanel;
    private final ImageView focusRing;
    /**
     * Set true when hidePanel starts and false when showPanel starts. showPanel returns early
     * while it is false, so showing an already shown panel does not restart the slide.
     */
    private boolean panelHidden;
    private Animation focusAnimation;
    /**
     * Set in setupOptions to the screen width in pixels. Because the container is made square,
     * this value bounds both axes when the focus ring is clamped.
     */
    private int previewHeight;
    protected CameraActivity activity;
    private SeekBar progressBar;
    /**
     * This is 64 dp converted to pixels in setupOptions. For example, it is 192 px on a display
     * with density 3.
     */
    private int focusRingSize;
    private TextView countdownText;
    /**
     * Seconds still to show. onTimerClicked sets it, and each tick lowers it by one until it
     * reaches zero, when the capture fires.
     */
    private int countdownRemaining;
    /**
     * Ticks off the UI thread, and each tick hops back to the UI thread through onCountdownTick.
     * startCountdown cancels the old timer and replaces it.
     */
    private Timer countdownTimer;
    /**
     * Loaded in setupOptions and indexed by the stored PREF_TIMER_ID, so that preference must stay
     * within this list's size.
     */
    private List<EffectItem> timerOptions;
    /**
     * The single slide animation in flight, shared by hidePanel and showPanel. Each cancels a
     * running one before starting its own, and its end listener clears the field.
     */
    private ValueAnimator panelAnimator;
    /** The camera's controls (its LAYOUT_ITEM), in the panel. */
    protected View panelContent;

    /**
     * Uses the Looper of the thread that builds this helper. Message 1, the only message handled,
     * hides the focus ring.
     */
    @SuppressLint("HandlerLeak")
    private final Handler hideFocusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    focusRing.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * The square sizing waits for the first layout pass, because the container's width is still
     * zero before layout.
     */
    @SuppressLint("ClickableViewAccessibility")
    CameraControls(CameraActivity activity) {
        super(activity);
        this.activity = activity;
        ratioItems = CameraHelper.getFilterOptions();
        focusRing = activity.findViewById(ResIds.focusRing);
        bottomPanel = activity.findViewById(ResIds.bottomPanel);
        panelHidden = false;
        previewContainer.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first call, so the height is set once and later layout
                        // passes do not run this again.
                        previewContainer
                                .getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewGroup.LayoutParams params = previewContainer
                                .getLayoutParams();
                        // Make the container square: height follows the width in pixels
                        params.height = previewContainer.getWidth();
                        previewContainer.setLayoutParams(params);
                    }
                });
        // Subclasses fill surfaceView in this hook, and the next two lines use it right away.
        createPreviewController();
        attachSurfaceView();
        surfaceView.setOnTouchListener((v, event) -> onPreviewTouch(v, event));
        primaryColor = DimenIds.DIMEN_PADDING;
        secondaryColor = DimenIds.DIMEN_MARGIN;
        adjustHeaderView = null;
    }

    /**
     * Builds a rectangle the size of the finger contact around the tap, asks the preview to focus
     * at the raw tap point, then places the ring and schedules its hiding. It returns true in
     * every case. For example, x 100 with touchMajor 40 gives left 80 and right 120.
     */
    private boolean showFocusAt(MotionEvent event) {
        Logger.log("CameraUIHelper", "checkCameraFocus()");
        focusRing.setVisibility(View.GONE);
        float x = event.getX();
        float y = event.getY();

        float touchMajor = event.getTouchMajor();
        float touchMinor = event.getTouchMinor();

        Logger.log("CameraUIHelper", "x:" + x + " y:" + y + " touchMajor:" + touchMajor + " touchMinor:" + touchMinor);

        Rect touchRect = new Rect(
                (int) (x - touchMajor / 2),
                (int) (y - touchMinor / 2),
                (int) (x + touchMajor / 2),
                (int) (y + touchMinor / 2));

        // Clamp negative horizontal bounds
        if (touchRect.left < 0)
            touchRect.left = 0;
        if (touchRect.right < 0)
            touchRect.right = 0;

        Logger.log("CameraUIHelper", "touchRect:" + touchRect);

        if (touchRect.left >= touchRect.right || touchRect.top >= touchRect.bottom)
            Logger.log("CameraUIHelper", "return.");

        ((app.camera2.CameraGLSurfaceView) surfaceView).focusAt(x, y);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) focusRing.getLayoutParams();
        // The ring's top-left corner sits half a ring before the rectangle's top-left, then is
        // kept inside the square preview. With a 192 px ring and a 1080 px preview, an initialLeft
        // of 1000 overflows (1000+192 > 1080) and becomes 888, and an initialLeft of -20 becomes
        // 0.
        int initialLeft = touchRect.left - focusRingSize / 2;
        int initialTop = touchRect.top - focusRingSize / 2;
        int left = initialLeft;
        int top = initialTop;
        if (initialLeft < 0) {
            left = 0;
        } else if ((initialLeft + focusRingSize) > previewHeight) {
            left = previewHeight - focusRingSize;
        }
        if (initialTop < 0) {
            top = 0;
        } else if ((initialTop + focusRingSize) > previewHeight) {
            top = previewHeight - focusRingSize;
        }
        lp.leftMargin = left;
        lp.topMargin = top;
        focusRing.setLayoutParams(lp);
        focusRing.setVisibility(View.VISIBLE);

        // Loaded on the first tap and reused for later taps.
        if (focusAnimation == null)
            focusAnimation = AnimationUtils.loadAnimation(activity, AttrIds.ATTR_THEME);

        focusRing.startAnimation(focusAnimation);
        // Message 1 hides the ring after 3.5 s. A previous tap's timer is dropped, so it cannot
        // hide the newer ring early.
        hideFocusHandler.removeMessages(1);
        hideFocusHandler.sendEmptyMessageDelayed(1, 3500);
        return true;
    }

    /**
     * Slides the top bar up by its own height and the options panel down by its own height over
     * 300 ms, then makes both invisible. Nothing happens when the top bar is not visible.
     */
    private void hidePanel() {
        if (topBar.getVisibility() != View.VISIBLE) return;
        panelHidden = true;
        closeSubMenu();
        // cancel currently running animation
        if (panelAnimator != null && panelAnimator.isRunning()) {
            panelAnimator.cancel();
            panelAnimator = null;
        }
        // The height is read once at the start and multiplied by the animated 0..1 value. A 150 px
        // bar is at -75 px halfway through.
        final int panelHeight = topBar.getHeight();
        panelAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        panelAnimator.setDuration(300);
        panelAnimator.setInterpolator(new AccelerateInterpolator());
        panelAnimator.addUpdateListener(
                animation -> {
                    float value = (Float) animation.getAnimatedValue();
                    topBar.setTranslationY(-panelHeight * value);
                    if (optionsPanel != null) {
                        optionsPanel.setTranslationY(optionsPanel.getHeight() * value);
                    }
                });
        panelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                topBar.setVisibility(View.INVISIBLE);
                if (optionsPanel != null) {
                    optionsPanel.setVisibility(View.INVISIBLE);
                }
                panelAnimator = null;
            }
        });
        panelAnimator.start();
    }

    /**
     * Runs on the UI thread after setupOptions. An OutOfMemoryError while loading the ring image
     * is printed and passed over, so the overlay and onUiInitialized still run.
     */
    private void setupPreviewUi() {
        try {
            focusRing.setImageResource(DrawableRes.focusRing);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        inflateOverlayView();
        onUiInitialized();
    }

    /**
     * A touch that closes an open sub-menu is spent on that and returns false. Otherwise a
     * finger-down places the focus ring, and the touch is claimed with true.
     */
    private boolean onPreviewTouch(View v, MotionEvent event) {
        if (closeSubMenu()) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showFocusAt(event);
        }
        return true;
    }

    /**
     * Runs once a second on the UI thread. It shows the current number, lowers it, and fades the
     * text out over 900 ms, before the next number arrives. Once the count is zero, it stops the
     * timer, hides the text and captures. A 3-second timer shows 3, 2 and 1 at 0 s, 1 s and 2 s,
     * then captures at 3 s.
     */
    private void tickCountdown() {
        if (countdownRemaining > 0) {
            countdownText.setText("" + countdownRemaining);
            countdownRemaining--;
            countdownText.setAlpha(1);
            countdownText.animate().setDuration(900).alpha(0);
        } else {
            countdownTimer.cancel();
            countdownText.setVisibility(View.INVISIBLE);
            onCountdownDone();
        }
    }

    /**
     * The update step for showPanel's animator. The value runs from 1 to 0, moving both bars from
     * fully off-screen back to their resting places.
     */
    private void updateShowTranslation(int panelHeight, ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        topBar.setTranslationY(-panelHeight * value);
        if (optionsPanel != null) {
            optionsPanel.setTranslationY(optionsPanel.getHeight() * value);
        }
    }

    /**
     * Refreshes the timer icon on every call, even when the panel is already shown. Only a hidden
     * panel is slid back in.
     */
    private void showPanel() {
        refreshTimerIcon();
        if (!panelHidden) return;
        panelHidden = false;
        // cancel currently running animation
        if (panelAnimator != null && panelAnimator.isRunning()) {
            panelAnimator.cancel();
            panelAnimator = null;
        }
        final int panelHeight = topBar.getHeight();
        // The bars are made visible only after the cancel above, because a cancelled hide
        // animation still runs its end listener, which makes them invisible. They start off-screen
        // so they do not flash at their resting place before the first frame.
        topBar.setTranslationY(-panelHeight);
        topBar.setVisibility(View.VISIBLE);
        if (optionsPanel != null) {
            optionsPanel.setTranslationY(optionsPanel.getHeight());
            optionsPanel.setVisibility(View.VISIBLE);
        }
        panelAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
        panelAnimator.setDuration(300);
        panelAnimator.setInterpolator(new AccelerateInterpolator());
        panelAnimator.addUpdateListener(
                animation -> updateShowTranslation(panelHeight, animation));
        panelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                panelAnimator = null;
            }
        });
        panelAnimator.start();
    }


    private void showCountdownText() {
        countdownText.setVisibility(View.VISIBLE);
    }


    private void onCountdownTick() {
        activity.runOnUiThread(() -> tickCountdown());
    }

    /**
     * Can be called from any thread, since the view change is posted to the UI thread. The
     * previous timer is cancelled before it is replaced, so it stops ticking into the shared
     * counter.
     */
    private void startCountdown() {
        activity.runOnUiThread(() -> showCountdownText());
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                onCountdownTick();
            }
        }, 0, 1000);
    }

    protected void onCaptureReady() {
        // no-op
    }

    /** Builds the preview view (the subclass's camera view) into surfaceView. */
    protected void createPreviewController() {
    }

    /** Captures the next frame of the preview; it comes back through onImageReady. */
    protected void takePicture() {
        surfaceView.requestToCapture(false);
    }

    /** Back to the first effect and colour, shown on the preview. */
    protected void resetSelection() {
        // Both lists must be non-empty, because index 0 is the starting choice.
        selectedEffect = effectItems.get(0);
        selectedFilter = filterList.get(0);
        closeSubMenu();
        applyOperation();
    }

    /** The preview shows the chosen effect and colour (LUT). */
    @Override
    protected void applyOperation() {
        surfaceView.setOperation(selectedEffect, selectedFilter);
    }

    @Override
    public boolean hideMenu(AnimatorListenerAdapter listener) {
        // Only when the base helper reports success does this also hide the bottom panel and set
        // menuMode to -1, the value this class uses after a page closes.
        boolean success = super.hideMenu(listener);
        if (success) {
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
            }
            menuMode = -1;
        }
        return success;
    }

    @Override
    protected void showColorPicker(final int prevIndex, final int currentIndex) {
        // These show overrides make the bottom panel visible again before the base behaviour runs,
        // undoing the GONE set by hideMenu or the close button.
        bottomPanel.setVisibility(View.VISIBLE);
        super.showColorPicker(prevIndex, currentIndex);
    }

    @Override
    protected void showSubMenu(int position) {
        bottomPanel.setVisibility(View.VISIBLE);
        super.showSubMenu(position);
    }

    @Override
    public void onStateChanged(int state) {
        bottomPanel.setVisibility(View.VISIBLE);
        super.onStateChanged(state);
    }

    @Override
    protected void showSeekBar(int mode, int titleRes, float value) {
        bottomPanel.setVisibility(View.VISIBLE);
        super.showSeekBar(mode, titleRes, value);
    }

    /**
     * Ratio and timer choices take effect and close their page. For any other mode, the tapped
     * position becomes the selection and the preview is redrawn through applyOperation.
     */
    @Override
    public void onItemSelected(int position) {
        switch (menuMode) {
            case 3:
                selectedRatio = ratioItems.get(position);
                // The cast requires every entry of ratioItems to be a RatioItem. The ratio resizes
                // both the container and the preview view.
                whRatio = ((RatioItem) ratioItems.get(position)).getRatio();
                CameraHelper.fitToRatio(previewContainer, whRatio, surfaceView);
                menuMode = -1;
                closeSubMenu();
                break;
            case 22:
                // Stored by position, so this value indexes timerOptions in onTimerClicked and
                // refreshTimerIcon.
                AppPreferences.getDefault().putInt("PREF_TIMER_ID", position);
                refreshTimerIcon();
                menuMode = -1;
                closeSubMenu();
                break;
            default:
                selectedIndex = position;
                notifyItemsChanged(false);
                applyOperation();
                break;
        }
    }


    /**
     * Requests the capture first, then turns off the overlay on the preview. The cast requires
     * surfaceView to be a CameraGLSurfaceView.
     */
    protected void captureWithoutOverlay() {
        takePicture();
        ((app.camera2.CameraGLSurfaceView) surfaceView).setOverlayVisible(false);
    }

    protected void hidePanelAsync() {
        activity.runOnUiThread(() -> hidePanel());
    }

    @Override
    protected void setupOptions() {
        super.setupOptions();
        // Starts at 1, so every effect except the first is locked.
        for (int i = 1; i < effectItems.size(); i++) {
            PanelItem item = (PanelItem) effectItems.get(i);
            item.setLocked(true);
        }
        countdownText = activity.findViewById(ResIds.countdownText);
        // The screen width in pixels stands for the square preview's side.
        previewHeight = ScreenUtils.getScreenWidth(activity);
        focusRingSize = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, activity.getResources().getDisplayMetrics());
        timerOptions = TimerOptions.load(activity.getResources());
        selectedEffect = effectItems.get(0);
        setMenuListener(this);
        // The camera's main state has no list (an empty one): taps on a page that it opens come back here.
        currentItems = new ArrayList<>();
        refreshMenu();
        // Posted to the UI thread, so setupPreviewUi runs after this method returns.
        activity.runOnUiThread(() -> setupPreviewUi());
    }

    protected void onUiInitialized() {
        // no-op
    }

    @Override
    protected void inflateOverlayView() {
        super.inflateOverlayView();
        // Each page that opens an option view comes here again: the controls row is added once.
        if (panelContent != null) return;
        // inject the item layout to preview view group
        panelContent = activity.getLayoutInflater().inflate(ResourceIds.LAYOUT_ITEM, new LinearLayout(activity), false);
        ((ViewGroup) topBar).addView(panelContent);
        panelContent.findViewById(ResIds.optionsBar).setVisibility(View.VISIBLE);
    }

    /**
     * Closes any open sub-menu as a side effect. It returns true only when there was nothing to
     * close.
     */
    public boolean isPreviewIdle() {
        return !closeSubMenu();
    }

    protected void showPanelAsync() {
        activity.runOnUiThread(() -> showPanel());
    }


    protected void onTimerClicked() {
        closeSubMenu();
        // Defaults to 0 when nothing is stored. For example, a stored 1 whose option has 3 seconds
        // starts a three-number countdown.
        int id = AppPreferences.getDefault().getInt("PREF_TIMER_ID", 0);
        // The timer option's seconds are the countdown length, and zero captures at once.
        countdownRemaining = ((ImageSource) timerOptions.get(id)).getSeconds();
        if (countdownRemaining > 0) {
            startCountdown();
        } else {
            onCountdownDone();
        }
    }

    protected void onSwitchCamera() {
        hidePanelAsync();
        if (surfaceView != null) {
            surfaceView.onPause();
            // A stored 1 becomes 0, and any other value becomes 1. The preview is paused while the
            // id changes, so the new id is in place before it resumes.
            int cameraId = AppPreferences.getDefault().getCameraXId() == 1 ? 0 : 1;
            AppPreferences.getDefault().setCameraXId(cameraId);
            surfaceView.onResume();
        }
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        closeSubMenu();
    }

    @Override
    public void onViewClick(int id) {
        if (id == ResIds.captureButton) {
            onTimerClicked();
        } else if (id == ResIds.filterButton) {
            // The ratio page opens only after the menu's hide animation ends. Tapping the button
            // while the ratio page (mode 3) is open closes the page instead.
            AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    currentItems = ratioItems;
                    selectedIndex = currentItems.indexOf(selectedRatio);
                    showSubMenu(3);
                }
            };
            if (menuMode == 3) {
                closeSubMenu();
            } else {
                hideMenu(listener);
            }
        } else if (id == ResIds.timerButton) {
            AnimatorListenerAdapter timerListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The stored timer choice is preselected when the page opens.
                    selectedIndex = AppPreferences.getDefault().getInt("PREF_TIMER_ID", 0);
                    currentItems = timerOptions;
                    showSubMenu(22);
                }
            };
            if (menuMode == 22) {
                closeSubMenu();
            } else {
                hideMenu(timerListener);
            }
        } else if (id == ResIds.closeButton) {
            closeSubMenu();
            bottomPanel.setVisibility(View.GONE);
        } else {
            super.onViewClick(id);
        }
    }

    /**
     * Capture hook for the end of the countdown. It also runs at once when the timer is off.
     */
    protected void onCountdownDone() {
        captureWithoutOverlay();
    }

    /**
     * Icons exist only for 3, 6 and 10 seconds. Any other positive length keeps the current icon,
     * and zero or less shows the off icon.
     */
    public void refreshTimerIcon() {
        ImageButton timerButton = panelContent.findViewById(ResIds.timerButton);
        int id = AppPreferences.getDefault().getInt("PREF_TIMER_ID", 0);
        int seconds = ((ImageSource) timerOptions.get(id)).getSeconds();
        if (seconds > 0) {
            if (seconds == 3) {
                timerButton.setImageResource(DrawableRes.timer3);
            } else if (seconds == 6) {
                timerButton.setImageResource(DrawableRes.timer6);
            } else if (seconds == 10) {
                timerButton.setImageResource(DrawableRes.timer10);
            }
        } else {
            timerButton.setImageResource(DrawableRes.timerOff);
        }
    }
}
