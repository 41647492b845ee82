/*
 * Holds a single fixed integer constant named themeValue.
 */
package app.home;

public final class ThemeIds {
    public static final int themeValue = 2132082688;
}
