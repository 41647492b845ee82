package app.ui;

import app.R;

/**
 * View ids of the app.ui screens.
 */
public final class ViewIds {
    public static final int toolbar = R.id.toolbar;
    public static final int adContainer = R.id.adContainer;
    public static final int settingsFragmentContainer = R.id.settingsFragmentContainer;

    private ViewIds() {
    }
}
