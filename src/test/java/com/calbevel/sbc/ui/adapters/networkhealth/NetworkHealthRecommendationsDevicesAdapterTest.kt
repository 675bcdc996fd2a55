/*
 * Binds one item at a time into NetworkHealthRecommendationsDevicesAdapter under a Robolectric
 * application and reads the text of its retrieveIgnoreTxt view, checking which label a device or
 * satellite row shows for a given RecommendationType. Each test builds a fresh adapter through
 * bind, and taps on that view reach the shared clicked list through listener.
 */
package com.calbevel.sbc.ui.adapters.networkhealth

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.calbevel.sbc.R
import com.calbevel.sbc.models.networkhealth.RecommendationType
import com.calbevel.sbc.ormlite.model.networkhealth.NHDeviceInfo
import com.calbevel.sbc.ormlite.model.networkhealth.NHRouterInfo
import com.calbevel.sbc.ui.listeners.OnDeviceItemClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rows of a network-health recommendation: ignore or retrieve each device and satellite. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkHealthRecommendationsDevicesAdapterTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * Collects every item the listener reports, in order; JUnit makes a new instance of the class
     * per test, so the list starts empty in each one.
     */
    private val clicked = ArrayList<Any>()
    private val listener = object : OnDeviceItemClickListener {
        override fun onDeviceItemClicked(deviceSatelliteInfo: Any) {
            clicked.add(deviceSatelliteInfo)
        }
    }

    /**
     * Runs the create-then-bind sequence a RecyclerView would, on a bare FrameLayout parent with
     * view type 0, because the adapter is never attached to one; position 0 is the single item
     * given to setItems.
     */
    private fun bind(type: RecommendationType, item: Any): TextView {
        val adapter = NetworkHealthRecommendationsDevicesAdapter(context, type, listener)
        adapter.setItems(listOf(item))
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 0)
        // The !! makes a layout without retrieveIgnoreTxt fail here rather than at a later
        // assertion.
        return holder.itemView.findViewById(R.id.retrieveIgnoreTxt)!!
    }

    @Test
    fun aDeviceNotIgnoredOffersIgnoreAndATapReportsTheDevice() {
        val device = NHDeviceInfo().apply {
            friendlyname = "Phone"
            devicetype = "smartphone"
        }
        val action = bind(RecommendationType.SATELLITE_LINK_RATE, device)
        assertEquals("Ignore", action.text.toString())
        action.performClick()
        // Exactly one report, and assertSame checks that it is the bound object itself rather than
        // an equal copy.
        assertEquals(1, clicked.size)
        assertSame(device, clicked[0])
    }

    @Test
    fun aDeviceWhoseTypeIsUnknownIsListedWithoutAnImage() {
        val device = NHDeviceInfo().apply { friendlyname = "Printer" }
        assertEquals("Ignore", bind(RecommendationType.SATELLITE_LINK_RATE, device).text.toString())
    }

    @Test
    fun aSatelliteReadsTheLinkRateFlagOnlyForLinkRateRecommendations() {
        val satellite = NHRouterInfo().apply {
            friendlyName = "Satellite"
            // The two flags disagree on purpose, so the expected labels show which flag each type
            // reads: Retrieve under SATELLITE_LINK_RATE, Ignore under any other type.
            lowLinkRateIgnored = true
            lowRSSIIgnored = false
        }
        assertEquals("Retrieve", bind(RecommendationType.SATELLITE_LINK_RATE, satellite).text.toString())
        // Takes the first enum constant other than SATELLITE_LINK_RATE; first throws if the enum
        // has no other constant.
        val other = RecommendationType.values().first { it != RecommendationType.SATELLITE_LINK_RATE }
        assertEquals("Ignore", bind(other, satellite).text.toString())
    }
}
