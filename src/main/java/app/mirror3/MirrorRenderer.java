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

/**
 * Draws the current overlay as nested inset copies, with panning by drag.
 */
public class MirrorRenderer extends BaseEditorGLSurfaceView {

	public MirrorRenderer(Context c, CollageCallbacks ug, StringBuilder log) {
		super(c, ug, log);
	}

	private MirrorSpec imageOperation;
	/** The frame over the whole view; made here, as an operation may reach it before the surface. */
	private final GlFilter glRenderer = new GlFilter(null, 0, 0, 1);
	/** The photo, drawn through the mirror. */
	private OverlayItem currentFilter;

	private float imageHeight;
	private float imageWidth;
	private float panStartY, panStartX;
	private int tileHeight;
	private int tileWidth;
	private int tileCount = 1;
	private float maxPanX,maxPanY;
	// ++++++++++++++++++++caller thread++++++++++++++++++++++++
	@Override
	public void setOperation(EffectItem ...effects ) {
		for(EffectItem o: effects){
		if (o instanceof MirrorSpec) {
			// A MirrorSpec already in use does not trigger a new layout; only the first new one is
			// taken.
			if (imageOperation == null || imageOperation != o) {
				// layout is recomputed on the next frame
				needsLayout = true;
				imageOperation = (MirrorSpec) o;
				updateTiling();
				break;
			}
		}
		}
		// the third (the frame) goes to the frame layer on the GL thread; the photo takes the others
		this.queueEvent(() ->	applyOperation(effects)	);
		
		super.setOperation(effects[0],effects[1],effects[3]);
	}

	// recomputes the tile count and the tile insets
	public void updateTiling() {
		if(imageOperation != null){
			// At least cascadeCount tiles.
			tileCount = Math.max(imageOperation.getVariant(), cascadeCount);
			// Inset fraction: 0.1 for up to 4 tiles, else 0.4/tileCount. For 8 tiles on a 1000 px
			// wide surface: 0.05, so tileWidth is 50.
			float scale = (tileCount > 4) ?0.4f/tileCount:0.1f;
			tileHeight = (int) ((surfaceHeight) * scale);
			tileWidth = (int) ((surfaceWidth) * scale);
		}
	}
	
	@Override
	protected void updateOverlays(boolean create) {
		// Sized only once, from the visual size.
		if (!currentFilter.hasSize()) {
			currentFilter.setSize(viewWidth, viewHeight);
		}
	}


	@Override
	public void onMySurfaceChanged(boolean newEglContextNeeded) {
		super.onMySurfaceChanged(newEglContextNeeded);
		// Tile insets depend on the surface size, so they are recomputed.
		updateTiling();
		needsLayout = true;
	}

	@Override
	protected void onMySurfaceCreated() {
		glRenderer.init();
		super.onMySurfaceCreated();
	}

	@Override
	public void addOverlays(Uri... paths) {
		logInfo.append(" MirrorEditorGLSV.addOverlays()");
		if (paths != null) {
			int i = 0;
			while (i < paths.length) {
				if (paths[i] != null) {
					Logger.debug("MirrorGLSV", "addOverlays() paths[0]:" + paths[0]);
					OverlayItem frag = new OverlayItem(paths[i], i);
					overlays.add(frag);
					i++;
				} else {
					logInfo.append(" imageIds[i]==0");
					return;
				}
			}
			if (overlays.size() > 0) {
				overlay = currentFilter = (OverlayItem) overlays.get(0);// currently supporting one image
			}
			// Zero offsets make updateLayout centre the image.
			sY = 0;
			sX = 0;
			needsLayout = true;
		}
	}

	private float fX, fY;
	private boolean needsLayout;

