/*
 * Holds a single fixed integer constant named itemLayout.
 */
package app.gallery2;

public final class ItemLayoutIds {
    public static final int itemLayout = 2131558553;
}
