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
    private boolean permissionPending;

    private void launchTarget() {
        Intent intent;
        Intent intent2 = getIntent();
        if (intent2 != null) {
            if (Intent.ACTION_MAIN.equals(intent2.getAction())) {
                intent = new Intent(this, this.targetActivity);
            } else {
                intent = intent2;
                intent.setClass(this, this.targetActivity);
                intent.setFlags(33554432);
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
        if (application instanceof CorePhotoApp) {
            ((CorePhotoApp) application).showSplashAd(this, () -> SplashActivity.this.proceedAfterAd());
        }
    }

    private void startCountDown(int i) {
        Logger.log("SplashScreen", "countDown()");
        this.countDownTimer = new CountDownTimer(i * 1000, 500) {
            @Override
            public void onFinish() {
                Logger.log("SplashScreen", "onFinish()");
                SplashActivity.this.showSplashAd();
            }

            @Override
            public void onTick(long j) {
                Logger.log("SplashScreen", "onTick() " + j);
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
        String str = getPackageName() + ".HomeActivity";
        this.permissionPending = false;
        try {
            Logger.log("SplashScreen", str);
            this.targetActivity = (Class) getIntent().getSerializableExtra("SplashScreen");
            if (this.targetActivity == null) {
                this.targetActivity = Class.forName(str);
                setContentView(EditorLayouts.activity_splash);
                if (!NetworkUtils.isConnected(this)) {
                    scheduleLaunch();
                } else {
                    this.permissionPending = true;
                }
            } else {
                setContentView(EditorLayouts.activity_splash_collage);
                checkPermissionThenStart();
            }
        } catch (ClassNotFoundException e) {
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
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        if (PermissionUtils.hasCapturePermissions(this)) {
            checkPermissionThenStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("SplashScreen", "onResume()");
        if (this.permissionPending) {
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
        new Handler().postDelayed(() -> SplashActivity.this.launchTarget(), 100);
    }
}
