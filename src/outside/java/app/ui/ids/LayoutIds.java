/*
 * Holds a single fixed integer constant named layoutValue.
 */
package app.ui.ids;

public final class LayoutIds {
    public static final int layoutValue = 2131034117;
}
