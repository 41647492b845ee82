package app.home;

import android.content.Context;

/**
 * Holds the application context for helpers that have none of their own.
 */
public final class ScreenUtils {
    public static final ScreenUtils instance = new ScreenUtils();

    private static Context context;

    private ScreenUtils() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
