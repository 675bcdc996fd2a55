/*
 * Saves router replies into the database through NetworkMapDBOperations.saveInDb and reads them
 * back with its getters, for one active user whose emails and BOBA category are set in Hawk.
 * Saving finishes asynchronously and announces itself with an EventBus event. The test subscribes
 * to three event types and counts them, and save waits on those counters. Network maps are built
 * as JSON trees of router, radio, SSID and client nodes, which RouterClassModel parses into the
 * shared NetWorkMapAllResponse before it is saved.
 */
package com.calbevel.sbc.ormlite.model.networkmap

import android.app.Application
import android.os.Looper
import com.android.dmkmodule.models.response.HostsList
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.RouterClassModel
import com.android.dmkmodule.models.response.WiFiGuestResponseModel
import com.android.dmkmodule.models.response.WifiGuestModel
import com.calbevel.sbc.Const
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.database.entity.UserInfoDB
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WifiGuestDBModel
import com.calbevel.sbc.ui.events.GuestWifiEvent
import com.calbevel.sbc.ui.events.HostAllSavedEvent
import com.calbevel.sbc.ui.events.NetworkMapResponseEvent
import com.orhanobut.hawk.Hawk
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The dashboard keeps the router's network map in the database and reads it back from there. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkMapDBOperationsTest {

    private val email = "owner@example.com"
    private lateinit var dbHelper: DBHelper
    /**
     * The subscribers below bump these counters: mapsSaved for network-map events, othersSaved for
     * hosts and guest Wi-Fi events; save compares them before and after each call.
     */
    private var mapsSaved = 0
    private var othersSaved = 0

    /**
     * Hawk is reset and refilled before DBHelper is fetched, and the four network-map tables are
     * emptied so that rows from another test are not counted.
     */
    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        Hawk.init(context).build()
        Hawk.deleteAll()
        Hawk.put(Const.AUTH_EMAIL, email)
        Hawk.put(Const.AUTH_LCA_EMAIL, email)
        Hawk.put("key_router_selectiontype", "BOBA")
        dbHelper = DBHelper.getInstance(context)
        dbHelper.deleteAll(DeviceInfoDB::class.java)
        dbHelper.deleteAll(RouterInfoDB::class.java)
        dbHelper.deleteAll(OwnedDevicesDBModel::class.java)
        dbHelper.deleteAll(FingDeviceDB::class.java)
        // The user is saved as active, and the rows saved later are read back for this user.
        NetworkMapDBOperations.saveUser(dbHelper, UserInfoDB().apply { this.email = this@NetworkMapDBOperationsTest.email; isActive = true })
        // Registering comes after the setup so that only saves made inside the test are counted.
        EventBus.getDefault().register(this)
    }

    /**
     * Unregistering keeps this instance from receiving events once the test is over.
     */
    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onNetworkMapSaved(event: NetworkMapResponseEvent) {
        mapsSaved++
    }

    @Subscribe
    fun onHostsSaved(event: HostAllSavedEvent) {
        othersSaved++
    }

    @Subscribe
    fun onGuestWifiSaved(event: GuestWifiEvent) {
        othersSaved++
    }

    @Test
    fun aNetworkMapIsSavedAndReadBack() {
        // Model number "Main Ap" is expected to come back as friendly name MAIN and router type
        // MainAp; the client's MAC is stored in lower case and its band is taken from the radio
        // node above its SSID.
        saveMap(router("SN0000000001", "Main Ap", client("phone", "AA:BB:CC:00:00:01")))

        val routers = NetworkMapDBOperations.getRouterDetails(dbHelper)
        assertEquals(1, routers.size)
        assertEquals("SN0000000001", routers[0].serialNum)
        assertEquals("MAIN", routers[0].friendlyName)
        assertEquals("MainAp", routers[0].routerType)
        val devices = NetworkMapDBOperations.getDeviceList(dbHelper, routers[0], "all")
        assertEquals(listOf("phone"), devices.map { it.friendlyname })
        assertEquals("aa:bb:cc:00:00:01", devices[0].macaddress)
        assertEquals("2.4GHz", devices[0].operband)

        // Rows belong to the category they were saved under.
        Hawk.put("key_router_selectiontype", "GOBA")
        assertTrue(NetworkMapDBOperations.getRouterDetails(dbHelper).isEmpty())
    }

    @Test
    fun aRouterMissingFromTheNextMapIsRemovedWithItsDevices() {
        // The second router hangs under the first one's SSID as a child and has its own client, so
        // two routers are stored.
        saveMap(router("SN0000000001", "Main Ap", client("phone", "AA:BB:CC:00:00:01"),
            router("SN0000000002", "extender", client("tv", "AA:BB:CC:00:00:02"))))
        assertEquals(2, NetworkMapDBOperations.getRouterDetails(dbHelper).size)

        // The next map lacks the second serial, so that router and its tv client must be removed
        // and only phone remains.
        saveMap(router("SN0000000001", "Main Ap", client("phone", "AA:BB:CC:00:00:01")))

        val routers = NetworkMapDBOperations.getRouterDetails(dbHelper)
        assertEquals(listOf("SN0000000001"), routers.map { it.serialNum })
        assertEquals(listOf("phone"), NetworkMapDBOperations.getAllDevicesOfUser(dbHelper).map { it.friendlyname })
    }

    @Test
    fun ownedDevicesFollowTheCloudList() {
        // Each saveOwnedDevice call replaces the whole list: after the second call only SN2
        // remains, and it carries the new operator.
        NetworkMapDBOperations.saveOwnedDevice(owned("SN1" to "ISP-A", "SN2" to "ISP-A"), dbHelper)
        NetworkMapDBOperations.saveOwnedDevice(owned("SN2" to "ISP-B"), dbHelper)

        val devices = NetworkMapDBOperations.getOwnedDeviceList(dbHelper)
        assertEquals(listOf("SN2"), devices.map { it.serialNumber })
        assertEquals("ISP-B", devices[0].operator)
    }

    @Test
    fun fingRecognitionIsStoredAndCountedPerMac() {
        NetworkMapDBOperations.checkInFingTableOrUpdate(HostsList().apply { macAddress = "aa:bb:cc:00:00:01" }, dbHelper)
        val queued = NetworkMapDBOperations.getAllFingDevicesFromDB(dbHelper)
        assertEquals(1, queued.size)
        // Unrecognised (-1) with no lookups yet: FingService sends such rows to Fing.
        assertEquals(-1, queued[0].rank)
        assertEquals(0, queued[0].hitCount)

        // The update finds the row by MAC, takes its type name and rank, and raises hitCount from
        // 0 to 1.
        NetworkMapDBOperations.updateFingInfoToDB(FingDeviceDB().apply { mac = "aa:bb:cc:00:00:01"; rank = 90; typeName = "Phone" }, dbHelper)

        val stored = NetworkMapDBOperations.getAllFingDevicesFromDB(dbHelper)
        assertEquals("Phone", stored[0].typeName)
        assertEquals(90, stored[0].rank)
        assertEquals(1, stored[0].hitCount)
    }

    @Test
    fun aDeviceOnTheMapStaysWhenTheHostsListMissesIt() {
        saveMap(router("SN0000000001", "Main Ap", client("phone", "AA:BB:CC:00:00:01"), client("tv", "AA:BB:CC:00:00:02")))

        // The hosts list names only phone; tv, which is known only from the map, must stay.
        save(HostsResponseModel().apply {
            hostsList = arrayListOf(HostsList().apply { macAddress = "AA:BB:CC:00:00:01"; hostName = "phone"; active = "true" })
        })

        assertEquals(listOf("phone", "tv"), NetworkMapDBOperations.getAllDevicesOfUser(dbHelper).mapNotNull { it.friendlyname }.sorted())
    }

    @Test
    fun guestWifiIsReadBackByBandWhenTheRouterLoginDiffersFromTheCloudLogin() {
        dbHelper.deleteAll(WifiGuestDBModel::class.java)
        // The router login now differs from the cloud login, yet reading by band must still find
        // the guest network.
        Hawk.put(Const.AUTH_LCA_EMAIL, "admin@example.com")
        val guest = WiFiGuestResponseModel().apply { wifiGuest24GResponse = arrayListOf(WifiGuestModel().apply { ssidname = "Guests" }) }

        // Each visit of the settings saves the router's answer again.
        save(guest)
        // Saving the same answer twice must not duplicate the row: exactly one Guests entry comes
        // back for 2.4Ghz.
        save(guest)

        assertEquals(listOf("Guests"), NetworkMapDBOperations.getGuestNetworkFromBand(dbHelper, "2.4Ghz").map { it.ssidname })
    }

    /** Saves the map the way the router's reply reaches the app: parsed from its HNC tree. */
    private fun saveMap(hnc: JSONObject) {
        // getObjectFromJson fills the list, which is then put into the NetWorkMapAllResponse
        // object; that shared object itself is the model passed to save.
        val routers = ArrayList<RouterClassModel>()
        RouterClassModel.getObjectFromJson(hnc, routers)
        NetWorkMapAllResponse.routerClassList = routers
        save(NetWorkMapAllResponse) { mapsSaved }
    }

    /** Saves [model] and waits until its saved event, counted by [saved], has arrived. */
    private fun save(model: Any, saved: () -> Int = { othersSaved }) {
        // saveInDb is always called with BOBA; the loop idles the main looper every 10 ms for up
        // to 10 seconds, and the assert then requires exactly one new event, so none or two fail.
        val before = saved()
        NetworkMapDBOperations.saveInDb(dbHelper, model, "BOBA")
        val end = System.currentTimeMillis() + 10_000
        while (saved() == before && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(before + 1, saved())
    }

    /**
     * Builds one router node with its serial and model number, one 2.4GHz radio on channel 6, and
     * one SSID whose children are the given nodes, which may be clients or further routers.
     */
    private fun router(serial: String, modelNumber: String, vararg children: JSONObject) = JSONObject()
        .put("text", serial)
        .put("data", JSONObject().put("type", "device").put("deviceType", "hne").put("modelName", "W31")
            .put("modelNumber", modelNumber).put("serialNum", serial).put("OBComplete", true))
        .put("children", JSONArray(listOf(JSONObject()
            .put("text", "Radio-2.4GHz")
            .put("data", JSONObject().put("type", "interface").put("ifType", "radio").put("operFreqBand", "2.4GHz").put("channel", "6"))
            .put("children", JSONArray(listOf(JSONObject()
                .put("text", "SSID-1")
                .put("data", JSONObject().put("type", "interface").put("ifType", "SSID").put("SSID", "HomeNet").put("BSSID", "02:00:00:00:01:01"))
                .put("children", JSONArray(children.toList()))))))))

    /**
     * A client leaf with its hostname, MAC and an rssiavg of -50, to be placed under an SSID node.
     */
    private fun client(hostname: String, mac: String) = JSONObject()
        .put("text", hostname)
        .put("data", JSONObject().put("type", "device").put("deviceType", "client").put("hostname", hostname)
            .put("MACAddr", mac).put("rssiavg", "-50"))

    /**
     * Produces the JSON text of an ownedDevices array with one entry per pair, each holding the
     * serial and operator, an empty MAC and the status done.
     */
    private fun owned(vararg serialAndOperator: Pair<String, String>) = JSONObject()
        .put("ownedDevices", JSONArray(serialAndOperator.map { (serial, operator) ->
            JSONObject().put("serialNumber", serial).put("operator", operator).put("macAddress", "").put("onboardingStatus", "done")
        })).toString()
}
