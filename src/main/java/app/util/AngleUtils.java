package app.util;

public final class AngleUtils {
    public static final AngleUtils INSTANCE = new AngleUtils();

    private AngleUtils() {
    }

    /**
     * Converts degrees to radians
     * @param degrees degrees
     * @return radians
     */
    public static float toRadians(int degrees) {
        // degrees / 180 * PI in double, narrowed to float, e.g. 90 gives about 1.5708.
        return (float)((1.0 * degrees / 180) * Math.PI);
    }
}
