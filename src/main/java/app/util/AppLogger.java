/*
 * Forwards log calls to Logger and keeps a premium flag in AppPreferences under PREF_PREMIUM.
 * logPremiumState writes the flag and isPro reads it back, giving false when it was never written.
 * Note that d is static, while info and error go through the instance.
 */
package app.util;

import android.content.Context;

import app.home.AppPreferences;
import app.log.Logger;

/**
 * Billing's logger, and the stored premium state that only a verified purchase sets.
 */
public final class AppLogger {
    /**
     * The one shared instance; the private constructor keeps others from being made.
     */
    public static final AppLogger instance = new AppLogger();

    static final String PREF_PREMIUM = "PREF_PREMIUM";

    private AppLogger() {
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public void error(String tag, String msg) {
        Logger.error(tag, msg);
    }

    public void logPremiumState(Context context, boolean premium) {
        AppPreferences.companion.getOrCreate(context).putBoolean(PREF_PREMIUM, premium);
    }

    public static boolean isPro(Context context) {
        return AppPreferences.companion.getOrCreate(context).getBoolean(PREF_PREMIUM, false);
    }
}
