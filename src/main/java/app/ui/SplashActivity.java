/*
 * Routes the app's entry to a target activity after a short pause, an optional splash ad, or a
 * permission check. Without a class in the SplashScreen extra, the target is HomeActivity in the
 * app's package, found by name. When online, a 3-second countdown waits for the application's
 * splash ad, and the launch continues from its callback. With an explicit target class, the
 * collage layout is shown and capture permissions must be held before launching. Each successful
 * route ends in scheduleLaunch, which starts the target 100 ms later and finishes this activity.
 */
package app.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.aldalio.core.photo.CorePhotoApp;

import app.log.Logger;
import app.util.PermissionUtils;
import network.NetworkUtils;

public class SplashActivity extends AppCompatActivity {
    private Class<?> targetActivity;

    private CountDownTimer countDownTimer;
    /**
     * Set only on the online home path; while true, every onResume starts a fresh countdown, since
     * onPause cancels the running one.
     */
    private boolean waitingForAd;

    private void launchTarget() {
        Intent intent;
        Intent receivedIntent = getIntent();
        if (receivedIntent != null) {
            // A plain launcher start gets a fresh intent; any other intent is reused so its
            // action, data and extras reach the target.
            if (Intent.ACTION_MAIN.equals(receivedIntent.getAction())) {
                intent = new Intent(this, this.targetActivity);
            } else {
                intent = receivedIntent;
                intent.setClass(this, this.targetActivity);
                // setFlags replaces the intent's existing flags; forwarding the result lets the
                // target reply to whoever started this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
        } else {
            intent = new Intent(this, this.targetActivity);
        }
        startActivity(intent);
        finish();
    }

    private void proceedAfterAd() {
        scheduleLaunch();
    }

    private void showSplashAd() {
        Application application = getApplication();
        // Only a CorePhotoApp application can show the ad, and launching continues from its
        // completion callback through proceedAfterAd.
        if (application instanceof CorePhotoApp) {
            ((CorePhotoApp) application).showSplashAd(this, () -> SplashActivity.this.proceedAfterAd());
        }
    }

    private void startCountDown(int seconds) {
        Logger.log("SplashScreen", "countDown()");
        // Runs seconds * 1000 ms with a tick about every 500 ms, so 3 seconds gives about six
        // checks. A ready ad is shown at the first tick that sees it and the timer is cancelled;
        // otherwise showSplashAd runs at the end.
        this.countDownTimer = new CountDownTimer(seconds * 1000, 500) {
            @Override
            public void onFinish() {
                Logger.log("SplashScreen", "onFinish()");
                SplashActivity.this.showSplashAd();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger.log("SplashScreen", "onTick() " + millisUntilFinished);
                Application application = SplashActivity.this.getApplication();
                if ((application instanceof CorePhotoApp) && ((CorePhotoApp) application).isSplashAdReady()) {
                    SplashActivity.this.showSplashAd();
                    Logger.log("SplashScreen", "countDownTimer cancel before finish. ");
                    SplashActivity.this.countDownTimer.cancel();
                }
            }
        };
        this.countDownTimer.start();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.log("SplashScreen", "onCreate()");
        String homeClassName = getPackageName() + ".HomeActivity";
        this.waitingForAd = false;
        try {
            Logger.log("SplashScreen", homeClassName);
            // A Class passed in the SplashScreen extra overrides the HomeActivity default.
            this.targetActivity = (Class) getIntent().getSerializableExtra("SplashScreen");
            if (this.targetActivity == null) {
                this.targetActivity = Class.forName(homeClassName);
                setContentView(EditorLayouts.activity_splash);
                if (!NetworkUtils.isConnected(this)) {
                    scheduleLaunch();
                } else {
                    this.waitingForAd = true;
                }
            } else {
                setContentView(EditorLayouts.activity_splash_collage);
                checkPermissionThenStart();
            }
        } catch (ClassNotFoundException e) {
            // A missing home class is only printed; no layout or launch follows.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("SplashScreen", "onPause() countDownTimer==null?" + (this.countDownTimer == null));
        if (this.countDownTimer != null) {
            Logger.log("SplashScreen", "countDownTimer cancel()");
            this.countDownTimer.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Launch is retried only when permissions are now held; a denial leaves the splash
        // showing.
        if (PermissionUtils.hasCapturePermissions(this)) {
            checkPermissionThenStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("SplashScreen", "onResume()");
        if (this.waitingForAd) {
            startCountDown(3);
        }
    }

    protected void checkPermissionThenStart() {
        if (PermissionUtils.hasCapturePermissions(this)) {
            scheduleLaunch();
        } else {
            PermissionUtils.requestCapturePermissions(this, true);
        }
    }

    protected void scheduleLaunch() {
        // Posting with a 100 ms delay starts the target after the current callback has returned.
        new Handler().postDelayed(() -> SplashActivity.this.launchTarget(), 100);
    }
}
