/*
 * Four fixed integer constants under color names, for other code to reference by name.
 */
package app.ui;

public final class ColorIds {
    public static final int firstColor = 2131099697;
    public static final int secondColor = 2131099698;
    public static final int thirdColor = 2131099699;
    public static final int fourthColor = 2131099701;

}
