/*
 * Splits the view into four curved wedges that meet at the centre, one per edge, plus a central
 * square; the wedges are built in pixels from w and h, while the square goes to createPolygonPath
 * as fractions between 0.3 and 0.7.
 */
package shape.path;

import android.graphics.Path;
import android.graphics.PointF;

public class FivePathShape extends PathShape {

    @Override
    public void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);

        float centerX = 0.5f * w;
        float centerY = 0.5f * h;
        paths = new Path[5];
        Path path1 = new Path();
        path1.moveTo(centerX, centerY);
        // Top wedge: a curve from the centre to the top-right corner, the top edge to the top-left
        // corner, and a curve back; that return curve uses the same control point as the left
        // wedge's first curve, so the two share a border.
        path1.quadTo(0.9f * w, 0.4f * h, 1f * w, 0f * h);
        path1.lineTo(0f, 0f);
        path1.quadTo( 0.4f * w, 0.1f * h, centerX, centerY);
        path1.close();
        paths[0] = path1;

        Path path2 = new Path();
        path2.moveTo(centerX, centerY);
        path2.quadTo(0.4f * w, 0.1f * h, 0f * w, 0f * h);
        path2.lineTo( 0f,  1f * h);
        path2.quadTo( 0.1f * w, 0.6f * h, centerX, centerY);
        path2.close();
        paths[1] = path2;

        Path path3 = new Path();
        path3.moveTo(centerX, centerY);
        path3.quadTo( 0.1f * w, 0.6f * h, 0f,  1f * h);
        path3.lineTo( 1f * w,  1f * h);
        path3.quadTo( 0.6f * w, 0.9f * h, centerX, centerY);
        path3.close();
        paths[2] = path3;

        Path path4 = new Path();
        path4.moveTo(centerX, centerY);
        path4.quadTo( 0.6f * w, 0.9f * h, 1f * w,  1f * h);
        path4.lineTo( 1f * w,  0f);
        path4.quadTo( 0.9f * w, 0.4f * h, centerX, centerY);
        path4.close();
        paths[3] = path4;

        paths[4] = createPolygonPath(new float[]{
                0.3f, 0.7f, 0.7f, 0.3f
        }, new float[]{
                0.3f, 0.3f, 0.7f, 0.7f
        });
        // Only the four wedges get an offset, each 0.1 from the centre toward its own edge;
        // offsets[4] stays null.
        offsets = new PointF[5];
        offsets[0] = new PointF( 0f,  -.1f);
        offsets[1] = new PointF( -.1f, 0);
        offsets[2] = new PointF( 0, .1f);
        offsets[3] = new PointF( .1f, 0);
    }
}
