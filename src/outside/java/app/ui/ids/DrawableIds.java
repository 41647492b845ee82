/*
 * Holds two fixed integer constants, firstDrawable and secondDrawable.
 */
package app.ui.ids;

public final class DrawableIds {
    public static final int firstDrawable = 2131099716;
    public static final int secondDrawable = 2131099717;
}
