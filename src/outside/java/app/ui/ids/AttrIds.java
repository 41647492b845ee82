/*
 * Holds a single fixed integer constant named attrValue.
 */
package app.ui.ids;

public final class AttrIds {
    public static final int attrValue = 2130969847;
}
