/*
 * Two fixed integer resource identifiers, named for a padding and a margin.
 */
package app.res;

public final class DimenIds {
    public static final int DIMEN_PADDING = 2131099697;
    public static final int DIMEN_MARGIN = 2131099698;
}
