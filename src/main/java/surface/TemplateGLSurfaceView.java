package surface;

import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;

import app.collage.gl.BaseCollageGLSurfaceView;
import app.collage.listener.CollageCallbacks;
import app.curves.TileTableBase;
import app.effect.EffectItem;
import editoritems.TemplateItem;
import overlay.CollageItem;
import overlay.GlFilter;

/**
 * The template collage: a layout (TileTableBase) cuts the view into cells, one photo each, with
 * gaps of the border width and corners rounded by the border radius (both fractions of the view's
 * smaller side). The photo list holds at least one item per cell; a cell with no photo is empty
 * until a photo is picked for it.
 */
public class TemplateGLSurfaceView extends BaseCollageGLSurfaceView {
    private static final int ANIMATION_MS = 300;
    protected TileTableBase layout;
    private boolean animated;
    private RectF[] animationStart;
    private long animationStartTime;

    public TemplateGLSurfaceView(Context context, CollageCallbacks listener, StringBuilder log) {
        super(context, listener, log);
    }

    public void setLayout(EffectItem layout) {
        this.layout = (TileTableBase) layout;
    }

    /** Whether the next applyLayout moves the photos to their new cells over a moment. */
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /** Puts the photos into the cells of the layout. */
    public void applyLayout() {
        // Start cells are recorded only once the surface has a size; otherwise the change is not
        // animated.
        if (animated && surfaceWidth > 0) {
            animationStart = new RectF[overlays.size()];
            for (int i = 0; i < overlays.size(); i++) {
                // A null cell here means that item jumps rather than moves.
                animationStart[i] = ((TemplateItem) overlays.get(i)).getCell();
            }
            animationStartTime = System.currentTimeMillis();
        }
        // Laid out in place at once; drawContent then replays the move from the recorded cells.
        layoutCells(1f);
        requestRender();
    }

    protected TemplateItem newItem(Uri uri, int index) {
        return new TemplateItem(uri, index);
    }

    /** One item per uri (null: an empty cell) in place of the empty cells at the end, then the cells. */
    @Override
    public void addOverlays(Uri... uris) {
        if (uris != null) {
            // Only trailing empty cells are removed, so new photos take their places; empty cells
            // in between stay.
            while (!overlays.isEmpty() && ((TemplateItem) overlays.get(overlays.size() - 1)).isEmpty()) {
                overlays.remove(overlays.size() - 1);
            }
            for (Uri uri : uris) {
                // The index is the item's place in the list, which is also its cell.
                overlays.add(newItem(uri, overlays.size()));
            }
        }
        layoutCells(1f);
    }

