package app.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Names new media files after the moment they are made.
 */
object DateUtils {

    /**
     * Locale.US keeps the digits ASCII in any device locale. The milliseconds keep names apart
     * when files are made within the same second.
     */
    fun formatTimestamp(): String =
        SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())

    /** A greeting for the time of day, for the text tool's samples. */
    fun getGreeting(): String = when (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
        in 5..11 -> "Good morning"
        in 12..17 -> "Good afternoon"
        else -> "Good evening"
    }
}
