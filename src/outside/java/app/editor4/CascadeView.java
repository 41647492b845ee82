/*
 * Draws a background renderer at full size, then the first overlay cascadeCount times in shrinking
 * centred viewports, then a second overlay at full size on top. Effect changes go through
 * queueEvent and are bracketed by the taskCallback start and finish calls.
 */
package app.editor4;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;

import app.collage.gl.BaseEditorGLSurfaceView;
import app.collage.listener.CollageCallbacks;
import app.effect.EffectItem;

import filter.GlFilter;

import imagezoom.UriImage;

import app.log.Logger;

import render.CollageRenderer;
import render.OverlayFilter;

public class CascadeView extends BaseEditorGLSurfaceView {
    private int cascadeCount = 1;
    private GlFilter secondaryOverlay;

    private int vPadding = 0;
    private int hPadding = 0;

    public CascadeView(Context context, CollageCallbacks callbacks, StringBuilder errorMessage) {
        super(context, callbacks, errorMessage);
    }

    @Override
    public void addOverlays(Uri... imagePaths) {
        errorMessage.append(" SquareEditorGLSV.addOverlays()");
        // Null or empty input adds nothing. Otherwise each URI is wrapped as a UriImage, and
        // overlayFilter becomes the list's first entry, which is an older overlay if the list
        // already held one.
        if(imagePaths!=null && imagePaths.length>0) {
            for(Uri imagePath:imagePaths) {
                UriImage overlay=new UriImage(imagePath, 0);
                overlayFilters.add(overlay);
            }
            overlayFilter=(GlFilter) overlayFilters.get(0);
        }
    }

    @Override
    public void setOperation(final EffectItem... operations) {
        taskCallback.onTaskStarted();
        queueEvent(() -> applyOperations(operations));
    }
    private void applyOperations(EffectItem[] operations) {
        // Until the surface is created, secondaryOverlay is null, so the call only reports
        // finished; every path ends with onTaskFinished to balance onTaskStarted.
        if (overlayFilter == null || secondaryOverlay == null || operations == null) {
            taskCallback.onTaskFinished();
            return;
        }
        // Element 0 goes to the cascaded overlay and element 1 to the top overlay.
        overlayFilter.setEffect(operations[0]);
        secondaryOverlay.setEffect(operations[1]);

        requestRender();
        taskCallback.onTaskFinished();
    }

    @Override
    public void updateBackground3(EffectItem bg, final int index) {
        if (bg != null) {
            taskCallback.onTaskStarted();
            queueEvent(() -> applyOperation(bg));
        } else {
            backgroundFilter.setEffectIndex(index);
            requestRender();
        }
    }
    private void applyOperation(EffectItem operation) {
        backgroundFilter.setEffect(operation);
        requestRender();
        taskCallback.onTaskFinished();
    }

    @Override
    public void setSplitV(float splitV) {
        this.splitV = splitV;
        ((CollageRenderer) backgroundFilter).setSplitV(splitV);
    }

    @Override
    public float getSplitV() {
        return ((CollageRenderer) backgroundFilter).getSplitV();
    }

    @Override
    public void onMySurfaceCreated() {
        backgroundFilter = new CollageRenderer();
        backgroundFilter.init();

        secondaryOverlay = new OverlayFilter();
        secondaryOverlay.init();

        super.onMySurfaceCreated();
    }

    @Override
    protected void drawScene() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        backgroundFilter.draw();

        // each copy of the overlay is inset by the padding on every side
        for (int i = 0; i < cascadeCount; i++) {
            // For example, with hPadding 100 and a width of 1000, copy 0 spans 0 to 1000, copy 1
            // starts at 100 with width 800, and copy 2 starts at 200 with width 600.
            GLES20.glViewport(hPadding * i, vPadding * i, (int) surfaceWidth - hPadding * i * 2, (int) surfaceHeight - vPadding * i * 2);
            overlayFilter.draw();
        }
        // Resets the viewport the loop left inset, so the top overlay covers the whole surface.
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        secondaryOverlay.draw();
    }

    @Override
    protected void updateOverlays(boolean isSizeChanged) {
        super.updateOverlays(isSizeChanged);
        backgroundFilter.setOutputSize((int) surfaceWidth, (int) surfaceHeight);
    }

    public void setCascadeCount(int count) {
        this.cascadeCount = count;
        float countScale;
        // Up to 4 copies use a fixed 10% step. Above that the step is 0.4 / count, so 8 copies at
        // height 1000 give 0.05 and vPadding 50, and the deepest copy stays under 40% inset per
        // side.
        if (count > 4) {
            countScale = 0.4f / count;
        } else {
            countScale = 0.1f;
        }
        // Truncated to int and based on the surface size at the time of this call.
        this.vPadding = (int) (surfaceHeight * countScale );
        this.hPadding = (int) (surfaceWidth * countScale );

        Logger.debug("CmGLSV", "updateCascadeCount() cascadeCount：" + count + " surHeight:" + surfaceHeight + " surWidth:" + surfaceWidth + " vPadding:" + this.vPadding + " hPadding:" + this.hPadding);
    }

    public  int getCascadeCount() {
        return cascadeCount;
    }
}
