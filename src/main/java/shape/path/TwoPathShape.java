/*
 * Defines two regions, each built by createEllipsePath from fixed fractional arguments, and
 * replaces the paths array on every size change.
 */
package shape.path;

import android.graphics.Path;

public class TwoPathShape extends PathShape {

    @Override
    public void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);

        paths = new Path[2];
        paths[0] = createEllipsePath(0.25f, 0.3f, 0.25f, 0.18f, 8);
        paths[1] = createEllipsePath(0.68f, 0.66f, 0.33f, 0.22f, 8);
    }
}
