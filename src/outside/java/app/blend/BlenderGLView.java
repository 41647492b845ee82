/*
 * Abstract editor view that blends nodeCount images through nodeCount-1 blur overlay layers, each
 * layer acting as a seam between neighbouring images. On each frame, drawScene renders every image
 * into its own framebuffer and skips images whose renderedFlags entry says the framebuffer is
 * already current. A touch selects either an image (movingId) or a seam (adjustingId), and the
 * setters keep the two exclusive. Seam gestures are routed through the fallbackNode marker to
 * change that seam's blur or position. Changes to image content clear renderedFlags so the next
 * frame redraws; drawCascades draws a node to the screen as nested, shrinking copies.
 */
package app.blend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.effect.Effect;
import android.opengl.GLES20;

import java.nio.IntBuffer;

import app.collage.gl.BaseEditorGLSurfaceView;
import app.collage.gl.PixelBuffer;
import app.collage.listener.CollageCallbacks;
import app.effect.EffectItem;
import app.filter.overlay.EffectOverlayFilter;
import app.filter.overlay.OverlayBlurFilter;
import glutil.GlUtils;
import model.CollageItem;
import render.DefaultRenderNode;
import touch.TouchHandler;
import app.log.Logger;

public abstract class BlenderGLView extends BaseEditorGLSurfaceView {
    private static final String TAG = "CmGLSV";

    private ValueAnimator animator;
    private float startX;
    private float startY;
    /**
     * Marker returned by findOverlayOrDefault while a seam is adjusted; onGesture compares against
     * it by identity, and it is never drawn here.
     */
    private CollageItem fallbackNode = new DefaultRenderNode();
    protected OverlayBlurFilter[] blendLayers;
    /**
     * Index into items of the selected image, or -1 while a seam is selected.
     */
    protected int movingId;
    protected int[] textureIds;
    /**
     * One entry per image; an entry is true once that image's framebuffer holds its current
     * content.
     */
    private boolean[] renderedFlags;
    protected int fboWidth;
    protected int fboHeight;
    protected IntBuffer framebuffers;
    protected int cascadeLevel;
    protected int nodeCount;
    protected int offsetY;
    protected int offsetX;
    /**
     * Pinch baseline distance; -1 means the next two-finger event records a new baseline.
     */
    private float dragStart;
    private float startBlur;
    /**
     * Index into blendLayers of the selected seam, or -1 when no seam is selected.
     */
    protected int adjustingId;

    public BlenderGLView(Context context, CollageCallbacks callbacks, int nodeCount, StringBuilder logInfo) {
        super(context, callbacks, logInfo);
        this.nodeCount = nodeCount;
        movingId = 0;
        adjustingId = -1;
        renderedFlags = new boolean[nodeCount];
        // Two texture and framebuffer slots per seam; with nodeCount at least 2, (nodeCount-1)*2
        // is at least nodeCount, so drawScene's framebuffer index stays in range (3 images give 4
        // slots).
        textureIds = new int[(nodeCount - 1) *2];
        blendLayers = new OverlayBlurFilter[nodeCount - 1];
        cascadeLevel = 1;
        offsetY = 0;
        offsetX = 0;
    }

    private void onMovingAnimation(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        // The bounds check covers movingId being -1 or changing while the animation runs.
        if(movingId >=0 && movingId < items.size()) {
            items.get(movingId).setAlpha(value);
            requestRender();
        }
    }

    private void onAdjustingAnimation(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        if(adjustingId >=0 && adjustingId < blendLayers.length) {
            blendLayers[adjustingId].setAlpha(value);
            requestRender();
        }
    }

    private void applyAdjustingBlur(float value) {
        // Blur is clamped to the range 0 to 0.5, the same clamp setBlurV uses.
        if(value < 0) value = 0;
        if(value > 0.5F) value = 0.5F;
        blendLayers[adjustingId].setBlurV(value);
    }

    private void applyAdjustingOffset(float ptX, float ptY) {
        // Seam positions stay in normalized surface coordinates, 0 to 1 on each axis.
        if(ptX < 0) ptX = 0;
        if(ptX > 1) ptX = 1;
        if(ptY < 0) ptY = 0;
        if(ptY > 1) ptY = 1;
        blendLayers[adjustingId].setPtX(ptX);
        blendLayers[adjustingId].setPtY(ptY);
    }

