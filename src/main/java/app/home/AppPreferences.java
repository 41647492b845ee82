/*
 * Wraps the default SharedPreferences in a process-wide singleton built on the application
 * context. Reads pass straight through with the caller's defaults. Every write goes through one
 * shared Editor and is committed at once. The instance stays null until Companion.getOrCreate gets
 * a non-null context, so getDefault and getInstance can return null before that.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class AppPreferences {

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;
    private static AppPreferences instance;
    public static final Companion companion = new Companion();

    private AppPreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Intrinsics.checkNotNullExpressionValue(sp, "getDefaultSharedPreferences(ctx)");
        preferences = sp;

        // One Editor is created here and reused by every put method; each put calls commit(),
        // which writes synchronously on the calling thread.
        editor = sp.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "sharedPref.edit()");
    }

    public static final AppPreferences getInstance() {
        return instance;
    }

    public static final void setInstance(AppPreferences appPreferences) {
        instance = appPreferences;
    }

    public static final AppPreferences getDefault() {
        return companion.getInstance();
    }

    public final int getCameraXId() {
        // Falls back to 1 when no camera id has been stored yet.
        return preferences.getInt("PREF_CAMERAX_ID", 1);
    }

    public final int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public final boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public final Set<String> getStringSet(String key, Set<String> set) {
        return preferences.getStringSet(key, set);
    }

    public final void setCameraXId(int id) {
        editor.putInt("PREF_CAMERAX_ID", id);
        editor.commit();
    }

    public final void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public final void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public final void putStringSet(String key, Set<String> value) {
        editor.putStringSet(key, value);
        editor.commit();
    }

    public static final class Companion {
        private Companion() {}

        public final AppPreferences getInstance() {
            return AppPreferences.getInstance();
        }

        /**
         * Double-checked creation: the unlocked null check skips the lock once an instance exists,
         * and the recheck inside the lock keeps two racing threads from both creating one. The
         * application context is stored, not the caller's, so no Activity is kept alive. With a
         * null context nothing is built, and null is returned if no instance exists yet.
         */
        public final AppPreferences getOrCreate(Context context) {
            if (getInstance() == null) {
                synchronized (AppPreferences.class) {
                    if (companion.getInstance() == null && context != null) {
                        Context applicationContext = context.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "ctx.applicationContext");
                        setInstance(new AppPreferences(applicationContext));
                    }
                }
            }

            return getInstance();
        }
    }
}
