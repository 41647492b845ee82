/*
 * Shows the app's preference screen and manages a per-mode multi-select list of random operations.
 * The launching intent supplies a settings type, which decides which capture-related preferences
 * stay. It also supplies a settings mode, which picks the entry, value and default arrays and the
 * storage key PREF_SETTINGS_RANDOM_OPS followed by the mode number. The fragment writes the chosen
 * set under that key and rebuilds its summary from it. loadRandomOps reads the same key with the
 * same defaults for callers outside this screen. The activity itself only hosts the fragment, the
 * toolbar and a rectangle ad.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.ads.RectAd;
import app.home.AppPreferences;

public class SettingsActivity extends AppCompatActivity {
    private RectAd adManager;

    public static class SettingsFragment extends PreferenceFragmentCompat implements
            SharedPreferences.OnSharedPreferenceChangeListener,
            Preference.OnPreferenceClickListener {

        /**
         * Taken from INTENT_SETTINGS_MODE, default 1; it selects the arrays and forms the suffix
         * of the stored key.
         */
        private int settingsMode;

        /**
         * Parallel arrays for the current mode: entries[i] is the label shown for entryValues[i],
         * and defaultValues is the set used until the user has saved one.
         */
        private String[] entries, entryValues, defaultValues;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The XML must contain PREF_SETTINGS and every key looked up below for these lookups
            // to succeed.
            addPreferencesFromResource(PreferenceRes.preferencesXml);
            settingsMode = getActivity().getIntent().getIntExtra("INTENT_SETTINGS_MODE", 1);
            int settingsType = getActivity().getIntent().getIntExtra("INTENT_SETTINGS_TYPE", 1);

            PreferenceCategory preferenceCategory = findPreference("PREF_SETTINGS");
            // Type 1 drops the three capture-related entries; any other type drops
            // PREF_LARGE_OUTPUT and keeps the capture entries only in mode 3.
            if (settingsType == 1) {
                preferenceCategory.removePreference(findPreference("PREF_SHOW_AFTER_CAPTURE"));
                preferenceCategory.removePreference(findPreference("PREF_RANDOM_EFFECT"));

                preferenceCategory.removePreference(findPreference("PREF_CAPTURE_N"));
            } else {
                preferenceCategory.removePreference(findPreference("PREF_LARGE_OUTPUT"));
                
                if (settingsMode == 3) {
                    // In mode 3 the random-effect item starts enabled only when PREF_CAPTURE_N is
                    // on; onSharedPreferenceChanged keeps it in step afterwards.
                    boolean isNEnabled = AppPreferences.getDefault().getBoolean("PREF_CAPTURE_N", false);
                    findPreference("PREF_RANDOM_EFFECT").setEnabled(isNEnabled);

                } else {
                    preferenceCategory.removePreference(findPreference("PREF_RANDOM_EFFECT"));
                    preferenceCategory.removePreference(findPreference("PREF_CAPTURE_N"));
                }

            }

            setupRandomOpsPreference();

        }

        private void setupRandomOpsPreference() {
            int entriesId, entryValuesId, defaultValuesId;

            // Modes 6 and 61 share one set of arrays, and any unlisted mode falls back to mode 1's
            // arrays.
            switch (settingsMode) {

                case 11:
                    entriesId = ArrayRes.randomOpsEntries11;
                    entryValuesId = ArrayRes.randomOpsValues11;
                    defaultValuesId = ArrayRes.randomOpsDefaults11;
                    break;
                case 41:
                    entriesId = ArrayRes.randomOpsEntries41;
                    entryValuesId = ArrayRes.randomOpsValues41;
                    defaultValuesId = ArrayRes.randomOpsDefaults41;
                    break;
                case 51:
                    entriesId = ArrayRes.randomOpsEntries51;
                    entryValuesId = ArrayRes.randomOpsValues51;
                    defaultValuesId = ArrayRes.randomOpsDefaults51;
                    break;
                case 6:
                    entriesId = ArrayRes.randomOpsEntries6;
                    entryValuesId = ArrayRes.randomOpsValues6;
                    defaultValuesId = ArrayRes.randomOpsDefaults6;
                    break;
                case 61:
                    entriesId = ArrayRes.randomOpsEntries6;
                    entryValuesId = ArrayRes.randomOpsValues6;
                    defaultValuesId = ArrayRes.randomOpsDefaults6;
                    break;
                case 71:
                    entriesId = ArrayRes.randomOpsEntries71;
                    entryValuesId = ArrayRes.randomOpsValues71;
                    defaultValuesId = ArrayRes.randomOpsDefaults71;
                    break;

                case 7:
                    entriesId = ArrayRes.randomOpsEntries7;
                    entryValuesId = ArrayRes.randomOpsValues7;
                    defaultValuesId = ArrayRes.randomOpsDefaults7;
                    break;

                case 1:
                    entriesId = ArrayRes.randomOpsEntries1;
                    entryValuesId = ArrayRes.randomOpsValues1;
                    defaultValuesId = ArrayRes.randomOpsDefaults1;
                    break;

                case 33:
                    entriesId = ArrayRes.randomOpsEntries33;
                    entryValuesId = ArrayRes.randomOpsValues33;
                    defaultValuesId = ArrayRes.randomOpsDefaults33;
                    break;

                case 3:
                    entriesId = ArrayRes.randomOpsEntries3;
                    entryValuesId = ArrayRes.randomOpsValues3;
                    defaultValuesId = ArrayRes.randomOpsDefaults3;
                    break;
                case 31:
                    entriesId = ArrayRes.randomOpsEntries31;
                    entryValuesId = ArrayRes.randomOpsValues31;
                    defaultValuesId = ArrayRes.randomOpsDefaults31;
                    break;
                case 32:
                    entriesId = ArrayRes.randomOpsEntries32;
                    entryValuesId = ArrayRes.randomOpsValues32;
                    defaultValuesId = ArrayRes.randomOpsDefaults32;
                    break;
                case 2:
                    entriesId = ArrayRes.randomOpsEntries2;
                    entryValuesId = ArrayRes.randomOpsValues2;
                    defaultValuesId = ArrayRes.randomOpsDefaults2;
                    break;
                case 21:
                    entriesId = ArrayRes.randomOpsEntries21;
                    entryValuesId = ArrayRes.randomOpsValues21;
                    defaultValuesId = ArrayRes.randomOpsDefaults21;
                    break;
                case 4:
                    entriesId = ArrayRes.randomOpsEntries4;
                    entryValuesId = ArrayRes.randomOpsValues4;
                    defaultValuesId = ArrayRes.randomOpsDefaults4;
                    break;
                case 5:
                    entriesId = ArrayRes.randomOpsEntries5;
                    entryValuesId = ArrayRes.randomOpsValues5;
                    defaultValuesId = ArrayRes.randomOpsDefaults5;
                    break;

                case 101:
                    entriesId = ArrayRes.randomOpsEntries101;
                    entryValuesId = ArrayRes.randomOpsValues101;
                    defaultValuesId = ArrayRes.randomOpsDefaults101;
                    break;
                default:
                    entriesId = ArrayRes.randomOpsEntries1;
                    entryValuesId = ArrayRes.randomOpsValues1;
                    defaultValuesId = ArrayRes.randomOpsDefaults1;
                    break;

            }
            entries = getResources().getStringArray(entriesId);
            entryValues = getResources().getStringArray(entryValuesId);
            defaultValues = getResources().getStringArray(defaultValuesId);

            MultiSelectListPreference listPreference = findPreference("PREF_RANDOM_OPERATIONS");
            listPreference.setEntries(entries);
            listPreference.setEntryValues(entryValues);
            // The shown selection comes from the per-mode key, not from the preference's own key,
            // so each mode keeps its own choice.
            listPreference.setValues(getSelectedOps());
            listPreference.setSummary(buildSummary());
            // Each click reloads the per-mode stored set into the preference.
            listPreference.setOnPreferenceClickListener(preference -> SettingsFragment.this.onResetOps(listPreference, preference));
            listPreference.setOnPreferenceChangeListener((preference, newValue) -> onOpsChanged(listPreference, preference, newValue));
        }

        /**
         * Stores the new selection under this mode's key, then rebuilds the summary, which reads
         * that key back. A null value stores nothing; the method returns true either way, letting
         * the preference accept the change.
         */
        private boolean onOpsChanged(MultiSelectListPreference listPreference, Preference preference, Object newValue) {
            if (newValue != null) {
                Set<String> selectedOpsSet = (Set<String>) newValue;
                AppPreferences.getDefault().putStringSet("PREF_SETTINGS_RANDOM_OPS" + settingsMode, selectedOpsSet);
                listPreference.setSummary(buildSummary());
            }
            return true;
        }

        private boolean onResetOps(MultiSelectListPreference randomOpsPref, Preference preference) {
            randomOpsPref.setValues(getSelectedOps());
            return true;
        }

        /**
         * Builds the summary by prepending each label, so labels appear in reverse iteration
         * order, and a HashSet fixes no order. For codes labelled blur and fade, iterated in that
         * order, the text is "[FADE]  [BLUR]  " before it is placed into ops_hint. An empty set
         * yields an empty string.
         */
        private String buildSummary() {

            Set<String> selectedOpsSet = getSelectedOps();

            String selectedOpsText = "";

            for (String opsCode : selectedOpsSet) {
                selectedOpsText = "[" + getEntryLabel(opsCode) + "]" + "  " + selectedOpsText;
            }

            return getString(EditorStrings.ops_hint, selectedOpsText);
        }

        /**
         * Linear search of entryValues for the code, returning the matching entry in upper case; a
         * code absent from the current mode's values gives an empty label, shown as [].
         */
        private String getEntryLabel(String opsCode) {

            String label = "";
            for (int i = 0; i < entries.length; i++) {
                if (opsCode.equals(entryValues[i])) {
                    label = entries[i];
                    break;
                }
            }

            return label.toUpperCase();
        }

        /**
         * Starts from this mode's defaults and returns the set stored under
         * PREF_SETTINGS_RANDOM_OPS plus the mode when one exists, e.g. PREF_SETTINGS_RANDOM_OPS31
         * for mode 31. When AppPreferences.getDefault() is null, the defaults are returned.
         */
        private Set<String> getSelectedOps() {
            Set<String> selectedOpsSet = new HashSet<>(Arrays.asList(defaultValues));

            selectedOpsSet = AppPreferences.getDefault() != null ?
                    AppPreferences.getDefault().getStringSet("PREF_SETTINGS_RANDOM_OPS" + settingsMode, selectedOpsSet) :
                    selectedOpsSet;

            return selectedOpsSet;
        }

        @Override
        public void onPause() {
            // Unregistered here and registered again in onResume, so capture-setting changes are
            // tracked only while the screen is in front.
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only PREF_CAPTURE_N matters here: its new value enables or disables the
            // random-effect item.
            if (key.equals("PREF_CAPTURE_N")) {
                boolean isNEnabled = sharedPreferences.getBoolean(key, false);
                Preference preference = findPreference("PREF_RANDOM_EFFECT");
                preference.setEnabled(isNEnabled);
            }
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Returning false leaves click handling to the framework.
            return false;
        }
    }

    /**
     * Returns the saved random-operation set for a mode, or that mode's defaults if none is saved,
     * using the same key and default mapping as the fragment. The Context is used only to read the
     * default array. Mode 61 falls back to the mode-6 defaults, and an unknown mode to mode 1's.
     */
    public static Set<String> loadRandomOps(int mode, Context context) {
        String[] defaultValues;
        int defaultValuesId;

        switch (mode) {
            case 41:
                defaultValuesId = ArrayRes.randomOpsDefaults41;
                break;
            case 11:
                defaultValuesId = ArrayRes.randomOpsDefaults11;
                break;
            case 51:
                defaultValuesId = ArrayRes.randomOpsDefaults51;
                break;
            case 6:
                defaultValuesId = ArrayRes.randomOpsDefaults6;
                break;
            case 61:
                defaultValuesId = ArrayRes.randomOpsDefaults6;
                break;
            case 71:
                defaultValuesId = ArrayRes.randomOpsDefaults71;
                break;

            case 7:
                defaultValuesId = ArrayRes.randomOpsDefaults7;
                break;

            case 1:
                defaultValuesId = ArrayRes.randomOpsDefaults1;
                break;

            case 33:
                defaultValuesId = ArrayRes.randomOpsDefaults33;
                break;

            case 3:
                defaultValuesId = ArrayRes.randomOpsDefaults3;
                break;
            case 31:
                defaultValuesId = ArrayRes.randomOpsDefaults31;
                break;
            case 32:
                defaultValuesId = ArrayRes.randomOpsDefaults32;
                break;
            case 2:
                defaultValuesId = ArrayRes.randomOpsDefaults2;
                break;
            case 21:
                defaultValuesId = ArrayRes.randomOpsDefaults21;
                break;
            case 4:
                defaultValuesId = ArrayRes.randomOpsDefaults4;
                break;
            case 5:
                defaultValuesId = ArrayRes.randomOpsDefaults5;
                break;

            case 101:
                defaultValuesId = ArrayRes.randomOpsDefaults101;
                break;
            default:
                defaultValuesId = ArrayRes.randomOpsDefaults1;
                break;
        }
        defaultValues = context.getResources().getStringArray(defaultValuesId);
        Set<String> defaultOpsSet = new HashSet<>(Arrays.asList(defaultValues));
        return AppPreferences.getDefault()
                .getStringSet("PREF_SETTINGS_RANDOM_OPS" + mode, defaultOpsSet);
    }


    private void initAds() {
        adManager = new RectAd(this, findViewById(ViewIds.adContainer), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(EditorLayouts.activity_settings);

        setSupportActionBar(findViewById(ViewIds.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The fragment reads its mode and type from this activity's intent during
        // onCreatePreferences.
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.settingsFragmentContainer, new SettingsFragment())
                .commit();
        // Runs after setContentView so the adContainer view exists for the ad.
        initAds();
    }

    @Override
    public void onDestroy() {
        if (adManager != null)
            adManager.destroy();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed, so it behaves like the system back button; every item
        // returns true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

}
