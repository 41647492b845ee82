/*
 * Editor view with three blend layers: the first two are each drawn into their own framebuffer,
 * and the third is drawn through drawCascades. Overlays are appended without loading and rotated
 * by one on refresh, and each layer gets a consecutive pair of texture ids once the surface
 * changes. setOperation tracks three effects and resets positions and layer values when any of
 * them changes. It then queues those three effects, plus two extra effects for the third layer,
 * onto the GL thread.
 */
package app.editor.gl;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;

import app.blend.BlenderGLView;
import app.collage.gl.PixelBuffer;
import app.collage.listener.CollageCallbacks;
import app.collage.model.CollageItem;
import app.effect.EffectItem;
import app.filter.overlay.EffectOverlayFilter;
import app.filter.overlay.OverlayBlurFilter;

import java.util.Collections;

public class QuadEditorView   extends BlenderGLView
{
    private EffectItem firstOperation;
    private EffectItem secondOperation;
    private EffectItem thirdOperation;

    public QuadEditorView(Context context, CollageCallbacks callbacks, StringBuilder traceLog)
    {
        super(context, callbacks, 4, traceLog);
    }

    @Override public void addOverlays(Uri... uris)
    {
        if (uris != null && uris.length > 0)
        {
            for (Uri uri : uris)
            {
                // Overlays are created and appended with the list size as their index; load is not
                // called here.
                CollageItem item =
                        new EffectOverlayFilter(uri, 0, overlays.size(), 1, false);
                overlays.add(item);
            }
        }
    }

    @Override public void refresh()
    {
        // Moves the last overlay to the front, e.g. [A, B, C, D] becomes [D, A, B, C].
        Collections.rotate(overlays, 1);

        super.refresh();
    }

    @Override protected void onMyDrawFrame()
    {
        super.onMyDrawFrame();

        // The first two layers are drawn into their own framebuffers
        if (!PixelBuffer.isRenderThread())
        {
            // These passes run only when PixelBuffer.isRenderThread() is false: layer 0 goes into
            // framebuffer 4 and layer 1 into framebuffer 5, each cleared first.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers.get(4));
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glClearColor(1f, 1f, 1f, 1f);

            blendLayers[0].draw();

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers.get(5));
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glClearColor(1f, 1f, 1f, 1f);

            blendLayers[1].draw();
        }

        super.drawCascades(blendLayers[2]);
    }

    @Override public void onMySurfaceChanged2(boolean evenPresetsCreated)
    {
        super.onMySurfaceChanged2(evenPresetsCreated);

        // Set the textures we requested
        blendLayers[0].setTextures(textureIds[0], textureIds[1]);
        // Layer i takes texture ids 2i and 2i+1, so layer 2 uses ids 4 and 5.
        blendLayers[1].setTextures(textureIds[2], textureIds[3]);
        blendLayers[2].setTextures(textureIds[4], textureIds[5]);
    }

    @Override public void setOperation(EffectItem... operations)
    {
        // References are compared, and at least five operations are needed. The fourth and fifth
        // are not compared; they only reach the third layer.
        if (firstOperation != operations[0] || secondOperation != operations[1]
                || thirdOperation != operations[2])
        {
            firstOperation = operations[0];
            secondOperation = operations[1];
            thirdOperation = operations[2];

            // Reset the overlay positions
            for (CollageItem overlay : overlays) { overlay.resetPosition(); }

            // Fill in the new operation values
            for (OverlayBlurFilter layer : blendLayers) { layer.updateFromOperation(); }

            // Reset all rendered states
            clearRenderedFlags();
        }

        operationTracker.start();

        // Queue the changes
        queueEvent(new Runnable()
                   {
                       // The three fields are read when the event runs, so a newer setOperation
                       // made before then wins. operations[3] and operations[4] still come from
                       // this call's array.
                       @Override public void run()
                       {
                           // Pass in latest effects to existing filters
                           blendLayers[0].setOperations2(firstOperation);
                           blendLayers[1].setOperations2(secondOperation);
                           blendLayers[2]
                                   .setOperations2(thirdOperation, operations[3], operations[4]);

                           // Restart cycle with new effect
                           requestRender();

                           operationTracker.finish();
                       }
                   });
    }
}
