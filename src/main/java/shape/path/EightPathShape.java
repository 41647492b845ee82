/*
 * Splits the view into eight polygonal regions on a quarter grid: px and py hold 17 shared points,
 * and each path lists by index the corners of one region for createIndexedPolygonPath to join.
 */
package shape.path;

import android.graphics.Path;

public class EightPathShape extends PathShape {

    @Override
    public void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);

        // Points pair by position, px[i] with py[i], in the 0 to 1 range; for example, index 10 is
        // (1, 0.5) and index 5 is (0.5, 0.25).
        float[] px = new float[]{
                0f, 0.25f, 1f, 0f, 0.25f, 0.5f,
                0f, 0.25f, 0.5f, 0.75f, 1f,
                0.5f, 0.75f, 1f, 0f, 0.75f, 1f
        };
        float[] py = new float[]{
                0f, 0f, 0f, 0.25f, 0.25f, 0.25f,
                0.5f, 0.5f, 0.5f, 0.5f, 0.5f,
                0.75f, 0.75f, 0.75f, 1f, 1f, 1f
        };
        paths = new Path[8];
        paths[0] = createIndexedPolygonPath(px, py, 0, 1, 4, 3);
        // Six-corner region: (0.25,0) to (1,0), down to (1,0.5), back to (0.5,0.5), then up
        // through (0.5,0.25) to (0.25,0.25).
        paths[1] = createIndexedPolygonPath(px, py, 1, 2, 10, 8, 5, 4);
        paths[2] = createIndexedPolygonPath(px, py, 3, 4, 7, 6);
        paths[3] = createIndexedPolygonPath(px, py, 4, 5, 8, 7);
        paths[4] = createIndexedPolygonPath(px, py, 6, 8, 11, 12, 15, 14);
        paths[5] = createIndexedPolygonPath(px, py, 8, 9, 12, 11);
        paths[6] = createIndexedPolygonPath(px, py, 9, 10, 13, 12);
        paths[7] = createIndexedPolygonPath(px, py, 12, 13, 16, 15);
    }
}
