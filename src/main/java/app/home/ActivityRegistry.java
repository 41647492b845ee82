/*
 * Global registry of activity classes and account flags. Each static field starts as null or false
 * until something assigns it. HomeActivity builds its intents from pickActivity, prefsActivity and
 * splashActivity here, so those must be set before use. The private constructor leaves instance as
 * the only object.
 */
package app.home;

public final class ActivityRegistry {

    private ActivityRegistry() {}

    public static final ActivityRegistry instance = new ActivityRegistry();
    public static Class<?> aboutActivity;
    public static Class<?> cameraActivity;
    public static Class<?> collageActivity;
    public static Class<?> editorActivity;
    public static Class<?> galleryActivity;
    public static Class<?> editorSettingsActivity;
    public static Class<?> mainActivity;
    public static Class<?> cropActivity;
    public static Class<?> pickActivity;
    public static Class<?> pickerActivity;
    public static Class<?> prefsActivity;
    public static Class<?> previewActivity;
    public static Class<?> resultActivity;
    public static Class<?> collageEditorActivity;
    public static Class<?> videoEditorActivity;
    public static Class<?> splashActivity;
    public static Class<?> photoViewerActivity;
    public static boolean isPremium;
    public static boolean isTrial;
    public static boolean isRated;
}