	private void updateLayout() {
		if(needsLayout) {
			float vH = currentFilter.getViewHeight();
			float vW = currentFilter.getViewWidth();
			// Until the view has a size, needsLayout stays true and layout is retried next frame.
			if (vW != 0 && vH != 0) {
				imageWidth = imageOperation.getRows();
				imageHeight = imageOperation.getColumns();

				float textureRatioW = surfaceWidth / imageHeight;
				float textureRatioH = surfaceHeight / imageWidth;

				// fitted extents before normalising by the texture ratios
				float fitW, fitH;
				if (textureRatioH >= textureRatioW) {
					if (textureRatioH / textureRatioW >= vW / vH) {
						fitW = vH * textureRatioH / vW;
						fitH = textureRatioH;
					} else {
						fitH = vW * textureRatioW / vH;
						fitW = textureRatioW;
					}
				} else {
					if (textureRatioW / textureRatioH > vH / vW) {
						fitH = vW * textureRatioW / vH;
						fitW = textureRatioW;
					} else {
						fitW = vH * textureRatioH / vW;
						fitH = textureRatioH;
					}
				}

				fX = textureRatioW / fitW;
				fY = textureRatioH / fitH;

				// For fX 0.6, sX starts at 0.2, which centres it.
				if(sY == 0 && sX == 0){
				sX = (1 - fX) / 2;
				sY = (1 - fY) / 2;
				}

				
				maxPanX = (1 - fX);  //scale size that needs to pan
				maxPanY = (1 - fY);

				// If fX is above 1, maxPanX is negative and sX ends at 0, because the lower bound
				// is checked last.
				clampPan();
				needsLayout = false;
				Logger.debug("MirrorGLSV","sX: " + sX + " sY:" + sY + " fW:"+ fX + " fH:" + fY); 	
			}
		}

	}

	private void clampPan() {
		if (sX > maxPanX)
			sX = maxPanX;
		if (sX < 0)
			sX = 0;

		if (sY > maxPanY)
			sY = maxPanY;
		if (sY < 0)
			sY = 0;
	}

	private void applyTransform() {
		updateLayout();

		currentFilter.setOffsetX(sX);
		currentFilter.setOffsetY(sY);

		currentFilter.setExtentX(fY * imageWidth);
		currentFilter.setExtentY(fX * imageHeight);
		currentFilter.draw();
	}

	@Override
	protected void drawContent() {

		// background
		GLES20.glClearColor(1, 1, 1, 1);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		if (currentFilter != null && imageOperation != null) {
			for (int i = 0; i < tileCount; i++) {
				// Tile i is inset by i tile sizes on each side. At 1000 px with tileWidth 100,
				// tile 5 has zero width and is skipped.
				int wi = (int) surfaceWidth - (tileWidth * i * 2);
				int hi = (int) surfaceHeight - (tileHeight * i * 2);
				if (wi > 0 && hi > 0) {
					GLES20.glViewport(tileWidth * i, tileHeight * i, wi,hi);
					applyTransform();
				}
			}
		}
		// Drawn after every tile, over the full frame.
		GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
		glRenderer.draw();
	}

	private float sX, sY;
	private CollageItem defaultHandler = new GlFilter(null, 0, 0, 1);
	
	@Override
	protected CollageItem findOverlayOrDefault(CollageItem selected,
			TouchHandler.TouchPoint pm) {
		if (selected == null) {
			// Pan start is captured when the touch hits no overlay, so onDrag moves relative to
			// it.
			panStartX = this.sX;
			panStartY = this.sY;
			return defaultHandler;
		}
		return selected;

	}

	@Override
	public boolean onDrag(CollageItem selected, TouchHandler.DrawContext tc, TouchHandler.TouchPoint selPoint) {

		if (selected == defaultHandler) {
			// The default handler stays at 0,0, so the drag's position is its travel.
			float draX = tc.getX();
			float draY = tc.getY();

			// Deltas are scaled by the surface size: a 500 px drag on 1000 px adds 0.5 before
			// clamping.
			sX = panStartX + (draX / surfaceWidth);
			sY = panStartY + (draY / surfaceHeight);

			clampPan();
			requestRender();
		} else {
			super.onDrag(selected,tc,selPoint);
		}
		return true;
	}

	private void applyOperation(EffectItem  []effects){
		 glRenderer.setOperations(effects[2]);
	}

	private int cascadeCount = 1;

	public int getCascadeCount() {
		return cascadeCount;
	}

	public void setCascadeCount(int mPrefCascadeCount) {
		cascadeCount = mPrefCascadeCount;
	}

}
