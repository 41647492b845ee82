package shape.path;

import android.graphics.RectF;

import app.curves.TileTableBase;

/**
 * A layout for the grid collage: rows of equal height, row i split into counts[i] cells of equal
 * width (or, turned, columns of cells), or the cells of a PathShape, each a photo's place.
 */
public class GridCollageModel extends TileTableBase {
    private final PathShape shape;

    public GridCollageModel(int[] counts, boolean columns) {
        super(sum(counts));
        shape = null;
        int cell = 0;
        for (int row = 0; row < counts.length; row++) {
            // Example: counts {2, 3} gives rows 0 to 0.5 and 0.5 to 1; row 0 has halves of the
            // side, row 1 thirds.
            float a = row / (float) counts.length, b = (row + 1) / (float) counts.length;
            for (int i = 0; i < counts[row]; i++) {
                float c = i / (float) counts[row], d = (i + 1) / (float) counts[row];
                // The cell is made as (left, right, top, bottom): rows split x by c, d; columns
                // split x by a, b.
                cells[cell++] = columns ? createCell(a, b, c, d) : createCell(c, d, a, b);
            }
        }
    }

    public GridCollageModel(PathShape shape) {
        super(unitCount(shape));
        this.shape = shape;
        for (int i = 0; i < cells.length; i++) {
            RectF b = shape.getBounds(i);
            cells[i] = createCell(b.left, b.right, b.top, b.bottom);
        }
    }

    private static int sum(int[] counts) {
        int n = 0;
        for (int count : counts) {
            n += count;
        }
        return n;
    }

    private static int unitCount(PathShape shape) {
        // Sizing at 1 x 1 first builds the paths in fractions of the view, the unit the cells use,
        // before they are counted.
        shape.onSizeChanged(1, 1);
        return shape.getCount();
    }

    /** The shape of the cells, null for rectangles. */
    public PathShape getShape() {
        return shape;
    }

    /** Whether both have the same cells. */
    public boolean sameCells(GridCollageModel other) {
        // Shaped layouts match by shape class alone; a shape against a grid, or grids of different
        // cell counts, never match.
        if (shape != null || other.shape != null || cells.length != other.cells.length) {
            return shape != null && other.shape != null && shape.getClass() == other.shape.getClass();
        }
        // Compared as sets, so the same cells in another order count as the same.
        java.util.Set<RectF> mine = new java.util.HashSet<>(), theirs = new java.util.HashSet<>();
        for (int i = 0; i < cells.length; i++) {
            mine.add(getTileRect(i));
            theirs.add(other.getTileRect(i));
        }
        return mine.equals(theirs);
    }
}
