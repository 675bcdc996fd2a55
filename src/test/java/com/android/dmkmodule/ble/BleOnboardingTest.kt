/*
 * Runs Bluetooth onboarding through DMKBaseLayer against StandInBlePeer, a simulated peripheral
 * installed on the activity. Every BLE event reaches one registered callback, which stores either
 * the success model or the error model as a BLECustomResponse in results. Each step then checks
 * the newest entries. The steps must run in order, scan, connect, then read and write, with the
 * main looper advanced after each step so that the queued callbacks arrive.
 */
package com.android.dmkmodule.ble

import android.app.Activity
import android.app.Application
import android.os.Looper
import ble.StandInBlePeer
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.BLEAttributes
import com.android.dmkmodule.models.response.BLECustomResponse
import com.android.dmkmodule.responses.BLEDMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Bluetooth onboarding through the app's BLE layer as DMKBaseLayer joins it (DeviceScanner,
 * BLEServiceImpl, BluetoothLeService, BLEReceiever): the scan finds the router, the app connects,
 * reads its app name and device mode, and sets it up as the main router.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BleOnboardingTest {

    @Test
    fun theAppFindsTheRouterReadsItAndMakesItTheMainRouter() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The peer is installed before initBLE so that the BLE layer sees it from its first scan.
        val router = StandInBlePeer().apply { install(activity) }
        val results = ArrayList<BLECustomResponse>()
        DMKBaseLayer.initBLE(activity)
        // Successes and errors both become entries, so an error appears as a wrong entry in the
        // equality checks instead of being dropped.
        DMKBaseLayer.registerCallback { holder: DMKResponseHolder<DMKSuccessResponse, BLEDMKErrorResponse> ->
            results.add((holder.responseData?.respModel ?: holder.errorData?.errorModel) as BLECustomResponse)
        }

        DMKBaseLayer.startDeviceScan(BLEAttributes.SERVICE_OBA_UUID.value, 120000, 10000)
        // idleFor moves Robolectric's clock forward 11 seconds, so tasks delayed by up to that
        // long run before the result is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        // A scan hit carries the source text "from Device Scan" and the router's address in its
        // third field.
        assertEquals(BLECustomResponse("", "from Device Scan", router.address, "", ""), results.last())

        DMKBaseLayer.makeConnection(router.address)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Bluetooth Services Discovered", results.last().data)

        // The two reads and the write are queued before the looper runs, and their results must
        // come back in call order: app name maxrouter, mode OB, then MAINAP written.
        DMKBaseLayer.readDataAndNotify(BLEAttributes.MAXAPPNAME_UUID, false)
        DMKBaseLayer.readDataAndNotify(BLEAttributes.DeviceMode_UUID, false)
        DMKBaseLayer.writeData(BLEAttributes.DeviceMode_UUID, "MAINAP")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            listOf(
                BLECustomResponse(BLEAttributes.MAXAPPNAME_UUID.value, "from bindservice", "maxrouter", "read", ""),
                BLECustomResponse(BLEAttributes.DeviceMode_UUID.value, "from bindservice", "OB", "read", ""),
                BLECustomResponse(BLEAttributes.DeviceMode_UUID.value, "from bindservice", "MAINAP", "write", "")
            ),
            results.takeLast(3)
        )
        // Checking the peer itself shows that the write reached the device, not only that it
        // produced a callback.
        assertEquals("MAINAP", router.deviceMode)
    }
}
