/*
 * Settings screen built from a preference resource and shown on a dark background with light text.
 * In the PREF_APP category it wires the privacy entry to the host's terms page and the feedback
 * entry to a feedback email. It also fills the about entry with the app name and the package
 * version. Each lookup is null-checked, so a missing key leaves that entry as the resource defines
 * it.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.R;

import app.home.HomeActivity;
import app.home.ThemeIds;

import app.util.AppInfo;
import app.util.FeedbackUtils;
import app.util.SystemUtils;

public final class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * Casts the host to HomeActivity: any other host throws ClassCastException, and a detached
     * fragment gives null and then NullPointerException. Returning true marks the click as
     * handled.
     */
    private static final boolean openTerms(SettingsFragment fragment, @SuppressWarnings("unused") Preference preference) {
        HomeActivity activity = (HomeActivity)fragment.getActivity();
        activity.showTermsFragment();
        return true;
    }

    private static final boolean openContact(SettingsFragment fragment, @SuppressWarnings("unused") Preference preference) {

        // getContext is null when the fragment is detached; the email is then skipped, but the
        // click still counts as handled.
        Context context = fragment.getContext();
        if (context != null) {
            FeedbackUtils.sendFeedbackEmail(context, "");
        }

        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The background is set on the view the base class builds, so the list keeps its own
        // layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        view.setBackgroundColor(this.getResources().getColor(android.R.color.background_dark));
        return view;
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The entries take light text from the list's context, to be read on the dark background.
        LayoutInflater light = inflater.cloneInContext(new ContextThemeWrapper(inflater.getContext(), R.style.SettingsPageText));
        return super.onCreateRecyclerView(light, parent, savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Loads the preference tree from ThemeIds.themeValue. The keys looked up below must exist
        // in it for their handlers to be set.
        this.setPreferencesFromResource(ThemeIds.themeValue, rootKey);
        final PreferenceCategory appCategory = this.findPreference("PREF_APP");

        if (appCategory != null) {
            Preference p =  appCategory.findPreference("PREF_PRIVACY");
            if (p != null) {
                p.setOnPreferenceClickListener((Preference preference) -> openTerms(this, preference));
            }

            p = appCategory.findPreference("PREF_FEEDBACK");
            if (p != null) {
                p.setOnPreferenceClickListener((Preference preference) -> openContact(this, preference));
            }

            p = appCategory.findPreference("PREF_ABOUT");
            if (p != null) {
                // The title becomes the app name and the summary becomes the version name from the
                // package info.
                String versionName = SystemUtils.getPackageInfo(this.getContext()).versionName;
                p.setTitle(AppInfo.INSTANCE.getAppName(this.getContext()));
                p.setSummary(versionName);
            }

        }

    }


    /**
     * Static instance, created once when the class loads; the nested class holds only a private
     * constructor.
     */
    public static final SettingsFragment.Companion companion;

    public static final class Companion {
        private Companion() {
        }
    }

    static {
        companion = new SettingsFragment.Companion();

    }
}
