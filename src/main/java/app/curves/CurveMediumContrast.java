/*
 * Builds a fixed table of 10 samples and 3 cells. The flagged chain p0, p1, p3, p4 at 0, .333,
 * .666, 1 splits the range into three bands. Each band has one unflagged pair, p5 to p8, p6 to p9
 * and p7 to p10, running from 0 to 1 and sourced from the band's two flagged samples. Each pair
 * forms one cell.
 */
package app.curves;

/**
 * Tile table with 4 flagged samples, 6 unflagged samples and 3 cells.
 */
public class CurveMediumContrast extends TileTableBase {

    public CurveMediumContrast() {
        super(3);
        samples = new EdgeSample[10];
        EdgeSample p0 = new EdgeSample(0f, true);
        EdgeSample p1 = new EdgeSample(.333f, true);
        EdgeSample p3 = new EdgeSample(.666f, true);
        EdgeSample p4 = new EdgeSample(1f, true);
        EdgeSample p5 = new EdgeSample(0f, false);
        EdgeSample p6 = new EdgeSample(0f, false);
        EdgeSample p7 = new EdgeSample(0f, false);
        EdgeSample p8 = new EdgeSample(1f, false);
        EdgeSample p9 = new EdgeSample(1f, false);
        EdgeSample p10 = new EdgeSample(1f, false);
        // links
        setSources(p0, sentinelLow, sentinelHigh);
        setTargets(p0, p1);
        setSources(p1, sentinelLow, sentinelHigh);
        setTargets(p1, p3);
        setReverseLinks(p1, p0);
        setSources(p3, sentinelLow, sentinelHigh);
        setReverseLinks(p3, p1);
        setTargets(p3, p4);
        setSources(p4, sentinelLow, sentinelHigh);
        setReverseLinks(p4, p3);
        // The pairs' sources match their bands: p5 and p8 use p0 and p1, p6 and p9 use p1 and p3,
        // and p7 and p10 use p3 and p4.
        setSources(p5, p0, p1);
        setTargets(p5, p8);
        setSources(p6, p1, p3);
        setTargets(p6, p9);
        setSources(p7, p3, p4);
        setTargets(p7, p10);
        setSources(p8, p0, p1);
        setReverseLinks(p8, p5);
        setSources(p9, p1, p3);
        setReverseLinks(p9, p6);
        setSources(p10, p3, p4);
        setReverseLinks(p10, p7);
        setSamples(samples, p0, p1, p3, p4,
                p5, p6, p7, p8, p9, p10);
        // Cells
        cells[0] = new EdgeCell(p5, p0, p8, p1);
        cells[1] = new EdgeCell(p6, p1, p9, p3);
        cells[2] = new EdgeCell(p7, p3, p10, p4);
    }
}
