/*
 * Tests the feedback prompt that the home's LAN settings open. rate() goes from the dashboard to
 * the prompt and sets the stars. Each test submits the prompt, reads the last line of the feedback
 * service's record log, and checks which activities the app started.
 */
package com.calbevel.sbc.ui.activity.dashboard

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import com.calbevel.sbc.R
import com.calbevel.sbc.utils.InternetConnectionChecker
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The feedback prompt that the home's LAN settings bring up: the rating reaches the feedback
 * stand-in, and a high one leads on to the app's store page.
 */
class InAppFeedbackScreensTest : MeshHomeScreens() {

    private val storePage = "https://play.google.com/store/apps/details?id=com.calbevel.sbc"

    /** From the home to the LAN settings, which ask for feedback; the user gives [stars]. */
    private fun rate(stars: Float): Dialog {
        // The internet check reaches the cloud stand-in.
        InternetConnectionChecker.host = "127.0.0.1"
        InternetConnectionChecker.port = 443
        openTheDashboard()
        // Waits for the sign-in token before the network settings are opened.
        until { UserDetailsUtils.retrieveToken().isNotEmpty() }
        click(R.id.img_footer_network)
        // Waits until the LAN row is enabled before tapping it.
        until { activity.findViewById<View>(R.id.lan_setting_details)?.isEnabled == true }
        click(R.id.network_setting_plus_icon)
        click(R.id.lan_setting_details)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<RatingBar>(R.id.feedbackRatingBar)!!.rating = stars
        return dialog
    }

    /**
     * Drains the activity's queue of started intents; a second call returns only intents started
     * since the first.
     */
    private fun startedIntents() = generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    private fun lastFeedback() = File("target/standin-records/api.device-portal.example.log").readLines().last()

    @Test
    fun aHighRatingIsSentAndOpensTheStorePage() {
        rate(5f).findViewById<View>(R.id.btnSaveChanges)!!.performClick()
        assertTrue("the rating was sent", until { Hawk.get("feedback_success", false) })
        assertTrue(lastFeedback().contains("\"rating\":\"5\""))
        // Runs the looper for about two seconds. With this class's zero tick the clock stays put,
        // so only tasks already due run.
        until(2) { false }
        val store = startedIntents().single { it.action == Intent.ACTION_VIEW }
        assertEquals(storePage, store.dataString)
    }

    @Test
    fun aLowRatingWithACommentIsSentAndOpensNoStorePage() {
        val dialog = rate(2f)
        dialog.findViewById<EditText>(R.id.feedbackCommentDescEdt)!!.setText("Slow upstairs")
        dialog.findViewById<View>(R.id.btnSaveChanges)!!.performClick()
        assertTrue("the rating was sent", until { Hawk.get("feedback_success", false) })
        assertTrue(lastFeedback().contains("\"comment\":\"Slow upstairs\""))
        until(2) { false }
        // A low rating may start other activities, but none for the store page.
        assertTrue(startedIntents().none { it.dataString == storePage })
    }
}
