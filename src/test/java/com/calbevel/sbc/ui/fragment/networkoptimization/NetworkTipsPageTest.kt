/*
 * Robolectric test that adds the DSL modem tips page to a bare FragmentActivity and checks that
 * tapping its first card opens that card's tips and a second tap closes them.
 */
package com.calbevel.sbc.ui.fragment.networkoptimization

import android.app.Application
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.calbevel.sbc.R
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The tips page for the network setup chosen during onboarding (here a DSL modem). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkTipsPageTest {

    @Test
    fun aCardTapOpensItsTipsAndASecondTapClosesThem() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Hawk.init(activity).build()
        val page = DslBasedModem()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val view = page.requireView()
        val tips = view.findViewById<View>(R.id.conflictSSIDs)!!
        // The tips start hidden before any tap.
        assertEquals(View.GONE, tips.visibility)

        view.findViewById<View>(R.id.netwokConfigItemContainerOne)!!.performClick()
        assertEquals(View.VISIBLE, tips.visibility)
        // While the first card is open, the devicesPerformLayout section stays hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.devicesPerformLayout)!!.visibility)

        // Tapping the same container again hides the tips once more.
        view.findViewById<View>(R.id.netwokConfigItemContainerOne)!!.performClick()
        assertEquals(View.GONE, tips.visibility)
    }
}
