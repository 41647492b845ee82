/*
 * Gives the camera screen's view ids short names, so camera code reads them from one place. Each
 * field is just the matching R.id value, and the private constructor keeps the class from being
 * instantiated.
 */
package app.res;

import app.R;

/**
 * Views of the camera screen (res/layout/camera_main.xml, camera_controls.xml).
 */
public final class ResIds {
    public static final int focusRing = R.id.focus_ring;
    public static final int bottomPanel = R.id.bottom_panel;
    public static final int countdownText = R.id.countdown_text;
    public static final int optionsBar = R.id.options_bar;
    public static final int captureButton = R.id.capture_button;
    public static final int filterButton = R.id.filter_button;
    public static final int timerButton = R.id.timer_button;
    public static final int closeButton = R.id.close_button;

    private ResIds() {
    }
}
