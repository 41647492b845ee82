/*
 * Draws one photo through a mirror spec into a stack of nested, inset viewports, then a frame
 * layer over the whole view. setOperation, on the caller thread, takes a new MirrorSpec and
 * recomputes the tiling, queues the frame effect for the GL thread and hands the rest to the base
 * class. The photo's fit and pan are recomputed lazily on the next frame whenever needsLayout is
 * set. A drag that hits no overlay pans the photo, with offsets clamped to the range the fit
 * allows.
 */
package app.mirror3;

import app.mirror.MirrorSpec;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;

import app.collage.gl.BaseEditorGLSurfaceView;
import app.collage.listener.CollageCallbacks;
import app.effect.EffectItem;

import overlay.CollageItem;
import overlay.GlFilter;

import touch.TouchHandler;

import app.log.Logger;

import overlay.OverlayItem;

public class MirrorRenderer extends BaseEditorGLSurfaceView {

	public MirrorRenderer(Context context, CollageCallbacks listener, StringBuilder log) {
		super(context, listener, log);
	}

	private MirrorSpec mirror;
	/** The frame over the whole view; made here, as an operation may reach it before the surface. */
	private final GlFilter frameLayer = new GlFilter(null, 0, 0, 1);
	/** The photo, drawn through the mirror. */
	private OverlayItem photo;

	private float columns;
	private float rows;
	private float panStartY, panStartX;
	private int tileHeight;
	private int tileWidth;
	private int tileCount = 1;
	private float maxPanX,maxPanY;
	// ++++++++++++++++++++caller thread++++++++++++++++++++++++
	@Override
	public void setOperation(EffectItem ...effects ) {
		for(EffectItem effect: effects){
		if (effect instanceof MirrorSpec) {
			// Only a spec different from the current one counts, and the loop stops at the first
			// such spec.
			if (mirror == null || mirror != effect) {
				// layout is recomputed on the next frame
				needsLayout = true;
				mirror = (MirrorSpec) effect;
				updateTiling();
				break;
			}
		}
		}
		// the third (the frame) goes to the frame layer on the GL thread; the photo takes the others
		this.queueEvent(() ->	applyOperation(effects)	);
		
		// The array needs at least four entries; index 2, the frame, is left out here.
		super.setOperation(effects[0],effects[1],effects[3]);
	}

	// recomputes the tile count and the tile insets
	public void updateTiling() {
		if(mirror != null){
			// Example: tileCount 8 gives scale 0.05, so a 1000 by 800 surface gets steps of 50 by
			// 40 pixels; tileCount 3 gives 0.1, so steps of 100 by 80.
			tileCount = Math.max(mirror.getVariant(), cascadeCount);
			float scale = (tileCount > 4) ?0.4f/tileCount:0.1f;
			tileHeight = (int) ((surfaceHeight) * scale);
			tileWidth = (int) ((surfaceWidth) * scale);
		}
	}
	
	@Override
	protected void updateOverlays(boolean create) {
		if (!photo.hasSize()) {
			photo.setSize(viewWidth, viewHeight);
		}
	}


	@Override
	public void onMySurfaceChanged(boolean needsReprepare) {
		super.onMySurfaceChanged(needsReprepare);
		updateTiling();
		needsLayout = true;
	}

	@Override
	protected void onMySurfaceCreated() {
		frameLayer.init();
		super.onMySurfaceCreated();
	}

	@Override
	public void addOverlays(Uri... paths) {
		logInfo.append(" MirrorEditorGLSV.addOverlays()");
		if (paths != null) {
			int i = 0;
			while (i < paths.length) {
				// A null entry returns at once: items already added stay in overlays, but photo,
				// the pan and needsLayout are left as they were.
				if (paths[i] != null) {
					Logger.debug("MirrorGLSV", "addOverlays() paths[0]:" + paths[0]);
					OverlayItem item = new OverlayItem(paths[i], i);
					overlays.add(item);
					i++;
				} else {
					logInfo.append(" imageIds[i]==0");
					return;
				}
			}
			if (overlays.size() > 0) {
				// The list's first entry, which need not be one added by this call.
				overlay = photo = (OverlayItem) overlays.get(0);// currently supporting one image
			}
			// Zeroing both pans makes the next layout centre the photo.
			panY = 0;
			panX = 0;
			needsLayout = true;
		}
	}

	private float fX, fY;
	private boolean needsLayout;

