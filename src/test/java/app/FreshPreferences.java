package app;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import app.home.AppPreferences;

/**
 * AppPreferences is a process-wide singleton and Robolectric keeps statics between tests: each test
 * gets the preferences of its own Application.
 */
public class FreshPreferences extends ExternalResource {
    @Override
    protected void before() {
        // Cleared first so getOrCreate binds the singleton to this test's Application, not one
        // left from an earlier test.
        AppPreferences.setInstance(null);
        AppPreferences.companion.getOrCreate(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        // Cleared again so nothing after this test reaches its preferences.
        AppPreferences.setInstance(null);
    }
}
