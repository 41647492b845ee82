package app.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers of the photo screens.
 */
public final class BitmapTransforms {

    private BitmapTransforms() {
    }

    /** Frees the bitmap of a bitmap drawable; any other drawable, or none, is left alone. */
    public static void recycleDrawable(Drawable drawable) {
        // instanceof is false for null, so a null drawable is ignored.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /** A copy of the bitmap with corners rounded by radius px; null for none. */
    public static Bitmap roundCorners(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        // The output is always ARGB_8888 so the cut-off corners can be transparent, whatever the
        // source config.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP is enough because the drawn rect covers the bitmap exactly.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return out;
    }

    /** The bitmap turned by the right angle nearest to degrees (an orientation reading; -1, unknown, turns it none). */
    public static Bitmap rotateToNearestRightAngle(Bitmap bitmap, int degrees) {
        // Negative readings turn nothing. Otherwise the angle rounds to a quarter turn: 44 gives
        // 0, 45 gives 90, 300 gives 270, and 350 gives 360 % 360 = 0.
        int angle = degrees < 0 ? 0 : (Math.round(degrees / 90f) * 90) % 360;
        if (angle == 0) {
            // With no turn the same instance comes back, not a new bitmap.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
