/*
 * Editor view that draws its first blend layer through drawCascades, fed by two overlay slots.
 * Overlays go into the shared list and are rotated by one on each refresh, and the layer's
 * textures are bound once the surface changes. setOperation keeps the chosen effect and resets
 * overlay positions and layer values only when that effect differs. On every call it queues the
 * latest effects onto the GL thread and requests a render.
 */
package app.editor.gl;

import android.content.Context;
import android.net.Uri;

import app.blend.BlenderGLView;
import app.collage.listener.CollageCallbacks;
import app.collage.model.CollageItem;
import app.effect.EffectItem;
import app.filter.overlay.EffectOverlayFilter;
import app.filter.overlay.OverlayBlurFilter;
import app.log.Logger;

import java.util.Collections;

public class Blender2EditorView extends BlenderGLView
{
    protected EffectItem operation;

    public Blender2EditorView(Context context, CollageCallbacks callbacks, StringBuilder traceLog)
    {
        super(context, callbacks, 2, traceLog);
    }

    @Override public void addOverlays(Uri... uris)
    {
        traceLog.append(" Blender2EditorGLSV.addOverlays()");

        // Nothing is added for a null or empty array. A single Uri is duplicated so that both
        // slots exist, and every Uri given is added, even beyond two.
        if (uris != null && uris.length > 0)
        {
            // A single overlay is used for both slots
            if (uris.length == 1) { uris = new Uri[]{uris[0], uris[0]}; }

            for (Uri uri : uris)
            {
                // Each overlay gets the current list size as its index, so indices follow
                // insertion order.
                EffectOverlayFilter item = new EffectOverlayFilter(uri, 0, overlays.size(), 1, true);
                overlays.add(item);
                item.load();
            }

            // Trigger loading again
            if (uris[0] == uris[1]) { overlays.get(1).load(); }
        }
    }

    @Override public void refresh()
    {
        // Moves the last overlay to the front, e.g. [A, B] becomes [B, A], before the base refresh
        // runs.
        Collections.rotate(overlays, 1);
        super.refresh();
    }

    @Override protected void onMyDrawFrame()
    {
        super.onMyDrawFrame();

        // First layer
        super.drawCascades(blendLayers[0]);
    }

    @Override public void onMySurfaceChanged2(boolean evenPresetsCreated)
    {
        super.onMySurfaceChanged2(evenPresetsCreated);

        // Set the textures we requested
        blendLayers[0].setTextures(textureIds[0], textureIds[1]);
    }

    @Override public void setOperation(EffectItem... operations)
    {
        // Only the first element is used, compared by reference; an empty array throws
        // ArrayIndexOutOfBoundsException.
        if (this.operation != operations[0])
        {
            this.operation = operations[0];

            // Reset the overlay positions
            Logger.log("CmGLSV", "setOperations() resetPos()");
            for (CollageItem overlay : overlays) { overlay.resetPosition(); }

            // Fill in the new operation values
            for (OverlayBlurFilter layer : blendLayers) { layer.updateFromOperation(); }

            // Reset all rendered states
            clearRenderedFlags();
        }

        // Started here and finished inside the queued event, after the render request, so start
        // and finish always come in pairs.
        operationTracker.start();

        // Queue the changes
        queueEvent(() ->
                   {
                       // Pass in latest effects to existing filters
                       blendLayers[0].setOperations2(operations);

                       requestRender();
                       operationTracker.finish();
                   });
    }
}
