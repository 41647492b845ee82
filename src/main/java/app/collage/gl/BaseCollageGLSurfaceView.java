/*
 * Collage editor view that routes effect calls to the selected item rather than to the inherited
 * single `overlay` field. When the GL surface is created it installs a CollageRenderer as the
 * background, and it resizes that renderer whenever the surface changes. It also holds the border
 * radius and width values for callers to read. applyEffect queues its work onto the GL thread,
 * while applyEffectToSelected applies and confirms straight away on the calling thread.
 */
package app.collage.gl;

import android.content.Context;
import android.graphics.RectF;
import android.media.effect.Effect;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.background.BlurBackground;
import blur.BlurOverlay;
import app.collage.listener.CollageCallbacks;
import overlay.CollageItem;
import overlay.EffectOverlay;
import renderer.CollageRenderer;
import app.effect.EffectItem;
import app.log.Logger;

public class BaseCollageGLSurfaceView extends BaseEditorGLSurfaceView {
    private static final String TAG = "CmGLSV";

    protected float borderRadius;
    protected float borderWidth;

    public BaseCollageGLSurfaceView(Context context,
                                    CollageCallbacks listener,
                                    StringBuilder log) {
        super(context, listener, log);

        // Border width defaults to 0.01, and the radius keeps the float default of 0 until
        // setBorderRadius is called.
        borderWidth = 0.01f;
    }

    @Override
    public void applyEffectToSelected(Effect e) {
        // Applies and confirms in one step on the calling thread and requests no render, unlike
        // applyEffect, which queues the apply and leaves the confirm for a later call.
        if (selectedOverlay != null) {
            ((EffectOverlay)selectedOverlay).applyEffect(e);
            ((EffectOverlay)selectedOverlay).confirmEffect();
        }
    }

    @Override
    public void cancelEffect() {
        if (selectedOverlay instanceof BlurOverlay) {
            ((EffectOverlay)selectedOverlay).cancelEffect();
            requestRender();
        }
    }

    @Override
    public void confirmEffect() {
        if (selectedOverlay != null) {
            ((EffectOverlay)selectedOverlay).confirmEffect();
            requestRender();
        }
    }

    private void applyEffectInternal(Effect effect) {
        try {
            ((EffectOverlay) selectedOverlay).applyEffect(effect);
            requestRender();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyEffect(Effect effect) {
        Logger.info(TAG, "applyEffect() selectedOverlay:" + selectedOverlay);
        if (selectedOverlay != null) {
            // The selection is checked on the caller's thread, but the effect itself runs inside
            // queueEvent, on the renderer thread where the GL context is current.
            queueEvent(() -> applyEffectInternal(effect));
        }
    }

    public int getNumOfEmptyOverlays() {
        return 0;
    }

    public List<CollageItem> getOverlays() {
        return overlays;
    }

    public RectF getViewPort() {
        return null;
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public List<EffectItem> getBlurBgOps() {
        List<EffectItem> result = new ArrayList<>();
        BlurBackground blurBg;
        // Every collage item is treated as a BlurOverlay here; items whose blur background is null
        // are skipped, so the result can be shorter than overlays.
        for (CollageItem overlay : overlays) {
            blurBg = ((BlurOverlay)overlay).getBlurBackground();
            if (blurBg != null) {
                result.add(blurBg);
            }
        }

        return result;
    }

    @Override
    protected void onMySurfaceCreated() {
        logInfo.append(" BaseCollageGLSV.onMySurfaceCreated()");
        // Assigned before the super call because the base view creates a BackgroundRenderer only
        // when background is null, so this renderer is kept and initialised there.
        background = new CollageRenderer();
        ((CollageRenderer)background).init();

        super.onMySurfaceCreated();
    }

    @Override
    public void onMySurfaceChanged(boolean needsReprepare) {
        super.onMySurfaceChanged(needsReprepare);
        logInfo.append(" BaseCollageGLSV.onMySurfaceChanged()");
        // Runs after the parent has loaded and resized the overlays, so the background gets the
        // same surface size they use.
        background.setViewSize((int)surfaceWidth, (int)surfaceHeight);
    }

    public void setBorderRadius(float px) {
        this.borderRadius = px;
    }

    public void setBorderWidth(float px) {
        this.borderWidth = px;
    }

    public void setSelectedOverlay(CollageItem overlay) {
        this.selectedOverlay = overlay;
    }

    public void setImageUris(Uri[] imageFiles) {

    }

    public boolean hasNoOverlays() {
        // getNumOfEmptyOverlays returns 0 here, so this is true only when the overlays list is
        // empty, unless a subclass overrides that count.
        return getNumOfEmptyOverlays() == overlays.size();
    }

    @Override
    public CollageItem getSelectedOverlay() {
        return selectedOverlay;
    }
}
