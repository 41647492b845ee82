/*
 * Builds a fixed table of 16 samples and 13 cells. Five flagged samples at 0, .2, .5, .8, 1 form a
 * chain with reverse links and split the range into four bands. Unflagged p6 at 0 starts one
 * column per band, each column sourced from its band's flagged pair, and all columns end at p16.
 */
package app.curves;

/**
 * Tile table with 5 flagged samples, 11 unflagged samples and 13 cells.
 */
public class CurveSoft extends TileTableBase {

    public CurveSoft() {
        super(13);
        samples = new EdgeSample[16];
        EdgeSample p0 = new EdgeSample(0f, true);
        EdgeSample p1 = new EdgeSample(.2f, true);
        EdgeSample p3 = new EdgeSample(.5f, true);
        EdgeSample p4 = new EdgeSample(.8f, true);
        EdgeSample p5 = new EdgeSample(1f, true);
        EdgeSample p6 = new EdgeSample(0f, false);
        EdgeSample p7 = new EdgeSample(.25f, false);
        EdgeSample p8 = new EdgeSample(.3f, false);
        EdgeSample p9 = new EdgeSample(.3f, false);
        EdgeSample p10 = new EdgeSample(.35f, false);
        EdgeSample p11 = new EdgeSample(.5f, false);
        EdgeSample p12 = new EdgeSample(.6f, false);
        EdgeSample p13 = new EdgeSample(.6f, false);
        EdgeSample p14 = new EdgeSample(.65f, false);
        EdgeSample p15 = new EdgeSample(.75f, false);
        EdgeSample p16 = new EdgeSample(1f, false);
        setSamples(samples, p0, p1, p3, p4, p5,
                p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16);
        // links
        setSources(p0, sentinelLow, sentinelHigh);
        // Each flagged sample has the sentinels as sources and targets the next one up the chain.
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
        // The targets list the column starts in band order: p7 for p0 to p1, p8 for p1 to p3, p10
        // for p3 to p4, and p9 for p4 to p5.
        setTargets(p6, p7, p8, p10, p9);
        // The p0 to p1 column runs p7, p11, p15 at .25, .5, .75 and is one sample longer than the
        // others.
        setSources(p7, p0, p1);
        setTargets(p7, p11);
        setReverseLinks(p7, p6);
        setSources(p8, p1, p3);
        setTargets(p8, p12);
        setReverseLinks(p8, p6);
        setSources(p9, p4, p5);
        setTargets(p9, p13);
        setReverseLinks(p9, p6);
        setSources(p10, p3, p4);
        setTargets(p10, p14);
        setReverseLinks(p10, p6);
        setSources(p11, p0, p1);
        setTargets(p11, p15);
        setReverseLinks(p11, p7);
        setSources(p12, p1, p3);
        setTargets(p12, p16);
        setReverseLinks(p12, p8);
        setSources(p13, p4, p5);
        setTargets(p13, p16);
        setReverseLinks(p13, p9);
        setSources(p14, p3, p4);
        setTargets(p14, p16);
        setReverseLinks(p14, p10);
        setSources(p15, p0, p1);
        setTargets(p15, p16);
        setReverseLinks(p15, p11);
        setSources(p16, sentinelLow, sentinelHigh);
        // p16 ends every column; its reverse links are the four samples just below it.
        setReverseLinks(p16, p15, p12, p14, p13);
        // Cells
        cells[0] = new EdgeCell(p6, p0, p7, p1);
        cells[1] = new EdgeCell(p7, p0, p11, p1);
        cells[2] = new EdgeCell(p11, p0, p15, p1);
        cells[3] = new EdgeCell(p15, p0, p16, p1);
        cells[4] = new EdgeCell(p6, p1, p8, p3);
        cells[5] = new EdgeCell(p8, p1, p12, p3);
        cells[6] = new EdgeCell(p12, p1, p16, p3);
        // For example, the p3 to p4 band's column p6, p10, p14, p16 at 0, .35, .65, 1 gives cells
        // 7 to 9.
        cells[7] = new EdgeCell(p6, p3, p10, p4);
        cells[8] = new EdgeCell(p10, p3, p14, p4);
        cells[9] = new EdgeCell(p14, p3, p16, p4);
        cells[10] = new EdgeCell(p6, p4, p9, p5);
        cells[11] = new EdgeCell(p9, p4, p13, p5);
        cells[12] = new EdgeCell(p13, p4, p16, p5);
    }
}
