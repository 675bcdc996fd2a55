/*
 * Runs the cloud device registration against a local HTTP server and checks what comes back, then
 * runs the pending-task service over a cached registration and checks the log. The first test
 * starts a com.sun HttpServer on a free loopback port. The server records the request body and
 * answers every request with 400 and an already-associated message. The test passes the server's
 * URL to CloudModule.postEcoRequestWithDeviceDetails and pumps the main looper until the listener
 * fires. The second test puts a signed-in email and a pending eco_register entry into Hawk, calls
 * the service's onHandleWork by reflection and then scans Robolectric's captured log.
 */
package com.android.cloudmodule

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.android.cloudmodule.api.request.EcoRequestRegisterDevice
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.utils.PendingTaskIntentService
import com.orhanobut.hawk.Hawk
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * Registering a router with the cloud account: a device that the account already holds comes back
 * as a 400 whose text the registration screens look for, and is then counted as registered.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EcoRegistrationTest {

    @Test
    fun aDeviceAlreadyOnTheAccountIsNamedInTheResult() {
        var sent = ""
        // Port 0 lets the system choose a free port, and the chosen port is read back from
        // server.address when the request URL is built.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The handler runs on the server's own thread; sent is read only after the wait loop below
        // has seen a result, so it then holds the body the client posted.
        server.createContext("/") { exchange ->
            sent = String(exchange.requestBody.readBytes())
            val reply = """{"message":"ElementAlreadyAssociatedWithSubscriberException: SN9"}""".toByteArray()
            exchange.sendResponseHeaders(400, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
        try {
            var result: ValueErrorPair<NetworkDetails, ErrorDetail>? = null
            CloudModule.postEcoRequestWithDeviceDetails(
                "devices", "POST", "http://127.0.0.1:${server.address.port}/", hashMapOf(),
                EcoRequestRegisterDevice(oui = "a1b2c3", serialNumber = "sn9"),
                object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
                    override fun onCompletion(outcome: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                        result = outcome
                    }
                })
            // Robolectric does not run the main looper by itself, so the loop idles it every 20 ms
            // until the listener has stored a result or 10 seconds have passed; on timeout result
            // stays null and the !! below fails the test.
            val deadline = System.currentTimeMillis() + 10_000
            while (result == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }

            // The endpoint id is expected to be "os::", then the oui, a dash and the serial number
            // in upper case: oui a1b2c3 with serial sn9 gives os::a1b2c3-SN9.
            assertEquals("os::a1b2c3-SN9", JSONObject(sent).getString("agentEndpointId"))
            // The 400 reply is expected as a value, not an error: the status code lands in
            // priority and the matched exception text in name.
            assertEquals(400, result!!.value!!.priority)
            assertEquals(ApiConstants.elementAlreadyAssociatedException, result!!.value!!.name)
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            server.stop(0)
        }
    }

    @Test
    @Config(application = ArrisApplication::class)
    fun aPendingRegistrationKeepsTheRouterPasswordOutOfTheLog() {
        // The cached pending request is filed under the same email that KEY_EMAIL_ID holds, so the
        // service finds it as the signed-in user's work.
        Hawk.put("KEY_EMAIL_ID", "owner@home.example")
        Hawk.put("soft_error_cache", """{"eco_register":[{"key_user_name":"owner@home.example","key_pending_request":
            {"oui":"a1b2c3","sn":"sn9","agentEndpointId":"","ishnc":"true","password":"router-secret-9",
            "deviceModel":"W31","macAddress":"a4:b1:c2:00:00:01"}}]}""")
        val service = Robolectric.buildService(PendingTaskIntentService::class.java).create().get()
        // onHandleWork is not public, so it is made accessible and invoked directly with an empty
        // Intent; the pending work then runs on the test thread before the log is read.
        PendingTaskIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, Intent())
        // Whatever the registration's outcome, no logged message may contain the router password
        // from the cached request.
        assertTrue(ShadowLog.getLogs().none { it.msg.contains("router-secret-9") })
    }
}
