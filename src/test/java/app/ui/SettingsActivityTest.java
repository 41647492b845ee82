/*
 * Robolectric tests of the settings screen: SettingsActivity is opened with a mode and a type in
 * its intent extras, and the tests check which capture and output switches its preference fragment
 * keeps and which codes its random-operations list offers and preselects. Other tests check what
 * SettingsActivity.loadRandomOps returns for each mode, and show that a changed selection is
 * stored for its own mode only, so other modes keep their defaults.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import androidx.preference.CheckBoxPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.FreshPreferences;
import app.R;
import app.home.ActivityRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    private static Set<String> set(String... codes) {
        return new HashSet<>(Arrays.asList(codes));
    }

    private PreferenceFragmentCompat open(Intent intent) {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(ViewIds.settingsFragmentContainer);
    }

    private PreferenceFragmentCompat open(int mode, int type) {
        // Only the two extras choose what the screen shows; the component comes from
        // ActivityRegistry.editorSettingsActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRegistry.editorSettingsActivity);
        return open(intent.putExtra("INTENT_SETTINGS_MODE", mode).putExtra("INTENT_SETTINGS_TYPE", type));
    }

    /** Asserts which of the four switches the screen keeps, and the codes its random list offers. */
    private void assertShows(PreferenceFragmentCompat f, String kept, Set<String> codes) {
        for (String key : new String[]{"PREF_LARGE_OUTPUT", "PREF_SHOW_AFTER_CAPTURE", "PREF_CAPTURE_N", "PREF_RANDOM_EFFECT"}) {
            // A switch must be present exactly when its key occurs in kept, which may list several
            // keys separated by spaces.
            assertEquals(key, kept.contains(key), f.findPreference(key) != null);
        }
        MultiSelectListPreference ops = f.findPreference("PREF_RANDOM_OPERATIONS");
        // getEntryValues gives a CharSequence array; copyOf with String[].class turns it into
        // strings so that it can be compared as a set, with order ignored.
        assertEquals(codes, set(Arrays.copyOf(ops.getEntryValues(), ops.getEntryValues().length, String[].class)));
        // Every offered code starts out selected.
        assertEquals(codes, ops.getValues());
    }

    @Test
    public void editorOpensItsSettings() {
        // Mode 11 with type 1 keeps only the large-output switch and offers codes 0 and 1.
        assertShows(open(11, 1), "PREF_LARGE_OUTPUT", set("0", "1"));
    }

    @Test
    public void gridCameraOpensCaptureSettings() {
        assertShows(open(3, 2), "PREF_SHOW_AFTER_CAPTURE PREF_CAPTURE_N PREF_RANDOM_EFFECT", set("0", "1", "10", "11"));
    }

    @Test
    public void otherCameraOpensShowAfterCaptureOnly() {
        assertShows(open(2, 2), "PREF_SHOW_AFTER_CAPTURE", set("0", "1", "10"));
    }

    @Test
    public void homePreferencesButtonOpensEditorDefaults() {
        app.photo.HomeActivity home = Robolectric.buildActivity(app.photo.HomeActivity.class).setup().get();
        home.findViewById(R.id.btnPreferences).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // Opening the home button's own intent shows the same switches and codes as mode 11.
        assertShows(open(next), "PREF_LARGE_OUTPUT", set("0", "1"));
    }

    @Test
    public void changedRandomOpsAreStoredShownAndLoaded() {
        MultiSelectListPreference ops = open(21, 1).findPreference("PREF_RANDOM_OPERATIONS");
        // callChangeListener returns true when the listener accepts the new value; the listener
        // stores it under mode 21.
        assertTrue(ops.callChangeListener(set("10")));
        assertEquals(set("10"), SettingsActivity.loadRandomOps(21, RuntimeEnvironment.getApplication()));
        // The summary names each selected operation, and code 10 shows as EFFECT.
        assertEquals("Changes: [EFFECT]  ", ops.getSummary().toString());
        // Mode 2 still returns its default set, so the choice stored for mode 21 does not carry
        // over to another mode.
        assertEquals(set("0", "1", "10"), SettingsActivity.loadRandomOps(2, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void loadRandomOpsGivesEachModesDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        // These modes, 99 among them, all default to codes 0 and 1.
        for (int mode : new int[]{1, 11, 4, 41, 5, 6, 61, 7, 71, 99}) {
            assertEquals("mode " + mode, set("0", "1"), SettingsActivity.loadRandomOps(mode, context));
        }
        for (int mode : new int[]{2, 21, 51}) {
            assertEquals("mode " + mode, set("0", "1", "10"), SettingsActivity.loadRandomOps(mode, context));
        }
        assertEquals(set("0", "1", "10", "11"), SettingsActivity.loadRandomOps(3, context));
        // Modes 31 and 32 drop code 1 from mode 3's set, while modes 33 and 101 drop code 10.
        assertEquals(set("0", "10", "11"), SettingsActivity.loadRandomOps(31, context));
        assertEquals(set("0", "10", "11"), SettingsActivity.loadRandomOps(32, context));
        assertEquals(set("0", "1", "11"), SettingsActivity.loadRandomOps(33, context));
        assertEquals(set("0", "1", "11"), SettingsActivity.loadRandomOps(101, context));
    }

    @Test
    public void randomEffectIsEnabledOnlyWhileCapturingOn() {
        PreferenceFragmentCompat f = open(3, 2);
        CheckBoxPreference captureN = f.findPreference("PREF_CAPTURE_N");
        assertTrue(f.findPreference("PREF_RANDOM_EFFECT").isEnabled());
        captureN.setChecked(false);
        // Unchecking capture-N disables the random-effect switch at once, and reopening the screen
        // keeps it disabled, so the unchecked state is stored.
        assertFalse(f.findPreference("PREF_RANDOM_EFFECT").isEnabled());
        assertFalse(open(3, 2).findPreference("PREF_RANDOM_EFFECT").isEnabled());
    }
}
