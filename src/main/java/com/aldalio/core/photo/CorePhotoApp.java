/*
 * Sets up shared app state when the process starts, then serves the splash screen's app open ad.
 * onCreate hands the application to ScreenUtils, creates the preferences, fills the
 * ActivityRegistry slots with this build's screen classes and starts loading the ad. showSplashAd
 * and isSplashAdReady pass through to the one AppOpenAdManager kept for the app's life.
 */
package com.aldalio.core.photo;

import android.app.Activity;
import android.app.Application;

import app.ads.AppOpenAdManager;
import app.ads.OnShowAdCompleteListener;
import app.gallery.GalleryActivity2;
import app.gallery.PhotoActivity2;
import app.home.ActivityRegistry;
import app.home.AppPreferences;
import app.home.ScreenUtils;
import app.multiselect.MultiPhotoVideoSelectorActivity2;
import app.ui.CollageActivity;
import app.ui.SplashActivity;
import app.ui.SettingsActivity;
import app.ui.PhotoPreviewActivity2;
import editor.EditorActivity;

/**
 * The Application: shares the context and preferences, fills the activity slots with the screens
 * of this build and keeps the splash screen's app open ad.
 */
public class CorePhotoApp extends Application {
    private final AppOpenAdManager appOpenAdManager = new AppOpenAdManager();

    @Override
    public void onCreate() {
        super.onCreate();
        // Helpers such as BitmapIO and PathUtils get their context from ScreenUtils.getContext(),
        // so this must run before any of them is used.
        ScreenUtils.init(this);
        AppPreferences.companion.getOrCreate(this);
        ActivityRegistry.splashActivity = SplashActivity.class;
        // The same SettingsActivity fills both the editor settings slot and the preferences slot.
        ActivityRegistry.editorSettingsActivity = SettingsActivity.class;
        ActivityRegistry.prefsActivity = SettingsActivity.class;
        ActivityRegistry.previewActivity = PhotoPreviewActivity2.class;
        ActivityRegistry.pickActivity = MultiPhotoVideoSelectorActivity2.class;
        ActivityRegistry.galleryActivity = GalleryActivity2.class;
        ActivityRegistry.photoViewerActivity = PhotoActivity2.class;
        ActivityRegistry.editorActivity = EditorActivity.class;
        ActivityRegistry.collageEditorActivity = CollageActivity.class;
        appOpenAdManager.loadAd(this);
    }

    public void showSplashAd(Activity activity, OnShowAdCompleteListener listener) {
        appOpenAdManager.showAd(activity, listener);
    }

    public boolean isSplashAdReady() {
        return appOpenAdManager.isAdAvailable();
    }
}
