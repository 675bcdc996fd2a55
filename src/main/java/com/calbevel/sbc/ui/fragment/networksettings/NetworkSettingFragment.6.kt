/*
 * Refreshes the network settings screen each time the fragment resumes. onResume sets view
 * visibility from stored values (wifi workflow, cached LAN IP, mesh count, notification count) and
 * evaluates presenter properties for IP, router view, guest wifi and time zone settings.
 * extendedBandSteering shows or hides the three band steering views as one group from the cached
 * band steering response. The companion object keeps one guest wifi model and flag shared by every
 * instance, readable without a fragment.
 */
package com.calbevel.sbc.ui.fragment.networksettings

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.NetworkSettingPresenter
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.ormlite.model.networksetting.NetworkIpDBModel
import com.calbevel.sbc.ormlite.model.networksetting.TimeZoneDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WifiGuestDBModel
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.orhanobut.hawk.Hawk
import android.view.View

@MvpContract(
    model = NetworkSettingModel::class,
    presenter = NetworkSettingPresenter::class
)
class NetworkSettingFragment : MvpBaseFragment<NetworkSettingModel, NetworkSettingView, NetworkSettingPresenter>(), View.OnTouchListener, InAppFeedbackSubmitView,
    InAppFeedbackView,
    NetworkSettingView,
    OnDialogNavigationListener {
    /**
     * Companion fields are shared by all instances and read through getTags and getGuestEnable, so
     * their values outlive any single fragment.
     */
    companion object{
        private var wgApiDataMain: WifiGuestDBModel? = null
        private var guestEnableMain = false
       fun getTags(): WifiGuestDBModel? {
           return wgApiDataMain
       }
       fun getGuestEnable():Boolean{
           return guestEnableMain
       }
    }

    private var wgApiData: WifiGuestDBModel? = null

    private var guestEnable = false

    private var timeZoneIdentifier: String = ""

    private var apiIpAllValues: NetworkIpDBModel? = null

    /**
     * Uses requireView throughout, which is valid here because onResume runs after the view has
     * been created.
     */
    override fun onResume() {
        super.onResume()
        updateBrandSteeringValues()
        val dbWifiWorkFlow = ArrisSteamingMqtt.getInstance().dbWifiWorkFlow
        // Workflow values 1 and 2 hide the guest QR sharing layout; any other value shows it and
        // also dismisses the tooltip dialog if one is open.
        if (dbWifiWorkFlow == 1 || dbWifiWorkFlow == 2) {
            val layout = requireView().findViewById<LinearLayout>(R.id.share_guest_network_qr_code_layout)
            layout.visibility = View.GONE
        }
        else {
            val layout = requireView().findViewById<LinearLayout>(R.id.share_guest_network_qr_code_layout)
            layout.visibility = View.VISIBLE
            if (arrisToolTipDialog != null) {
                arrisToolTipDialog!!.dismiss()
            }
        }
        // Checking with Hawk.get<Any> first separates a missing key from a stored value; with no
        // cached IP, the IP settings property is evaluated unconditionally.
        if (Hawk.get<Any>("KEY_NETWORK_IP_ALL") != null) {
            val networkIpValue = Hawk.get<String>("KEY_NETWORK_IP_ALL")
            val view = requireView().findViewById<TextView>(R.id.lan_ip_address_close)
            view.text = networkIpValue
            val meshCount = SBCUtils.getHawkMeshCount()
            // The IP settings property is evaluated again only when mesh presence changes against
            // handleLanIpAdd: flag true and mesh count null or empty sets it false; flag false and
            // a count such as "2" sets it true. If neither change happens, only the cached IP text
            // is shown.
            if (NetworkSettingUI.handleLanIpAdd) {
                if (meshCount == null || meshCount.isEmpty()) {
                    NetworkSettingUI.handleLanIpAdd = false
                    presenter.sbcNetworkIPSettingsAPI
                }
            } else if (meshCount != null && meshCount.isNotEmpty()) {
                NetworkSettingUI.handleLanIpAdd = true
                presenter.sbcNetworkIPSettingsAPI
            }
        } else {
            presenter.sbcNetworkIPSettingsAPI
        }
        // A missing count and a count of 0 both hide the red notification dot; any other stored
        // count, for example 3, shows it.
        if (Hawk.get<Any>(KEY_NOTIFICATION_COUNT) == null) {
            val view: View = NetworkSettingUI.notificationViewRed
            view.visibility = View.GONE
        } else if (Hawk.get<Int>(KEY_NOTIFICATION_COUNT) == 0) {
            val view: View = NetworkSettingUI.notificationViewRed
            view.visibility = View.GONE
        } else {
            val view: View = NetworkSettingUI.notificationViewRed
            view.visibility = View.VISIBLE
        }
        val i: Any = LiveDataEvent.isSBCListRefresh
        presenter.displayByRouterView
        ArrisUtils.removePromotionalFeatureEnable("Broadband Connection Detail")

        // Stores 1 under the broadband indicator key on every resume, overwriting any earlier
        // value.
        Hawk.put(KEY_BROADBAND_CONNECTION_INDICATOR,1)
        // Guest wifi settings are requested only when the feature check passes, while the time
        // zone property below is evaluated on every resume.
        if (SBCUtils.isGuestWifiFeatureEnabled()){
            presenter.wifiGuestSettingAPI
        }

        presenter.timeZoneSettingsAPI
    }

    /**
     * The three band steering views always receive the same visibility. If the cached response is
     * null, nothing is changed.
     */
    private fun extendedBandSteering() {
        val client = SBCUtils.getBandSteeringApiResponse()
        if (client != null) {
            val bandSteeringEnable = ArrisUtils.sendDeeplinkEnableFeature("bandSteering")
            // The first case wins even when the deeplink flag is set: bs present with both enable
            // and supportedSSIDCombination equal to DISABLE_INT hides the group.
            if (client.bs != null && client.bs!!.enable == SBCConstants.DISABLE_INT && client.bs!!.supportedSSIDCombination == SBCConstants.DISABLE_INT) {
                val view = requireView().findViewById<View>(R.id.band_steering_view)
                view.visibility = View.GONE
                val view2 = requireView().findViewById<View>(R.id.band_steering_view_top)
                view2.visibility = View.GONE
                val view3 = requireView().findViewById<TextView>(R.id.band_steering_title)
                view3.visibility = View.GONE
            } else if (bandSteeringEnable) {
                val view = requireView().findViewById<View>(R.id.band_steering_view)
                view.visibility = View.VISIBLE
                val view2 = requireView().findViewById<View>(R.id.band_steering_view_top)
                view2.visibility = View.VISIBLE
                val view3 = requireView().findViewById<TextView>(R.id.band_steering_title)
                view3.visibility = View.VISIBLE
            } else {
                // When the deeplink flag is off, the group is shown only if enable is 1 and
                // isValidNode(1) passes. A null bs makes bs?.enable null, so it falls to the
                // hidden branch.
                if (client.bs?.enable == 1) {
                    if (ArrisUtils.isValidNode(1)) {
                        val view = requireView().findViewById<View>(R.id.band_steering_view)
                        view.visibility = View.VISIBLE
                        val view2 = requireView().findViewById<View>(R.id.band_steering_view_top)
                        view2.visibility = View.VISIBLE
                        val view3 = requireView().findViewById<TextView>(R.id.band_steering_title)
                        view3.visibility = View.VISIBLE
                    } else {
                        val view = requireView().findViewById<View>(R.id.band_steering_view)
                        view.visibility = View.GONE
                        val view2 = requireView().findViewById<View>(R.id.band_steering_view_top)
                        view2.visibility = View.GONE
                        val view3 = requireView().findViewById<TextView>(R.id.band_steering_title)
                        view3.visibility = View.GONE
                    }
                } else {
                    val view = requireView().findViewById<View>(R.id.band_steering_view)
                    view.visibility = View.GONE
                    val view2 = requireView().findViewById<View>(R.id.band_steering_view_top)
                    view2.visibility = View.GONE
                    val view3 = requireView().findViewById<TextView>(R.id.band_steering_title)
                    view3.visibility = View.GONE
                }
            }
        }
    }
}
