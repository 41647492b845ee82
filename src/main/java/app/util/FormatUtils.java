/*
 * Formats durations as minutes and seconds with an optional fraction, and byte counts as megabytes
 * with one truncated decimal.
 */
package app.util;

import app.log.Logger;

/**
 * Formats Strings
 */
public final class FormatUtils {
    public static final FormatUtils INSTANCE = new FormatUtils();

    private FormatUtils() {
    }

    /**
     * Minutes are not wrapped into hours, so 3,725,000 ms gives "62:05"; with showFraction set and
     * useMilliseconds false, 1,234 ms keeps only the tenths and gives "00:01.2".
     */
    public static String formatTime(int timeInMilliseconds, boolean showFraction, boolean useMilliseconds) {
        StringBuilder result = new StringBuilder();
        long fractionValue = useMilliseconds ? (timeInMilliseconds % 1000) : (timeInMilliseconds % 1000) / 100 ;
        long second = (timeInMilliseconds / 1000) % 60;
        long minute = (timeInMilliseconds / 1000) / 60;
        if (minute < 10) {
            result.append("0");
        }
        result.append(minute);
        result.append(":");
        if (second < 10) {
            result.append("0");
        }
        result.append(second);
        if (showFraction) {
            result.append(".");
            // Milliseconds are zero-padded to three digits, so 5 ms shows as ".005".
            if (useMilliseconds && fractionValue < 100) {
                result.append("0");
            }
            if (useMilliseconds && fractionValue < 10) {
                result.append("0");
            }
            result.append(fractionValue);
        }
        return result.toString();
    }

    public static String formatFileSize(long fileSizeInBytes) {
        Logger.debug("FormatUtils", "getFileSize() fileSizeInBytes:" + fileSizeInBytes);
        // A megabyte here is 1,048,576 bytes, not one million.
        long mb = 1048576;
        long displaySize = fileSizeInBytes / mb;
        // One decimal of a MB, cut off, e.g. 2,936,012 bytes gives 2 MB plus 0.79 MB, so "2.7 MB".
        long decimals = (fileSizeInBytes % mb) * 10 / mb;
        return displaySize + "." + decimals + " MB";
    }
}
