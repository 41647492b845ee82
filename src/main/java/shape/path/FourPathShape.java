/*
 * Splits the view into four slanted quadrilaterals, two per side, given as corner fractions; the
 * left pair meets along the line from (0,0.4) to (0.46,0.6) and the right pair along (0.54,0.4) to
 * (1,0.6).
 */
package shape.path;

import android.graphics.Path;

public class FourPathShape extends PathShape {

    @Override
    public void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);

        paths = new Path[4];
        paths[0] = createPolygonPath(new float[]{
                0f, 0.7f, 0.46f, 0f
        }, new float[]{
                0f, 0f, 0.6f, 0.4f
        });
        paths[1] = createPolygonPath(new float[]{
                0f, 0.46f, 0.3f, 0f
        }, new float[]{
                0.4f, 0.6f, 1f, 1f
        });
        paths[2] = createPolygonPath(new float[]{
                0.7f, 1f, 1f, 0.54f
        }, new float[]{
                0f, 0f, 0.6f, 0.4f
        });
        paths[3] = createPolygonPath(new float[]{
                0.54f, 1f, 1f, 0.3f
        }, new float[]{
                0.4f, 0.6f, 1f, 1f
        });
    }
}
