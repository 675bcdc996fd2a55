/*
 * Opens the app's dialogs and a snackbar on a bare FragmentActivity and clicks them as a user
 * would. Each test checks that the choice reaches the listener, that the dialog closes, or that it
 * returns after a rotation. Each test gets its own activity, since JUnit creates a new instance of
 * the class per test. The main looper is idled after showing or recreating so that posted work
 * runs before the assertions.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.AlertDialog
import android.app.Application
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.calbevel.sbc.R
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.ui.customviews.snackbar.snackbar
import com.calbevel.sbc.ui.fragment.AlertDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** What the user picks in the app's small dialogs and snackbars reaches the caller as that choice. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogChoicesTest {

    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity = controller.get()

    @Test
    fun theErrorAlertsButtonConfirms() {
        val picked = ArrayList<String>()
        // The listener records every callback, so the list shows both which button fired and how
        // many times.
        val alert = AlertDialogFragment()
        alert.setTitle("Your session has ended")
        alert.setButtonTitle("OK")
        alert.setListner(object : AlertdialogListner {
            override fun handleOk() { picked.add("ok") }
            override fun handleCancel() { picked.add("cancel") }
        })
        alert.show(activity.supportFragmentManager, "alert")
        // Runs the show transaction now, so alert.dialog exists for the click below.
        activity.supportFragmentManager.executePendingTransactions()
        (alert.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one ok entry is expected; a cancel entry would mean the button reached the other
        // handler.
        assertEquals(listOf("ok"), picked)
    }

    @Test
    fun theGuestNetworkWarningClosesWithNoScreenToTell() {
        // The sixth argument is null, and the OK click must still close the dialog.
        NetworkSettingUtil.guestNetworkWarningDialog(activity, "Guests are disconnected", "Alert", "OK", "Cancel",
            null, true, "GUEST_NETWORK_MODE", "HomeNet-Guest", "guestpass1", "WPA2-Personal")
        val warning = ShadowDialog.getLatestDialog()
        warning.findViewById<View>(R.id.ok)!!.performClick()
        assertFalse(warning.isShowing)
    }

    @Test
    fun theTimePickerSurvivesARotation() {
        // The picker is shown through the fragment manager, which is what lets recreate restore
        // it.
        TimePickerFragment(TextView(activity), -1).show(activity.supportFragmentManager, "Time Picker")
        activity.supportFragmentManager.executePendingTransactions()
        // recreate tears down and rebuilds the activity, and the fragment manager then restores
        // the picker fragment, which must build its dialog again.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog() is TimePickerDialog)
        // Being the latest dialog is not enough; it must also be showing again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theSnackbarsActionIsShownAndReachesTheCaller() {
        var retried = 0
        // snackbar is an extension on View that takes the message, the action label and the click
        // listener.
        val bar = activity.findViewById<View>(android.R.id.content)!!
            .snackbar("No connection", actionItem = "Retry", listener = View.OnClickListener { retried++ })
        bar.show()
        // Idling lets the snackbar finish showing before its views are read.
        shadowOf(Looper.getMainLooper()).idle()
        val action = bar.view.findViewById<TextView>(R.id.snackbar_action)!!
        assertEquals(View.VISIBLE, action.visibility)
        assertEquals("Retry", action.text.toString())
        action.performClick()
        // A single click must call the listener exactly once.
        assertEquals(1, retried)
    }
}
