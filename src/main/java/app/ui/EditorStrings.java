package app.ui;

import app.R;

/**
 * Strings of the app.ui screens.
 */
public final class EditorStrings {
    public static final int ops_hint = R.string.ops_hint;

    private EditorStrings() {
    }
}
