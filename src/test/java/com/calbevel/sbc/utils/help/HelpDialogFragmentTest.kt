/*
 * Shows HelpDialogFragment and HelpDialogFragmentForPdf on a bare FragmentActivity. It checks what
 * their WebView was asked to load and that their own buttons remove them. show commits the dialog,
 * runs pending transactions so its view exists, then idles the main looper so posted work runs.
 * close dismisses and flushes, so another dialog can follow in the same test.
 */
package com.calbevel.sbc.utils.help

import android.app.Application
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.calbevel.sbc.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The help dialog that every screen's "?" opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HelpDialogFragmentTest {

    /**
     * setup() drives the activity to resumed, so dialog transactions can commit at once.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun show(dialog: HelpDialogFragment): HelpDialogFragment {
        // The tag is the class name, so a second show in one test needs the first dialog closed.
        dialog.show(activity.supportFragmentManager, HelpDialogFragment::class.java.name)
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    private fun close(dialog: HelpDialogFragment) {
        dialog.dismiss()
        activity.supportFragmentManager.executePendingTransactions()
    }

    @Test
    fun anAppPageLoadsAsItIsAndNoUrlShowsTheOfflinePage() {
        // The factory name is used as it stands; an asset URL is loaded unchanged, as
        // lastLoadedUrl shows.
        val page = show(HelpDialogFragment.newInstanceAssests("file:///android_asset/LetsCreateyourNetwork.html"))
        val pageView = page.requireView().findViewById<WebView>(R.id.webView)!!
        assertEquals("file:///android_asset/LetsCreateyourNetwork.html", shadowOf(pageView).lastLoadedUrl)
        close(page)

        // An empty URL makes the dialog load inline HTML, which the WebView shadow records
        // together with its data.
        val offline = show(HelpDialogFragment.newInstance(""))
        val offlineView = offline.requireView().findViewById<WebView>(R.id.webView)!!
        assertTrue(shadowOf(offlineView).lastLoadDataWithBaseURL.data.contains("disconnected from the Internet"))
    }

    @Test
    fun theEulaIsAgreedToWithItsOwnButton() {
        val plain = show(HelpDialogFragment.newInstanceAssests("file:///android_asset/NewFirmwareFound.html"))
        // A plain asset page keeps the agree button gone.
        assertEquals(View.GONE, plain.requireView().findViewById<View>(R.id.btnAgree)!!.visibility)
        close(plain)

        // The true flag shows the agree button. After its click the looper is idled and
        // transactions flushed before checking, so a dismissal posted by the click has run.
        val eula = show(HelpDialogFragment.newInstance("", true))
        val agree = eula.requireView().findViewById<View>(R.id.btnAgree)!!
        assertEquals(View.VISIBLE, agree.visibility)
        agree.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.supportFragmentManager.executePendingTransactions()
        assertFalse(eula.isAdded)
    }

    @Test
    fun thePdfDialogClosesWithItsCloseButton() {
        val pdf = HelpDialogFragmentForPdf.newInstance("")
        pdf.show(activity.supportFragmentManager, HelpDialogFragmentForPdf.TAG)
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        // The PDF dialog is shown under its own TAG and is removed by its close button.
        pdf.requireView().findViewById<View>(R.id.ivCloseButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.supportFragmentManager.executePendingTransactions()
        assertFalse(pdf.isAdded)
    }
}
