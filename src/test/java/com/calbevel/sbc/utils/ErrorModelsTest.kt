/*
 * Fills error models from the bundled error JSON, then looks up an entry in each of the four
 * models held in StateManagerConstants by phase and error key. It also checks the JSON argument an
 * error screen is opened with and how the troubleshooting text is chosen.
 */
package com.calbevel.sbc.utils

import android.app.Application
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The error screens find their texts in the bundled error JSON, and the arguments they are opened with. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorModelsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun everyFlowFindsTheTextOfItsErrors() {
        // Each lookup below reads a model that these calls fill; the reads use !! because the
        // fields are nullable.
        ArrisUtils.initializeErrorValues(context)
        ArrisUtils.initWobaErrorModel(context)
        ArrisUtils.initGobaErrorModel(context)
        ArrisUtils.initMeshErrorModel(context)
        val gateway = StateManagerConstants.gobaGenericErrorServiceModel!!
        // getRespectiveMode takes a phase and an error code; for GOBA, this pair must give a
        // non-empty title and troubleshooting steps.
        val entry = gateway.getRespectiveMode(StateManagerConstants.GOB_CONNECTING_TO_WIFI_PHASE, StateManagerConstants.GOB_CAN_NOT_FIND_HOME_NETWORK)!!
        assertTrue(entry.title!!.isNotEmpty())
        assertNotNull(entry.troubleshootsteps)
        assertNotNull(StateManagerConstants.genericErrorServiceModel!!.getRespectiveMode(
            StateManagerConstants.CONNECTING_TO_INTERNET_PHASE, StateManagerConstants.EC_CTIP_BLE_CONNECTION_FAILURE))
        // The WOBA model is looked up with plain string keys rather than constants.
        assertNotNull(StateManagerConstants.wobaGenericErrorServiceModel!!.getRespectiveMode("0000-0000", "EC_CSE_WRONG_SSID_CONNECTION"))
        // The mesh lookup passes an empty second key and must still find an entry.
        assertNotNull(StateManagerConstants.meshGenericErrorServiceModel!!.getRespectiveMode("DC3b", ""))
    }

    @Test
    fun anErrorScreenIsOpenedWithTheKeysItReads() {
        // defaultErrorHolder returns a JSON string, and the screen reads its three values back
        // under the BOBA service key, the BOBA char key and the caller key.
        val holder = JSONObject(ArrisUtils.defaultErrorHolder("1300-1399", "0001-1300", "ConnectInternetFragment"))
        assertEquals("1300-1399", holder.getString(Const.BOBA_SERVICE_KEY))
        assertEquals("0001-1300", holder.getString(Const.BOBA_CHAR_KEY))
        assertEquals("ConnectInternetFragment", holder.getString(Const.DEFAULT_ACTIVITY_FROM))
    }

    @Test
    fun troubleshootingShowsTheErrorsOwnStepsBeforeABuiltInText() {
        val steps = TroubleshootSteps().apply { description = "<p>Restart the router.</p>"; key = "TS_No_Internet" }
        // When the steps have a description, the message ends with that HTML; other text may come
        // before it.
        assertTrue(ArrisUtils.updateTroubleShootMessage(context, steps).endsWith("<p>Restart the router.</p>"))
        // Without a description, the message must equal the built-in text for the step's key.
        steps.description = null
        assertEquals(ArrisErrorKeyUtils.getTroubleShootMessage(context, "TS_No_Internet"), ArrisUtils.updateTroubleShootMessage(context, steps))
    }
}
