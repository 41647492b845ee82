/*
 * Runs the photo editor screen around a GL surface view that draws image overlays, text and
 * stickers. Menu clicks, overlay selection and save requests go to sub-helpers of type
 * EditorState, and the one in use is kept in currentHelper. The constructor reads the source
 * images and output options from the launching intent, builds the main helper and the surface
 * view, and later setupOptions creates the other helpers and adds the images as overlays. When an
 * overlay is selected, a scale handle and a delete handle are placed at its opposite corners, and
 * touches on them scale, rotate or remove it. Saving captures the rendered frame, writes it to a
 * file or the MediaStore, then either returns the URI to the caller or opens a preview.
 */
package photo.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.util.BitmapIO;
import app.util.FileUtils;
import app.util.PermissionUtils;
import app.util.SystemUtils;

import app.log.Logger;

import overlay.CollageItem;
import app.collage.gl.BaseEditorGLSurfaceView;
import camera.CameraHelper;
import app.effect.EffectItem;
import app.home.ActivityRegistry;
import app.home.ScreenUtils;
import app.media.MediaItem;
import app.media.MediaItemImpl;
import model.ImageModel;
import renderer.StickerOverlay;
import renderer.TextOverlay;
import app.ratio.RatioItem;
import app.textstyle.StickerCategoryFragment;
import app.textstyle.TextEditorFragment;
import app.ui.ColorIds;
import app.ui.EditorLayouts;
import app.ui.EditorStrings;
import app.ui.SettingsActivity;
import app.ui.ViewIds;

import com.android.view.drawing.DrawingView;

import editor.EditorActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

import logging.CrashlyticsLog;

import options.EditorOptions;

import photo.editor.helper.AdjustHelper;
import photo.editor.helper.CascadeController;
import photo.editor.helper.FilterHelper;
import photo.editor.helper.MainHelper;
import photo.editor.helper.StickerHelper;
import photo.editor.helper.TextHelper;
import photo.editor.shape.ShapeHelper;

public class PhotoEditorHelper extends BaseEditorHelper {
	protected EditorState mainHelper;
	private EditorState stickerHelper;
	private EditorState textHelper;
	protected EditorState cropHelper;
	protected EditorState adjustHelper;

	/**
	 * The sub-helper whose UI is showing, or null for the base menu. Menu codes 8, 13 and 15 and
	 * selection changes set it, and cancelCurrentHelper clears it.
	 */
	protected EditorState currentHelper;
	/**
	 * Only findHelperFor sets this to true, for text and sticker overlays. positionHandles shows
	 * the handles only while it is true.
	 */
	protected boolean hasSelection;
	/** An effect covers only the part of the picture that the mirror marks (the mirror editor). */
	protected boolean halfEffect;
	/**
	 * Gap in pixels between the screen's left edge and the surface view when the view is narrower
	 * than the screen. It is set in updateSurfaceRatio and added to handle x positions.
	 */
	protected int horizontalOffset;
	/**
	 * Filled on ACTION_DOWN and reused by every later ACTION_MOVE of the same drag.
	 */
	private final int[] screenLocation = new int[2];
	/**
	 * Vector from the overlay centre to the finger at the start of the drag. Its length and angle
	 * are the reference for scaling and rotation.
	 */
	private float touchOffsetX;
	private float touchOffsetY;
	/**
	 * Measured once after the first layout pass and used to centre the handles on the corners. It
	 * is zero until then.
	 */
	private int handleWidth;
	private float startScale;
	private float pivotX;
	private float pivotY;
	private float startDistance;
	private float startRotation;
	private CollageItem selectedItem;
	/**
	 * Guards the one-time inflation and menu reset in showEditorViews. It also decides whether
	 * onActivityResume shows the busy layer.
	 */
	private boolean isInitialized;
	/**
	 * Makes mainHelper.startRender run once per resume. onActivityPause clears it.
	 */
	private boolean isBound;
	private final DrawingView drawingView;
	protected List<EffectItem> menuItems;
	private final ImageView scaleHandle;
	private final ImageView deleteHandle;
	private final TextEditorFragment textFragment;
	private final StickerCategoryFragment stickerFragment;
	/**
	 * onImageSaved finishes or previews only while this is true.
	 */
	private boolean saveRequested;
	protected List<CollageItem> overlays;
	protected boolean stateFlag;
	protected List<Uri> imageUris;
	private String outputPath;
	/**
	 * When true, a save hands its URI back to the caller and closes the activity instead of
	 * opening a preview. startTiltShift launches the editor with this set.
	 */
	private final boolean finishOnDone;
	/**
	 * Passed to requestToCapture. It defaults to true, and startTiltShift launches the editor with
	 * it set to false.
	 */
	private final boolean pboRender;
	private EGLContext eglContext;

