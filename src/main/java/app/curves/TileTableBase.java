package app.curves;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.effect.EffectItem;
import overlay.CollageItem;

/**
 * A collage template: its tiles are cells between dividing lines (EdgeSample), each a fraction of
 * the view. The cells are inset by the border width, so that the outer margin and every gap
 * between two cells are that wide. As a choice on the layout page it is an EffectItem; it draws
 * nothing itself, the photos in its cells do.
 */
public abstract class TileTableBase extends CollageItem implements EffectItem {
    /** The outer edges, 0 and 1, that a line may span between. */
    protected static final EdgeSample sentinelLow = new EdgeSample(0f, false);
    protected static final EdgeSample sentinelHigh = new EdgeSample(1f, false);
    /**
     * These are the same static objects as the sentinels and are shared by every table, so links
     * set on them reach all tables.
     */
    protected static final EdgeSample minSample = sentinelLow;
    protected static final EdgeSample maxSample = sentinelHigh;

    protected EdgeSample[] samples;
    protected final EdgeCell[] cells;
    /** Border width as a fraction of the view's smaller side. */
    protected float borderWidth;

    protected TileTableBase(int cellCount) {
        cells = new EdgeCell[cellCount];
    }

    /**
     * Copies from index 0 up to the shorter length. Extra entries of list are dropped, and extra
     * slots of into keep their old value.
     */
    protected void setSamples(EdgeSample[] into, EdgeSample... list) {
        System.arraycopy(list, 0, into, 0, Math.min(into.length, list.length));
    }

    /**
     * Overwrites from index 0 like setSamples; it does not append.
     */
    protected void addSamples(EdgeSample[] into, EdgeSample... list) {
        setSamples(into, list);
    }

    /** The lines that sample spans between. */
    protected void setSources(EdgeSample sample, EdgeSample low, EdgeSample high) {
        sample.low = low;
        sample.high = high;
    }

    protected void setBounds(EdgeSample sample, EdgeSample low, EdgeSample high) {
        setSources(sample, low, high);
    }

    /** The lines next to sample on its high side. */
    protected void setTargets(EdgeSample sample, EdgeSample... next) {
        // Keeps the given array itself and replaces any earlier neighbours.
        sample.upper = next;
    }

    protected void addUpperNeighbors(EdgeSample sample, EdgeSample... next) {
        // Replaces the neighbours like setTargets; it does not add to the ones already set.
        setTargets(sample, next);
    }

    /** The lines next to sample on its low side. */
    protected void setReverseLinks(EdgeSample sample, EdgeSample... previous) {
        sample.lower = previous;
    }

    protected void addLowerNeighbors(EdgeSample sample, EdgeSample... previous) {
        setReverseLinks(sample, previous);
    }

    /**
     * Arguments run left, right, top, bottom, unlike EdgeCell's left, top, right, bottom. The four
     * lines are new and linked to nothing.
     */
    protected EdgeCell createCell(float left, float right, float top, float bottom) {
        return new EdgeCell(new EdgeSample(left, false), new EdgeSample(top, true),
                new EdgeSample(right, false), new EdgeSample(bottom, true));
    }

    public boolean isAlwaysClosed() {
        return false;
    }

    /** Whether cell i has round ends (its outline is rounded by half its smaller side). */
    public boolean hasCurvedSegment(int i) {
        return false;
    }

    public int getTileCount() {
        return cells.length;
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    /**
     * Tile i in fractions of the view, inset by the border, as GL's viewport takes it: x, y from the
     * bottom, width and height (in left, top, right, bottom).
     */
    public RectF getTileRect(int i) {
        EdgeCell cell = cells[i];
        // A view size of 0 or less counts as 1, so the divisions below never divide by zero.
        float w = viewWidth > 0 ? viewWidth : 1, h = viewHeight > 0 ? viewHeight : 1;
        float border = borderWidth * Math.min(w, h);
        // An edge on the view's border gets the full border and an inner edge gets half, so two
        // neighbours leave one full border between them. E.g. w=1000, h=500, borderWidth=0.02
        // gives border=10; left 0 gives 10, and left 0.5 gives 505.
        float left = cell.left.value * w + (cell.left.value <= 0 ? border : border / 2);
        float top = cell.top.value * h + (cell.top.value <= 0 ? border : border / 2);
        float right = cell.right.value * w - (cell.right.value >= 1 ? border : border / 2);
        float bottom = cell.bottom.value * h - (cell.bottom.value >= 1 ? border : border / 2);
        // y is measured from the bottom: h minus the lower edge, e.g. bottom 490 of h=500 gives
        // 0.02. Width and height stay 0 when the border is larger than the cell.
        return new RectF(left / w, (h - Math.max(top, bottom)) / h, Math.max(0, right - left) / w, Math.max(0, bottom - top) / h);
    }

    @Override
    public void draw() {
    }

    /** A small picture of the cells, for the layout page. */
    @Override
    public Bitmap getPreview() {
        // A fixed 90 px square; cells are inset 2 px on each side whatever borderWidth is.
        int size = 90;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint();
        paint.setStrokeWidth(2);
        for (EdgeCell cell : cells) {
            float left = cell.left.value * size + 2, top = cell.top.value * size + 2;
            float right = cell.right.value * size - 2, bottom = cell.bottom.value * size - 2;
            // Each cell's edge shows, so that cells which overlap stay apart.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawRect(left, top, right, bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.DKGRAY);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        return bitmap;
    }

    /**
     * Templates have no description, category, tags or key, so these return null and getIndex
     * returns 0.
     */
    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getCategory() {
        return null;
    }

    @Override
    public String[] getTags() {
        return null;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public String getKey() {
        return null;
    }

    /** None: a template shows as its preview. */
    @Override
    public String getName() {
        return null;
    }
}
