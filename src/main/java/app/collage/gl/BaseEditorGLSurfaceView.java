/*
 * Editor GL view that draws three layers of items: collage overlays, a freehand drawing, and text
 * and stickers on top with a frame around the selected one. Each frame goes through checkGlError,
 * which the base view's onDrawFrame calls; it is overridden here to draw the background and
 * collage items, then the drawing, then text and stickers, and only then to run the GL error
 * check. Touch events go to a TouchHandler, which calls back findTarget, drawOverlay and onDrag.
 * Items added from the UI thread enter thread-safe lists at once but are initialised and loaded on
 * the GL thread via queueEvent. A high-quality capture renders offscreen at an enlarged size
 * through renderAtSize.
 */
package app.collage.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.effect.Effect;
import android.net.Uri;
import android.opengl.GLES20;
import android.view.MotionEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.home.AppPreferences;
import app.collage.listener.CollageCallbacks;
import overlay.CollageItem;
import overlay.EffectOverlay;
import overlay.GlFilter;
import renderer.DrawingOverlay;
import renderer.Rotatable;
import renderer.ShapeOverlay;
import renderer.StickerOverlay;
import renderer.TextOverlay;
import touch.TouchHandler;
import app.effect.EffectItem;
import app.log.Logger;
import logging.CrashlyticsLog;

@SuppressWarnings("unchecked")
public class BaseEditorGLSurfaceView extends OfflineGLView implements TouchHandler.Callback<CollageItem> {
    private static final String TAG = "CmGLSV";
    /**
     * Drawn in list order, so later items cover earlier ones and are hit-tested first.
     */
    protected List<CollageItem> overlays;
    /**
     * The last item is topmost; findTarget moves a touched item to the end so it stays on top.
     */
    protected List<CollageItem> textAndStickerOverlays;
    /**
     * Set by findTarget and loadOverlay, cleared by deselect, the remove and discard methods, and
     * requestToCapture; it drives the selection frame.
     */
    protected CollageItem selectedOverlay;
    private final TouchHandler<CollageItem> touchHandler;
    private DrawingOverlay drawingOverlay;
    protected ShapeOverlay shapeOverlay;
    /**
     * Copied into each text or sticker at the moment it is added, and pushed to existing items by
     * setEnableOverlayRotate.
     */
    protected boolean overlayRotateEnabled;
    /**
     * Bit field: 1 and 2 are passed to drawContext and onTouch. cycleTouchMode steps through 0, 1
     * and 2.
     */
    protected int touchMode = 1;

    public void addOverlays(Uri... textureFiles) {
        logInfo.append(" BaseEditorGLSV.addOverlays()");

        if (textureFiles != null) {
            for (Uri imageUri : textureFiles) {
                GlFilter overlay = new GlFilter(imageUri, 0, 0, 1);
                overlays.add(overlay);
            }
            // The inherited effect target becomes the list's first item, which may be an item
            // added before this call rather than one from textureFiles.
            this.overlay = (GlFilter) overlays.get(0);
        }

    }

    public void addStickerFiles(String[] filePaths) {
        if (filePaths != null) {
            for (int i = 0; i < filePaths.length; i++) {
                File file = new File(filePaths[i]);
                Uri uri = Uri.fromFile(file);
                // A path with no existing file is read from the app assets.
                boolean fromAssets = !file.exists();
                StickerOverlay overlay = new StickerOverlay(uri, fromAssets);
                // Only the last path requests a render and becomes the selection, so for three
                // paths only the one at index 2 does.
                addTextAndStickerOverlay(overlay, i==filePaths.length-1);
            }
        }
    }

    public void addTextOverlay(String configPath, String content) {
        // A null config path adds nothing.
        if (configPath == null) return;

        File configFile = new File(configPath);
        Uri configUri = Uri.fromFile(configFile);

        GlFilter overlay = new TextOverlay(configUri, content);
        addTextAndStickerOverlay(overlay, true);
    }

    protected void addTextAndStickerOverlay(GlFilter overlay, boolean requestRender) {
        overlay.setRotateEnabled(overlayRotateEnabled);
        textAndStickerOverlays.add(overlay);

        // The item is in the list immediately, but its GL init and load wait for the renderer
        // thread.
        queueEvent(() -> loadOverlay(overlay, requestRender));

    }

    @Override
    protected void checkGlError() {
        // Later draws paint over earlier ones, so text and stickers end above the drawing, which
        // lies above the collage content; super.checkGlError then reads the GL error flag after
        // all of it.
        drawContent();

        drawDrawing();

        drawTextAndStickers();

        super.checkGlError();
    }

