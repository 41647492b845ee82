/*
 * Provides static wrappers that forward non-null messages and throwables to Firebase Crashlytics,
 * ignoring null input; init does nothing.
 */
package logging;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashlyticsLog {
    public static final CrashlyticsLog INSTANCE = new CrashlyticsLog();

    private CrashlyticsLog() {}

    public static final void init(Context context) {
    }

    public static final void log(String message) {
        if (message != null) {
            FirebaseCrashlytics.getInstance().log(message);
        }
    }

    public static final void logException(Throwable throwable) {
        if (throwable != null) {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }
    }
}
