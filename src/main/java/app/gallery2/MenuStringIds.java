/*
 * Each constant copies a string id from the generated R class, so the menu code names its labels
 * here; several labels reuse collage_ strings instead of having their own.
 */
package app.gallery2;

import app.R;

/**
 * Strings of the mirror editor's menu entries.
 */
public final class MenuStringIds {
    public static final int MIRROR = R.string.menu_mirror;
    public static final int EFFECT = R.string.collage_effect;
    public static final int FRAME = R.string.collage_frame;
    public static final int DRAW = R.string.collage_draw;
    public static final int MORE_EDIT = R.string.menu_more_edit;
    public static final int RANDOM = R.string.collage_random;
    public static final int STICKER = R.string.menu_sticker;
    public static final int TEXT = R.string.menu_text;
    public static final int RESO = R.string.collage_resolution;
    public static final int TILT = R.string.menu_tilt;
    public static final int CROP = R.string.menu_crop;

    /**
     * Never created; it only holds constants.
     */
    private MenuStringIds() {
    }
}
