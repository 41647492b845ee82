package surface;

import android.content.Context;
import android.net.Uri;

import app.collage.gl.BaseCollageGLSurfaceView;
import app.collage.listener.CollageCallbacks;
import app.effect.EffectItem;
import editoritems.FrameItem;
import overlay.CollageItem;
import overlay.GlFilter;

/**
 * The frame collage: up to MAX_PHOTOS photos lie freely on a background (a frame picture or
 * texture), each with a border of the border colour. Picked photos are added, or replace the photo
 * at the current overlay id (-1: none).
 */
public class FrameGLSurfaceView extends BaseCollageGLSurfaceView {
    /** As many as the picker lets the user pick for a collage. */
    public static final int MAX_PHOTOS = 15;
    private static final float START_SCALE = 0.45f;
    /** The frame editor's starting border colour. */
    private int borderColor = 9782581;
    private int curOverlayId = -1;

    public FrameGLSurfaceView(Context context, CollageCallbacks listener, StringBuilder log) {
        super(context, listener, log);
    }

    @Override
    public void addOverlays(Uri... uris) {
        if (uris != null) {
            for (Uri uri : uris) {
                // Null uris are skipped, and picks beyond MAX_PHOTOS are dropped.
                if (uri != null && overlays.size() < MAX_PHOTOS) {
                    // Example: the fifth photo (i = 4) lands at (0, 0); the eleventh (i = 10) at
                    // (0, -0.25).
                    int i = overlays.size();
                    // Places on a 3 x 3 grid around the middle; from the tenth on, a little lower.
                    FrameItem item = new FrameItem(uri, i, (i % 3 - 1) * 0.3f,
                            (i / 3 % 3 - 1) * 0.3f + (i / 9) * 0.05f, START_SCALE);
                    item.setBorder(borderWidth, borderColor);
                    item.setRotateEnabled(overlayRotateEnabled);
                    // The item gets the surface size only once the surface has one.
                    if (surfaceWidth > 0) {
                        item.setViewSize((int) surfaceWidth, (int) surfaceHeight);
                    }
                    overlays.add(item);
                }
            }
        }
        if (!overlays.isEmpty()) {
            // The first photo is the base filter whenever any photo exists.
            overlay = (GlFilter) overlays.get(0);
        }
    }

    @Override
    public int getNumOfEmptyOverlays() {
        // Free places left for the picker.
        return MAX_PHOTOS - overlays.size();
    }

    public void setCurOverlayId(int id) {
        curOverlayId = id;
    }

    /** One picked photo replaces the one at the current overlay id; else the photos are added. */
    @Override
    public void setImageUris(Uri[] imageFiles) {
        // Only a single pick with a valid id replaces; several picks, or no current photo, are
        // added instead.
        if (curOverlayId >= 0 && curOverlayId < overlays.size() && imageFiles.length == 1) {
            ((FrameItem) overlays.get(curOverlayId)).setUri(imageFiles[0]);
        } else {
            addOverlays(imageFiles);
        }
        requestRender();
    }

    /** Shows the photo in place of the selected one (or the one at the current overlay id). */
    public void replaceImage(Uri uri) {
        // An id outside the list falls back to the selected item; a target that is not a FrameItem
        // is left alone.
        CollageItem target = curOverlayId >= 0 && curOverlayId < overlays.size() ? overlays.get(curOverlayId)
                : selectedOverlay;
        if (target instanceof FrameItem) {
            ((FrameItem) target).setUri(uri);
            requestRender();
        }
    }

    /** The background: a frame picture, a texture, a colour or a blurred photo. */
    public void setBgOperation(EffectItem operation) {
        if (operation != null) {
            updateBackground(operation, 0);
        }
    }

    /** The colour of the photos' borders, 0xRRGGBB. */
    public void setBorderColor(int color) {
        // Kept so that photos added later get the same colour.
        borderColor = color;
        // Every overlay is cast to FrameItem, so the list may hold only FrameItems.
        for (CollageItem item : overlays) {
            ((FrameItem) item).setBorder(borderWidth, color);
        }
        requestRender();
    }

    @Override
    public void setBorderWidth(float px) {
        super.setBorderWidth(px);
        // Re-applies the colour so every photo also gets the new width.
        setBorderColor(borderColor);
    }

    /** A touched photo becomes the current one, so that a replacement goes to it. */
    @Override
    public CollageItem findTarget(touch.TouchHandler.TouchPoint point) {
        CollageItem target = super.findTarget(point);
        // A miss gives -1, so no photo is current afterwards.
        curOverlayId = overlays.indexOf(target);
        return target;
    }

    /** The filter acts on every photo. */
    @Override
    public void setOperation(EffectItem... operation) {
        super.setOperation(operation);
        // Queued to the GL thread, where the photos' filters are changed.
        queueEvent(() -> {
            for (CollageItem item : overlays) {
                ((GlFilter) item).setOperations(operation);
            }
            requestRender();
        });
    }
}
