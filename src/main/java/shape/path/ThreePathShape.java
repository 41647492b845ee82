/*
 * Three four-corner regions given as fractions: two on the left half sharing the slanted edge from
 * (0,0.4) to (0.5,0.6), and one on the right half spanning heights 0.2 to 0.8.
 */
package shape.path;

import android.graphics.Path;

public class ThreePathShape extends PathShape {

    @Override
    public void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);

        paths = new Path[3];
        paths[0] = createPolygonPath(new float[]{
                0f, 0.5f, 0.5f, 0f
        }, new float[]{
                0f, 0.2f, 0.6f, 0.4f
        });
        paths[1] = createPolygonPath(new float[]{
                0.5f, 1f, 1f, 0.5f
        }, new float[]{
                0.4f, 0.2f, 0.6f, 0.8f
        });
        paths[2] = createPolygonPath(new float[]{
                0f, 0.5f, 0.5f, 0f
        }, new float[]{
                0.4f, 0.6f, 1f, 0.8f
        });
    }
}