	/**
	 * Uses the activity's editor_root view and no options.
	 */
	public PhotoEditorHelper(EditorActivity editorActivity) {
		this(editorActivity, editorActivity.findViewById(ViewIds.editor_root), null);
	}

	@SuppressLint("ClickableViewAccessibility")
	public PhotoEditorHelper(EditorActivity editorActivity, View rootView, EditorOptions options) {
		super(editorActivity, rootView);
		initOptions(options);

		drawingView = rootView.findViewById(ViewIds.drawing_view);
		scaleHandle = rootView.findViewById(ViewIds.overlay_scale_handle);
		deleteHandle = rootView.findViewById(ViewIds.overlay_delete_handle);

		// One-shot listener: after the first layout it stores the handle width, parks both handles
		// off-screen at x = -3000 and removes itself.
		scaleHandle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				handleWidth = scaleHandle.getWidth();
				scaleHandle.setX(-3000);
				deleteHandle.setX(-3000);
				scaleHandle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});

		scaleHandle.setOnTouchListener((v, ev) -> onScaleHandleTouch(v, ev));
		deleteHandle.setOnTouchListener((v, ev) -> onDeleteHandleTouch(v, ev));

		imageUris = new ArrayList<>();

		final Intent intent = editorActivity.getIntent();
		// A missing list leaves imageUris empty. Methods that read imageUris.get(0) then fail, so
		// they need at least one image.
		final List<ImageModel> items = intent.getParcelableArrayListExtra("INTENT_IMAGE_MODELS");
		if (items != null) {
			for (final ImageModel item : items) {
				imageUris.add(item.uri);
			}
		}

		// A null path makes saveBitmapToUri write to the MediaStore instead of a file.
		outputPath = intent.getStringExtra("INTENT_OUT_PATH");
		finishOnDone = intent.getBooleanExtra("INTENT_DONE_TO_FINISH", false);
		pboRender = intent.getBooleanExtra("INTENT_PBO_RENDER", true);

		// The main helper is built before initSurfaceView assigns surfaceView, so it is given the
		// new view through setSurfaceView further down.
		createMainHelper();

		// initSurfaceView can be overridden. The view it creates gets the shared EGL context and
		// the overlay list before it is attached.
		initSurfaceView();

		((BaseEditorGLSurfaceView) surfaceView).setSharedEglContext(eglContext);
		((BaseEditorGLSurfaceView) surfaceView).setOverlays(overlays);

		attachSurfaceView();

		// Tapping the preview area acts like back for the open helper.
		previewContainer.setOnClickListener(this::onBackClick);

		((MainHelper) mainHelper).setSurfaceView((BaseEditorGLSurfaceView) surfaceView);

		// Both fragments are created once and reused. showFragment adds each one only when it is
		// not already added.
		textFragment = new TextEditorFragment();
		textFragment.setOnTextSavedListener((imagePath, text) -> onTextSaved(imagePath, text));

		stickerFragment = new StickerCategoryFragment();
		stickerFragment.setSelectionListener(paths -> onStickersSelected(paths));
	}

	/**
	 * Drag on the scale handle. On DOWN it records the pivot, which is the overlay centre in
	 * surface pixels (overlay x and y are offsets from the surface centre), plus the finger
	 * offset, scale and rotation. On MOVE the scale factor is the current distance divided by the
	 * start distance: a start distance of 100, a finger now 150 away and a start scale of 1.2 give
	 * 1.8. A move whose result would reach 3 or more is ignored. It always returns true, so the
	 * handle consumes every event even when nothing is selected.
	 */
	private boolean scaleAndRotateSelected(MotionEvent event) {
		final int action = event.getAction();
		if (selectedItem != null) {
			if (action == MotionEvent.ACTION_DOWN) {
				surfaceView.getLocationOnScreen(screenLocation);
				final float absX = event.getRawX() - screenLocation[0];
				final float absY = event.getRawY() - screenLocation[1];
				pivotX = selectedItem.getX() + surfaceView.getWidth() / 2;
				pivotY = selectedItem.getY() + surfaceView.getHeight() / 2;
				touchOffsetX = absX - pivotX;
				touchOffsetY = absY - pivotY;
				startScale = selectedItem.getScale();
				startDistance = (float) Math.sqrt(touchOffsetX * touchOffsetX + touchOffsetY * touchOffsetY);
				startRotation = selectedItem.getRotation();

			} else if (action == MotionEvent.ACTION_MOVE) {
				final float absX = event.getRawX() - screenLocation[0];
				final float absY = event.getRawY() - screenLocation[1];

				// scale and rotate
				final float offsetX = absX - pivotX;
				final float offsetY = absY - pivotY;
				final float distance = (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
				float scale = distance / startDistance;
				if (startScale * scale < 3) {
					selectedItem.setScale(startScale * scale);

					// Rotation is in radians: the start rotation plus the angle the finger has
					// swept around the pivot.
					float rotation = startRotation + (float) angleBetween(touchOffsetX, touchOffsetY, absX - pivotX, absY - pivotY);
					// snap to multiples of 90 degrees
					if (Math.abs(rotation % (Math.PI / 2)) <= 0.08) {
						rotation = (float) ((int) (rotation / (Math.PI / 2)) * Math.PI / 2);
					}
					selectedItem.setRotation(rotation);
					surfaceView.requestRender();
				}
			}
		}
		return true;
	}

	/**
	 * Signed difference of the two vectors' atan2 angles, not normalised, so it lies in (-2pi,
	 * 2pi).
	 */
	private static double angleBetween(float x, float y, float x1, float y1) {
		return Math.atan2(y1, x1) - Math.atan2(y, x);
	}

	/**
	 * The delete handle deletes the selected overlay on any touch event, and clears selectedItem so
	 * later events do nothing.
	 */
	private boolean deleteSelected(MotionEvent event) {
		if (selectedItem != null) {
			if (selectedItem instanceof TextOverlay) {
				((BaseEditorGLSurfaceView) surfaceView).removeTextOrSticker(selectedItem);

			} else if (selectedItem instanceof StickerOverlay) {
				((BaseEditorGLSurfaceView) surfaceView).removeTextOrSticker(selectedItem);

			} else {
				((BaseEditorGLSurfaceView) surfaceView).removeOverlay(selectedItem);
			}
			selectedItem = null;
		}
		return true;
	}

	@Override
	public void onOverlayLayout(CollageItem item) {
		updateHandlesOnUi(item);
	}

	private void updateHandlesOnUi(CollageItem item) {
		activity.runOnUiThread(() -> positionHandles(item));
	}

	/**
	 * Returns whether closeSubMenu closed anything, and clears menuMode to -1 in every case.
	 */
	private boolean resetPendingMode() {
		final boolean closed = closeSubMenu();
		menuMode = -1;
		return closed;
	}

	/**
	 * Adds the fragment to the back stack so that back removes it. Exceptions from the
	 * transaction, such as committing after the state is saved, are logged and not rethrown.
	 */
	private void showFragment(Fragment fragment, String tag) {
		try {
			if (!fragment.isAdded()) {
				final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
				ft.add(ViewIds.fragment_container, fragment, tag);
				ft.addToBackStack(tag);
				ft.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashlyticsLog.logException(e);
		}
	}

	private void goBack() {
		activity.onBackPressed();
	}

	/**
	 * Recurses through the whole subtree of v. v's own enabled state is left as it is.
	 */
	private void setChildrenEnabled(ViewGroup v, boolean isEnabled) {
		final int count = v.getChildCount();
		for (int i = 0; i < count; ++i) {
			final View child = v.getChildAt(i);
			child.setEnabled(isEnabled);
			if (child instanceof ViewGroup) {
				setChildrenEnabled((ViewGroup) child, isEnabled);
			}
		}
	}

	/**
	 * Crops the first image into a cache file named crop.jpg. The result comes back under request
	 * code 1004. imageUris must not be empty.
	 */
	private void startCropActivity() {
		if (activity != null) {
			final Intent cropIntent = new Intent(activity, ActivityRegistry.cropActivity);
			cropIntent.setData(imageUris.get(0));
			final String outputPath = FileUtils.createCacheFile("crop.jpg", false).getAbsolutePath();
			cropIntent.putExtra("INTENT_OUT_PATH", outputPath);
			activity.launchResultRequest(1004, cropIntent);
		}
	}

	/**
	 * Stickers are capped at 10, and the picker is told how many more it may add. With 7 on the
	 * surface it gets 3; with 10 a toast is shown instead.
	 */
	private void openStickerPicker() {
		final int stickerCount = ((BaseEditorGLSurfaceView) surfaceView).getStickerCount();
		final int maxStickers = 10 - stickerCount;
		if (maxStickers > 0) {
			Bundle args = stickerFragment.getArguments();
			if (args == null) {
				args = new Bundle();
				stickerFragment.setArguments(args);
			}
			args.putInt("MAX_STICKER_COUNT", maxStickers);
			showFragment(stickerFragment, "stickerFrag");
		} else {
			SystemUtils.showCenteredToast(activity, activity.getString(EditorStrings.sticker_limit_reached, 10));
		}
	}

	protected void openPhotoPicker(int maxCount) {
		final Intent pickIntent = new Intent(activity, ActivityRegistry.pickActivity);
		pickIntent.setAction("ACTION_PICK_PHOTO");
		pickIntent.putExtra("INTENT_PICK_MAX_NUM", maxCount);
		activity.launchResultRequest(1003, pickIntent);
	}

	/**
	 * Requires exactly one photo, since the minimum and the maximum are both 1.
	 */
	protected void openPickerWithMin(int requestCode) {
		final Intent pickIntent = new Intent(activity, ActivityRegistry.pickActivity);
		pickIntent.putExtra("INTENT_PICK_MIN_NUM", 1);
		pickIntent.putExtra("INTENT_PICK_MAX_NUM", 1);
		pickIntent.setAction("ACTION_PICK_PHOTO");
		activity.launchResultRequest(requestCode, pickIntent);
	}

	/**
	 * Opens another editor on the first image with finishOnDone true and pboRender false. That
	 * instance returns its saved URI under request 1006 instead of opening a preview.
	 */
	private void startTiltShift() {
		if (activity != null) {
			final Intent tiltIntent = new Intent(activity, ActivityRegistry.editorActivity);
			final File outputFile = FileUtils.createCacheFile("tilt.jpg", false);
			final ArrayList<ImageModel> imageModels = new ArrayList<>();
			final ImageModel imageModel = new ImageModel();
			imageModel.uri = imageUris.get(0);
			imageModels.add(imageModel);
			tiltIntent.putParcelableArrayListExtra("INTENT_IMAGE_MODELS", imageModels);
			tiltIntent.putExtra("INTENT_OUT_PATH", outputFile.getAbsolutePath());
			tiltIntent.putExtra("INTENT_DONE_TO_FINISH", true);
			tiltIntent.putExtra("INTENT_PBO_RENDER", false);
			activity.launchResultRequest(1006, tiltIntent);
		}
	}

	private void initOptions(EditorOptions options) {
	}

	/** The photo editor's GL view, which reports to this helper. */
	protected void initSurfaceView() {
		surfaceView = new BaseEditorGLSurfaceView(activity, this, logBuilder);
	}

	/**
	 * Places the scale handle at the corner at angle rotation + atan2(h, w), half a diagonal from
	 * the centre, and the delete handle at the opposite corner. For a scaled 200×100 overlay at
	 * rotation 0, the half diagonal is 111.8 and the angle 0.4636, so the scale handle sits at
	 * (+100, +50) and the delete handle at (-100, -50). Subtracting handleWidth / 2 centres each
	 * handle on its corner. The method also records the overlay as selectedItem, which the handle
	 * touches act on.
	 */
	private void positionHandles(CollageItem overlay) {
		if (hasSelection && overlay != null) {
			selectedItem = overlay;
			final float x = overlay.getX();
			final float y = overlay.getY();
			final float width = overlay.getWidth() * overlay.getScale();
			final float height = overlay.getHeight() * overlay.getScale();
			final double diagA = Math.sqrt(width * width / 4 + height * height / 4);

			final double angleA = overlay.getRotation() + Math.atan2(height, width);
			final float diffAx = (float) (diagA * Math.cos(angleA));
			final float diffAy = (float) (diagA * Math.sin(angleA));

			final int handleLeft = (int) (horizontalOffset + x + surfaceView.getWidth() / 2 - handleWidth / 2 +
			        diffAx);
			final float handleTop = y + surfaceView.getHeight() / 2 - handleWidth / 2 + diffAy;
			scaleHandle.setX(handleLeft);
			scaleHandle.setY((int) handleTop);

			final double angleB = overlay.getRotation() + (float) Math.atan2(-height, -width);
			final float diffBx = (float) (diagA * Math.cos(angleB));
			final float diffBy = (float) (diagA * Math.sin(angleB));

			final int deleteLeft = (int) (horizontalOffset + x + surfaceView.getWidth() / 2 - handleWidth / 2 + diffBx);
			final int deleteTop = (int) (y + surfaceView.getHeight() / 2 - handleWidth / 2 + diffBy);
			deleteHandle.setX(deleteLeft);
			deleteHandle.setY(deleteTop);
		} else {
			scaleHandle.setX(-3000);
			deleteHandle.setX(-3000);
		}
	}

	private boolean onScaleHandleTouch(View v, MotionEvent ev) {
		return scaleAndRotateSelected(ev);
	}

	private boolean onDeleteHandleTouch(View v, MotionEvent ev) {
		return deleteSelected(ev);
	}

	private void onBackClick(final View v) {
		cancelCurrentHelper();
	}

	private void onStickersSelected(final String[] items) {
		((BaseEditorGLSurfaceView) surfaceView).addStickerFiles(items);
	}

	private void onTextSaved(final String imagePath, final String text) {
		((BaseEditorGLSurfaceView) surfaceView).addTextOverlay(imagePath, text);
	}

	private void resumeRender() {
		surfaceView.onResume();
	}

	/**
	 * Runs on the UI thread after the image file is written. With saveRequested false, it only
	 * resets the pending menu mode.
	 */
	private void onImageSaved(final Uri outputUri) {
		resetPendingMode();
		if (saveRequested) {
			if (finishOnDone) {
				saveRequested = false;
				final Intent intent = new Intent();
				intent.setData(outputUri);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				openPreview(outputUri);
			}
		}
	}

	/**
	 * hasSelection is cleared first and set again by findHelperFor. A different helper, or any
	 * ShapeHelper, is prepared and bound, and the old one is dismissed. The same sticker, text or
	 * filter helper updates the overlay in place, and any other same helper is prepared again.
	 * With no helper, which covers deselection and overlay types that are not mapped, the open
	 * helper is dismissed and the menu is reset, or else only the submenu is closed.
	 */
	private void onSelectionChanged(final CollageItem overlay) {
		hasSelection = false;
		EditorState helper = findHelperFor(overlay);
		if (hasSelection) {
			updateHandlesOnUi(overlay);

		} else {
			scaleHandle.setX(-3000);
			deleteHandle.setX(-3000);
		}
		Logger.d("BaseEditorHelper", "curHelper:" + currentHelper + " newHelper:" + helper);
		if (helper != null) {
			if (currentHelper != helper || currentHelper instanceof ShapeHelper) {
				helper.prepare();
				menuMode = -1;
				if (currentHelper != null && currentHelper != helper) {
					currentHelper.dismiss();
				}
				currentHelper = helper;
				helper.bindOverlay(overlay);

			} else {
				if (currentHelper instanceof StickerHelper || currentHelper instanceof
				        TextHelper || currentHelper instanceof FilterHelper) {
					currentHelper.updateOverlay(overlay);
				} else {
					helper.prepare();
					menuMode = -1;
				}
			}
		} else {
			if (currentHelper != null) {
				currentHelper.dismiss();
				currentHelper = null;
				menuMode = -1;
				resetEditorState();
			} else {
				menuMode = -1;
				closeSubMenu();
			}
		}
	}

	/**
	 * Subclasses may map more overlay types. Besides returning the helper, an override must set
	 * hasSelection to show the handles, because onSelectionChanged reads that flag right after
	 * this call.
	 */
	protected EditorState findHelperFor(CollageItem overlay) {
		EditorState helper = null;
		if (overlay != null) {
			// Text overlays map to textHelper and sticker overlays to stickerHelper. Any other
			// overlay type gives null, which dismisses the current helper.
			if (overlay instanceof TextOverlay) {
				hasSelection = true;
				helper = textHelper;
			} else if (overlay instanceof StickerOverlay) {
				hasSelection = true;
				helper = stickerHelper;
			}
		}
		return helper;
	}

	@Override
	public void onSurfaceUpdate() {
		activity.runOnUiThread(() -> updateSurfaceRatio());
	}

	/**
	 * Lays the surface out for whRatio, then centres it. A 1080-pixel screen and an 810-pixel
	 * surface give horizontalOffset = 135. Overlay rotation is enabled only when whRatio equals 1.
	 */
	private void updateSurfaceRatio() {
		surfaceView.setWhRatio(whRatio);
		CameraHelper.layoutSurface(previewContainer, whRatio, surfaceView, drawingView);
		final int w = surfaceView.getLayoutParams().width;

		final int screenWidth = ScreenUtils.getScreenWidth(activity);
		Logger.d("BaseEditorHelper", "whRatio:" + whRatio + " screenWidth:" + screenWidth + " " +
		        "surfaceWidth:" + w);
		horizontalOffset = (screenWidth - w) / 2;

		final boolean isSquareRatio = 1 == whRatio;
		((BaseEditorGLSurfaceView) surfaceView).setEnableOverlayRotate(isSquareRatio);
		surfaceView.requestRender();
	}

	@Override
	public void onImageReady(Bitmap bitmap) {
		if (bitmap != null) {
			try {
				final Uri outputUri = saveBitmapToUri(bitmap);
				Logger.d("BaseEditorHelper", "onImageReady() outputPath:" + outputUri);
				activity.runOnUiThread(() -> onImageSaved(outputUri));
			} catch (IOException e) {
				e.printStackTrace();
				final boolean isPermissionGranted = PermissionUtils.hasStoragePermission(activity);
				CrashlyticsLog.log(surfaceView.getLogInfo().append(e.getMessage())
						.append(" isPhotoEditorPermissionsGranted:").append
						        (isPermissionGranted).toString());
				CrashlyticsLog.logException(e);
			}
		}
		super.onImageReady(null);
	}

	@Override
	public void onRenderReady(boolean ready) {
		if (!isBound) {
			((MainHelper) mainHelper).startRender();
			isBound = true;
		}
		super.onRenderReady(ready);
	}

	@Override
	public void onRenderStopped() {
		((MainHelper) mainHelper).stopRender();
		super.onRenderStopped();
	}

	private void requestCapture() {
		surfaceView.requestToCapture(pboRender);
	}

	/**
	 * Runs on the GL thread through queueEvent. It puts the adjust helper into saving mode,
	 * renders, and captures 500 ms later.
	 */
	private void prepareRender() {
		((AdjustHelper) adjustHelper).setSaving(true);
		showLoading();
		surfaceView.requestRender();
		surfaceView.postDelayed(() -> requestCapture(), 500);
	}

	/**
	 * With the adjust helper open, the frame is rendered again in saving mode before capture.
	 * Otherwise it is captured at once. Passing false still captures, but onImageSaved then
	 * neither finishes nor previews.
	 */
	public void onSaveRequested(boolean execute) {
		showLoading();
		saveRequested = execute;
		if (currentHelper == adjustHelper) {
			surfaceView.queueEvent(() -> prepareRender());
		} else {
			surfaceView.requestToCapture(pboRender);
		}
	}

	/**
	 * Restores the base menu list with nothing selected and the default colours.
	 */
	protected void resetEditorState() {
		selectedIndex = -1;
		currentItems = menuItems;
		setMenuListener(this);
		subMenuShown = false;

		primaryColor = ColorIds.firstColor;
		secondaryColor = ColorIds.secondColor;
		refreshMenu();
	}

	public void cycleTouchMode() {
		((BaseEditorGLSurfaceView) surfaceView).cycleTouchMode();
	}

	/**
	 * A null URI is ignored; otherwise it becomes the source of the selected overlay.
	 */
	public void loadCroppedImage(Uri uri) {
		if (uri != null) {
			((BaseEditorGLSurfaceView) surfaceView).setSelectedOverlayUri(uri);
		}
	}

	/**
	 * A null URI is ignored; otherwise it becomes the source of the selected overlay.
	 */
	public void loadEditedImage(Uri uri) {
		if (uri != null) {
			((BaseEditorGLSurfaceView) surfaceView).setSelectedOverlayUri(uri);
		}
	}

	protected Uri saveBitmapToUri(Bitmap bitmap) throws IOException {
		final Uri outputUri;
		if (outputPath != null) {
			BitmapIO.writeBitmap(bitmap, outputPath);
			outputUri = Uri.fromFile(new File(outputPath));
		} else {
			outputUri = BitmapIO.saveBitmapToMediaStore(bitmap, false);
		}
		return outputUri;
	}

	/**
	 * Needs at least one entry in imageUris, because slot 0 is replaced.
	 */
	public void replaceImageUri(Uri newUri) {
		imageUris.set(0, newUri);
		((BaseEditorGLSurfaceView) surfaceView).setSelectedOverlayUri(newUri);
	}

	@Override
	protected void setupOptions() {
		super.setupOptions();
		// init all options
		buildMenuItems();

		menuMode = -1;
		currentHelper = null;

		adjustHelper = new AdjustHelper((EditorActivity) activity, this, (BaseEditorGLSurfaceView) surfaceView, drawingView);
		stickerHelper = new StickerHelper((EditorActivity) activity, this, (BaseEditorGLSurfaceView) surfaceView);
		textHelper = new TextHelper((EditorActivity) activity, this, (BaseEditorGLSurfaceView) surfaceView);

		createCropHelper();
		if (cropHelper != null) {
			cropHelper.setup();
		}

		adjustHelper.setup();
		mainHelper.setup();
		stickerHelper.setup();
		textHelper.setup();
		((BaseEditorGLSurfaceView) surfaceView).addOverlays(imageUris.toArray(new Uri[0]));
	}

	protected void createCropHelper() {
		cropHelper = new CascadeController((EditorActivity) activity, this, (BaseEditorGLSurfaceView) surfaceView);
	}

	protected void createMainHelper() {
		mainHelper = new MainHelper((EditorActivity) activity, this, (BaseEditorGLSurfaceView) surfaceView);
	}

	protected void hideHandles() {
		hasSelection = false;
		scaleHandle.setX(-3000);
		deleteHandle.setX(-3000);
		((BaseEditorGLSurfaceView) surfaceView).deselect();
		surfaceView.requestRender();
	}

	/**
	 * Appends only to a list that already exists. The third argument is the action code that
	 * onMenuItemClick reads back through getDuration: 10 opens stickers and 5 opens text.
	 */
	protected void buildMenuItems() {
		if (menuItems != null) {
			menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.menu_sticker), "menus/menu_sticker.png", 10));
			menuItems.add(new MediaItemImpl(activity.getString(EditorStrings.menu_text), "menus/menu_text.png", 5));
		}
	}

	/** The filter picked on the main helper's page goes to the GL view. */
	public void applyFilter(EffectItem filter) {
		surfaceView.setOperation(filter);
	}

	public void setHalfEffect(boolean halfEffect) {
		this.halfEffect = halfEffect;
		applyOperation();
	}

	public void showEditor() {
		inflateOverlayView();
	}

	@Override
	public void onItemSelected(int pos) {
		if (pos < currentItems.size()) {
			final EffectItem item = currentItems.get(pos);
			selectedIndex = pos;
			final int mode = menuMode;
			if (mode != 1) {
				if (mode == 2) {
					selectedOverlay = item;
				} else if (mode == 3) {
					notifyItemsChanged(false);
					if (item instanceof RatioItem) {
						selectedRatio = item;
						selectedIndex = ratioItems.indexOf(item);
						notifyItemsChanged(false);
						whRatio = ((RatioItem) item).getRatio();
						onSurfaceUpdate();
						return;
					}
					selectedEffect = item;
				}
			} else {
				selectedEffect = item;
			}
			notifyItemsChanged(false);
			applyOperation();
		}
	}

	/**
	 * The arguments Bundle is reused, so a null title keeps whatever text an earlier call stored.
	 */
	public void showTextEditor(final String title) {
		Bundle args = textFragment.getArguments();
		if (args == null) {
			args = new Bundle();
			textFragment.setArguments(args);
		}
		if (title != null) {
			args.putString("BUNDLE_INPUT_TEXT", title);
		}
		showFragment(textFragment, "textFrag");
	}

	@Override
	public void onOverlaySelected(CollageItem item) {
		activity.runOnUiThread(() -> onSelectionChanged(item));
	}

	@Override
	public void onSplitChanged(float pos) {
		surfaceView.setSplitV(pos);
		surfaceView.requestRender();
	}

	@Override
	public void onOverlayRemoved(CollageItem item) {
		// List.remove(Object) removes only the first equal entry, and does nothing when there is
		// none.
		if (imageUris != null) {
			imageUris.remove(item.getSource());
		}
	}

	@Override
	protected void openSettings() {
		final Intent intent = new Intent(activity, ActivityRegistry.editorSettingsActivity);
		final int settingsMode = activity.getSettingsMode();
		intent.putExtra("INTENT_SETTINGS_MODE", settingsMode);
		intent.putExtra("INTENT_SETTINGS_TYPE", 1);
		activity.startActivity(intent);
	}

	protected void onPlaceholderClick() {

	}

	@Override
	protected void inflateOverlayView() {
		if (adjustHeaderView == null) {
			super.inflateOverlayView();
			final LayoutInflater inflater = activity.getLayoutInflater();
			adjustHeaderView = inflater.inflate(EditorLayouts.adjust_header, new LinearLayout(activity), false);
			optionsPanel.addView(adjustHeaderView);
			((AdjustHelper) adjustHelper).setHeaderView(adjustHeaderView);
		}
		final View premiumView = adjustHeaderView.findViewById(ViewIds.premium_badge);
		if (premiumView != null) {
			if (ActivityRegistry.editorSettingsActivity != null) {
				premiumView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onMenuItemClick(int pos) {
		if (pos >= menuItems.size()) {
			return;
		}

		final MediaItem item = (MediaItem) menuItems.get(pos);
		switch (item.getDuration()) {
			case 1:
				hideMenu(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						currentItems = effectItems;
						selectedIndex = currentItems.indexOf(selectedEffect);
						showSubMenu(1);
					}
				});
				break;

			case 2:
				hideMenu(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						currentItems = overlayItems;
						selectedIndex = currentItems.indexOf(selectedOverlay);
						showSubMenu(2);
					}
				});
				break;

			case 3:
				hideMenu(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						currentItems = ratioItems;
						selectedIndex = currentItems.indexOf(selectedRatio);
						showSubMenu(3);
					}
				});
				break;

			case 4:
				hideMenu(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						showSeekBar(4, EditorStrings.split_title, surfaceView.getSplitV());
					}
				});
				break;

			case 5:
				menuMode = -1;
				hideMenu(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						showTextEditor(null);
					}
				});
				break;

			case 8:
				if (currentHelper != null) {
					currentHelper.dismiss();
				} else {
					menuMode = -1;
					closeSubMenu();
				}
				currentHelper = cropHelper;
				cropHelper.show();
				break;

			case 10:
				menuMode = -1;
				hideMenu(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						openStickerPicker();
					}
				});
				break;

			case 11:
				menuMode = -1;
				hideMenu(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						showMoreOptions();
					}
				});
				break;

			case 12:
				menuMode = -1;
				hideMenu(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						startCropActivity();
					}
				});
				break;

			case 13:
				if (currentHelper != null) {
					currentHelper.dismiss();
				} else {
					menuMode = -1;
					closeSubMenu();
				}
				currentHelper = mainHelper;
				mainHelper.show();
				break;

			case 14:
				menuMode = -1;
				hideMenu(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						startTiltShift();
					}
				});
				break;

			case 15:
				if (currentHelper != null) {
					currentHelper.dismiss();
				} else {
					menuMode = -1;
					closeSubMenu();
				}
				currentHelper = adjustHelper;
				adjustHelper.show();
				break;

			default:
				break;
		}
	}

	@Override
	protected void showEditorViews() {
		if (!isInitialized) {
			isInitialized = true;
			inflateOverlayView();
			resetEditorState();
		}

		if (previewContainer.getAlpha() != 1.0f) {
			previewContainer.setAlpha(1.0f);
		}

		if (topBar.getAlpha() != 1.0f) {
			topBar.setAlpha(1.0f);
		}

		if (optionsPanel.getAlpha() != 1.0f) {
			setChildrenEnabled(optionsPanel, true);
			optionsPanel.setAlpha(1f);
		}
		super.showEditorViews();
	}

	@Override
	public void onActivityPause() {
		Logger.d("BaseEditorHelper", "onActivityPause()");
		isBound = false;
		cancelCurrentHelper();
		previewContainer.setAlpha(0f);
		topBar.setAlpha(0f);
		optionsPanel.setAlpha(0f);
		setChildrenEnabled(optionsPanel, false);
		if (surfaceView != null) {
			surfaceView.onPause();
		}
	}

	/**
	 * Returns true only when nothing was open: no helper and no submenu to close, so the caller
	 * may go on with its own back handling. A helper whose dismiss returns true stays current.
	 */
	public boolean cancelCurrentHelper() {
		if (currentHelper != null) {
			if (currentHelper.dismiss()) {
				return false;
			}
			hideHandles();
			currentHelper = null;
			resetEditorState();
			return false;
		} else {
			if (resetPendingMode()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onActivityResume() {
		Logger.d("BaseEditorHelper", "onActivityResume()");
		randomOps = SettingsActivity.loadRandomOps(11, activity);
		if (surfaceView != null) {
			if (surfaceView.getParent() != null) {
				Logger.d("BaseEditorHelper", "mSurfaceView.getParent()!=null");
				new Handler().postDelayed(() -> resumeRender(), 50);
			}
		}

		if (!isInitialized) {
			activity.showBusyLayer();
		}
	}

	@Override
	public void onViewClick(final int id) {
		if (id == ViewIds.btn_close) {
			goBack();
		} else if (id == ViewIds.btn_save) {
			menuMode = -1;
			hideMenu(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					onSaveRequested(true);
				}
			});
		} else if (id == ViewIds.btn_extra) {
			onPlaceholderClick();
		} else if (id == ViewIds.btn_add_photo || id == ViewIds.btn_add_photo_alt) {
			menuMode = -1;
			hideMenu(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					openPickerWithMin(1002);
				}
			});
		} else if (id == ViewIds.btn_more) {
			showMoreOptions();
		} else {
			super.onViewClick(id);
		}
	}

	@Override
	public void onItemReselected(int pos) {

	}

}
