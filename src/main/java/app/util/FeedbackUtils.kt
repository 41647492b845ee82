/*
 * Runs the in-app rating and feedback flow and also builds store-page and share intents.
 * inflateRatingBar fills a ViewStub with either a rating prompt or a done layout, depending on a
 * stored counter. When the user moves the prompt's rating bar, onRatingChanged calls
 * showRatingDialog, which sends ratings of 4 or more to a store-rating dialog and lower ratings to
 * a feedback dialog. Confirming either dialog raises the same stored counter and then opens the
 * store page or the email chooser, so the next inflation shows the done layout.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.ViewStub
import android.widget.RatingBar
import app.home.AppPreferences
import app.home.IdRes
import app.home.LayoutRes
import app.home.StringRes
import app.home.StyleIds
import app.log.Logger
import java.util.Locale
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * The Util of Feedback.
 */
public object FeedbackUtils {

    @JvmStatic
    public fun sendFeedbackEmail(context: Context, msg: String = "") {
        val info = SystemUtils.getPackageInfo(context)
        // The subject ends with the package name, version name and device SDK level, joined by
        // spaces.
        val versionInfo = "${info.packageName} ${info.versionName} ${Build.VERSION.SDK_INT}"
        val androidEmail = context.getString(StringRes.feedback_email)
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "text/plain"
        val pm = context.packageManager
        // Lists every activity that handles a text/plain ACTION_SEND; if the list is empty,
        // nothing is started.
        val resInfo = pm.queryIntentActivities(emailIntent, 0)
        if (resInfo.isNotEmpty()) {
            val emailIntents = ArrayList<Intent>()
            for (ri in resInfo) {
                // Keeps only handlers whose lowercased package name contains "email" or the listed
                // mail package, and gives each one its own intent tied to that package.
                if (ri.activityInfo.packageName.lowercase(Locale.getDefault()).contains("email") ||
                    ri.activityInfo.packageName.lowercase(Locale.getDefault())
                        .contains("com.google.android.gm")
                ) {
                    val emailIntent = Intent(Intent.ACTION_SEND)
                    emailIntent.putExtra(Intent.EXTRA_EMAIL,
                                            arrayOf(androidEmail))
                    emailIntent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            "[${context.getString(StringRes.feedback_title)}]: ${versionInfo}");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, msg)
                    emailIntent.type = "plain/text"
                    emailIntent.setPackage(ri.activityInfo.packageName)
                    emailIntents.add(emailIntent)
                }
            }
            if (emailIntents.size > 0) {
                // The first kept intent becomes the chooser's main target and the rest go in
                // EXTRA_INITIAL_INTENTS; for example, three matches give one main target plus two
                // initial intents. With no match, no activity starts.
                val chooser = Intent.createChooser(emailIntents.removeAt(0),
                                                   context.getString(StringRes.feedback_title));
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, emailIntents.toTypedArray())
                context.startActivity(chooser)
            }
        }
    }

    @JvmStatic
    public fun openInStore(context: Context) {
        val appPackageName: String = SystemUtils.getPackageInfo(context).packageName
        // Tries the market: scheme first; if no activity handles it, ActivityNotFoundException
        // switches to the web store URL.
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW,
                                         Uri.parse("market://details?id=" + appPackageName)));
        } catch (anfe: android.content.ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW,
                                         Uri.parse(
                                                 "http://play.google.com/store/apps/details?id=" + appPackageName)))
        }
    }

    private fun showRatingDialog(context: Context, rating: Float) {
        // The split is at 4 stars inclusive, so 4.0 opens the rate dialog and 3.5 opens the
        // feedback dialog.
        if (rating >= 4f) {
            MaterialAlertDialogBuilder(context, StyleIds.styleValue)
                .setTitle(context.getString(StringRes.rate_title))
                .setMessage(context.getString(StringRes.rate_message))
                .setNegativeButton(android.R.string.cancel) { di, id ->
                    onRateDialogCancel(di, id)
                }
                .setPositiveButton(android.R.string.ok) { di, id ->
                    onRateDialogConfirm(context, di, id)
                }
                .show()
        } else {
            MaterialAlertDialogBuilder(context, StyleIds.styleValue)
                .setTitle(context.getString(StringRes.feedback_title))
                .setMessage(context.getString(StringRes.feedback_message))
                .setNegativeButton(android.R.string.cancel) { di, id ->
                    onFeedbackDialogCancel(di, id)
                }
                .setPositiveButton(android.R.string.ok) { di, id ->
                    onFeedbackDialogConfirm(context, di, id)
                }
                .show()
        }
    }

    private fun onRateDialogCancel(di: DialogInterface?, id: Int) {
    }

    private fun onRateDialogConfirm(context: Context, di: DialogInterface?, id: Int) {
        // Reads the counter with a default of 0 and stores it plus one; inflateRatingBar compares
        // this same counter against 1.
        AppPreferences.getInstance()!!.putInt("", AppPreferences.getInstance()!!.getInt("", 0) + 1)
        openInStore(context)
    }

    private fun onFeedbackDialogCancel(di: DialogInterface?, id: Int) {
    }

    private fun onFeedbackDialogConfirm(context: Context, di: DialogInterface?, id: Int) {
        // Raises the same counter as the rate path, so sending feedback also hides the prompt on
        // later inflations.
        AppPreferences.getInstance()!!.putInt("", AppPreferences.getInstance()!!.getInt("", 0) + 1)
        sendFeedbackEmail(context)
    }

    @JvmStatic
    public fun inflateRatingBar(activity: Activity, stub: ViewStub?) {
        stub?.apply {
            // An unset counter reads as 0, so a first-time user sees the prompt; any confirmed
            // dialog makes it 1 or more.
            if (AppPreferences.getInstance()!!.getInt("", 0) < 1) {
                layoutResource = LayoutRes.rating_prompt
                val layout = inflate()
                val ratingBar = layout.findViewById<RatingBar>(IdRes.rating_bar)
                // The listener keeps the activity so that the dialogs opened from it have a
                // context.
                ratingBar.onRatingBarChangeListener =
                        RatingBar.OnRatingBarChangeListener { ratingBar_, rating_, fromUser ->
                            onRatingChanged(activity, ratingBar_, rating_, fromUser)
                        }
            } else {
                layoutResource = LayoutRes.rating_done
                inflate()
            }
        }
    }

    private fun onRatingChanged(activity: Activity,
                                ratingBar_: RatingBar?,
                                rating: Float,
                                fromUser: Boolean) {
        Logger.d("HomeUtils","rating:$rating")
        // Changes that are not from the user are only logged and open no dialog.
        if(fromUser) {
            showRatingDialog(activity, rating)
        }
    }

    public fun shareApp(activity: Activity) {
        val name = AppInfo.getAppName(activity)
        val url =
                "https://play.google.com/store/apps/details?id=${SystemUtils.getPackageInfo(activity).packageName}"
        // The shared text is the app name, a space, then the store URL; the name is also used as
        // the subject.
        val sendMsg = "$name $url"
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_TEXT, sendMsg)
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, name)
        activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(StringRes.share_title)))
    }
}
