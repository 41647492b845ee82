package editoritems;

import android.graphics.RectF;
import android.net.Uri;

import blur.BlurOverlay;
import glutil.GlUtils;

/**
 * The photo of one template cell: it covers its cell, shows only inside the cell's outline and
 * may be moved, scaled and turned within it. A cell with no photo shows grey.
 */
public class TemplateItem extends BlurOverlay {
    private static final float[] EMPTY_COLOR = {0.8f, 0.8f, 0.8f, 1f};
    /**
     * The whole clip space in drawQuad corner order; the cell clip limits it to the cell.
     */
    private static final float[] WHOLE_VIEW = {-1, 1, -1, -1, 1, 1, 1, -1};
    /** The cell in pixels from the surface middle; null while the item has no cell. */
    protected RectF cell;
    /** The cell's outline, x, y pairs in pixels from the surface middle. */
    protected float[] outline;
    /** The photo's middle from the cell's middle, in fractions of the cell. */
    private float offsetX, offsetY;

    public TemplateItem(Uri uri, int index) {
        super(uri, index, 0, 0);
    }

    /**
     * Puts the photo in a cell (null: none). A photo that had a cell keeps its place relative to
     * the cell, its scale and its angle; else it starts at shift (fractions of the cell).
     */
    public void setCell(RectF cell, float[] outline, float shiftX, float shiftY) {
        // The offset is taken from the old cell before it is replaced. x 150 in a cell centred at
        // 100 and 200 wide gives 0.25; a new cell centred at 0 and 400 wide then puts x at 100.
        // Math.max keeps a zero-size cell from dividing by zero.
        if (this.cell != null && loaded) {
            offsetX = (x - this.cell.centerX()) / Math.max(1, this.cell.width());
            offsetY = (y - this.cell.centerY()) / Math.max(1, this.cell.height());
        } else {
            offsetX = shiftX;
            offsetY = shiftY;
        }
        this.cell = cell;
        this.outline = outline;
        if (cell != null && loaded) {
            cover();
        }
    }

    public RectF getCell() {
        return cell;
    }

    private void cover() {
        // The larger ratio makes the photo cover the cell; the outline cuts off the rest. 400x200
        // in 300x300: s = 1.5, giving 600x300.
        float s = Math.max(cell.width() / imageWidth, cell.height() / imageHeight);
        width = imageWidth * s;
        height = imageHeight * s;
        x = cell.centerX() + offsetX * cell.width();
        y = cell.centerY() + offsetY * cell.height();
    }

    @Override
    public void load(int w, int h) {
        // The surface size from setViewSize outlives super.load; while it is still 0, what load
        // sets stays.
        int surfaceW = viewWidth, surfaceH = viewHeight;
        super.load(w, h);
        if (surfaceW > 0 && surfaceH > 0) {
            viewWidth = surfaceW;
            viewHeight = surfaceH;
        }
        if (loaded && cell != null) {
            cover();
        }
    }

    /** The view lays the cells out again for a new size. */
    @Override
    public void setViewSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public boolean containsPoint(float px, float py) {
        if (outline == null) {
            return false;
        }
        boolean inside = false;
        // Even-odd rule. j starts at the last pair so the closing edge counts. The first test
        // skips edges with yi == yj, so the division never meets 0.
        for (int i = 0, j = outline.length - 2; i < outline.length; j = i, i += 2) {
            float xi = outline[i], yi = outline[i + 1], xj = outline[j], yj = outline[j + 1];
            if ((yi > py) != (yj > py) && px < (xj - xi) * (py - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    @Override
    public void draw() {
        // A size of 0 would divide by zero below.
        if (outline == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float[] clip = new float[outline.length];
        for (int i = 0; i < outline.length; i += 2) {
            // Pixels from the middle to clip space, with y turned because clip y runs up. x 250 at
            // width 1000 gives 0.5.
            clip[i] = outline[i] / (viewWidth / 2f);
            clip[i + 1] = -outline[i + 1] / (viewHeight / 2f);
        }
        GlUtils.beginClip(clip);
        if (isEmpty()) {
            GlUtils.fillQuad(WHOLE_VIEW, EMPTY_COLOR);
        } else {
            super.draw();
        }
        GlUtils.endClip();
    }
}