    private void applyEffectInternal(Effect effect) {
        try {
            // Every item must be an EffectOverlayFilter; a failed cast is caught below and leaves
            // the earlier items already changed.
            for (CollageItem node : items)
                ((EffectOverlayFilter) node).applyEffect(effect);
            clearRenderedFlags();
            requestRender();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void drawNodeToFbo(CollageItem node, int fboId, int i) {
        Logger.d(TAG, "drawOnFBO: fboId:" + fboId + " i:" + i + " render:" + renderedFlags[i] + " movingId:" + movingId);
        // Inside PixelBuffer.render nothing is redrawn, so an offscreen render uses the
        // framebuffer contents left by the last on-screen frame.
        if(!PixelBuffer.isRenderThread()){
            // The moving image redraws every frame because dragging changes it; the others redraw
            // only after their flag was cleared.
            if(movingId == i || !renderedFlags[i]){
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
                int color = ((EffectOverlayFilter) node).getOverlayColor();
                // Alpha is ignored and the clear is opaque. For example, a channel byte of 255
                // gives 255/255 = 1.0.
                GLES20.glClearColor(((color >> 16) & 0xff) / 255f, ((color >> 8) & 0xff) / 255f, ((color) & 0xff) / 255f , 1f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                node.draw();
                renderedFlags[i] = true;
            }
        }
    }

    private void resolveTouchTarget(TouchHandler.TouchPoint tp) {
        if(blendLayers.length == 1) {
            // The touch is normalized by surface size; a result of 2 selects the seam, and any
            // other result is used directly as the image index.
            int newId = blendLayers[0].blendAt(tp.getX()/surfaceWidth, tp.getY()/surfaceHeight);
            if(newId == 2) {
                movingId = -1;
                adjustingId = 0;
            } else {
                movingId = newId;
                adjustingId = -1;
            }
        } else if(blendLayers.length == 2) {
            // With two seams, layer 1 is tested first: 0 means image 2, 2 means seam 1, and any
            // other result falls through to layer 0 with y flipped.
            int newId = blendLayers[1].blendAt(tp.getX()/surfaceWidth, tp.getY()/surfaceHeight);
            if(newId == 2) {
                movingId = -1;
                adjustingId = 1;
            } else {
                if(newId == 0) {
                    movingId = 2;
                    adjustingId = -1;
                } else {
                    newId = blendLayers[0].blendAt(tp.getX()/surfaceWidth, 1 - tp.getY()/surfaceHeight);
                    if(newId == 2) {
                        movingId = -1;
                        adjustingId = 0;
                    } else {
                        movingId = newId;
                        adjustingId = -1;
                    }
                }
            }
        } else if(blendLayers.length == 3) {
            // With three seams, layer 2 splits the touch. Its 0 side goes to layer 0 (images 0 and
            // 1) and its 1 side to layer 1 (images 2 and 3, hence newId + 2). On a 1080 by 1920
            // surface, a touch at (540, 1500) gives 0.5 and 0.78125, and the second test uses 1 -
            // 0.78125 = 0.21875. Other results leave both ids unchanged.
            int newId = blendLayers[2].blendAt(tp.getX()/surfaceWidth, tp.getY()/surfaceHeight);
            if(newId == 2) {
                movingId = -1;
                adjustingId = 2;
            } else {
                if(newId == 0) {
                    newId = blendLayers[0].blendAt(tp.getX()/surfaceWidth, 1 - tp.getY()/surfaceHeight);
                    if(newId == 2) {
                        movingId = -1;
                        adjustingId = 0;
                    } else {
                        movingId = newId;
                        adjustingId = -1;
                    }
                } else if(newId == 1) {
                    newId = blendLayers[1].blendAt(tp.getX()/surfaceWidth, 1 - tp.getY()/surfaceHeight);
                    if(newId == 2) {
                        movingId = -1;
                        adjustingId = 1;
                    } else {
                        movingId = newId + 2;
                        adjustingId = -1;
                    }
                }
            }
        }
    }

    protected void resetNodes() {
        for (CollageItem node : items)
            node.reset();
    }

    public void clearRenderedFlags() {
        for (int i = 0; i < renderedFlags.length; i++)
            renderedFlags[i] = false;
    }

    public void animateSelection() {
        // A running pulse is cancelled first; on Android, cancel also fires onAnimationEnd, which
        // restores full alpha on whichever index is selected by then.
        if(animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
        if(movingId != -1) {
            // Pulses the selected image's alpha from 1 down to 0.3 and back to 1 over 300 ms.
            animator = ValueAnimator.ofFloat(1f, 0.3f, 1f);
            animator.setDuration(300);
            animator.addUpdateListener((animation) -> BlenderGLView.this.onMovingAnimation(animation));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if(movingId >=0 && movingId < items.size())
                        items.get(movingId).setAlpha(1f);
                }
            });
            animator.start();
        } else {
            for (CollageItem node : items)
                node.setAlpha(1f);
        }
        if(adjustingId != -1) {
            // All seam alphas are reset before the selected one is pulsed.
            for(OverlayBlurFilter node : blendLayers)
                node.setAlpha(1f);
            animator = ValueAnimator.ofFloat(1f, 0.3f, 1f);
            animator.setDuration(300);
            animator.addUpdateListener((animation) -> BlenderGLView.this.onAdjustingAnimation(animation));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if(adjustingId >=0 && adjustingId < blendLayers.length)
                        blendLayers[adjustingId].setAlpha(1f);
                }
            });
            animator.start();
        } else {
            for(OverlayBlurFilter node : blendLayers)
                node.setAlpha(1f);
        }
        // Alpha changes alter what each image draws, so every framebuffer is redrawn.
        clearRenderedFlags();
    }

    public void refresh() {
        clearRenderedFlags();
        resetNodes();
        requestRender();
    }

    public float getBlurV() {
        // With no seam selected, the first layer's value is returned.
        if(adjustingId == -1)
            return blendLayers[0].getBlurRadius();
        else
            return blendLayers[adjustingId].getBlurRadius();
    }

    /**
     * Returns cascadeLevel, the number of nested copies drawCascades draws, not the node count
     * held in nodeCount.
     */
    public int getCascadeCount() {
        return this.cascadeLevel;
    }

    public CollageItem getNode(int i) {
        return items.get(i);
    }

    public int getMovingId() {
        return movingId;
    }

    public void setAdjustingId(int i) {
        // Selecting a seam deselects any image, then pulses the seam.
        movingId = -1;
        adjustingId = i;
        animateSelection();
        requestRender();
    }

    public void setAdjustingIdOnly(int i) {
        movingId = -1;
        // Makes the same selection change as setAdjustingId, without the pulse or a render
        // request.
        adjustingId = i;
    }

    public void setBlurV(float value) {
        if(value < 0) value = 0;
        if(value > 0.5F) value = 0.5F;
        // The same 0 to 0.5 clamp as a pinch, applied to every seam at once.
        for(OverlayBlurFilter node : blendLayers)
            node.setBlurV(value);
    }

    @Override
    public void setEnableOverlayRotate(boolean enable) {
        this.overlayRotateEnabled = enable;
        for(CollageItem node : textAndStickerOverlays)
            node.setRotateEnabled(enable);
    }

    public void setMovingId(int movingId) {
        adjustingId = -1;
        this.movingId = movingId;
        requestRender();
    }

    public synchronized void setCascadeCount(int count) {
        cascadeLevel = count;
        // Each copy is inset by 10% of the surface per side for up to 4 copies and by 0.4/count
        // beyond that, so the innermost copy keeps more than a fifth of the size. For 8 copies on
        // a 1080-wide surface, 0.05 gives offsetX 54, and copy 7 is 1080 - 2*54*7 = 324 wide. The
        // offsets use the surface size at the time of this call.
        float percent = 0.1f;
        if(count > 4)
            percent = 0.4f/count;
        offsetY = (int)(surfaceHeight * percent);
        offsetX = (int)(surfaceWidth * percent);
    }

    @Override
    public void applyEffect2(Effect effect) {
        queueEvent(() -> BlenderGLView.this.applyEffectInternal(effect));
    }

    @Override
    public void setOperation(EffectItem... operation) {

    }

    @Override
    public void applyEffectToSelected(Effect effect) {
        // Applies to every item and swaps each one's textures at once, without clearing
        // renderedFlags or requesting a render.
        for(CollageItem node : items) {
            EffectOverlayFilter blender = (EffectOverlayFilter) node;
            blender.applyEffect(effect);
            blender.swapTextures();
        }
    }

    @Override
    public void cancelEffect2() {
        for(CollageItem node : items)
            ((EffectOverlayFilter)node).resetSwap();
        // The framebuffers still hold the effect preview, so every image redraws.
        clearRenderedFlags();
        requestRender();
    }

    @Override
    public void confirmEffect() {
        for(CollageItem node : items)
            ((EffectOverlayFilter)node).swapTextures();
        clearRenderedFlags();
        requestRender();
    }

    @Override
    protected void drawScene(){
        // The viewport matches the framebuffer size, which onMySurfaceChanged scales from the
        // surface size.
        GLES20.glViewport(0, 0, fboWidth, fboHeight);
        for(int i = 0; i < nodeCount; i++)
            drawNodeToFbo(items.get(i), framebuffers.get(i), i);
    }

    @Override
    protected CollageItem findOverlayOrDefault(CollageItem picked, TouchHandler.TouchPoint tp) {
        if(picked == null) {
            // If a seam is already selected, it takes the gesture: the marker node is returned and
            // the seam's start position and pinch baseline are reset for this gesture.
            if(adjustingId != -1) {
                picked = fallbackNode;
                dragStart = -1F;
                startX = blendLayers[adjustingId].getPtX();
                startY = blendLayers[adjustingId].getPtY();
            } else {
                resolveTouchTarget(tp);
                // A touch that lands on a seam while none is selected does not select it;
                // selection falls back to image 0, so touch alone selects only images here.
                if(adjustingId != -1) {
                    adjustingId = -1;
                    movingId = 0;
                }
                if(movingId >=0 && movingId < items.size())
                    picked = items.get(movingId);
            }
        }
        return picked;
    }

    @Override
    public boolean onGesture(CollageItem picked, TouchHandler.DrawContext dc, TouchHandler.TouchPoint tp) {
        if(picked == fallbackNode) {
            // Two fingers change the blur by a third of the change in finger distance from the
            // baseline: a blur of 0.1 with a distance grown by 0.6 gives 0.1 + 0.2 = 0.3 before
            // clamping. One finger moves the seam by the drag divided by surface size, adding y
            // for the last seam and subtracting it for the others, which matches the y flip in
            // resolveTouchTarget.
            if(tp.getPointerCount() == 2) {
                if(dragStart == -1F) {
                    dragStart = dc.getDistance();
                    startBlur = blendLayers[adjustingId].getBlurRadius();
                }
                applyAdjustingBlur(startBlur + (dc.getDistance() - dragStart) / 3F);
            } else
                applyAdjustingOffset(startX + dc.getDeltaX() / surfaceWidth, adjustingId == blendLayers.length - 1 ? startY + dc.getDeltaY() / surfaceHeight : startY - dc.getDeltaY() / surfaceHeight);
            requestRender();
        }
        else
            super.onGesture(picked, dc, tp);
        // Every gesture is reported as consumed, whichever path handled it.
        return true;
    }

    @Override
    public void onMySurfaceChanged(boolean landscape) {
        logInfo.append(" BaseBlenderGLSV.onMySurfaceChanged()");
        Logger.d(TAG, " BaseBlenderGLSV.onMySurfaceChanged()");
        super.onMySurfaceChanged(landscape);
        // The IntBuffer is reused across size changes; only the framebuffer names are deleted and
        // regenerated.
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(textureIds.length, framebuffers);
        } else {
            framebuffers = IntBuffer.allocate(textureIds.length);
        }
        GLES20.glGenFramebuffers(textureIds.length, framebuffers);
        // Framebuffers are scaled by image count: 1.5x for 3, 1x for 4 and 2x for any other count.
        // For example, 3 images on a 1080 by 1920 surface give 1620 by 2880.
        float scale = 2F;
        if(nodeCount == 3)
            scale = 1.5F;
        else if(nodeCount == 4)
            scale = 1;
        fboWidth = (int)(surfaceWidth * scale);
        fboHeight = (int)(surfaceHeight * scale);
        // Old textures are freed before new ones of the new size are created, one per framebuffer.
        for (int i : textureIds)
            GlUtils.deleteTexture(i);
        for (int i = 0; i < textureIds.length; i++)
            textureIds[i] = GlUtils.createTexture(fboWidth, fboHeight, framebuffers.get(i), logInfo);
        // New framebuffers start empty, so every image redraws.
        clearRenderedFlags();
    }

    @Override
    protected void onMySurfaceCreated() {
        logInfo.append(" BaseBlenderGLSV.onMySurfaceCreated()");
        Logger.d(TAG, " BaseBlenderGLSV.onMySurfaceCreated()");
        // Layers are created only once, but initGl runs on every surface creation, so their GL
        // setup is redone for each new surface.
        for(int i =0; i < blendLayers.length; i++) {
            if(blendLayers[i] == null)
                blendLayers[i] = new OverlayBlurFilter(null, -1, -1, -1);
            blendLayers[i].initGl();
        }
        super.onMySurfaceCreated();
    }

    protected void drawCascades(CollageItem node) {
        // Binds the default framebuffer, so the copies go to the screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        for(int i = 0; i < cascadeLevel; i++) {
            // Copy i is inset by i offsets on each side, which keeps it centred: at 1080 wide with
            // offsetX 108, copy 2 starts at 216 and is 648 wide. Copies that would have no size
            // are skipped.
            int calcWidth = (int) surfaceWidth - offsetX * i * 2;
            int calcHeight = (int) surfaceHeight - offsetY * i * 2;
            if(calcWidth > 0 && calcHeight > 0) {
                GLES20.glViewport(offsetX * i, offsetY * i, calcWidth, calcHeight);
                node.draw();
            }
        }
    }
}
