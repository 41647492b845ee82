package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Names new media files after the moment they are made.
 */
object DateUtils {

    fun formatTimestamp(): String =
        SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())
}
