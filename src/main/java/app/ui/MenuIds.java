/*
 * Holds the id PhotoPreviewActivity2 inflates as its options menu.
 */
package app.ui;

public final class MenuIds {
    public static final int mainMenu = 2131689474;
}
