package router

import android.content.Context
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo

/**
 * The run's side of the phone's network under Robolectric (stand-in plumbing, not a host): the
 * phone is on the stand-in router's Wi-Fi, whose gateway (DHCP) is 127.0.0.1, so the app's own
 * URL code reaches [StandInRouter]. The scan shows the router's two bands and any [otherSsids]
 * (an onboarding network, a neighbour's). Onboarding calls also need [ShadowWifiNetwork].
 */
object PhoneWifi {
    /** 127.0.0.1 as Android packs an IPv4 address into an int (first byte lowest). */
    const val LOOPBACK = 0x0100007F

    fun join(context: Context, router: StandInRouter, vararg otherSsids: String) {
        val wifi = context.getSystemService(WifiManager::class.java)!!
        wifi.isWifiEnabled = true
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).apply {
            setSSID(router.ssid)
            setBSSID(router.bssid24)
            setNetworkId(1)
            setFrequency(2412)
            setSupplicantState(SupplicantState.COMPLETED)
        }
        shadowOf(wifi).setConnectionInfo(info)
        shadowOf(wifi).setDhcpInfo(DhcpInfo().apply {
            gateway = LOOPBACK
            ipAddress = LOOPBACK
            serverAddress = LOOPBACK
            netmask = 0x00FFFFFF
        })
        shadowOf(wifi).setScanResults(
            listOf(scan(router.ssid, router.bssid24, 2412), scan(router.ssid, router.bssid5, 5180)) +
                otherSsids.mapIndexed { i, ssid -> scan(ssid, "02:00:00:00:02:%02x".format(i), 2437) }
        )
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val network = ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
        )
        shadowOf(connectivity).setActiveNetworkInfo(network)
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Answers the app's Wi-Fi network requests (`requestNetwork`) with the joined network. */
    fun networkAvailable(context: Context) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
    }

    private fun scan(ssid: String, bssid: String, frequency: Int) = ScanResult().apply {
        SSID = ssid
        BSSID = bssid
        this.frequency = frequency
        capabilities = "[WPA2-PSK-CCMP][ESS]"
        level = -50
    }
}
