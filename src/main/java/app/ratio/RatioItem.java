package app.ratio;

import panel.PanelItem;

/**
 * An aspect ratio entry of the editor's ratio list: its label and its width / height ratio.
 */
public class RatioItem extends PanelItem {
    private final float ratio;

    public RatioItem(String name, float ratio, int index) {
        // The label serves as both of PanelItem's first two arguments.
        super(name, name, index, false);
        this.ratio = ratio;
    }

    /**
     * Width over height: 16:9 gives about 1.78.
     */
    public float getRatio() {
        return ratio;
    }
}
