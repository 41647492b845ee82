package app.curves;

/** One tile of a table: the area between its left, top, right and bottom lines. */
public class EdgeCell {
    public final EdgeSample left, top, right, bottom;

    /**
     * Lines are stored as given, with no check that left < right or top < bottom.
     */
    public EdgeCell(EdgeSample left, EdgeSample top, EdgeSample right, EdgeSample bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
