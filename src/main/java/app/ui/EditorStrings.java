/*
 * Collects the string ids used by the app.ui screens, the collage editor and the camera grid,
 * grouped by screen. Several fields point at the same string resource under different names.
 */
package app.ui;

import app.R;

/**
 * Strings of the app.ui screens.
 */
public final class EditorStrings {
    public static final int ops_hint = R.string.ops_hint;
    /**
     * TITLE and MESSAGE hold the same exit strings as exit_editor_title and exit_editor_msg below,
     * so rewording one pair rewords both.
     */
    public static final int TITLE = R.string.editor_exit_title;
    public static final int MESSAGE = R.string.editor_exit_message;
    public static final int sticker_limit_reached = R.string.sticker_limit_reached;
    public static final int menu_sticker = R.string.menu_sticker;
    public static final int menu_text = R.string.menu_text;
    public static final int split_title = R.string.split_title;
    // collage editor (app.editor2.*, CollageActivity)
    public static final int exit_editor_title = R.string.editor_exit_title;
    public static final int exit_editor_msg = R.string.editor_exit_message;
    public static final int layout = R.string.collage_layout;
    public static final int borderAdjust = R.string.collage_border;
    public static final int bgTexture = R.string.collage_background;
    public static final int effect = R.string.collage_effect;
    public static final int draw = R.string.collage_draw;
    public static final int random = R.string.collage_random;
    /**
     * sticker and text repeat menu_sticker and menu_text for the collage editor.
     */
    public static final int sticker = R.string.menu_sticker;
    public static final int text = R.string.menu_text;
    public static final int resolution = R.string.collage_resolution;
    public static final int frame = R.string.collage_frame;
    public static final int add = R.string.collage_add;
    public static final int noEmptyOverlay = R.string.collage_no_empty_cell;
    public static final int photoBackground = R.string.collage_photo_background;
    // camera grid (app.collage.CameraGridMenu)
    public static final int borderWidth = R.string.grid_border_width;
    public static final int borderRadius = R.string.grid_border_radius;
    public static final int color = R.string.grid_color;
    public static final int backgroundTexture = R.string.grid_texture;

    private EditorStrings() {
    }
}
