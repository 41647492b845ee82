package surface;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;

import app.collage.listener.CollageCallbacks;
import editoritems.LayoutItem;
import editoritems.TemplateItem;
import shape.path.GridCollageModel;
import shape.path.PathShape;

/** The grid collage: the cells of a GridCollageModel, rectangles or the paths of its shape. */
public class LayoutGLSurfaceView extends TemplateGLSurfaceView {

    public LayoutGLSurfaceView(Context context, CollageCallbacks listener, StringBuilder log) {
        super(context, listener, log);
    }

    public void setModel(GridCollageModel model, boolean animated) {
        // Layout and animation flag must be set before applyLayout, which reads both.
        setLayout(model);
        setAnimated(animated);
        applyLayout();
    }

    /** Shows the photo in the first cell. */
    public void setFirstImage(Uri uri) {
        if (!overlays.isEmpty()) {
            ((TemplateItem) overlays.get(0)).setUri(uri);
            requestRender();
        }
    }

    @Override
    protected TemplateItem newItem(Uri uri, int index) {
        return new LayoutItem(uri, index);
    }

    /** A shaped cell follows its path (the border does not inset it); a grid cell is as in a template. */
    @Override
    protected float[] outline(int i, RectF cell, float[] shift) {
        PathShape shape = ((GridCollageModel) layout).getShape();
        if (shape == null) {
            return super.outline(i, cell, shift);
        }
        float w = surfaceWidth, h = surfaceHeight;
        // The paths are rebuilt in pixels of the current surface before the outline is read.
        shape.onSizeChanged((int) w, (int) h);
        float[] outline = shape.getOutline(i);
        for (int p = 0; p < outline.length; p += 2) {
            // Moved so that (0, 0) is the surface middle, as the cells are.
            outline[p] -= w / 2;
            outline[p + 1] -= h / 2;
        }
        PointF offset = shape.getOffset(i);
        // View fractions become cell fractions; max(1, ...) keeps a zero-size cell from dividing
        // by zero. Example: 0.1 of a 1000 px view in a 500 px cell gives 0.2.
        shift[0] = offset.x * w / Math.max(1, cell.width());
        shift[1] = offset.y * h / Math.max(1, cell.height());
        return outline;
    }
}
