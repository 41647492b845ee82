/*
 * Draws a collage preview split into tiles. Each frame, the background fills the whole view. Then,
 * for each tile from the tile table, the camera overlay is drawn inside that tile's viewport,
 * using a crop scale from updateLayoutScale, and the frame renderer draws after it. Capture
 * requests fill tiles one at a time: each request reads the current tile into a texture and
 * advances frameIndex, and the request that arrives at the last tile reads the whole view instead.
 * setOperation installs the tile table and must come before drawing or capture.
 */
package app.camera.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.SurfaceHolder;

import app.collage.listener.CollageCallbacks;
import app.curves.TileTableBase;

import filter.TileFilter;

import glutil.GlUtils;

import app.log.Logger;

import app.effect.EffectItem;

import render.FrameRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraGLSurfaceView extends app.camera2.CameraGLSurfaceView {

    /**
     * Tile table giving the tile count and each tile's rectangle in view fractions; set by
     * setOperation and dereferenced without a check by drawing, capture and setBorderWidth.
     */
    private TileTableBase renderSource;
    private FrameRenderer renderer;

    /**
     * Tile that updateLayoutScale measures; drawScene sets it before each call.
     */
    private int currentIndex;
    /**
     * Crop scale and centring offset for the overlay, recomputed by updateLayoutScale for the tile
     * at currentIndex.
     */
    private float scaleX;
    private float scaleY;
    private float offsetX;
    private float offsetY;

    /**
     * One captured texture per tile, indexed by tile, so capture can only use tile indices below
     * 20.
     */
    private final int[] textureIds;

    /**
     * Next tile to capture, which also equals the number of tiles already holding a captured
     * texture; reset when a new tile table arrives or by resetFrameIndex.
     */
    private int frameIndex;
    private final List<Bitmap> bitmaps = new ArrayList<>();

    private float borderWidth;

    /**
     * Corner radius relative to the view's width; drawScene converts it to a fraction of each
     * tile's width.
     */
    private float borderRadius;

    public CameraGLSurfaceView(Context context, CollageCallbacks collageCallbacks, StringBuilder builder) {
        // 构造 CameraGLSurfaceView
        super(context, collageCallbacks, builder);

        textureIds = new int[20];
        frameIndex = 0;
        borderWidth = 0.01F;
        borderRadius = 0.0F;
    }

    // 图层设置改变
    @Override
    public void onMySurfaceChanged(boolean changeRatios) {
        // The superclass handler runs first, then viewWidth and viewHeight go to the tile table,
        // if one is set, and to the background.
        super.onMySurfaceChanged(changeRatios);
        if (renderSource != null) {
            renderSource.setViewSize(viewWidth, viewHeight);
        }
        background.setViewSize(viewWidth, viewHeight);
    }

    //surface 创建时被调用
    @Override
    protected void onMySurfaceCreated() {
        renderer = new FrameRenderer();
        renderer.init();
        // overlay must be a TileFilter because drawScene casts it; the renderer and the overlay
        // both exist before the superclass handler runs.
        overlay = new TileFilter();
        super.onMySurfaceCreated();
    }

    // 捕获帧
    @Override
    protected void captureFrameIfRequested() {
        if (captureRequested) {
            // At the last tile the whole view is read instead, passed to onCaptured, and the tile
            // bitmaps are released. For example, with 4 tiles, requests 1 to 3 fill tiles 0 to 2
            // and the fourth request produces the final image.
            if (frameIndex == renderSource.getTileCount() - 1) {
                super.onCaptured(GlUtils.readPixels(0, 0, getWidth(), getHeight(), 1));
                recycleBitmaps();
            } else {
                RectF frame = renderSource.getTileRect(frameIndex);
                float width = viewWidth;
                float height = viewHeight;
                // Tile fractions multiplied by the view size give the pixel bounds passed to
                // readPixels.
                int left = (int) (frame.left * width);
                int top = (int) (frame.top * height);
                int right = (int) (frame.right * width);
                int bottom = (int) (frame.bottom * height);

                Bitmap bitmap = GlUtils.readPixels(left, top, right, bottom, 0);
                // Texture stored at this tile's slot, in place of an earlier collage's; frameIndex
                // then advances to the next tile.
                GlUtils.deleteTexture(textureIds[frameIndex]);
                textureIds[frameIndex] = GlUtils.loadTexture(bitmap);
                bitmaps.add(bitmap);
                // 捕获
                this.captureRequested = false;
                // 准备完成
                this.listener.onImageReady(null);
                // frameIndex advances only on this branch, so the next request captures the next
                // tile.
                frameIndex++;
            }
        }
    }


    // 描画
    @Override
    public void drawScene() {
        // 清理颜色
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        int index = 0;
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        // 背景绘画
        this.background.draw();
        while (true) {
            // Loops over every tile in index order. The overlay gets index minus frameIndex:
            // negative for tiles already captured, zero for the tile to be captured next, positive
            // after it.
            if (index < renderSource.getTileCount()) {
                RectF frame = renderSource.getTileRect(index);
                // 过小的区域不绘制
                if (frame.right > 0.02d) {
                    if (frame.bottom > 0.02d) {
                        // 当前帧
                        currentIndex = index;
                        // 更新布局矩阵
                        updateLayoutScale();
                        ((TileFilter) this.overlay).setOffsetX(offsetX);
                        ((TileFilter) this.overlay).setOffsetY(offsetY);
                        ((TileFilter) this.overlay).setScaleX(scaleX);
                        ((TileFilter) this.overlay).setScaleY(scaleY);
                        ((TileFilter) this.overlay).setIndexOffset(index - this.frameIndex);
                        ((TileFilter) this.overlay).setTextureMode(1);
                        ((TileFilter) this.overlay).setInputTexture(this.textureIds[index]);
                        // Here right and bottom act as the tile's width and height fractions: for
                        // a 1080x1920 view with right=0.5 and bottom=0.25, the viewport is 540x480
                        // pixels, with aspect 1.125.
                        float frameWidth = frame.right * viewWidth;
                        float frameHeight = frame.bottom * viewHeight;
                        GLES20.glViewport((int) (frame.left * viewWidth), (int) (frame.top * viewHeight),
                                (int) frameWidth, (int) frameHeight);
                        this.renderer.setScaleAndRatio(1.0F, frameWidth / frameHeight);
                        this.renderer.setFrame(frame);
                        // Rescales the view-relative radius to this tile's width: a tile half as
                        // wide as the view doubles the value.
                        this.renderer.setCornerRadius(borderRadius * viewWidth / frameWidth);
                        // 设置旋转角度
                        this.overlay.setRotation(cameraRotation);
                        this.overlay.draw();
                        this.renderer.draw();
                    }
                }
                index++;
            } else {
                return;
            }
        }

    }

    public float getBorderRadius() {
        return this.borderRadius;
    }

    public float getBorderWidth() {
        return this.borderWidth;
    }

    public void setBorderRadius(float radius) {
        this.borderRadius = radius;
    }

    public void setBorderWidth(float width) {
        this.borderWidth = width;
        // Forwards the width to the tile table, so renderSource must already be set.
        this.renderSource.setBorderWidth(width);
    }

    @Override
    public void setOperation(final EffectItem... items) {
        // items[1] must be the tile table. A different table releases held bitmaps and restarts
        // capture from tile 0, while passing the same table keeps the captured tiles.
        if (items != null && (renderSource != items[1])) {
            recycleBitmaps();
            frameIndex = 0;
            this.renderSource = (TileTableBase) items[1];
            this.renderSource.setViewSize(viewWidth, viewHeight);
            // 线条宽度
            setBorderWidth(borderWidth);
        }
        // onCancel fires on every call; onClear follows only if the overlay exists, once the
        // queued event has applied the effects and recomputed the crop.
        this.listener.onCancel();
        if (this.overlay != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    CameraGLSurfaceView.this.overlay.setOperations(items);
                    CameraGLSurfaceView.this.updateLayoutScale();
                    CameraGLSurfaceView.this.listener.onClear();

                }
            });
        }

    }

    // surface 销毁 清理bitmap
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Logger.debug("CameraGLSV", "surfaceDestroyed Start");
        recycleBitmaps();
        super.surfaceDestroyed(surfaceHolder);
        Logger.debug("CameraGLSV", "surfaceDestroyed End");
    }

    /**
     * Fits the camera frame to the tile's aspect ratio and centres it, keeping the full camera
     * extent on one axis and shrinking the other. For example, with cameraWidth 1920, cameraHeight
     * 1080 and a 540x540 tile, the tile is not wider than tall and its ratio 1 is below 1920/1080.
     * So height becomes 540*1080/540 = 1080, giving scaleX 1, scaleY 0.5625 and offsetY 0.21875.
     */
    private void updateLayoutScale() {
        if (currentIndex < renderSource.getTileCount()) {
            RectF frame = renderSource.getTileRect(currentIndex);
            float frameWidth = viewWidth * frame.right;
            float frameHeight = viewHeight * frame.bottom;
            float height;
            float width;
            if (frameHeight >= frameWidth) {
                height = cameraWidth;
                width = cameraHeight;
                if (frameHeight / frameWidth >= height / width) {
                    width = frameWidth * height / frameHeight;
                } else {
                    height = frameHeight * width / frameWidth;
                }
            } else {
                width = cameraHeight;
                height = cameraWidth;
                if (!(frameWidth / frameHeight >= width / height)) {
                    width = frameWidth * height / frameHeight;
                } else {
                    height = frameHeight * width / frameWidth;
                }
            }
            // 绘制缩放
            this.scaleX = width / this.cameraHeight;
            this.scaleY = height / this.cameraWidth;
            this.offsetX = (1.0F - this.scaleX) / 2.0F;
            this.offsetY = (1.0F - this.scaleY) / 2.0F;
        }
    }


    /**
     * An index outside effects falls back to 0, and with no effects at all only the texture id is
     * refreshed. For example, 0x01000005 with 3 effects uses effect 0.
     */
    private void applyBackgroundIndex(int value) {
        // 低 24 位为背景索引
        int index = value & 16777215;
        if (index >= this.effects.size()) {
            index = 0;
        }
        if (this.effects.size() > index) {
            this.background.setOperations(this.effects.get(index));
            this.renderer.setEffect(this.effects.get(index));
        }
        this.renderer.setTextureId(this.background.getTextureId());
        requestRender();
    }

    public void updateBackground(int value) {
        if (this.background != null) {
            // 高 8 位为背景类型
            int type = (value >> 24) & 255;
            Logger.debug("CameraGLSV", "updateBackground() type:" + type);
            if (type == 0) {
                // Type 0 passes the whole packed value on as a color and renders at once.
                this.background.selectBackground(value);
                this.renderer.setBackgroundColor(value);
                requestRender();
            } else if (type == 1) {
                // 队列渲染
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        CameraGLSurfaceView.this.applyBackgroundIndex(value);
                    }
                });
            }
        }
    }

    /**
     * Restarts capture at tile 0 without releasing bitmaps or textures.
     */
    public void resetFrameIndex() {
        this.frameIndex = 0;
    }

    /**
     * Recycles each held bitmap, skipping nulls, and empties the list; textures already made from
     * them stay in textureIds.
     */
    private void recycleBitmaps() {
        Iterator<Bitmap> it = this.bitmaps.iterator();
        while (it.hasNext()) {
            Bitmap next = it.next();
            if (next != null) {
                next.recycle();
            }
        }
        this.bitmaps.clear();
    }
}
