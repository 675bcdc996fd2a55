/*
 * Robolectric test that shows the satellite onboarding notice in a bare FragmentActivity, with
 * Hawk set up on that activity. It checks the notice's header text, then that pressing OK stores
 * false under the notice's Hawk key and removes the fragment.
 */
package com.calbevel.sbc.ui.fragment.dialogviews

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.calbevel.sbc.R
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home screen's notice that a satellite added over Wi-Fi finishes its setup. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SatelliteOnBoardFragmentTest {

    @Test
    fun theHomeNoticeShowsItsTextAndIsShownOnlyOnce() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Hawk.init(activity).build()
        // The flag is set to true first, so the later assertion can see the OK press turn it to
        // false.
        Hawk.put("SATELLITE_ONBOARD_HOME_DIALOG", true)
        val notice = SatelliteOnBoardFragment.newInstance("Finishing your setup", "In the background", "HOME")
        notice.show(activity.supportFragmentManager, SatelliteOnBoardFragment::class.java.name)
        // This commits the show transaction now, so the notice's view exists for the lookups
        // below.
        activity.supportFragmentManager.executePendingTransactions()
        val header = notice.requireView().findViewById<android.widget.TextView>(R.id.error_header_dialog)!!
        assertEquals("Finishing your setup", header.text.toString())

        notice.requireView().findViewById<android.view.View>(R.id.ok_dialog)!!.performClick()
        // This runs the work the click posted to the main looper before the fragment manager is
        // flushed and the flag is read.
        shadowOf(Looper.getMainLooper()).idle()
        activity.supportFragmentManager.executePendingTransactions()
        assertFalse(Hawk.get("SATELLITE_ONBOARD_HOME_DIALOG", true))
        assertFalse(notice.isAdded)
    }
}
