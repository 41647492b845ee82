package shape.path;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Shaped collage cells: one closed Path per cell in view pixels, rebuilt for each view size. The
 * helpers take points in fractions of the view. An offset (fractions of the view) moves the photo
 * of its cell off the cell's middle.
 */
public abstract class PathShape {
    protected Path[] paths;
    protected PointF[] offsets;
    protected int width, height;

    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
    }

    protected Path createPolygonPath(float[] xs, float[] ys) {
        Path path = new Path();
        for (int i = 0; i < xs.length; i++) {
            if (i == 0) {
                // Points are scaled by the last size given to onSizeChanged; before any, both are
                // 0.
                path.moveTo(xs[i] * width, ys[i] * height);
            } else {
                path.lineTo(xs[i] * width, ys[i] * height);
            }
        }
        path.close();
        return path;
    }

    protected Path createIndexedPolygonPath(float[] px, float[] py, int... index) {
        float[] xs = new float[index.length], ys = new float[index.length];
        for (int i = 0; i < index.length; i++) {
            xs[i] = px[index[i]];
            ys[i] = py[index[i]];
        }
        return createPolygonPath(xs, ys);
    }

    /** An ellipse of segments quadratic arcs around (cx, cy) with radii rx, ry. */
    protected Path createEllipsePath(float cx, float cy, float rx, float ry, int segments) {
        Path path = new Path();
        // Each arc spans step radians; the control point lies at radius 1/cos(step/2) on the
        // middle angle, where the tangents at both ends meet. Example: 4 segments give step π/2
        // and control about 1.414.
        double step = 2 * Math.PI / segments, control = 1 / Math.cos(step / 2);
        path.moveTo((cx + rx) * width, cy * height);
        for (int i = 1; i <= segments; i++) {
            double mid = (i - 0.5) * step, end = i * step;
            path.quadTo((float) (cx + rx * control * Math.cos(mid)) * width,
                    (float) (cy + ry * control * Math.sin(mid)) * height,
                    (float) (cx + rx * Math.cos(end)) * width, (float) (cy + ry * Math.sin(end)) * height);
        }
        path.close();
        return path;
    }

    public int getCount() {
        return paths == null ? 0 : paths.length;
    }

    public PointF getOffset(int i) {
        // A missing offset reads as a new zero point rather than null.
        return offsets == null || offsets[i] == null ? new PointF() : offsets[i];
    }

    public RectF getBounds(int i) {
        RectF bounds = new RectF();
        paths[i].computeBounds(bounds, true);
        return bounds;
    }

    /** The outline of cell i as x, y pairs in view pixels (its bounds where it cannot be traced). */
    public float[] getOutline(int i) {
        try {
            // approximate returns (fraction, x, y) triples within 0.5 px; only x and y are kept.
            float[] points = paths[i].approximate(0.5f);
            float[] outline = new float[points.length / 3 * 2];
            for (int p = 0, o = 0; p + 2 < points.length; p += 3) {
                outline[o++] = points[p + 1];
                outline[o++] = points[p + 2];
            }
            // Fewer than three points (6 values) enclose no area, so the bounds are used instead.
            if (outline.length >= 6) {
                return outline;
            }
        } catch (RuntimeException e) {
            // no tracing here: the bounds stand for the outline
        }
        RectF b = getBounds(i);
        return new float[]{b.left, b.top, b.right, b.top, b.right, b.bottom, b.left, b.bottom};
    }
}
