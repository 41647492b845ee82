package app.curves;

/**
 * Tile table with 4 cells built from ranges.
 */
public class CurveBands extends TileTableBase {

    public CurveBands() {
        super(4);
        samples = new EdgeSample[16];
        cells[0] = createCell(0f, 1f, 0f, 1f);
        // The inner bands have the same length of about .2533 and gaps of .06: .06 to .31333,
        // .37333 to .62667, and .68667 to .94.
        cells[1] = createCell(.2f, .8f, .06f, .31333333f);
        cells[2] = createCell(.2f, .8f, .37333333f, .62666667f);
        cells[3] = createCell(.2f, .8f, .68666667f, .94f);
    }

    /**
     * @return always {@code true} for this table
     */
    @Override
    public boolean isAlwaysClosed() {
        return true;
    }

    @Override
    public boolean hasCurvedSegment(int iSegment) {
        // Only segment 0, the full 0 to 1 cell, is straight.
        return iSegment > 0;
    }
}
