/*
 * Rx callback that gets a connectivity result and either submits in-app feedback or shows an error
 * dialog. When connected, it logs the JSON, posts it through AppConfigManager on a main-thread
 * coroutine, and records success in Hawk. It may then open the app's store listing before telling
 * the submit view to finish.
 */
package com.calbevel.sbc.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.orhanobut.hawk.Hawk
import com.android.cloudmodule.appconfig.AppConfigManager
import rx.functions.Action1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SubmitInAppFeedbackCallback(
    private val jsonString: String,
    private val rating: Int,
    private val isCancelDialog: Boolean,
    private val activity: Activity,
    private val inAppFeedbackSubmitView: InAppFeedbackSubmitView
) :
    Action1<Boolean> {

    override fun call(isInternetConnected: Boolean) {
        if (isInternetConnected) {
            LoggerUtil.loggerRequest("SubmitFeedback", jsonString)
            CoroutineScope(Dispatchers.Main).launch {
                AppConfigManager.postResponse(
                    jsonString, ArrisUtils.inAppHeaders
                )
                Hawk.put("feedback_success", true)

                // The listing opens only for ratings of 4 or more outside the cancel path. For
                // example, rating 3 or isCancelDialog true goes straight to
                // onFinishSubmitFeedback.
                if (rating > 3 && !isCancelDialog) {
                    val browserIntent = Intent(Intent.ACTION_VIEW)
                    browserIntent.data =
                        Uri.parse("https://play.google.com/store/apps/details?id=com.calbevel.sbc")
                    activity.startActivity(browserIntent)
                }
                inAppFeedbackSubmitView.onFinishSubmitFeedback()
            }
        } else {
            // Offline, nothing is posted and onFinishSubmitFeedback isn't called. The user only
            // sees the error dialog with its OK button.
            ArrisUtils.errorDialog(activity.getString(R.string.feedback_submit_error), activity,
                activity.getString(
                R.string.ok))
        }
    }
}
