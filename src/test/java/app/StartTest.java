/*
 * Checks where SplashActivity leads after launch, and that HomeActivity counts its launches.
 * FreshPreferences gives each test its own AppPreferences, so counts and settings never carry over
 * between tests. launchAndFollow clears the active network, launches the splash as the launcher
 * would, and advances only the main looper's clock by the given time. It then returns the first
 * activity intent the splash started, or null.
 */
package app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.home.AppPreferences;
import app.ui.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    private Intent launchAndFollow(long millis) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the connectivity check see no network.
        shadowOf(manager).setActiveNetworkInfo(null);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Only tasks posted to the main looper within the given time run; nothing real waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void offlineSplashForwardsToHomeAtOnce() {
        // With no network, 200 ms of looper time is enough for the splash to move on.
        Intent next = launchAndFollow(200);
        assertNotNull(next);
        assertEquals("app.photo.HomeActivity", next.getComponent().getClassName());
    }

    @Test
    public void onlineSplashWaitsForTheAdThenForwardsToHome() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Here the network is left as Robolectric sets it. After 2 s nothing has started; after 2
        // s more, 4 s in all, the home screen has.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("app.photo.HomeActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeCountsLaunches() {
        ActivityController<app.photo.HomeActivity> first = Robolectric.buildActivity(app.photo.HomeActivity.class).setup();
        // The first home screen is destroyed before the second is created, so the counter reaches
        // 2 over two full launches from fresh preferences.
        first.destroy();
        Robolectric.buildActivity(app.photo.HomeActivity.class).setup();
        assertEquals(2, AppPreferences.getDefault().getInt("PREF_NUM_OF_OPENED", 0));
    }
}
