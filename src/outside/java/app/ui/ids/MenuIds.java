/*
 * Holds three fixed integer constants: topIcon, middleIcon and bottomIcon.
 */
package app.ui.ids;

public final class MenuIds {
    public static final int topIcon = 2131165282;
    public static final int middleIcon = 2131165283;
    public static final int bottomIcon = 2131165284;
}
