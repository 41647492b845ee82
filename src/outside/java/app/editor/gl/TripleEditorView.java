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

/**
 * Three-layer variant. Layer 0 is rendered into framebuffer 3, and layer 1 is drawn as the
 * cascades.
 */
public class TripleEditorView  extends BlenderGLView
{
    private EffectItem firstOperation;
    private EffectItem secondOperation;

    public TripleEditorView(Context context, CollageCallbacks callbacks, StringBuilder traceLog)
    {
        super(context, callbacks, 3, traceLog);
    }

    @Override public void addOverlays(Uri... uris)
    {
        if (uris != null && uris.length > 0)
        {
            for (int i=0; i<uris.length; i++)
            {
                CollageItem item;
                // Only the third overlay is created with the true flag and loaded here. The other
                // two are loaded later by refresh().
                if (i == 2)
                {
                    item = new EffectOverlayFilter(uris[i], 0, overlays.size(), 1, true);
                    // Trigger load
                    item.load();
                }
                else { item = new EffectOverlayFilter(uris[i], 0, overlays.size(), 1, false); }

                overlays.add(item);
            }
        }
    }

    @Override public void refresh()
    {
        // Rotates right by one, [A, B, C] becomes [C, A, B]. The reversed flags below are set by
        // position after the rotation, so whichever overlay lands at index 2 plays reversed. Fewer
        // than three overlays makes these calls throw.
        Collections.rotate(overlays, 1);

        // Make sure the Layer 3 overlay plays in reverse
        ((EffectOverlayFilter) overlays.get(0)).setReversed(false);
        ((EffectOverlayFilter) overlays.get(1)).setReversed(false);
        ((EffectOverlayFilter) overlays.get(2)).setReversed(true);

        // Trigger load again; the overlay at 1 is loaded too, since on the first refresh it has
        // not been loaded yet.
        overlays.get(2).load();
        overlays.get(0).load();
        overlays.get(1).load();

        // Rendered flags and nodes are reset before the base refresh runs.
        clearRenderedFlags();

        resetNodes();

        super.refresh();
    }

    @Override protected void onMyDrawFrame()
    {
        super.onMyDrawFrame();

        // First layer is drawn into its own framebuffer
        if (!PixelBuffer.isRenderThread())
        {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers.get(3));
            GLES20.glClearColor(1f, 1f, 1f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            blendLayers[0].draw();
        }

        super.drawCascades(blendLayers[1]);
    }

    @Override public void onMySurfaceChanged2(boolean evenPresetsCreated)
    {
        super.onMySurfaceChanged2(evenPresetsCreated);

        // Set the textures we requested
        blendLayers[0].setTextures(textureIds[0], textureIds[1]);
        // Layer n takes textureIds[2n] and [2n+1].
        blendLayers[1].setTextures(textureIds[2], textureIds[3]);
    }

    @Override public void setOperation(EffectItem... operations)
    {
        // Only the first two operations are compared, by identity. A change in operations[2] or
        // [3] alone skips the reset but is still passed on. The array needs at least four entries.
        if (this.firstOperation != operations[0] || this.secondOperation != operations[1])
        {
            this.firstOperation = operations[0];
            this.secondOperation = operations[1];

            // Reset the overlay positions
            for (CollageItem overlay : overlays) { overlay.resetPosition(); }

            // Fill in the new operation values
            for (OverlayBlurFilter layer : blendLayers) { layer.updateFromOperation(); }

            // Reset all rendered states
            clearRenderedFlags();
        }

        operationTracker.start();

        // Queue the changes
        queueEvent(() ->
                   {
                       // Pass in latest effects to existing filters
                       blendLayers[0].setOperations2(firstOperation);
                       blendLayers[1].setOperations2(secondOperation, operations[2], operations[3]);

                       // Restart cycle with new effect
                       requestRender();

                       operationTracker.finish();
                   });
    }
}
