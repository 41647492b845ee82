/*
 * Holds colorValue, which HomeActivity passes to getColor for the status bar.
 */
package app.home;

public final class ColorIds {
    public static final int colorValue = 2131099770;
}
