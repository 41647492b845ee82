package layoutdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.curves.CurveBands;
import app.curves.CurveDarkDetail;
import app.curves.CurveHighContrast;
import app.curves.CurveLightDetail;
import app.curves.CurveMediumContrast;
import app.curves.CurveSoft;
import app.curves.EdgeTable;
import app.curves.TileTableBase;
import app.effect.EffectItem;
import shape.path.EightPathShape;
import shape.path.FivePathShape;
import shape.path.FourPathShape;
import shape.path.GridCollageModel;
import shape.path.PathShape;
import shape.path.ThreePathShape;
import shape.path.TwoPathShape;

/** The layout page's choices for a collage of n photos. */
public final class CollageLayouts {

    private CollageLayouts() {
    }

    /**
     * Every template, those whose cell count is nearest n first. A template with more cells than
     * photos leaves cells empty for photos still to be added.
     */
    public static List<EffectItem> createTemplates(int n) {
        // List.of is immutable, so the templates are copied into an ArrayList that can be sorted.
        List<TileTableBase> tables = new ArrayList<>(List.of(new CurveMediumContrast(), new CurveBands(),
                new CurveLightDetail(), new CurveDarkDetail(), new CurveHighContrast(), new CurveSoft(),
                new EdgeTable()));
        // The sort is stable, so templates the same distance from n (for n = 3, one of 2 cells and
        // one of 4) keep the order listed above.
        Collections.sort(tables, Comparator.comparingInt(t -> Math.abs(t.getTileCount() - n)));
        return new ArrayList<>(tables);
    }

    /**
     * The grids of n cells: r rows of near equal counts, and the same turned into columns, each
     * once; then the shaped layouts with n cells.
     */
    public static List<EffectItem> createLayouts(int n) {
        // A count below 1 is taken as 1, so the list always starts with the one-cell grid.
        n = Math.max(1, n);
        List<GridCollageModel> grids = new ArrayList<>();
        for (int rows = 1; rows <= n; rows++) {
            int[] counts = new int[rows];
            for (int i = 0; i < rows; i++) {
                // Near equal counts, the first rows taking the remainder: n = 7, rows = 3 gives 7
                // / 3 = 2 and 7 % 3 = 1, so {3, 2, 2}.
                counts[i] = n / rows + (i < n % rows ? 1 : 0);
            }
            // Both the rows form and the columns form go through addNew, so a grid whose cells
            // match one already listed is dropped.
            addNew(grids, new GridCollageModel(counts, false));
            addNew(grids, new GridCollageModel(counts, true));
        }
        for (PathShape shape : new PathShape[]{new TwoPathShape(), new ThreePathShape(), new FourPathShape(),
                new FivePathShape(), new EightPathShape()}) {
            GridCollageModel model = new GridCollageModel(shape);
            // Only a shaped layout with exactly n cells is offered.
            if (model.getTileCount() == n) {
                grids.add(model);
            }
        }
        return new ArrayList<>(grids);
    }

    /** Every layout: the templates, then the grids for 2 to 9 photos (the picker's auto collage is a grid up to nine). */
    public static List<EffectItem> getLayouts() {
        // The templates are ordered by their closeness to a single photo.
        List<EffectItem> layouts = new ArrayList<>(createTemplates(1));
        for (int n = 2; n <= 9; n++) {
            layouts.addAll(createLayouts(n));
        }
        return layouts;
    }

    /**
     * A linear scan that keeps the first of any grids with the same cells; the list holds at most
     * 2n grids here.
     */
    private static void addNew(List<GridCollageModel> grids, GridCollageModel grid) {
        for (GridCollageModel other : grids) {
            if (other.sameCells(grid)) {
                return;
            }
        }
        grids.add(grid);
    }
}