    protected void drawSelectionFrame() {
        if (shapeOverlay == null) {
            return;
        }

        if (selectedOverlay == null) {
            return;
        }

        // Exceptions are printed and swallowed so that a failed frame outline does not stop the
        // rest of the frame.
        try {
            shapeOverlay.setSurfaceHeight(surfaceHeight);
            shapeOverlay.setSurfaceWidth(surfaceWidth);

            // The ShapeOverlay copies the selected item's full geometry and transform so the frame
            // lines up with it.
            shapeOverlay.setX(selectedOverlay.getX());
            shapeOverlay.setY(selectedOverlay.getY());
            shapeOverlay.setWidth(selectedOverlay.getWidth());
            shapeOverlay.setHeight(selectedOverlay.getHeight());
            shapeOverlay.setRotation(selectedOverlay.getRotation());
            shapeOverlay.setAlpha(selectedOverlay.getAlpha());
            shapeOverlay.setScale(selectedOverlay.getScale());
            shapeOverlay.setFlipped(selectedOverlay.getFlipped());

            shapeOverlay.setStrokeWidth(strokeWidthPx);
            shapeOverlay.draw();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawDrawing() {
        GLES20.glViewport(0, 0, (int)surfaceWidth, (int)surfaceHeight);
        drawingOverlay.draw();
    }

    protected void drawContent() {
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        GLES20.glClearColor(0.25f, 0.25f, 0.25f, 1);
        background.draw();

        // Collage items are drawn after the background, in list order.
        for (CollageItem overlay : overlays) {
            overlay.draw();
        }
    }

    protected void drawTextAndStickers() {
        GLES20.glViewport(0, 0, (int)surfaceWidth, (int)surfaceHeight);
        for (CollageItem overlay : textAndStickerOverlays) {
            if (overlay != null)
                overlay.draw();
        }

        // The frame is left out while a capture is pending, so exported images show no frame;
        // onItemAdded fires on every frame in which this condition holds.
        if ((!captureRequested) && (selectedOverlay != null)
                && ((selectedOverlay instanceof TextOverlay)
                || (selectedOverlay instanceof StickerOverlay))
        ) {
            drawSelectionFrame();

            listener.onItemAdded(selectedOverlay);
        }
    }

    protected CollageItem findOverlayAt(List<CollageItem> overlays, TouchHandler.TouchPoint point) {
        CollageItem overlay = null;
        if (overlays != null) {
            // Scans from the end so the topmost item wins; the touch is shifted to surface-centred
            // coordinates, so a touch at (540, 960) on a 1080x1920 surface tests (0, 0).
            for (int i = overlays.size() - 1; i >= 0; i--) {
                CollageItem currentOverlay = overlays.get(i);
                if (currentOverlay.containsPoint(point.getX() - surfaceWidth / 2f,
                        point.getY() - surfaceHeight / 2f)) {
                    overlay = currentOverlay;
                    break;
                }
            }
        }

        return overlay;
    }

    @Override
    public CollageItem findTarget(TouchHandler.TouchPoint point) {

        CollageItem topTextAndSticker = findOverlayAt(textAndStickerOverlays, point);
        // Reordering only matters when there is more than one item; the hit item then draws above
        // the others.
        if ((textAndStickerOverlays.size() > 1)
                && (topTextAndSticker != null)) {
            moveToTop(textAndStickerOverlays, topTextAndSticker);
        }

        // Collage items are hit-tested only when no text or sticker was hit.
        CollageItem target = findOverlayOrDefault(topTextAndSticker, point);

        // Touching the current selection again still notifies and redraws when the item is
        // Rotatable.
        if ((target != selectedOverlay) || (target instanceof Rotatable)) {
            selectedOverlay = target;
            listener.onItemSelected(target);
            redraw();
        }

        return target;
    }

    protected CollageItem findOverlayOrDefault(CollageItem target, TouchHandler.TouchPoint point) {

        return (target == null) ? findOverlayAt(overlays, point) : target;
    }

    @Override
    public void drawOverlay(CollageItem overlay, TouchHandler.DrawContext drawContext) {
        // Flags traced by mode: 0 gives true, false, false; 1 gives true, false, true; 2 gives
        // false, true, false for the three booleans in order.
        drawContext.setParams(overlay.getX(), overlay.getY(), ((touchMode & 2)==0),
                overlay.getScale(),  ((touchMode & 2)!=0), overlay.getScale(),
                overlay.getScale(), ((touchMode & 1)!=0), overlay.getRotation());
    }

    public void setDrawingBitmap(Bitmap bitmap) {
        // Loaded at the view size set in the constructor, then given the current surface size for
        // drawing.
        this.drawingOverlay.loadBitmap(bitmap);
        this.drawingOverlay.load(viewWidth, viewHeight);
        this.drawingOverlay.setViewSize((int) this.surfaceWidth, (int) this.surfaceHeight);
    }

    public void clearDrawing() {
        logInfo.append(" clearDrawing()");
        Logger.info(TAG, "clearDrawing()");
        this.drawingOverlay.clear();
        requestRender();
    }

    public void deselect() {
        this.selectedOverlay = null;
    }

    /**
     * These effect methods act on the inherited `overlay` field set by addOverlays, not on
     * selectedOverlay; BaseCollageGLSurfaceView overrides them to use the selection.
     */
    public void applyEffectToSelected(Effect e) {
        if (overlay != null) {
            ((EffectOverlay)overlay).applyEffect(e);
            ((EffectOverlay)overlay).confirmEffect();
        }
    }

    public void confirmEffect() {
        if (overlay != null) {
            ((EffectOverlay)overlay).confirmEffect();
            requestRender();
        }
    }

    private void applyEffectInternal(Effect effect) {
        try {
            ((EffectOverlay)overlay).applyEffect(effect);
            requestRender();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyEffect(Effect effect) {
        if (overlay != null) {
            queueEvent(() -> applyEffectInternal(effect));
        }
    }

    /**
     * Shifts the items after the object down one place and puts the object last, keeping the
     * others in order: [A, B, C, D] with B becomes [A, C, D, B].
     */
    protected void moveToTop(List<CollageItem> list, CollageItem object) {
        if ((list.size() > 1) && (object != null)) {
            int index = list.indexOf(object);
            // An object that is missing or already last leaves the list unchanged.
            if ((index != -1) && (index != list.size() - 1)) {
                for (int i = index; i < list.size() - 1; i++) {
                    list.set(i, list.get(i + 1));
                }
                list.set(list.size() - 1, object);
            }
        }
    }

    public void cancelEffect() {
        Logger.info(TAG, "cancelEffect() curOverlay:" + overlay);
        if (overlay != null) {
            ((EffectOverlay)overlay).cancelEffect();
            requestRender();
        }
    }

    @Override
    public void onHold(CollageItem overlay, TouchHandler.TouchPoint point) {
    }

    public void loadDrawing(Bitmap bitmap) {
        logInfo.append(" loadDrawing()");
        Logger.info(TAG, "loadDrawing()");
        // onCancel fires before the work is queued and onClear after the bitmap is loaded on the
        // GL thread; updateBackground uses the same pairing.
        listener.onCancel();
        queueEvent(() -> loadDrawingBitmap(bitmap));

    }

    private void loadDrawingBitmap(final Bitmap bitmap) {
        setDrawingBitmap(bitmap);
        this.listener.onClear();
    }

    /**
     * Runs on the renderer thread: init, then load and view size, both at the current surface
     * size.
     */
    private void loadOverlay(GlFilter overlay, boolean requestRender) {
        overlay.init();
        overlay.load((int)surfaceWidth, (int)surfaceHeight);
        overlay.setViewSize((int) surfaceWidth, (int)surfaceHeight);

        // Only a load that requests a render makes the item the selection and reports it as both
        // selected and added.
        if (requestRender) {
            redraw();

            selectedOverlay = overlay;

            listener.onItemSelected(selectedOverlay);
            listener.onItemAdded(selectedOverlay);
        }

    }

    @Override
    public void onMySurfaceChanged(boolean needsReprepare) {
        logInfo.append(" BaseEditorGLSV.onMySurfaceChanged()");
        // Collage items are loaded if needed and resized; text and stickers below are only
        // resized.
        updateOverlays(needsReprepare);

        logInfo.append(" textAndStickerOverlays.update()");
        for (CollageItem overlay : textAndStickerOverlays) {
            overlay.setViewSize((int)surfaceWidth, (int)surfaceHeight);
        }

    }

    @Override
    public boolean onDrag(CollageItem overlay, TouchHandler.DrawContext drawContext, TouchHandler.TouchPoint point) {

        // onTouch reports whether the item changed; a redraw is requested only then, and the
        // result tells the handler whether the drag was consumed.
        if (overlay.onTouch(drawContext, touchMode, point.getPointerId())) {
            redraw();
            return true;
        }

        return false;
    }

    @Override
    protected void onMySurfaceCreated() {
        // The super call comes first so that the shared GL state and the background exist before
        // the overlays are built.
        super.onMySurfaceCreated();
        logInfo.append(" BaseEditorGLSV.onMySurfaceCreated()");

        shapeOverlay = new ShapeOverlay();
        shapeOverlay.init();

        logInfo.append(" drawingOverlay");
        (this.drawingOverlay = new DrawingOverlay()).init();

        logInfo.append(" listener.onSurfaceCreated()");
        listener.onSurfaceCreated();

        logInfo.append(" overlays");
        // Collage items are re-initialised only while overlaysLoaded is false, whereas text and
        // stickers are always re-initialised for the new context.
        if (!overlaysLoaded) {
            for (CollageItem overlay : overlays) {
                ((GlFilter) overlay).init();
            }
        }

        logInfo.append(" textAndStickerOverlays");
        for (CollageItem overlay : textAndStickerOverlays) {
            ((GlFilter) overlay).init();
        }

        logInfo.append(" overlays.load()");
        if (!overlaysLoaded) {
            for (CollageItem overlay : overlays) {
                // Collage items and text and stickers are loaded at viewWidth and viewHeight, not
                // at the surface size.
                overlay.load(viewWidth, viewHeight);
            }
        }

        logInfo.append(" textAndStickerOverlays.load()");
        for (CollageItem overlay : textAndStickerOverlays) {
            overlay.load(viewWidth, viewHeight);
        }

    }

    public void swapOverlays(int index1, int index2) {
        // Changes both the draw order and the hit-test priority of the two items.
        Collections.swap(overlays, index1, index2);
    }

    public void cycleTouchMode() {
        // Starting from the default of 1, repeated calls give 2, 0, 1, and so on.
        this.touchMode = (this.touchMode + 1) % 3;
        requestRender();
    }

    public BaseEditorGLSurfaceView(Context context, CollageCallbacks listener, StringBuilder log) {
        super(context, listener, log);

        // Copy-on-write lists let the UI thread add or remove items while the GL thread iterates
        // over a snapshot.
        this.overlays = new CopyOnWriteArrayList<>();
        this.textAndStickerOverlays = new CopyOnWriteArrayList<>();

        touchHandler = new TouchHandler(this);
        overlayRotateEnabled = true;

        // Falls back to 512 when the constructor reported a zero size.
        if (viewWidth == 0) {
            viewWidth = 512;
        }
        if (viewHeight == 0) {
            viewHeight = 512;
        }

    }

    public CollageItem getSelectedOverlay() {
        return selectedOverlay;
    }

    /**
     * Text overlays share this list but are not counted.
     */
    public int getStickerCount() {
        int count = 0;
        for (CollageItem overlay: textAndStickerOverlays) {
            if (overlay instanceof StickerOverlay) {
                count++;
            }
        }
        return count;
    }

    public void discardTextOrSticker(CollageItem overlay) {
        // The selection is cleared even when the removed item was not the selected one.
        textAndStickerOverlays.remove(overlay);

        selectedOverlay = null;
        listener.onItemSelected(null);
        redraw();
    }

    public void removeOverlay(CollageItem overlay) {
        // onItemRemoved fires whenever the list is non-empty, even if the item was not in it, and
        // a render is requested in every case.
        if ((this.overlays != null) && (this.overlays.size() > 0)) {
            this.overlays.remove(overlay);

            listener.onItemRemoved(overlay);
            selectedOverlay = null;
            listener.onItemSelected(null);
        }

        requestRender();
    }

    public void removeTextOrSticker(CollageItem overlay) {

        textAndStickerOverlays.remove(overlay);

        selectedOverlay = null;
        listener.onItemSelected(null);
        redraw();
    }

    protected void redraw() {
        requestRender();
    }

    protected void updateOverlays(boolean needsReprepare) {
        for (CollageItem overlay : overlays) {
            // Collage items are loaded lazily at the view size, then every item gets the current
            // surface size.
            if (!((GlFilter) overlay).isLoaded()) {
                overlay.load(viewWidth, viewHeight);
            }
            overlay.setViewSize((int) surfaceWidth, (int)surfaceHeight);
        }
    }

    public void setEnableOverlayRotate(boolean enabled) {
        this.overlayRotateEnabled = enabled;
        //use for 拼貼頁 (collage overlay)
        for (CollageItem overlay : this.overlays) {
            overlay.setRotateEnabled(enabled);
        }
        //use for 文字頁 (text and sticker overlay)
        for (CollageItem overlay : this.textAndStickerOverlays) {
            overlay.setRotateEnabled(enabled);
        }
    }

    public void setOverlays(List<CollageItem> list) {
        if (list != null) {
            // The given list replaces the current reference as it is, not as a copy, and null
            // keeps the current list.
            this.overlays = list;
        }
    }

    @Override
    protected void logException(Exception e) {

        // The debug info of every collage item is written to the crash log before the base method
        // logs the exception itself.
        for(CollageItem overlay : this.overlays) {
            if (overlay != null) {
                CrashlyticsLog.log(overlay.getDebugInfo());
            }
        }

        super.logException(e);
    }

    public void updateBackground(EffectItem operation, int index) {
        logInfo.append(" updateBackground()");
        // With an operation, the apply is queued on the GL thread and bracketed by onCancel and
        // onClear; without one, the background is selected by index on the caller's thread.
        if (operation != null) {
            listener.onCancel();
            queueEvent(() -> applyBackgroundOperation(operation));
        }
        else {
            background.selectBackground(index);
            requestRender();
        }
    }

    private void applyBackgroundOperation(EffectItem operation) {
        background.setOperations(operation);
        requestRender();
        listener.onClear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return touchHandler.handle(motionEvent);
    }

    @Override
    public void requestToCapture(boolean isPBORender) {
        // The enlarged capture happens only when the caller asks for PBO and the large-output
        // preference, which defaults to true, is set.
        boolean isOutputHigh = AppPreferences.getDefault().getBoolean("PREF_LARGE_OUTPUT", true);
        Logger.info(TAG, "requestToCapture() isPBORender:" + isPBORender);
        logInfo.append(" requestToCapture() isPBORender:").append(isPBORender)
                .append(" isOutputHigh:").append(isOutputHigh);
        if (isPBORender && isOutputHigh) {
            this.captureRequested = true;
            // Clears the selection so no frame is drawn; the item stays deselected after the
            // capture.
            selectedOverlay = null;

            Logger.info(TAG, "requestToCapture() surWidth:" + surfaceWidth + " surHeight:" + surfaceHeight);

            //鎖定輸出圖片最小高寬為512
            float minOutputSize = 512;
            // Both dimensions are raised to at least 512 with the aspect ratio kept, in copies, so
            // the view keeps its surface size. Example: 400x800 becomes 512x1024.
            float outWidth = surfaceWidth;
            float outHeight = surfaceHeight;
            if (outWidth < minOutputSize) {
                outHeight = minOutputSize * outHeight / outWidth;
                outWidth = minOutputSize;
            }

            // Covers wide surfaces: 400x200 first becomes 512x256, then 1024x512.
            if (outHeight < minOutputSize) {//再次確認
                outWidth = minOutputSize * outWidth / outHeight;
                outHeight = minOutputSize;
            }

            // Output scale grows with the aspect ratio of the longer side
            float resizeScale = (float) ((outHeight > outWidth) ?
                    ((outHeight/outWidth - 1)/(1.5) + 2) : ((outWidth/outHeight - 1)/(1.5) + 2));
            // With an output of 512x1024 the ratio is 2, so the scale is (2 - 1) / 1.5 + 2 = 2.667
            // and the render is 1365x2730; a square output gets a scale of 2.
            renderBitmap((int)(outWidth * resizeScale),
                          (int)(outHeight * resizeScale), this::renderAtSize, result -> onBitmapReady(result));
        }
        else {
            super.requestToCapture(false);
        }
    }

    private void onBitmapReady(final Bitmap bitmap) {
        if (bitmap != null) {
            logInfo.append(" super.onImageReady()");
            // On success the base method clears the capture request and suspends drawing.
            super.onCaptured(bitmap);
        }
        else {
            logInfo.append(" super.requestToCapture()");
            // A null result falls back to the base capture at surface size.
            super.requestToCapture(false);
        }
    }

    public void renderAtSize(final int width, final int height) {
        final float imgWidth = surfaceWidth;
        final float imgHeight = surfaceHeight;

        // Swaps the surface size during one full draw so every glViewport call in the draw steps
        // uses the target size, then restores it for on-screen drawing.
        surfaceWidth = width;
        surfaceHeight = height;

        checkGlError();

        surfaceWidth = imgWidth;
        surfaceHeight = imgHeight;
    }

    public void setSelectedOverlayUri(Uri overlayUri) {
        // Acts on the inherited `overlay` field, not on the selection.
        if (overlay != null) {
            overlay.setUri(overlayUri);
            overlay.setDirty(false);
        }
    }
}
