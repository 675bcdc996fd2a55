/*
 * Shows the "connecting to your network" onboarding screen and starts joining the device to Wi-Fi
 * with an SSID and password read from Hawk storage. setupViews configures the shared layout, reads
 * the is_qr_code_scanned argument, sets the DMKBaseLayer onboarding type to WOBA and initializes
 * its connection, then asks the presenter to connect, passing this fragment, which implements
 * WifiSuccessFullyConnectedListener. When the connection succeeds, onSuccessFullyConnected has the
 * presenter open the next screen based on the device type. Screen entry and exit go to analytics
 * with model and firmware attributes gathered into one map that lives as long as the fragment.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.DeviceOBType
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.GOBStepsForActivationModel
import com.calbevel.sbc.mvp.presenter.gatewayonboarding.GOBStepsForActivationPresenter
import com.calbevel.sbc.mvp.view.gatewayonboarding.GOBStepsForActivationView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.WifiSuccessFullyConnectedListener
import com.calbevel.sbc.ui.screenmap.ScreenGOBStepsForActivationFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.orhanobut.hawk.Hawk

@MvpContract(
    model = GOBStepsForActivationModel::class,
    presenter = GOBStepsForActivationPresenter::class,
    screenMapEntry = ScreenGOBStepsForActivationFragment::class
)
class GOBConnectingDeviceToNetworkFragment :
    MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(),
    GOBStepsForActivationView, WifiSuccessFullyConnectedListener {
    /**
     * Stays false unless the arguments carry the is_qr_code_scanned key.
     */
    private var isQRCodeScanned: Boolean = false
    /**
     * Shared by every track call; each update writes the ModelName and FirmwareVersion keys again,
     * so the map holds the latest values rather than growing per event.
     */
    private var customAttributeMap = HashMap<String, String>()

    override fun onClick(v: View?) {

    }

    override fun setupViews() {
        // Entry is reported before any view is configured, so it is sent even if later setup steps
        // fail.
        trackScreenEntry("WiFi_OBNetwork_Connecting_Screen_entry")
        LoggerUtil.loggerLoadScreen("Fragment:- GOBConnectingDeviceToNetworkFragment")
        requireView().findViewById<View>(R.id.top_header).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router).visibility =
            View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.title_text).text =
            getString(R.string.connecting_to_your_network)
        // Margins are zeroed on the existing params and the params are then assigned back, so the
        // view lays out again with the new margins.
        val params =
            requireView().findViewById<TextView>(R.id.title_text).layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)
        requireView().findViewById<TextView>(R.id.title_text).layoutParams = params
        requireView().findViewById<TextView>(R.id.tv_description_text).text =
            getString(R.string.this_could_take_a_moments)
        requireView().findViewById<AppCompatImageView>(R.id.indicator_icon_single).setImageResource(R.drawable.ic_connecting_progress)
        requireView().findViewById<AppCompatTextView>(R.id.text_checking).visibility = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.need_help).visibility = View.GONE
        // Retrieve the Bundle
        val args = arguments
        // Check if the key exists before retrieving it
        if (args != null && args.containsKey("is_qr_code_scanned")) {
            isQRCodeScanned = args.getBoolean("is_qr_code_scanned")
        }
        // The onboarding type is set to WOBA before initDeviceConnection, and both run before the
        // connect request below.
        DMKBaseLayer.setDeviceOBType(DeviceOBType.WOBA)
        DMKBaseLayer.initDeviceConnection()
        val context = requireActivity()
        // Temporary credentials are passed to the presenter exactly as stored; nothing here checks
        // whether either key is missing.
        val ssid = Hawk.get<String>(Const.KEY_TEMP_SSID)
        val password = Hawk.get<String>(Const.KEY_TEMP_PASSWORD)
        presenter.connectToWifi(context, this, ssid, password)
    }

    override fun uiChanges() {

    }


    override fun setCommonView() {

    }

    override fun setOnClickListener() {
    }

    override fun updateCableModemViews() {

    }

    override fun updateGatewayViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.top_header).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.title_text).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)
        requireView().findViewById<TextView>(R.id.tv_description_text).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        requireView().findViewById<AppCompatTextView>(R.id.text_checking).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        requireView().findViewById<AppCompatTextView>(R.id.errorCode).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins)
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {

    }

    override fun progressStatus(show: Boolean) {

    }


    /**
     * A gateway that is a Puma6 device goes to device registration; a gateway that is not, or any
     * non-gateway device, goes to the captcha security screen.
     */
    override fun onSuccessFullyConnected() {
        if (ArrisUtils.isGateWay()) {
            if (ArrisUtils.isPuma6Device()) {
                presenter.showGOBRegisteringDeviceFragment()
            } else
                presenter.showCaptchaSecurityFragment()
        } else {
            presenter.showCaptchaSecurityFragment()
        }
    }

    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Attributes are refreshed before sending, so each event carries the current model and
     * firmware values.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }


    /**
     * Exit is tracked after the base teardown and on every view destruction, not only when the
     * fragment is removed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit("WiFi_OBNetwork_Connecting_Screen_exit")
    }

    override fun layoutResId(): Int {
        return R.layout.on_boarding_router_gob
    }
}
