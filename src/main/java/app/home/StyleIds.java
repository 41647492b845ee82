/*
 * Holds a single fixed integer constant named styleValue.
 */
package app.home;

public final class StyleIds {
    public static final int styleValue = 2131951624;
}
