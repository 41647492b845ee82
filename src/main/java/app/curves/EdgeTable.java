/*
 * Builds a fixed layout of 13 cells over the range 0 to 1 from 8 row samples (flag true) and 5
 * column samples (flag false). For each sample it then records how far it extends and which
 * samples lie next to it on either side. Rows split the left part (columns 0 to 0.6) at 0.25, 0.5
 * and 0.75. They split the right part (0.6 to 1) at 0.2, 0.4 and 0.8, so the two halves share only
 * the outer rows.
 */
package app.curves;

public class EdgeTable extends TileTableBase {
    public EdgeTable() {
        super(13);
        this.samples = new EdgeSample[13];
        EdgeSample row0 = new EdgeSample(0.0f, true);
        EdgeSample row20 = new EdgeSample(0.2f, true);
        EdgeSample row25 = new EdgeSample(0.25f, true);
        EdgeSample row40 = new EdgeSample(0.4f, true);
        EdgeSample row50 = new EdgeSample(0.5f, true);
        EdgeSample row75 = new EdgeSample(0.75f, true);
        EdgeSample row80 = new EdgeSample(0.8f, true);
        EdgeSample row100 = new EdgeSample(1.0f, true);
        EdgeSample col0 = new EdgeSample(0.0f, false);
        EdgeSample col30 = new EdgeSample(0.3f, false);
        EdgeSample col60 = new EdgeSample(0.6f, false);
        EdgeSample col80 = new EdgeSample(0.8f, false);
        EdgeSample col100 = new EdgeSample(1.0f, false);
        addSamples(this.samples, row0, row20, row25, row40, row50, row75, row80, row100, col0, col30, col60, col80, col100);
        EdgeSample min = minSample;
        EdgeSample max = maxSample;
        // Outer rows reach from minSample to maxSample. row0 is linked upward to both row20 and
        // row25 because the two halves break at different heights, and row100 likewise has two
        // lower links.
        setBounds(row0, min, max);
        addUpperNeighbors(row0, row20, row25);
        // Right-half rows (0.2, 0.4, 0.8) are bounded by col60 and max, and left-half rows (0.25,
        // 0.5, 0.75) by min and col60. Each is linked only to rows in its own half.
        setBounds(row20, col60, max);
        addUpperNeighbors(row20, row40);
        addLowerNeighbors(row20, row0);
        setBounds(row25, min, col60);
        addUpperNeighbors(row25, row50);
        addLowerNeighbors(row25, row0);
        setBounds(row40, col60, max);
        addUpperNeighbors(row40, row80);
        addLowerNeighbors(row40, row20);
        setBounds(row50, min, col60);
        addUpperNeighbors(row50, row75);
        addLowerNeighbors(row50, row25);
        setBounds(row75, min, col60);
        addUpperNeighbors(row75, row100);
        addLowerNeighbors(row75, row50);
        setBounds(row80, col60, max);
        addUpperNeighbors(row80, row100);
        addLowerNeighbors(row80, row40);
        setBounds(row100, min, max);
        addLowerNeighbors(row100, row75, row80);
        setBounds(col0, min, max);
        addUpperNeighbors(col0, col30);
        setBounds(col30, min, max);
        addUpperNeighbors(col30, col60);
        addLowerNeighbors(col30, col0);
        setBounds(col60, min, max);
        addUpperNeighbors(col60, col80, col100);
        addLowerNeighbors(col60, col30);
        // col80 spans only row40 to row80, so it divides just cells 8 and 9. The right half is a
        // single cell above and below that band, between col60 and col100.
        setBounds(col80, row40, row80);
        addUpperNeighbors(col80, col100);
        addLowerNeighbors(col80, col60);
        setBounds(col100, min, max);
        addLowerNeighbors(col100, col80, col60);
        // Cells go row by row: indexes 0, 1, 3, 4, 6, 7, 10 and 11 form the left two-by-four grid,
        // and 2, 5, 8, 9 and 12 the right column, where 8 and 9 are the halves split at col80.
        this.cells[0] = new EdgeCell(col0, row0, col30, row25);
        this.cells[1] = new EdgeCell(col30, row0, col60, row25);
        this.cells[2] = new EdgeCell(col60, row0, col100, row20);
        this.cells[3] = new EdgeCell(col0, row25, col30, row50);
        this.cells[4] = new EdgeCell(col30, row25, col60, row50);
        this.cells[5] = new EdgeCell(col60, row20, col100, row40);
        this.cells[6] = new EdgeCell(col0, row50, col30, row75);
        this.cells[7] = new EdgeCell(col30, row50, col60, row75);
        this.cells[8] = new EdgeCell(col60, row40, col80, row80);
        this.cells[9] = new EdgeCell(col80, row40, col100, row80);
        this.cells[10] = new EdgeCell(col0, row75, col30, row100);
        this.cells[11] = new EdgeCell(col30, row75, col60, row100);
        this.cells[12] = new EdgeCell(col60, row80, col100, row100);
    }
}
