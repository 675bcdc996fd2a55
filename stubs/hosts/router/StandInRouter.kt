package router

import android.os.SystemClock
import com.android.dmkmodule.utils.DMKWOBAConst
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.math.BigInteger
import java.security.KeyStore
import java.security.SecureRandom
import java.security.Security
import java.util.Base64
import javax.imageio.ImageIO
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Stand-in router (a device: a plain stand-in that lets the app's router code run, not the
 * router's firmware). It serves the router's local API on loopback:
 * - HTTPS on [lcaPort] (50011) with the run's test certificate for 127.0.0.1:
 *   `loginAction`, `logoutAction`, `getData`, `setData` and the onboarding `woba_*` calls;
 * - HTTP on [keyPort] (50022): `GET /lcaKey`.
 * Login checks the credentials it holds ([adminUser]/[adminPassword]; onboarding calls
 * [onboardingUser]/[onboardingPassword], by default the factory ones the app knows) and hands out
 * a `SESSION_KEY` cookie that every data call must carry. The settings are sections held in memory per device (the main router, or an extender
 * named by `ip` / `HNEIPADDRESS`): `setData` stores each section of its `REQUEST` (OPERTYPE
 * MODIFY merges, ADD appends to a list, DELETE removes; `WIFI_SET_ALL` sets both bands' Wi-Fi,
 * `WIFI_GUEST_SET_ALL` both bands' guest Wi-Fi), `getData?key=X_ALL` returns section X as stored
 * (`PARM_TRUSTED_DEVICE_MAC` the `TRUSTED_DEVICE` list, `IPV4SUBNET` with `IPV6SUBNET`). The onboarding firmware update runs for [upgradeSeconds] of the phone's clock (under Robolectric the simulated one, on which the app polls) from its first status read.
 * The WAN speed test (`SPEEDTESTWAN`) runs on the same clock from its request, for [speedTestSeconds].
 * A model with the tri-band radio ([TRI_BAND_MODELS]) has it on (`WIFI_TRIBAND`).
 * `DEVICE_INFO` names the asking phone by [PHONE_MAC] (`CLIENT_MAC_ADDR`).
 * While it runs it also runs Debian's `iperf3 -s` on 5201, the router's iperf3 server for the Wi-Fi speed test.
 * The mesh is the router, its [satellites] and the [clients] on its Wi-Fi: `NETWORKMAP_ALL` answers
 * it as the tree `HNC`, and `HOSTS_ALL`, `METRICS_ALL` and `LINKSPEEDBH_ALL` list its members.
 * As a gateway in its box it answers `GET_CAPABILITIES` and its captcha (`CAPTCHA_INFO`: a PNG of
 * [captchaText], Base64) without a session; the right answer lets the admin login (`ADMIN_LOGIN`)
 * be set without one until the next login, a wrong one makes a new captcha.
 */
class StandInRouter(
    var adminUser: String = "admin",
    var adminPassword: String = "password1",
    var onboardingUser: String = DMKWOBAConst.WOBA_LOGIN_USERNAME,
    var onboardingPassword: String = DMKWOBAConst.WOBA_LOGIN_PASSWORD,
    val serialNumber: String = "SN0000000001",
    val modelName: String = "ROUTER-1",
    val ssid: String = "HomeNet",
    val lcaPort: Int = 50011,
    val keyPort: Int = 50022,
    var upgradeSeconds: Int = 20
) {
    val bssid24 = "02:00:00:00:01:01"
    val bssid5 = "02:00:00:00:01:02"
    private val lcaKey = hex(8)
    private val physicalAccessHash = hex(16)

    private val devices = HashMap<String, JsonObject>()

    /** Satellites in this router's mesh: serial number to IP address. */
    val satellites = LinkedHashMap<String, String>()

    /** Devices on the router's Wi-Fi: MAC address to host name. */
    val clients = LinkedHashMap<String, String>()
    private val sessions = HashSet<String>()
    private var upgradeStart = 0L
    var captchaText = newCaptchaText()
    private var captchaPassed = false
    private val lca = LoopbackHttpServer(lcaPort, tls()) { synchronized(this) { handle(it) } }
    private val key = LoopbackHttpServer(keyPort, null) {
        if (it.path == "/lcaKey") LoopbackHttpServer.Response(200, lcaKey, "text/plain") else LoopbackHttpServer.Response(404, "")
    }
    private var iperf: Process? = null
    private val iperfKiller = Thread { iperf?.destroyForcibly() }

    init {
        factoryReset()
    }

    fun start() {
        lca.start()
        key.start()
        // The router's iperf3 server for the Wi-Fi speed test, on the port the app's client uses.
        iperf = ProcessBuilder("iperf3", "-s", "-p", "5201").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        Runtime.getRuntime().addShutdownHook(iperfKiller)
    }

    fun stop() {
        lca.stop()
        key.stop()
        iperf?.destroyForcibly()?.waitFor()
        iperf = null
        Runtime.getRuntime().removeShutdownHook(iperfKiller)
    }

    private fun handle(request: LoopbackHttpServer.Request): LoopbackHttpServer.Response {
        val call = request.path.substringAfterLast('/')
        return when {
            call == "loginAction" -> login(request, adminUser, adminPassword)
            call == "woba_loginAction" -> login(request, onboardingUser, onboardingPassword)
            call == "logoutAction" || call == "woba_logoutAction" -> {
                sessions.remove(session(request))
                reply("ok", JsonObject())
            }
            session(request) == null && !openInTheBox(request, call) -> reply("SessionTimeout", JsonObject())
            call.endsWith("getData") -> getData(request)
            call.contains("setData") -> setData(request)
            else -> LoopbackHttpServer.Response(404, "")
        }
    }

    /** `arg` = Base64 of "user:password" (each URL-encoded), "1:"-prefixed for gateway onboarding. */
    private fun login(request: LoopbackHttpServer.Request, user: String, password: String): LoopbackHttpServer.Response {
        val arg = LoopbackHttpServer.form(request.query + "&" + request.body).firstOrNull { it.first == "arg" }?.second ?: ""
        val given = credentials(arg)
        if (given.takeLast(2) != listOf(user, password) || given.size !in 2..3) {
            return reply("incorrectcredentail", JsonObject())
        }
        val id = hex(16)
        sessions.add(id)
        captchaPassed = false
        val off = device("").getAsJsonObject("TURNOFFOBA")
        val answer = JsonObject().apply {
            addProperty("CREDENTIAL", id)
            addProperty("LCA_VERSION", "2.0")
            addProperty("WOBA_VERSION", "1.0")
            addProperty("SUBSCRIPTION", "0")
            addProperty("LCA_TYPE", "1")
            addProperty("BLESTATUS", if (off?.get("OFFBLE")?.asString == "1") "0" else "1")
            addProperty("OBASTATUS", if (off?.get("OFFWIFI")?.asString == "1") "0" else "1")
            addProperty("MODEL_NAME", modelName)
            addProperty("CUST_ID", "1")
        }
        return reply("ok", answer, listOf("Set-Cookie" to "SESSION_KEY=$id; Path=/; Secure; HttpOnly"))
    }

    /**
     * The app sends back the raw Set-Cookie text, the bare CREDENTIAL, or "SESSION_KEY=id;"; its
     * remote-access calls on the ECO cloud carry the admin credentials as Basic authorization instead.
     */
    private fun session(request: LoopbackHttpServer.Request): String? =
        request.header("Cookie")?.split(';', ',')?.map { it.substringAfter('=').trim() }?.firstOrNull { it in sessions }
            ?: request.header("Authorization")?.takeIf { credentials(it.removePrefix("Basic ")) == listOf(adminUser, adminPassword) }

    /** Base64 of "user:password", each URL-encoded (a login's `arg`, a Basic authorization). */
    private fun credentials(base64: String): List<String> = try {
        String(Base64.getMimeDecoder().decode(base64), Charsets.UTF_8).split(':').map { LoopbackHttpServer.decode(it) }
    } catch (e: IllegalArgumentException) {
        emptyList()
    }

    private fun getData(request: LoopbackHttpServer.Request): LoopbackHttpServer.Response {
        val ip = request.params("ip").firstOrNull() ?: ""
        val answer = JsonObject()
        if (ip.isNotEmpty()) answer.addProperty("HNEIPADDRESS", ip)
        // IPV4SUBNET_ALL answers both LAN subnets (IPV4SUBNET and IPV6SUBNET).
        request.params("key").flatMap { it.split(',') }.map { it.trim().removeSuffix("_ALL") }.filter { it.isNotEmpty() }
            .flatMap { if (it == "IPV4SUBNET") listOf(it, "IPV6SUBNET") else listOf(it) }.forEach {
            val value = when (it) {
                "OB_SWUPDATESTATUS" -> upgradeStatus()
                "CAPTCHA_INFO" -> captchaPicture()
                "NETWORKMAP" -> networkMap()
                "HOSTS" -> hosts()
                "METRICS" -> metrics()
                "LINKSPEEDBH" -> backhaul()
                "PARM_TRUSTED_DEVICE_MAC" -> device(ip).get("TRUSTED_DEVICE") ?: device("").get("TRUSTED_DEVICE")
                "SPEEDTESTWAN" -> speedTestWan()
                else -> device(ip).get(it) ?: device("").get(it)
            }
            if (value != null) answer.add(mapOf("NETWORKMAP" to "HNC", "PARM_TRUSTED_DEVICE_MAC" to "TRUSTED_DEVICE")[it] ?: it, value.deepCopy())
        }
        return reply("ok", answer)
    }

    private fun setData(request: LoopbackHttpServer.Request): LoopbackHttpServer.Response {
        val fields = try {
            JsonParser.parseString(request.body).asJsonObject.getAsJsonObject("REQUEST")
        } catch (e: Exception) {
            null
        } ?: return reply("ERROR", JsonObject())
        val operation = fields.get("OPERTYPE")?.asString?.uppercase() ?: "MODIFY"
        fields.getAsJsonObject("CAPTCHA_INFO")?.let { answer ->
            captchaPassed = answer.get("CAPTCHA")?.asString.equals(captchaText, ignoreCase = true)
            captchaText = newCaptchaText()
            return reply(if (captchaPassed) "ok" else "WrongCaptcha", JsonObject())
        }
        val ip = fields.get("HNEIPADDRESS")?.asString ?: ""
        val answer = JsonObject()
        for ((name, value) in fields.entrySet()) {
            if (name == "OPERTYPE" || name == "HNEIPADDRESS") continue
            if (name == "OB_RESET") {
                factoryReset()
                continue
            }
            if (name == "OB_LCAINFO" && value is JsonObject) {
                value.get("LCA_USERNAME")?.let { adminUser = it.asString }
                value.get("LCA_PASSWORD")?.let { adminPassword = it.asString }
            }
            if (name == "ADMIN_LOGIN" && value is JsonObject) {
                value.get("EMAIL")?.let { adminUser = it.asString }
                value.get("PASSWORD")?.let { adminPassword = it.asString }
            }
            val stored = device(ip)
            // WIFI_SET_ALL sets the same network on both bands, WIFI_GUEST_SET_ALL the same guest network.
            val bands = mapOf("WIFI_SET_ALL" to listOf("WIFI_24G", "WIFI_5G"), "WIFI_GUEST_SET_ALL" to listOf("WIFI_GUEST_24G", "WIFI_GUEST_5G"))[name]
            if (bands != null) {
                bands.forEach { band -> stored.add(band, update(operation, stored.get(band), value)) }
                continue
            }
            val updated = update(operation, stored.get(name), value)
            if (updated == null) stored.remove(name) else stored.add(name, updated)
            updated?.let { answer.add(name, it.deepCopy()) }
            if (name == "SPEEDTESTWAN" && (value as? JsonObject)?.get("DIAGSTATE")?.asString == "Requested") speedTestStart = SystemClock.uptimeMillis()
        }
        return reply("ok", answer)
    }

    private fun openInTheBox(request: LoopbackHttpServer.Request, call: String): Boolean {
        if (call.endsWith("getData")) return request.params("key").all { it == "GET_CAPABILITIES_ALL" || it == "CAPTCHA_INFO_ALL" }
        val fields = try {
            JsonParser.parseString(request.body).asJsonObject.getAsJsonObject("REQUEST")
        } catch (e: Exception) {
            null
        } ?: return false
        return fields.has("CAPTCHA_INFO") || (captchaPassed && fields.has("ADMIN_LOGIN"))
    }

    private fun captchaPicture(): JsonObject {
        val image = BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color.WHITE
            fillRect(0, 0, 120, 40)
            color = Color.DARK_GRAY
            font = Font(Font.MONOSPACED, Font.BOLD, 28)
            drawString(captchaText, 12, 30)
            dispose()
        }
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        return JsonObject().apply { addProperty("CAPTCHA", Base64.getEncoder().encodeToString(png)) }
    }

    private fun update(operation: String, old: JsonElement?, new: JsonElement): JsonElement? {
        if (new is JsonArray) return new.fold(old ?: JsonArray()) { list, item -> update(operation, list, item) ?: JsonArray() }
        if (new !is JsonObject) return new
        if (old is JsonArray || (old == null && operation == "ADD")) {
            val list = (old as? JsonArray)?.deepCopy() ?: JsonArray()
            val index = list.indexOfFirst { matches(it, new) }
            when {
                operation == "ADD" -> list.add(new.deepCopy().apply {
                    if (!has("IDX")) addProperty("IDX", ((list.mapNotNull { (it as? JsonObject)?.get("IDX")?.asString?.toIntOrNull() }.maxOrNull() ?: 0) + 1).toString())
                    // A new parental profile starts with no devices and no time rules.
                    if (has("ALIAS") && has("BLOCKALL")) listOf("DEVICE", "TIMERULE").filter { !has(it) }.forEach { add(it, JsonArray()) }
                    // A new port forwarding rule gets the fields the router keeps for each rule.
                    if (has("INTERNALCLIENT")) mapOf("CONTAINER" to "1", "ENABLE" to "1", "INTERFACE" to "", "ALLINTERFACES" to "1", "APP" to "")
                        .filterKeys { !has(it) }.forEach { (key, value) -> addProperty(key, value) }
                })
                operation == "DELETE" -> if (index >= 0) list.remove(index)
                index >= 0 -> list.set(index, merged(list[index], new))
                else -> list.add(new.deepCopy())
            }
            return list
        }
        return if (operation == "DELETE") null else merged(old, new)
    }

    /** A list entry is named by its IDX, else by every field the request gives. */
    private fun matches(entry: JsonElement, request: JsonObject): Boolean {
        if (entry !is JsonObject) return false
        val idx = request.get("IDX") ?: return request.entrySet().all { entry.get(it.key) == it.value }
        return entry.get("IDX") == idx
    }

    private fun merged(old: JsonElement?, new: JsonObject): JsonObject {
        val result = (old as? JsonObject)?.deepCopy() ?: JsonObject()
        new.entrySet().forEach { (key, value) ->
            // Entries of a nested list that carry their own OPERTYPE are added, changed or removed one by one.
            val entries = (value as? JsonArray)?.filterIsInstance<JsonObject>()?.filter { it.has("OPERTYPE") }
            if (entries.isNullOrEmpty()) result.add(key, value.deepCopy())
            else result.add(key, entries.fold(result.get(key) ?: JsonArray()) { list, entry ->
                update(entry["OPERTYPE"].asString.uppercase(), list, entry.deepCopy().apply { remove("OPERTYPE") }) ?: JsonArray()
            })
        }
        return result
    }

    private fun upgradeStatus(): JsonObject {
        if (upgradeStart == 0L) upgradeStart = SystemClock.uptimeMillis()
        val percent = if (upgradeSeconds <= 0) 100 else
            minOf(100L, (SystemClock.uptimeMillis() - upgradeStart) / (upgradeSeconds * 10L)).toInt()
        return JsonObject().apply {
            addProperty("UPGRADE_STATUS", if (percent < 100) "InProcess" else "LatestSoftwareInstalled")
            addProperty("CURRENT_VERSION", if (percent < 100) "1.0.0" else "1.1.0")
            addProperty("UPGRADE_VERSION", "1.1.0")
            addProperty("PROGRESS_PERCENTAGE", percent.toString())
        }
    }

    /** How long the WAN speed test runs, in seconds of the phone's clock: the download, then the upload. */
    var speedTestSeconds = 10

    /** The speeds the WAN speed test finds, in bits per second. */
    var downstreamBps = 300_000_000L
    var upstreamBps = 20_000_000L
    private var speedTestStart = 0L

    /**
     * The requested WAN speed test as far as it has run: `DIAGSTATE` "Requested" until both
     * directions are done, then "Complete"; `RESULT` the speeds and each direction's percentage.
     */
    private fun speedTestWan(): JsonElement? {
        if (speedTestStart == 0L) return device("").get("SPEEDTESTWAN")
        val half = speedTestSeconds * 500L
        val elapsed = SystemClock.uptimeMillis() - speedTestStart
        val down = minOf(100L, elapsed * 100 / half)
        val up = minOf(100L, maxOf(0L, elapsed - half) * 100 / half)
        val state = JsonObject().apply {
            addProperty("DIAGSTATE", if (up < 100) "Requested" else "Complete")
            add("RESULT", fields("Downstream" to downstreamBps.toString(), "Upstream" to upstreamBps.toString(),
                "PercentCompleteDS" to down.toString(), "PercentCompleteUS" to up.toString()))
        }
        device("").add("SPEEDTESTWAN", state)
        return state
    }

    /** Sets a section as the router's own web page would (e.g. a parental profile made there). */
    fun put(section: String, json: String) = synchronized(this) { device("").add(section, JsonParser.parseString(json)) }

    /** A section as the router now holds it (what the app's `setData` calls left there). */
    fun section(name: String): JsonElement? = synchronized(this) { device("").get(name)?.deepCopy() }

    /** The router, its 2.4 GHz SSID, and under that the clients and the satellites. */
    private fun networkMap(): JsonObject {
        val members = ArrayList<JsonObject>()
        clients.keys.forEachIndexed { i, mac ->
            members.add(node(clients[mac]!!, null, "type" to "device", "deviceType" to "client", "hostname" to clients[mac],
                "MACAddr" to mac, "IPAddr" to clientIp(i), "rssiavg" to "-50"))
        }
        satellites.keys.forEachIndexed { i, serial ->
            members.add(node(serial, null, "type" to "device", "deviceType" to "hne", "modelName" to modelName, "modelNumber" to "extender",
                "serialNum" to serial, "MACAddr" to satelliteMac(i), "IPAddr" to satellites[serial], "OBComplete" to "true"))
        }
        val ssidNode = node("SSID-1", members, "type" to "interface", "ifType" to "SSID", "SSID" to ssid, "BSSID" to bssid24)
        val radio = node("Radio-2.4GHz", listOf(ssidNode), "type" to "interface", "ifType" to "radio", "operFreqBand" to "2.4GHz", "channel" to "6")
        return node(serialNumber, listOf(radio), "type" to "device", "deviceType" to "hne", "modelName" to modelName, "modelNumber" to "Main Ap",
            "serialNum" to serialNumber, "MACAddr" to "02:00:00:00:01:00", "IPAddr" to "127.0.0.1", "OBComplete" to "true")
    }

    private fun hosts() = JsonArray().apply {
        clients.keys.forEachIndexed { i, mac ->
            add(fields("IDX" to "${i + 1}", "CONTAINER" to "1", "ACTIVE" to "1", "HOSTNAME" to clients[mac], "MACADDRESS" to mac,
                "IPADDRESS" to clientIp(i), "LASTACCESSED" to (System.currentTimeMillis() / 1000).toString()))
        }
    }

    private fun metrics() = JsonArray().apply {
        clients.keys.forEach {
            add(fields("MACADDRESS" to it, "METRICS_DOWNLINKDATARATEAVERAGE" to "300", "METRICS_UPLINKDATARATEAVERAGE" to "100",
                "METRICS_DOWNLINKTRAFFICAVERAGE" to "30", "METRICS_UPLINKTRAFFICAVERAGE" to "10"))
        }
    }

    private fun backhaul() = JsonArray().apply {
        satellites.keys.forEachIndexed { i, serial ->
            add(fields("IDX" to "${i + 1}", "CONTAINER" to "1", "ACTIVE" to "1", "OPSTANDARD" to "ac", "MACADDRESS" to satelliteMac(i),
                "STAADDRESS" to satelliteMac(i), "IPADDRESS" to satellites[serial], "BYTESSENT" to "0", "BYTESRECV" to "0", "TXRATE" to "866",
                "RXRATE" to "866", "DOWNLINKRATE" to "866", "UPLINKRATE" to "866", "RSSI" to "-50", "SIGNALSTRENGTH" to "-50"))
        }
    }

    private fun clientIp(index: Int) = "192.168.1.${100 + index}"

    private fun satelliteMac(index: Int) = "02:00:00:00:%02x:00".format(index + 2)

    private fun fields(vararg values: Pair<String, String?>) = JsonObject().apply { values.forEach { addProperty(it.first, it.second) } }

    private fun node(text: String, children: List<JsonObject>?, vararg data: Pair<String, String?>) = JsonObject().apply {
        addProperty("text", text)
        add("data", fields(*data))
        if (children != null) add("children", JsonArray().apply { children.forEach { add(it) } })
    }

    /** The router answers for itself under its own address too. */
    private fun device(ip: String): JsonObject = devices.getOrPut(if (ip == "127.0.0.1") "" else ip) { JsonObject() }

    private fun reply(status: String, fields: JsonObject, headers: List<Pair<String, String>> = emptyList()): LoopbackHttpServer.Response {
        val response = JsonObject()
        response.addProperty("STATUS", status)
        fields.entrySet().forEach { response.add(it.key, it.value) }
        return LoopbackHttpServer.Response(200, JsonObject().apply { add("RESPONSE", response) }.toString(), headers = headers)
    }

    /** What a router holds out of the box, in the sections the app's models read. */
    private fun factoryReset() {
        devices.clear()
        sessions.clear()
        satellites.clear()
        clients.clear()
        upgradeStart = 0L
        val main = JsonParser.parseString(
            """{
            "OB_ROUTERINFO": {"MAX_ID": "mAXRouter"},
            "OB_DEVICEMODE": {"DEVICE_MODE": "ONBOARDING"},
            "OB_DEVICEINFO": {"MAX_WAN_MAC": "02:00:00:00:01:00", "MAX_WiFi_MAC_BH": "02:00:00:00:01:03", "MAX_SERIAL_NO": "$serialNumber",
                "MAX_MODEL_NO": "$modelName", "FH_24G_BSSID": "$bssid24", "FH_5G_BSSID": "$bssid5", "UPDATE_URL": "https://cpe-updates.example/$modelName/version.txt"},
            "OB_WANSTATUS": {"WAN_STATUS": "up"},
            "OB_PHYACCSSHASH": {"PHYSICAL_ACCESS_HASH": "$physicalAccessHash"},
            "DEVICE_INFO": {"CONTAINER": "1", "SERIAL_KEY": "$serialNumber", "MODEL_NAME": "$modelName", "HOST_NAME": "router",
                "HARDWARE_VERSION": "1", "SOFTWARE_VERSION": "1.0.0", "LCA_VERSION": "2.0", "LCA_TYPE": "1", "IP_ADDR": "127.0.0.1",
                "EROUTER_MAC": "02:00:00:00:01:00", "OUI": "020000", "DUID": "00:03:00:01:02:00:00:00:01:00",
                "CLIENT_MAC_ADDR": "$PHONE_MAC"},
            "GET_CAPABILITIES": {"LCA_VERSION": "2.0", "FW_VERSION": "1.0.0"},
            "DEVICESTATUS": {"BOOTING": "0", "SOFTWAREUPDATEACTIVE": "0", "WANSTATUS": "up", "BHSTATUS": "up"},
            "FIRMWARE": {"CONTAINER": "1", "SW_VERSION": "1.0.0", "LAT_SW_VERSION": "1.0.0", "UPGRADE_SW": 0},
            "LEDRING": {"CONTAINER": "1", "ENABLE": "1", "BRIGHTNESS": "100"},
            "NETWORKDNS": {"DYNAMICV4": "1", "DYNAMICV6": "1", "DNSIPV4SERVERS": "", "DNSIPV6SERVERS": ""},
            "WIFI_24G": [{"IDX": "1", "CONTAINER": "1", "ENABLE": "1", "SSIDNAME": "$ssid", "PASSPHRASE": "password24", "SECURITYMODE": "WPA2-Personal", "BAND": "2.4GHz",
                "MODE": "802.11ax", "BANDWIDTH": "20MHz", "CHANNEL": "0", "SIDEBAND": "Lower", "POWER": "100%"}],
            "WIFI_5G": [{"IDX": "1", "CONTAINER": "1", "ENABLE": "1", "SSIDNAME": "$ssid", "PASSPHRASE": "password24", "SECURITYMODE": "WPA2-Personal", "BAND": "5GHz",
                "MODE": "802.11ax", "BANDWIDTH": "80MHz", "CHANNEL": "0", "SIDEBAND": "Lower", "POWER": "100%"}],
            "WIFI_GUEST_24G": [{"IDX": "1", "CONTAINER": "1", "ENABLE": "0", "SSIDNAME": "$ssid-Guest", "PASSPHRASE": "guestpass1", "SECURITYMODE": "WPA2-Personal", "BAND": "2.4GHz"}],
            "WIFI_GUEST_5G": [{"IDX": "1", "CONTAINER": "1", "ENABLE": "0", "SSIDNAME": "$ssid-Guest", "PASSPHRASE": "guestpass1", "SECURITYMODE": "WPA2-Personal", "BAND": "5GHz"}],
            "WIFISETTINGSFEATURE": {"BAND_STEERING": "true", "SPOT_METER": "true", "GUEST_WIFI": "true", "SSID_MERGED": "true", "WIFI_OPTIMIZATION": "true", "FH_DFS": "true"},
            "WANSETTINGSFEATURE": {"STATIC_WANIPv4": "true", "STATIC_WANIPv6": "true", "RENEW_WANIP": "true", "DEVICE_OPER_MODE": "true", "LAC": "true"},
            "LANSETTINGSFEATURE": {"SUBNETS_CHANGE": "true", "IPv4_SUBNET_CHANGE": "true", "IPv6_SUBNET_CHANGE": "true", "IPv4_DHCP_RANGE": "true",
                "IPv6_DHCP_RANGE": "true", "IPV4_LAN_RESERVATION": "true", "IPV6_LAN_RESERVATION": "true", "PORT_FORWARDING": "true"},
            "FEATURECAPABILITIES": {"WAN_SETTINGS": "true", "LAN_SETTINGS": "true", "WIFI_SETTINGS": "true", "WAN_SPEED_TEST": "true", "WIFI_SPEED_TEST": "true",
                "DEVICE_PRIORITY": "true", "QoS": "true", "PARENTAL_CONTROL": "true"},
            "QoSFEATURE": {"DEVICE_QoS_ENABLED": "true"},
            "NETWORKIP": {"LANIP": "192.168.1.1", "WANIP": "203.0.113.7", "GATEWAYIP": "203.0.113.1"},
            "IPV6SUBNET": {"PRIMARY_NET": "fd00:1:2:3::", "GUEST_NET": "fd00:1:2:4::", "PREFIX_LENGTH": "64"},
            "NETWORKMISC": {"UPNP_ENABLE": "1"},
            "TIME": {"CONTAINER": "1", "ENABLE": "1", "TIMEZONE": "America/Los_Angeles", "LOCALTIMEZONE": "-08:00", "DSTENABLE": "1"},
            "QoS": {"ENABLE": "0", "STATUS": "Disabled", "RESET": "0"},
            "DEVICEQoS": [],
            "PORTFORWARDING": [],
            "PARENTAL_CONTROL": {"ENABLE": "0", "NUM_OF_PROFILES": "0"},
            "PC_PROFILE": [],
            "STATICIP": []
            }"""
        ).asJsonObject
        devices[""] = main
        if (modelName in TRI_BAND_MODELS) main.add("WIFI_TRIBAND", fields("ENABLE" to "1"))
        speedTestStart = 0L
    }

    private companion object {
        val random = SecureRandom()
        val PASSWORD = "changeit".toCharArray()
        /** The phone's MAC address as the router sees it (`DEVICE_INFO`'s `CLIENT_MAC_ADDR`). */
        const val PHONE_MAC = "02:00:00:00:0a:01"
        /** The models with the tri-band radio, as the app's product lists name them. */
        val TRI_BAND_MODELS = setOf("W133", "W31", "W130", "W30", "W121", "W21", "W122", "W11", "WC4T", "WC4S")

        fun newCaptchaText(): String = (1..4).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[random.nextInt(32)] }.joinToString("")

        fun hex(bytes: Int): String = BigInteger(1, ByteArray(bytes).also { random.nextBytes(it) }).toString(16).padStart(bytes * 2, '0')

        /**
         * The run's test certificate for 127.0.0.1 (stubs/hosts/net/standin.p12, beside the JVM hosts
         * file), which the run trusts as a phone trusts its router.
         */
        fun tls(): SSLContext {
            val hosts = System.getProperty("jdk.net.hosts.file") ?: error("-Djdk.net.hosts.file=<stubs/hosts/net/hosts> is not set")
            val store = KeyStore.getInstance("PKCS12").apply {
                File(hosts).absoluteFile.resolveSibling("standin.p12").inputStream().use { load(it, PASSWORD) }
            }
            val managers = KeyManagerFactory.getInstance("SunX509", "SunJSSE").apply { init(store, PASSWORD) }
            // Under Robolectric Conscrypt comes first and the JDK's own TLS can't start beside it.
            val provider = if (Security.getProvider("Conscrypt") != null) "Conscrypt" else "SunJSSE"
            return SSLContext.getInstance("TLS", provider).apply { init(managers.keyManagers, null, null) }
        }
    }
}
