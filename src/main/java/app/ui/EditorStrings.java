package app.ui;

import app.R;

/**
 * Strings of the app.ui screens.
 */
public final class EditorStrings {
    public static final int ops_hint = R.string.ops_hint;
    public static final int TITLE = R.string.editor_exit_title;
    public static final int MESSAGE = R.string.editor_exit_message;
    public static final int sticker_limit_reached = R.string.sticker_limit_reached;
    public static final int menu_sticker = R.string.menu_sticker;
    public static final int menu_text = R.string.menu_text;
    public static final int split_title = R.string.split_title;

    private EditorStrings() {
    }
}