    /** Lays the cells out for the surface at progress t (1: in place) of a layout change. */
    protected void layoutCells(float t) {
        if (layout == null) {
            return;
        }
        // Fills up so the list never holds fewer items than the layout has cells.
        while (overlays.size() < layout.getTileCount()) {
            TemplateItem item = newItem(null, overlays.size());
            if (surfaceWidth > 0) {
                item.setViewSize((int) surfaceWidth, (int) surfaceHeight);
            }
            overlays.add(item);
        }
        // overlay always points at the first item.
        overlay = (GlFilter) overlays.get(0);
        // Without a surface size the items exist but get no cells; onMySurfaceChanged lays them
        // out later.
        if (surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        float w = surfaceWidth, h = surfaceHeight;
        layout.setViewSize((int) w, (int) h);
        layout.setBorderWidth(borderWidth);
        for (int i = 0; i < overlays.size(); i++) {
            TemplateItem item = (TemplateItem) overlays.get(i);
            // Items past the layout's cells keep their photo but get no cell.
            if (i >= layout.getTileCount()) {
                item.setCell(null, null, 0, 0);
                continue;
            }
            RectF f = layout.getTileRect(i);
            // right and bottom of the tile are read as width and height; the cell becomes pixels
            // from the middle with y up. Example: tile (0, 0, 0.5, 0.5) on 1000 x 800 gives (-500,
            // 0, 0, 400).
            RectF cell = new RectF(f.left * w - w / 2, h / 2 - (f.top + f.bottom) * h, (f.left + f.right) * w - w / 2, h / 2 - f.top * h);
            if (t < 1f && animationStart != null && i < animationStart.length && animationStart[i] != null) {
                RectF from = animationStart[i];
                // Straight blend from the recorded cell; t = 0.5 lies halfway.
                cell.set(from.left + (cell.left - from.left) * t, from.top + (cell.top - from.top) * t,
                        from.right + (cell.right - from.right) * t, from.bottom + (cell.bottom - from.bottom) * t);
            }
            float[] shift = new float[2];
            // outline writes the photo's shift into the array as it builds the outline.
            item.setCell(cell, outline(i, cell, shift), shift[0], shift[1]);
        }
    }

    /**
     * The outline of cell i (pixels from the surface middle): a rectangle with corners rounded by
     * the border radius, or with round ends where the layout says so. shift gets the photo's start
     * offset in fractions of the cell.
     */
    protected float[] outline(int i, RectF cell, float[] shift) {
        // Curved segments use half the shorter side, giving round ends; otherwise the border
        // radius times the smaller view side, capped at half the cell. Example: 0.05 on 1080 x
        // 1920 gives 54 px.
        float r = layout.hasCurvedSegment(i) ? Math.min(cell.width(), cell.height()) / 2
                : Math.min(borderRadius * Math.min(surfaceWidth, surfaceHeight), Math.min(cell.width(), cell.height()) / 2);
        // Under one pixel a rounded corner would not show, so the plain four corners are used.
        if (r < 1) {
            return new float[]{cell.left, cell.top, cell.right, cell.top, cell.right, cell.bottom, cell.left, cell.bottom};
        }
        int steps = 6;
        // Four corners of 7 points each (both ends included), two floats per point: 56 values.
        float[] points = new float[4 * (steps + 1) * 2];
        float[][] centres = {{cell.right - r, cell.top + r}, {cell.right - r, cell.bottom - r},
                {cell.left + r, cell.bottom - r}, {cell.left + r, cell.top + r}};
        int p = 0;
        for (int corner = 0; corner < 4; corner++) {
            for (int s = 0; s <= steps; s++) {
                // Corner k runs from (k - 1) x 90 to k x 90 degrees around its centre, so the
                // points go round the cell with no jump between corners.
                double a = Math.PI / 2 * (corner - 1 + s / (double) steps);
                points[p++] = centres[corner][0] + (float) (r * Math.cos(a));
                points[p++] = centres[corner][1] + (float) (r * Math.sin(a));
            }
        }
        return points;
    }

    @Override
    protected void drawContent() {
        if (animationStart != null) {
            // Example: 150 ms in gives t = 0.5; from 300 ms on t is capped at 1 and the animation
            // ends.
            float t = (System.currentTimeMillis() - animationStartTime) / (float) ANIMATION_MS;
            layoutCells(Math.min(1f, t));
            if (t < 1f) {
                // Keeps frames coming until the move is done.
                requestRender();
            } else {
                animationStart = null;
            }
        }
        super.drawContent();
    }

    @Override
    public void onMySurfaceChanged(boolean needsReprepare) {
        super.onMySurfaceChanged(needsReprepare);
        // Cells are recomputed in the new size's pixels.
        layoutCells(1f);
    }

    @Override
    public void setBorderWidth(float px) {
        super.setBorderWidth(px);
        layoutCells(1f);
        requestRender();
    }

    @Override
    public void setBorderRadius(float px) {
        super.setBorderRadius(px);
        layoutCells(1f);
        requestRender();
    }

    /** Photos that change places change cells. */
    @Override
    public void swapOverlays(int index1, int index2) {
        super.swapOverlays(index1, index2);
        ((TemplateItem) overlays.get(index1)).setCell(null, null, 0, 0);
        ((TemplateItem) overlays.get(index2)).setCell(null, null, 0, 0);
        layoutCells(1f);
        requestRender();
    }

    /** The filter acts on every photo. */
    @Override
    public void setOperation(EffectItem... operation) {
        super.setOperation(operation);
        queueEvent(() -> {
            for (CollageItem item : overlays) {
                ((GlFilter) item).setOperations(operation);
            }
            requestRender();
        });
    }

    @Override
    public int getNumOfEmptyOverlays() {
        int count = 0;
        // Only items that have a cell count; items past the layout are not empty places.
        for (int i = 0; i < overlays.size() && (layout == null || i < layout.getTileCount()); i++) {
            if (((TemplateItem) overlays.get(i)).isEmpty()) {
                count++;
            }
        }
        return count;
    }

    /** Picked photos fill the empty cells in order. */
    @Override
    public void setImageUris(Uri[] imageFiles) {
        int next = 0;
        for (CollageItem item : overlays) {
            // Only items with a cell take a photo; picks beyond the empty cells are dropped.
            if (next < imageFiles.length && ((TemplateItem) item).isEmpty() && ((TemplateItem) item).getCell() != null) {
                ((TemplateItem) item).setUri(imageFiles[next++]);
            }
        }
        requestRender();
    }

    /** Shows the photo in the selected cell, or else in the first empty one. */
    public void setOverlayUri(Uri uri) {
        // A selection that is not a TemplateItem counts as none.
        CollageItem target = selectedOverlay instanceof TemplateItem ? selectedOverlay : null;
        for (int i = 0; target == null && i < overlays.size(); i++) {
            TemplateItem item = (TemplateItem) overlays.get(i);
            if (item.isEmpty() && item.getCell() != null) {
                target = item;
            }
        }
        if (target != null) {
            ((TemplateItem) target).setUri(uri);
            requestRender();
        }
    }

    /** The selected cell in fractions of the view, null when no cell is selected. */
    @Override
    public RectF getViewPort() {
        // The cell is held in pixels from the middle; this maps it back to 0..1. Example: left
        // -500 on a 1000 px wide view gives 0.
        if (!(selectedOverlay instanceof TemplateItem) || ((TemplateItem) selectedOverlay).getCell() == null
                || surfaceWidth <= 0) {
            return null;
        }
        RectF cell = ((TemplateItem) selectedOverlay).getCell();
        float w = surfaceWidth, h = surfaceHeight;
        return new RectF((cell.left + w / 2) / w, (cell.top + h / 2) / h, (cell.right + w / 2) / w, (cell.bottom + h / 2) / h);
    }
}
