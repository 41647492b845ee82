/*
 * Two fixed integer constants under dimension names.
 */
package app.ui;

public final class DimenIds {
    public static final int firstDimen = 2131165813;
    public static final int secondDimen = 2131165814;
}
