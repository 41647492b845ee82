/*
 * Camera preview view that draws the same filtered frame several times, each copy in a viewport
 * shrunk by a fixed padding per step. updateCascadeCount sets the count and derives the paddings
 * from the current surface size. drawScene reads these values under the same lock, so it never
 * sees a new count paired with old padding.
 */
package app.editor.gl;

import android.content.Context;
import android.opengl.GLES20;

import app.camera2.CameraGLSurfaceView;
import app.collage.listener.CollageCallbacks;
import app.filter.overlay.OverlayBlurFilter;
import app.log.Logger;

/**
 * Camera view that draws the preview several times, each copy inset by a padding.
 */

public class CascadeCameraView   extends CameraGLSurfaceView
{
    private int cascadeCount;
    private int vPadding, hPadding;

    public CascadeCameraView(Context context, CollageCallbacks callbacks, StringBuilder traceLog)
    {
        super(context, callbacks, traceLog);

        blurAmount = 0.2f;
        cascadeCount = 1;
        vPadding = hPadding = 0;
    }

    public synchronized void updateCascadeCount(int count)
    {
        cascadeCount = count;

        float step = 0.1f;
        // Counts up to 4 use 10% per step, and larger counts split 40% evenly. For example, 5
        // gives 0.08, so a 1000-pixel-high surface yields a vPadding of 80.
        if (cascadeCount > 4) { step = 0.4f / cascadeCount; }
        vPadding = (int) (surfaceHeight * step);
        hPadding = (int) (surfaceWidth * step);
        Logger.log("CameraGLSV", "updateCascadeCount() cascadeCount：" + cascadeCount + " surHeight:" + surfaceHeight + " surWidth:" + surfaceWidth + " vPadding:" + vPadding + " hPadding:" + hPadding);
    }

    public int getCascadeCount()
    {
        return cascadeCount;
    }

    /**
     * The filter must be an OverlayBlurFilter, since drawScene casts it to set the blur deltas.
     */
    @Override protected void onMySurfaceCreated()
    {
        // Set up the drawn item
        filter = new OverlayBlurFilter();

        super.onMySurfaceCreated();
    }

    /**
     * Draws the scene once per cascade.
     */
    @Override protected synchronized void drawScene()
    {
        // Blur deltas are blurAmount times 30 over each side's length, e.g. 0.2 × 30 / 1080 ≈
        // 0.0056 horizontally.
        if (surfaceTexture != null)
        {
            // Scale blur to resolution
            ((OverlayBlurFilter) filter).setDeltaH((blurAmount * 30f / surfaceWidth));
            ((OverlayBlurFilter) filter).setDeltaV((blurAmount * 30f / surfaceHeight));

            // Pass rotation of image
            filter.setRotation(cameraRotation);

            for (int i = 0; i < cascadeCount; i++)
            {
                // Each cascade is inset by the padding on every side
                int w = (int) (surfaceWidth) - (2 * i * hPadding);
                int h = (int) (surfaceHeight) - (2 * i * vPadding);

                // Copy i is inset by i paddings on each side. For example, a count of 4 on a
                // 1000-high surface gives heights 1000, 800, 600 and 400. Copies whose size would
                // not be positive are skipped.
                if (w > 0 && h > 0)
                {
                    GLES20.glViewport(i * hPadding, i * vPadding, w, h);
                    filter.draw();
                }
            }
        }
    }
}
