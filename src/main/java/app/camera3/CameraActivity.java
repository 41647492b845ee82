/*
 * Camera screen on top of the editor base activity: it installs a PhotoCaptureUi as the presenter,
 * keeps the display on, and tracks device orientation through a listener that runs only between
 * onResume and onPause. Back presses reach the default handling only while the capture UI reports
 * an idle preview.
 */
package app.camera3;

import app.log.Logger;

import app.camera.PhotoCaptureUi;

import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import app.util.PermissionUtils;

import editor.BaseEditorActivity;

import app.res.ResourceIds;

public class CameraActivity extends BaseEditorActivity {

	protected PhotoCaptureUi captureUi;
	private OrientationEventListener orientationListener;
	private int orientation;
	
     @Override
     protected boolean hasPermissions(){
     	return PermissionUtils.hasCapturePermissions(this);
     }

     @Override
     protected void onPermissionsDenied(){
     	PermissionUtils.requestCapturePermissions(this, true);
     }
	
	@Override
	protected void createPresenter(){
		// One object fills both fields, so the base class drives it as the presenter while this
		// class can still ask it about the preview.
		presenter = captureUi = new PhotoCaptureUi(this);
	}
	
	@Override
	protected void setUpContentView(){
		setContentView(ResourceIds.LAYOUT_MAIN);
	}

	
	/** The pages of choices that the screen offers: effect and colour. */
	public int getTabCount() {
		return 2;
	}

	/** The settings mode whose random operations the screen reads: 1, the camera's. */
	public int getSettingsMode() {
		return 1;
	}

	public int getOrientation() {
		return orientation;
	}
	
	@Override
	public void onBackPressed() {
		if(captureUi != null){
			// While a capture UI exists but its preview is not idle, the back press is dropped.
			if(captureUi.isPreviewIdle())
			super.onBackPressed();
		}else super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		orientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int degrees) {
				// Keeps the degrees as reported, including Android's unknown value of -1 when the
				// device lies flat; reads before the first callback give 0.
				orientation = degrees ;
			}
		};

	}

	@Override
	public void onPause() {
		Logger.debug("BaseCameraActivity","onPause Start");
		orientationListener.disable();
		super.onPause();
		Logger.debug("BaseCameraActivity","onPause End");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug("BaseCameraActivity","onResume Start");
		orientationListener.enable();

		Logger.debug("BaseCameraActivity","onResume End");
	}
}
