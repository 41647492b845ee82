/*
 * Holds the id SettingsFragment loads its preferences from.
 */
package app.ui;

public final class PreferenceRes {
    public static final int preferencesXml = 2132082689;
}
