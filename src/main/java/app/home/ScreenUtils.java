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

    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }
}
