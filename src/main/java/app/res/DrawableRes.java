package app.res;

import app.R;

/**
 * Pictures of the camera screen: the focus ring and the timer button's states.
 */
public final class DrawableRes {
    public static final int focusRing = R.drawable.focus_ring;
    /**
     * TimerOptions uses these in this order: off, then 3, 6 and 10 seconds.
     */
    public static final int timer3 = R.drawable.timer_3;
    public static final int timer6 = R.drawable.timer_6;
    public static final int timer10 = R.drawable.timer_10;
    public static final int timerOff = R.drawable.timer_off;

    private DrawableRes() {
    }
}
