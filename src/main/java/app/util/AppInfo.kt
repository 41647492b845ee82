package app.util

import android.content.Context
import android.os.Build

/**
 * The app's name and the OS levels the storage code branches on.
 */
object AppInfo {

    /**
     * The label comes from the package manager, so it can follow the device language.
     */
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    /**
     * Q is API level 29 and TIRAMISU is 33; each check includes its own level.
     */
    fun isAndroidQOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    fun isAndroid13OrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
