/*
 * Builds a fixed table of 15 edge samples and 6 cells in which the flagged sample p5 at 0.5 is the
 * hub. p0, p1, p3 and p4 each target p5, and p5 targets p6 and p7 and is reverse-linked back to
 * the four samples that target it. The unflagged samples form two chains, with reverse links
 * pointing back down each chain: p8, p10, p11, p13, p14 at 0, .25, .5, .75, 1, and p9, p12, p15 at
 * 0, .5, 1.
 */
package app.curves;

/**
 * Tile table with 7 flagged samples, 8 unflagged samples and 6 cells.
 */
public class CurveDarkDetail extends TileTableBase {
    public CurveDarkDetail() {
        super(6);
        samples = new EdgeSample[15];
        EdgeSample p0 = new EdgeSample(0f, true);
        EdgeSample p1 = new EdgeSample(0f, true);
        EdgeSample p3 = new EdgeSample(0f, true);
        EdgeSample p4 = new EdgeSample(0f, true);
        EdgeSample p5 = new EdgeSample(.5f, true);
        EdgeSample p6 = new EdgeSample(1f, true);
        EdgeSample p7 = new EdgeSample(1f, true);
        EdgeSample p8 = new EdgeSample(0f, false);
        EdgeSample p9 = new EdgeSample(0f, false);
        EdgeSample p10 = new EdgeSample(.25f, false);
        EdgeSample p11 = new EdgeSample(.5f, false);
        EdgeSample p12 = new EdgeSample(.5f, false);
        EdgeSample p13 = new EdgeSample(.75f, false);
        EdgeSample p14 = new EdgeSample(1f, false);
        EdgeSample p15 = new EdgeSample(1f, false);
        setSources(p0, p8, p10);
        setTargets(p0, p5);
        setSources(p1, p10, p11);
        setTargets(p1, p5);
        setSources(p3, p11, p13);
        setTargets(p3, p5);
        setSources(p4, p13, p14);
        setTargets(p4, p5);
        // Unlike p0 to p4, whose sources are pairs of unflagged samples, p5 takes both sentinels
        // as sources.
        setSources(p5, sentinelLow, sentinelHigh);
        setTargets(p5, p6, p7);
        setReverseLinks(p5, p0, p1, p3, p4);
        setSources(p6, p9, p12);
        setReverseLinks(p6, p5);
        setSources(p7, p12, p15);
        setReverseLinks(p7, p5);
        setSources(p8, p0, p5);
        setTargets(p8, p10);
        setSources(p9, p5, p6);
        setTargets(p9, p12);
        setSources(p10, sentinelLow, p5);
        setTargets(p10, p11);
        setReverseLinks(p10, p8);
        setSources(p11, sentinelLow, p5);
        setTargets(p11, p13);
        setReverseLinks(p11, p10);
        setSources(p12, p5, sentinelHigh);
        setTargets(p12, p15);
        setReverseLinks(p12, p9);
        setSources(p13, sentinelLow, p5);
        setTargets(p13, p14);
        setReverseLinks(p13, p11);
        setSources(p14, p4, p5);
        setReverseLinks(p14, p13);
        setSources(p15, p5, p7);
        setReverseLinks(p15, p12);
        // Flagged samples come first, then unflagged ones; the 15 arguments fill every slot of the
        // 15-element array.
        setSamples(samples, p0, p1, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15);
        // Cells
        cells[0] = new EdgeCell(p8, p0, p10, p5);
        cells[1] = new EdgeCell(p10, p1, p11, p5);
        cells[2] = new EdgeCell(p11, p3, p13, p5);
        cells[3] = new EdgeCell(p13, p4, p14, p5);
        // Cells 4 and 5 split the chain p9, p12, p15 at p12 (0.5), closing on p6 and p7
        // respectively.
        cells[4] = new EdgeCell(p9, p5, p12, p6);
        cells[5] = new EdgeCell(p12, p5, p15, p7);
    }
}
