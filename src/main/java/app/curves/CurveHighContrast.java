/*
 * Builds a fixed table of 16 samples and 13 cells. The flagged samples p0, p1, p3, p4, p5 form an
 * ascending chain that splits the range into four bands. Unflagged p6 fans out into one column per
 * band, each column sourced from that band's two flagged samples, and every column ends at p16.
 * Each cell pairs two consecutive samples of a column with the band's flagged edges.
 */
package app.curves;

/**
 * Tile table with 5 flagged samples, 11 unflagged samples and 13 cells.
 */
public class CurveHighContrast extends TileTableBase {
    public CurveHighContrast() {
        super(13);
        samples = new EdgeSample[16];
        EdgeSample p0 = new EdgeSample(0f, true);
        EdgeSample p1 = new EdgeSample(.22f, true);
        EdgeSample p3 = new EdgeSample(.56f, true);
        EdgeSample p4 = new EdgeSample(.78f, true);
        EdgeSample p5 = new EdgeSample(1f, true);
        EdgeSample p6 = new EdgeSample(0f, false);
        EdgeSample p7 = new EdgeSample(.25f, false);
        EdgeSample p8 = new EdgeSample(.25f, false);
        EdgeSample p9 = new EdgeSample(.3f, false);
        EdgeSample p10 = new EdgeSample(.3f, false);
        EdgeSample p11 = new EdgeSample(.55f, false);
        EdgeSample p12 = new EdgeSample(.6f, false);
        EdgeSample p13 = new EdgeSample(.6f, false);
        EdgeSample p14 = new EdgeSample(.7f, false);
        EdgeSample p15 = new EdgeSample(.75f, false);
        EdgeSample p16 = new EdgeSample(1f, false);
        setSamples(samples, p0, p1, p3, p4, p5,
                p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16);
        // links
        setSources(p0, sentinelLow, sentinelHigh);
        // The flagged chain runs p0 to p5 at 0, .22, .56, .78, 1, and each later sample is
        // reverse-linked to its predecessor.
        setTargets(p0, p1);
        setSources(p1, sentinelLow, sentinelHigh);
        setTargets(p1, p3);
        setReverseLinks(p1, p0);
        setSources(p3, sentinelLow, sentinelHigh);
        setTargets(p3, p4);
        setReverseLinks(p3, p1);
        setSources(p4, sentinelLow, sentinelHigh);
        setTargets(p4, p5);
        setReverseLinks(p4, p3);
        setSources(p5, sentinelLow, sentinelHigh);
        setReverseLinks(p5, p4);
        setSources(p6, sentinelLow, sentinelHigh);
        // p6 targets the first sample of each column, and each of those samples is reverse-linked
        // to p6.
        setTargets(p6, p7, p8, p9, p10);
        setSources(p7, p1, p3);
        setTargets(p7, p12);
        setReverseLinks(p7, p6);
        setSources(p8, p4, p5);
        setTargets(p8, p13);
        setReverseLinks(p8, p6);
        // The column between p0 and p1 runs p9, p11, p15, p16 at .3, .55, .75, 1, one sample
        // longer than the other columns.
        setSources(p9, p0, p1);
        setTargets(p9, p11);
        setReverseLinks(p9, p6);
        setSources(p10, p3, p4);
        setTargets(p10, p14);
        setReverseLinks(p10, p6);
        setSources(p11, p0, p1);
        setTargets(p11, p15);
        setReverseLinks(p11, p9);
        setSources(p12, p1, p3);
        setTargets(p12, p16);
        setReverseLinks(p12, p7);
        setSources(p13, p4, p5);
        setTargets(p13, p16);
        setReverseLinks(p13, p8);
        setSources(p14, p3, p4);
        setTargets(p14, p16);
        setReverseLinks(p14, p10);
        setSources(p15, p0, p1);
        setTargets(p15, p16);
        setReverseLinks(p15, p11);
        setSources(p16, sentinelLow, sentinelHigh);
        // p16 closes all four columns; its reverse links name the last sample of each column
        // before it.
        setReverseLinks(p16, p15, p12, p14, p13);
        // Cells
        cells[0] = new EdgeCell(p6, p0, p9, p1);
        cells[1] = new EdgeCell(p9, p0, p11, p1);
        cells[2] = new EdgeCell(p11, p0, p15, p1);
        cells[3] = new EdgeCell(p15, p0, p16, p1);
        // For example, the p1 to p3 band's column p6, p7, p12, p16 at 0, .25, .6, 1 yields cells 4
        // to 6.
        cells[4] = new EdgeCell(p6, p1, p7, p3);
        cells[5] = new EdgeCell(p7, p1, p12, p3);
        cells[6] = new EdgeCell(p12, p1, p16, p3);
        cells[7] = new EdgeCell(p6, p3, p10, p4);
        cells[8] = new EdgeCell(p10, p3, p14, p4);
        cells[9] = new EdgeCell(p14, p3, p16, p4);
        cells[10] = new EdgeCell(p6, p4, p8, p5);
        cells[11] = new EdgeCell(p8, p4, p13, p5);
        cells[12] = new EdgeCell(p13, p4, p16, p5);
    }
}
