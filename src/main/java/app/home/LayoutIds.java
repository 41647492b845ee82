package app.home;

import app.R;

/**
 * The home screen's layout.
 */
public final class LayoutIds {
    /**
     * The fragments' layouts are in LayoutRes.
     */
    public static final int activityHome = R.layout.activity_home;

    private LayoutIds() {
    }
}
