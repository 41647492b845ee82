package app.curves;

/**
 * One dividing line of a tile table: at value (a fraction of the view, 0 to 1) across the view,
 * horizontal (a y value) or vertical (an x value). It spans between its two bounds, and knows the
 * lines on its low and high side.
 */
public class EdgeSample {
    public final float value;
    public final boolean horizontal;
    /**
     * The bounding lines, set by TileTableBase.setSources.
     */
    EdgeSample low, high;
    /**
     * These start empty, never null, so they can be walked before they are set.
     */
    EdgeSample[] lower = new EdgeSample[0], upper = new EdgeSample[0];

    public EdgeSample(float value, boolean horizontal) {
        this.value = value;
        this.horizontal = horizontal;
    }
}
