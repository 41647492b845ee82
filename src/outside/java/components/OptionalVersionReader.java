package components;

public final class OptionalVersionReader {

    /**
     * Returns the current runtime version string, or `null` if its class is not present
     * in the app.
     */
    public static String getVersion() {
        try {
            return version.RuntimeVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }

}