	private void updateLayout() {
		if(needsLayout) {
			float photoHeight = photo.getImageHeight();
			float photoWidth = photo.getImageWidth();
			// With no image size yet, needsLayout stays set and the fit is retried on every frame.
			if (photoWidth != 0 && photoHeight != 0) {
				rows = mirror.getRows();
				columns = mirror.getColumns();

				// Example: a 1000 by 800 surface with 2 columns and 1 row gives 500 by 800; for a
				// 1200 by 800 photo, 1.6 >= 1.5, so fitW is 533.3 and fitH is 800, giving fX
				// 0.9375 and fY 1.
				float textureRatioW = surfaceWidth / columns;
				float textureRatioH = surfaceHeight / rows;

				// fitted extents before normalising by the texture ratios
				float fitW, fitH;
				if (textureRatioH >= textureRatioW) {
					if (textureRatioH / textureRatioW >= photoWidth / photoHeight) {
						fitW = photoHeight * textureRatioH / photoWidth;
						fitH = textureRatioH;
					} else {
						fitH = photoWidth * textureRatioW / photoHeight;
						fitW = textureRatioW;
					}
				} else {
					if (textureRatioW / textureRatioH > photoHeight / photoWidth) {
						fitH = photoWidth * textureRatioW / photoHeight;
						fitW = textureRatioW;
					} else {
						fitW = photoHeight * textureRatioH / photoWidth;
						fitH = textureRatioH;
					}
				}

				fX = textureRatioW / fitW;
				fY = textureRatioH / fitH;

				// For fX 0.6, panX starts at 0.2, which centres it.
				if(panY == 0 && panX == 0){
				// Runs whenever both pans are exactly 0, including a pan dragged to that corner,
				// which is then recentred.
				panX = (1 - fX) / 2;
				panY = (1 - fY) / 2;
				}

				
				maxPanX = (1 - fX);  //scale size that needs to pan
				maxPanY = (1 - fY);

				// If fX is above 1, maxPanX is negative and panX ends at 0, because the lower bound
				// is checked last.
				clampPan();
				needsLayout = false;
				Logger.debug("MirrorGLSV","sX: " + panX + " sY:" + panY + " fW:"+ fX + " fH:" + fY); 	
			}
		}

	}

	private void clampPan() {
		if (panX > maxPanX)
			panX = maxPanX;
		if (panX < 0)
			panX = 0;

		if (panY > maxPanY)
			panY = maxPanY;
		if (panY < 0)
			panY = 0;
	}

	private void applyTransform() {
		// Called once per tile, but the fit is computed at most once per needsLayout.
		updateLayout();

		photo.setOffsetX(panX);
		photo.setOffsetY(panY);

		// With fX 0.9375, two columns, fY 1 and one row, the X extent is 1 and the Y extent 1.875.
		photo.setExtentX(fY * rows);
		photo.setExtentY(fX * columns);
		photo.draw();
	}

	@Override
	protected void drawContent() {

		// background
		GLES20.glClearColor(1, 1, 1, 1);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		if (photo != null && mirror != null) {
			for (int i = 0; i < tileCount; i++) {
				// Example: with steps of 50 by 40, tile 2 sits at 100,80 with size 800 by 640;
				// tiles whose size reaches zero are skipped.
				int insetWidth = (int) surfaceWidth - (tileWidth * i * 2);
				int insetHeight = (int) surfaceHeight - (tileHeight * i * 2);
				if (insetWidth > 0 && insetHeight > 0) {
					GLES20.glViewport(tileWidth * i, tileHeight * i, insetWidth,insetHeight);
					applyTransform();
				}
			}
		}
		// Restores the full surface, so the frame covers the whole view whatever the last tile's
		// viewport was.
		GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
		frameLayer.draw();
	}

	private float panX, panY;
	private CollageItem panTarget = new GlFilter(null, 0, 0, 1);
	
	@Override
	protected CollageItem findOverlayOrDefault(CollageItem selected,
			TouchHandler.TouchPoint point) {
		if (selected == null) {
			// Records where the pan starts, so the drag adds its travel to it.
			panStartX = this.panX;
			panStartY = this.panY;
			return panTarget;
		}
		return selected;

	}

	@Override
	public boolean onDrag(CollageItem selected, TouchHandler.DrawContext drawContext, TouchHandler.TouchPoint point) {

		if (selected == panTarget) {
			// The default handler stays at 0,0, so the drag's position is its travel.
			float dragX = drawContext.getX();
			float dragY = drawContext.getY();

			// Travel is a fraction of the surface: 100 pixels on a 1000-wide surface adds 0.1.
			panX = panStartX + (dragX / surfaceWidth);
			panY = panStartY + (dragY / surfaceHeight);

			clampPan();
			requestRender();
		} else {
			super.onDrag(selected,drawContext,point);
		}
		return true;
	}

	private void applyOperation(EffectItem  []effects){
		 // Runs on the GL thread through queueEvent.
		 frameLayer.setOperations(effects[2]);
	}

	private int cascadeCount = 1;

	public int getCascadeCount() {
		return cascadeCount;
	}

	public void setCascadeCount(int count) {
		// Does not recompute the tiling; the count applies at the next updateTiling, after a new
		// spec or a surface change.
		cascadeCount = count;
	}

}
