/*
 * Builds a fixed table of 14 samples and 5 cells. The flagged chain p0, p1, p3 at 0, .333, .666
 * branches at p3 into three flagged samples p4, p5, p6, all at 1. The first two cells each cover
 * one step of that chain. The last three cells share p3 and split the unflagged chain p9, p10,
 * p11, p14 at 0, .333, .666, 1, each closing on its own branch sample.
 */
package app.curves;

/**
 * Tile table with 6 flagged samples, 8 unflagged samples and 5 cells.
 */
public class CurveLightDetail extends TileTableBase {

    public CurveLightDetail() {
        super(5);
        samples = new EdgeSample[14];
        EdgeSample p0 = new EdgeSample(0f, true);
        EdgeSample p1 = new EdgeSample(.333f, true);
        EdgeSample p3 = new EdgeSample(.666f, true);
        EdgeSample p4 = new EdgeSample(1f, true);
        EdgeSample p5 = new EdgeSample(1f, true);
        EdgeSample p6 = new EdgeSample(1f, true);
        EdgeSample p7 = new EdgeSample(0f, false);
        EdgeSample p8 = new EdgeSample(0f, false);
        EdgeSample p9 = new EdgeSample(0f, false);
        EdgeSample p10 = new EdgeSample(.333f, false);
        EdgeSample p11 = new EdgeSample(.666f, false);
        EdgeSample p12 = new EdgeSample(1f, false);
        EdgeSample p13 = new EdgeSample(1f, false);
        EdgeSample p14 = new EdgeSample(1f, false);
        // cell's topology
        setSources(p0, p7, p12);
        setTargets(p0, p1);
        // The inherited static sentinels are copied into locals and used from here on.
        EdgeSample sentinelLow = TileTableBase.sentinelLow;
        EdgeSample sentinelHigh = TileTableBase.sentinelHigh;
        setSources(p1, sentinelLow, sentinelHigh);
        setTargets(p1, p3);
        setReverseLinks(p1, p0);
        setSources(p3, sentinelLow, sentinelHigh);
        // p3 fans out to three targets, each reverse-linked only to p3.
        setTargets(p3, p4, p5, p6);
        setReverseLinks(p3, p1);
        setSources(p4, p9, p10);
        setReverseLinks(p4, p3);
        setSources(p5, p10, p11);
        setReverseLinks(p5, p3);
        setSources(p6, p11, p14);
        setReverseLinks(p6, p3);
        setSources(p7, p0, p1);
        setTargets(p7, p12);
        setSources(p8, p1, p3);
        setTargets(p8, p13);
        setSources(p9, p3, p4);
        setTargets(p9, p10);
        setSources(p10, p3, sentinelHigh);
        setTargets(p10, p11);
        setReverseLinks(p10, p9);
        setSources(p11, p3, sentinelHigh);
        setTargets(p11, p14);
        setReverseLinks(p11, p10);
        setSources(p12, p0, p1);
        setReverseLinks(p12, p7);
        setSources(p13, p1, p3);
        setReverseLinks(p13, p8);
        setSources(p14, p3, p6);
        setReverseLinks(p14, p11);
        // The 14 arguments fill the 14-element array, flagged samples first.
        setSamples(samples, p0, p1, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14);
        // Cells
        cells[0] = new EdgeCell(p7, p0, p12, p1);
        cells[1] = new EdgeCell(p8, p1, p13, p3);
        // Cells 2 to 4 all share p3 and take consecutive pairs from p9, p10, p11, p14. For
        // example, cell 3 spans .333 to .666 and closes on p5.
        cells[2] = new EdgeCell(p9, p3, p10, p4);
        cells[3] = new EdgeCell(p10, p3, p11, p5);
        cells[4] = new EdgeCell(p11, p3, p14, p6);
    }
}
