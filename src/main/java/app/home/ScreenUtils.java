package app.home;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Holds the application context for helpers that have none of their own.
 */
public final class ScreenUtils {
    public static final ScreenUtils instance = new ScreenUtils();

    /**
     * Null until init runs. It holds the application context, so no activity is kept alive.
     */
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
        // Follows the current orientation: width and height swap when the screen turns.
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    /** The height of the system navigation bar, 0 where the system names none. */
    public static int getNavigationBarHeight(Context ctx) {
        int id = ctx.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id != 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Both are static instances whose methods only forward, so callers can use either form.
     */
    public static final Companion Companion = new Companion();
    public static final ScreenSize screenSize = new ScreenSize();

    public static final class Companion {
        private Companion() {
        }

        /** A screen of the small size class (about 426 x 320 dp). */
        public boolean isSmallScreen(Context ctx) {
            // screenLayout also holds other bits (long screen, layout direction), hence the mask.
            return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_SMALL;
        }
    }

    /** The screen's size in pixels. */
    public static final class ScreenSize {
        private ScreenSize() {
        }

        public int getWidth(Context ctx) {
            return getScreenWidth(ctx);
        }

        public int getHeight(Context ctx) {
            return getScreenHeight(ctx);
        }
    }
}
