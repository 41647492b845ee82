/*
 * Two fixed integer resource identifiers, named for a main and an item layout.
 */
package app.res;

public final class ResourceIds {
    public static final int LAYOUT_MAIN = 2131558428;
    public static final int LAYOUT_ITEM = 2131558474;
}
