/*
 * Drives the gateway and cable-modem onboarding screens: it switches fragments through the
 * step-for-activation listener of navigationListener and runs a chain of model requests, in which
 * each handle method starts the next request or screen. The chain goes from Wi-Fi connection, the
 * capability check and the captcha, through admin credentials and LCA login, device info and the
 * AWS update, to eco registration, Salesforce, the friendly-name update, the device list, account
 * info and finally the congratulation screen. The steps share their data through Hawk keys, and
 * each request records its name under "FRAGMENT_API_STATE". Failures are routed to
 * showGenericErrorFragment, which counts repeats per screen and error type. Retries are limited by
 * two counters and by a soft-error cache kept both in memory and in Hawk.
 */
package com.calbevel.sbc.mvp.presenter.gatewayonboarding

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.android.cloudmodule.devices.OwnedDeviceResponse
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.cloudmodule.api.request.EcoRequestRegisterDevice
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.salesforce.ProductOperatorsResponse
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.superset.DeviceInfo
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.GOBStepsForActivationModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.gatewayonboarding.GOBStepsForActivationView
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ui.fragment.authentication.GettingStartedFragment
import com.calbevel.sbc.ui.fragment.authentication.SplashErrorFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBActivateDeviceWithISPFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBCaptchaSecurityCheckFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBChooseISPFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBChooseOtherISPFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBCombinedStepsForActivationFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBConnectingDeviceToNetworkFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBContactServiceProviderFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBContactSupport
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBEstablishingConnectionFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBNotOnlineFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBOnBoardingDeviceRegistrationFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBOnBoardingGenericErrorFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBScanInstructionsFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBScanQRCodeFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSelfActivationFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSelfActivationStepOneFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSelfActivationStepTwoFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSelfActivationViaPlayStoreFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSetupWiFiFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSuccessFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSuccessfullyRegistrationCongratulationFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.ModemSerialNumberAndMACSetUp
import com.calbevel.sbc.ui.listeners.ISPListener
import com.calbevel.sbc.ui.listeners.WifiSuccessFullyConnectedListener
import com.calbevel.sbc.ui.listeners.gatewayonboarding.CaptchaListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.EncryptionUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The presenter is bound to GOBStepsForActivationModel and GOBStepsForActivationView. getISPList
 * must set ispListener before handleISPSuccess runs, and getCaptcha must set captchaListener
 * before showCaptcha runs; otherwise reading these lateinit fields throws
 * UninitializedPropertyAccessException. ecoCallRetry and salesforceCallRetry are only ever
 * incremented, so each of those calls gets at most one retry per presenter instance.
 * mErrorKeyParcelable keeps eight parallel lists that must stay the same length.
 */
class GOBStepsForActivationPresenter : BasePresenter<GOBStepsForActivationModel, GOBStepsForActivationView>() {


    /**
     * Purpose- Listener that receives the captcha image.
     */
    private lateinit var captchaListener: CaptchaListener

    /**
     * Number of retries of the eco registration call.
     */
    private var ecoCallRetry = 0

    /**
     * Purpose- Listener that receives the list of service providers.
     */
    private lateinit var ispListener: ISPListener

    /**
     * Number of retries of the Salesforce call.
     */
    private var salesforceCallRetry = 0

    /**
     * Purpose- Listener passed in connectToWifi.
     */
    private var wifiSuccessFullyConnectedListener: WifiSuccessFullyConnectedListener? = null

    /**
     *  variable to maintain error cache
     */
    private var mErrorKeyParcelable = ErrorKeyParcelable()

    /**
     * Not used in this flow.
     */
    override fun showLoginErrorResponse(message: String, responseType: String) {}

    /**
     * Not used in this flow.
     */
    override fun showLoginResponse(loginResponse: Any?, message: String) {}

    /**
     * Purpose- Method to show the GOBCombinedStepsForActivationFragment.
     */
    fun showCombinedStepsForActivation() {
        // Every screen change goes through the same step-for-activation listener. The boolean
        // passed to loadFragment is true for every screen in this class except the tutorial screen
        // in showTutorialScreen, which passes false.
        navigationListener.getGobStepForActivationListener().loadFragment(
            GOBCombinedStepsForActivationFragment(),
            true
        )
    }

    /**
     * Purpose- Method to show the GOBChooseISPFragment.
     */
    fun showISPFragment() {
        navigationListener.getGobStepForActivationListener().loadFragment(
            GOBChooseISPFragment(),
            true
        )
    }

    /**
     * Purpose- Method to show the GOBActivateDeviceWithISPFragment.
     */
    fun showActivateDeviceISPFragment(url: String, phoneNumber: String) {
        // The URL key matches the one cacheISPInfo writes to Hawk, and "phone_number" is the same
        // key used there and in showGOBContactServiceProviderFragment.
        val bundle = Bundle()
        bundle.putString(Const.ISP_ACTIVATION_URL, url)
        bundle.putString("phone_number", phoneNumber)
        val fragment = GOBActivateDeviceWithISPFragment()
        fragment.arguments = bundle
        navigationListener.getGobStepForActivationListener().loadFragment(
            fragment,
            true
        )
    }

    /**
     * Purpose- Method to show the GOBSelfActivationFragment.
     */
    fun showSelfActivationFragment() {
        navigationListener.getGobStepForActivationListener().loadFragment(
            GOBSelfActivationFragment(),
            true
        )
    }

    /**
     * Purpose- Method to show the GOBSelfActivationStepOneFragment.
     */
    fun showStepsOneForActivationFragment() {
        navigationListener.getGobStepForActivationListener().loadFragment(
            GOBSelfActivationStepOneFragment(),
            true
        )
    }

    /**
     * Purpose- Method to show the GOBSelfActivationViaPlayStoreFragment.
     */
    fun showStepsForActivationViaPlayStore() {
        navigationListener.getGobStepForActivationListener().loadFragment(
            GOBSelfActivationViaPlayStoreFragment(),
            true
        )
    }

    /**
     * Purpose- Method to show the GOBSelfActivationStepTwoFragment.
     */
    fun showStepsTwoForActivationFragment() {
        navigationListener.getGobStepForActivationListener().loadFragment(
            GOBSelfActivationStepTwoFragment(),
            true
        )
    }

    /**
     * Purpose- Method to show the GOBEstablishingConnectionFragment.
     */
    fun showEstablishingConnectionFragment() {
        navigationListener.getGobStepForActivationListener().loadFragment(
            GOBEstablishingConnectionFragment(),
            true
        )
    }

    /**
     * Purpose- Method to show the GOBNotOnlineFragment.
     */
    fun showNotOnlineFragment() {
        navigationListener.getGobStepForActivationListener().loadFragment(
            GOBNotOnlineFragment(),
            true
        )
    }

    /**
     * Purpose- Method to show the GOBSuccessFragment.
     */
    fun showSuccessFragment(from: String) {
        // The progress indicator is hidden here because callers reach this method at the end of a
        // request. The "FROM" value, for example "capcha_screen" from handleCaptchaVerifyResponse,
        // matches one of the branches of navigateFromSuccessScreen.
        view.showProgress(false)
        val bundle = Bundle()
        bundle.putString("FROM", from)
        val fragment = GOBSuccessFragment()
        fragment.arguments = bundle
        navigationListener.getGobStepForActivationListener().loadFragment(
            fragment,
            true
        )
    }

    /**
     * Purpose- Method to show the GOBSetupWiFiFragment.
     */
    fun showWifiSetupFragment(ssid: String, password: String) {
        // The SSID and password travel as fragment arguments under "SSIDNAME" and
        // "KEY_MAIN_NETWORK_PASSWORD". They are not stored in Hawk at this point.
        val bundle = Bundle()
        bundle.putString("SSIDNAME", ssid)
        bundle.putString("KEY_MAIN_NETWORK_PASSWORD", password)
        val fragment = GOBSetupWiFiFragment()
        fragment.arguments = bundle
        navigationListener.getGobStepForActivationListener().loadFragment(
            fragment,
            true
        )
    }

    /**
     * Purpose- Method to show the GOBCaptchaSecurityCheckFragment.
     */
    fun showCaptchaSecurityCheckFragment() {
        // Progress is turned off because showCaptchaSecurityFragment posts this call 500 ms after
        // updating the device type and the DMK.
        view.showProgress(false)
        navigationListener.getGobStepForActivationListener().loadFragment(
            GOBCaptchaSecurityCheckFragment(),
            true
        )
    }

    /**
     * Purpose- Method to show the GOBScanInstructionsFragment.
     */
    private fun showScanInstructionFragment() {
        navigationListener.getGobStepForActivationListener().loadFragment(
            GOBScanInstructionsFragment(),
            true
        )
    }

    /**
     * Purpose- Method to show the GOBScanQRCodeFragment.
     */
    fun showScanQRCodeFragment() {
        navigationListener.getGobStepForActivationListener().loadFragment(
            GOBScanQRCodeFragment(),
            true
        )
    }

    /**
     * Purpose- Method to show the GOBOnBoardingDeviceRegistrationFragment.
     */
    fun showGOBRegisteringDeviceFragment() {
        navigationListener.getGobStepForActivationListener().loadFragment(
            GOBOnBoardingDeviceRegistrationFragment(),
            true
        )
    }

    /**
     * Purpose- Method to show the GOBContactServiceProviderFragment.
     */
    fun showGOBContactServiceProviderFragment(phoneNumber: String) {
        val bundle = Bundle()
        bundle.putString("phone_number", phoneNumber)
        val fragment = GOBContactServiceProviderFragment()
        fragment.arguments = bundle
        navigationListener.getGobStepForActivationListener().loadFragment(
            fragment,
            true
        )
    }

    /**
     * Purpose- Method to show the GOBConnectingDeviceToNetworkFragment.
     */
    fun showGOBShowConnectingDeviceFragment(isQRCodeScanned: Boolean) {
        // The QR-scan flag is passed to the connecting screen as a Boolean argument under
        // "is_qr_code_scanned".
        val bundle = Bundle()
        bundle.putBoolean("is_qr_code_scanned", isQRCodeScanned)
        val fragment = GOBConnectingDeviceToNetworkFragment()
        fragment.arguments = bundle
        navigationListener.getGobStepForActivationListener().loadFragment(
            fragment,
            true
        )
    }

    /**
     *   Purpose- Method to display GOBSuccessfullyRegistrationCongratulationFragment.
     */
    private fun showGOBSuccessRegistrationCongratulationFragment() {
        // This is the last screen of the registration chain and is reached from
        // handleGetAccountInfoResp. The safe call on view is there because the view may already be
        // gone when that response arrives.
        view?.showProgress(false)
        navigationListener.getGobStepForActivationListener().loadFragment(
            GOBSuccessfullyRegistrationCongratulationFragment(),
            true
        )
    }

    /**
     *   Purpose- Method to display GOBChooseOtherISPFragment with the given providers.
     */
    fun showOtherISPFragment(list: ArrayList<ProductOperatorsResponse.ProductOperator.OperatorDetails>) {
        // The operator list is handed to the fragment by a setter instead of a Bundle, so it is
        // not kept in the fragment's arguments.
        val fragment = GOBChooseOtherISPFragment()
        fragment.setOtherIspList(list)
        navigationListener.getGobStepForActivationListener().loadFragment(
            fragment,
            true
        )
    }
    /**
     * Purpose- Method to call the customer care.
     */
    fun openPhoneDialer(phoneNumber: String) {
        // An empty number falls back to a fixed default, so the dialer always receives a tel: URI.
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        val phoneNumberForDialer = if (phoneNumber.isEmpty()) "1122334455" else phoneNumber
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumberForDialer))
        navigationListener.getGobStepForActivationListener().openPhoneDialer(intent)
    }

    /**
     * Purpose- Method to show the GettingStartedFragment.
     */
    fun showTutorialScreen() {
        // This is the only screen loaded with false as the second loadFragment argument.
        navigationListener.getGobStepForActivationListener().loadFragment(
            GettingStartedFragment(),
            false
        )
    }

    /**
     * The common view is set up first, then either the cable-modem or the gateway variant is
     * chosen by device type, and click listeners are attached last.
     */
    override fun updateViews() {
        view.setCommonView()
        if (ArrisUtils.isCableModem()) {
            view.updateCableModemViews()
        } else {
            view.updateGatewayViews()
        }
        view.setOnClickListener()
    }

    fun showContactSupport() {
        navigationListener.getGobStepForActivationListener().loadFragment(
            GOBContactSupport(),
            true
        )
    }

    /**
     * Purpose- Method to display ModemSerialNumberAndMACSetUp.
     */
    private fun showManualSetUpS33(serialNumber: String, macAddress: String) {
        // The two strings are passed to the set-up screen as arguments under "SERIAL_NUMBER" and
        // Const.MAC_ADDRESS.
        val bundle = Bundle()
        bundle.putString("SERIAL_NUMBER", serialNumber)
        bundle.putString(Const.MAC_ADDRESS, macAddress)
        val fragment = ModemSerialNumberAndMACSetUp()
        fragment.arguments = bundle

        navigationListener.getGobStepForActivationListener().loadFragment(
            fragment,
            true
        )
    }

    /**
     * Purpose- This method decides the navigation.
     */
    fun navigateFromSuccessScreen(from: String) {
        // Only two origins are handled. For example, "capcha_screen" opens device registration.
        // Any other value of from leaves the current screen in place.
        when (from) {
            "establishing_connection" -> {
                // If the stored router selection type is "MODEM", the QR scanner opens. Any other
                // stored value, or no stored value at all, shows the scan instructions.
                if (Hawk.contains("key_router_selectiontype")) {
                    when (Hawk.get("key_router_selectiontype", "")) {
                        "MODEM" -> {
                            showScanQRCodeFragment()
                        }
                        else -> {
                            showScanInstructionFragment()
                        }
                    }
                } else {
                    showScanInstructionFragment()
                }


            }
            "capcha_screen" -> {
                showGOBRegisteringDeviceFragment()
            }
        }
    }

    /**
     * Purpose- Returns the text of the dialog button for the device type.
     */
    fun getTextForDialog(): String {
        // Gateways get the "Don't Allow" label and every other device type gets "ENTER MANUALLY".
        return if (ArrisUtils.isGateWay()) "Don't Allow" else "ENTER MANUALLY"
    }

    /**
     * Purpose- This method decides the navigation.
     */
    fun navigateToManualFlow(ssid: String, password: String) {
        // Gateways and Puma6 devices go to the Wi-Fi set-up screen. All other devices go to
        // ModemSerialNumberAndMACSetUp with the same two strings.
        if (ArrisUtils.isGateWay() || ArrisUtils.isPuma6Device()) {
            showWifiSetupFragment(ssid, password)
        } else {
            showManualSetUpS33(ssid, password)
        }
    }

    /**
     * Purpose- To store the service provider details in the cache.
     */
    fun cacheISPInfo(name: String, url: String, phoneNumber: String,
                     supportURL: String, appActivationRedirection: String) {
        // Five values are written under fixed keys. getISPURLInfo reads the URL back and returns
        // "" if this method was never called.
        Hawk.put(Const.ISP_NAME, name)
        Hawk.put(Const.ISP_ACTIVATION_URL, url)
        Hawk.put("phone_number", phoneNumber)
        Hawk.put("ISP_SUPPORT_URL", supportURL)
        Hawk.put("ISP_APP_ACTIVATION_REDIRECTION", appActivationRedirection)
    }

    fun getISPURLInfo(): String {
        return Hawk.get<String>(Const.ISP_ACTIVATION_URL, "")
    }

    /****************************************************************************************************************************
     ********************************************************* MODEL CALL *******************************************************
     ****************************************************************************************************************************/

    /**
     * Purpose- To get list of service providers.
     */
    fun getISPList(listener: ISPListener) {
        // The listener is stored before the model call, so that handleISPSuccess can hand it the
        // operator list.
        ispListener = listener
        view.showProgress(true)
        LoggerUtil.loggerCustomResponse("API Called", "ISP List")
        model.getISPList()
    }

    /**
     * An ISP list failure uses the common error screen and its per-screen error count.
     */
    fun handleISPErrors(serviceKey: String, charKey: String, errorType: String, screenType: String) {
        showGenericErrorFragment(serviceKey, charKey, errorType, screenType)
    }

    /**
     * The progress indicator started in getISPList is hidden before the data is delivered.
     */
    fun handleISPSuccess(respModel: ProductOperatorsResponse) {
        view.showProgress(false)
        ispListener.setISPData(respModel)
    }

    /**
     * Purpose- To connect to the wifi.
     */
    fun connectToWifi(context: Context, listener: WifiSuccessFullyConnectedListener, ssid: String, networkPassword: String) {
        // The listener is kept even when the method fails right away, because
        // handleDeviceCapabilitiesSuccess later picks its path based on whether the listener is
        // set.
        this.wifiSuccessFullyConnectedListener = listener
        if (ArrisUtils.isWifiEnabled(context)) {
            // On API 29 and above (above Android P) no connection is attempted. For example, an
            // Android 10 phone goes straight to the error screen with GOB_MANUAL_CONNECTION, while
            // API 28 and below ask the model to join the router.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                LoggerUtil.loggerCustomResponse(
                    "Wifi Programmatically Connection",
                    "Manual Connection Required for API Greater than 28"
                )
                handleWifiConnectionFailure(
                    StateManagerConstants.GOB_CONNECTING_TO_WIFI_PHASE,
                    StateManagerConstants.GOB_MANUAL_CONNECTION,
                    StateManagerConstants.GOB_MANUAL_CONNECTION,
                    "GOBConnectingDeviceToNetworkFragment"
                )
            } else {
                view.showProgress(true)
                LoggerUtil.loggerCustomResponse(
                    "Wifi Programmatically Connection",
                    "Trying Programmatically Connection with $ssid"
                )
                model.connectToRouter(ssid, networkPassword)
            }
        } else {
            LoggerUtil.loggerCustomResponse("Wifi Programmatically Connection", "Wifi Disabled")
            handleWifiConnectionFailure(
                StateManagerConstants.GOB_CONNECTING_TO_WIFI_PHASE,
                StateManagerConstants.GOB_WIFI_DISABLED_IN_DEVICE,
                StateManagerConstants.GOB_WIFI_DISABLED_IN_DEVICE,
                "GOBConnectingDeviceToNetworkFragment"
            )
        }
    }

    /**
     * A successful Wi-Fi join is followed by the capability check in getDeviceCapabilitiesAllGOB,
     * which turns progress back on.
     */
    fun handleWiFiConnectionSuccess() {
        view.showProgress(false)
        getDeviceCapabilitiesAllGOB()
    }

    /**
     * The gateway answered on its Wi-Fi: the connecting screen goes on, or, asked again from the
     * error screen, the same next step (registration for Puma6 gateways, else the captcha).
     */
    fun handleDeviceCapabilitiesSuccess() {
        // The fallback after ?: runs when wifiSuccessFullyConnectedListener is null, meaning
        // connectToWifi was never called on this presenter instance.
        view.showProgress(false)
        wifiSuccessFullyConnectedListener?.onSuccessFullyConnected()
            ?: if (ArrisUtils.isGateWay() && ArrisUtils.isPuma6Device()) showGOBRegisteringDeviceFragment() else showCaptchaSecurityFragment()
    }

    fun handleWifiConnectionFailure(serviceKey: String, charKey: String, errorType: String, screenType: String) {
        showGenericErrorFragment(serviceKey, charKey, errorType, screenType)
    }

    /**
     * The listener must be stored first, because showCaptcha passes the image to it.
     */
    fun getCaptcha(listener: CaptchaListener) {
        captchaListener = listener
        // The request needs the phone to be on Wi-Fi, presumably the gateway network. Otherwise
        // the error screen opens with GOB_GET_CAPTCHA as the error type, counted under
        // "GOBCaptchaSecurityCheckFragment".
        if (ArrisUtils.isDeviceConnectedToWifi) {
            view.showProgress(true)
            val emailId = Hawk.get(Const.AUTH_LCA_EMAIL, "")
            val password = Hawk.get(Const.KEY_GENERATED_PASSWORD, "")
            val token = UserDetailsUtils.retrieveToken()
            LoggerUtil.loggerCustomResponse(
                "GetCaptcha",
                "API Calling with EmailId:- $emailId"
            )
            // The LCA email and the generated password are read from Hawk and default to "" when
            // missing, so the request is still sent if they were never stored.
            model.getCaptcha(emailId, password, token)
        } else {
            LoggerUtil.loggerErrorResponse("Get Captcha", "ERROR :- Wifi Disabled")
            handleWifiConnectionFailure(
                StateManagerConstants.GOB_PRODUCT_REGISTRATION_PHASE,
                StateManagerConstants.GOB_WIFI_DISCONNECTION,
                StateManagerConstants.GOB_GET_CAPTCHA,
                "GOBCaptchaSecurityCheckFragment"
            )
        }
    }

    /**
     * The "capcha_screen" origin makes navigateFromSuccessScreen open the device-registration
     * screen next.
     */
    fun handleCaptchaVerifyResponse() {
        view.showProgress(false)
        showSuccessFragment("capcha_screen")
    }

    fun handleCaptchaFailureResponse(
        serviceKey: String,
        charKey: String,
        errorType: String,
        screenType: String,
    ) {
        showGenericErrorFragment(serviceKey, charKey, errorType, screenType)
    }


    /**
     * The captcha text is logged before the Wi-Fi check. A disconnected phone reports
     * GOB_SET_CAPTCHA on the captcha screen.
     */
    fun verifyCaptcha(captchaText:String) {
        LoggerUtil.loggerCustomResponse("Verify/Set Captcha API ", "is Calling with $captchaText")
        if (ArrisUtils.isDeviceConnectedToWifi) {
            view.showProgress(true)
            LoggerUtil.loggerCustomResponse("SetCaptcha API Called", "IN Presenter")
            model.verifyCaptcha(
                Hawk.get(Const.AUTH_LCA_EMAIL, ""),
                Hawk.get(Const.KEY_GENERATED_PASSWORD, ""),
                UserDetailsUtils.retrieveToken(),
                captchaText
            )
        } else {
            LoggerUtil.loggerErrorResponse("Verify Captcha", "ERROR :- Wifi Disabled")
            handleWifiConnectionFailure(
                StateManagerConstants.GOB_PRODUCT_REGISTRATION_PHASE,
                StateManagerConstants.GOB_WIFI_DISCONNECTION,
                StateManagerConstants.GOB_SET_CAPTCHA,
                "GOBCaptchaSecurityCheckFragment"
            )
        }
    }

    /**
     * The bitmap may be null and is passed on unchanged. captchaListener must already have been
     * set by getCaptcha.
     */
    fun showCaptcha(bitmap :Bitmap?) {
        view.showProgress(false)
        captchaListener.updateCaptchaImage(bitmap)
    }

    /**
     * Non-Puma6 chain: this method, then handleSetEmailSuccess, setAdminPassword,
     * handleSetPasswordSuccess, doLCALoginGOBA and handleLCASuccess. For Puma6 devices this method
     * does nothing.
     */
    fun setAdminEmail() {
        if (!ArrisUtils.isPuma6Device()) {
            Hawk.put(
                "FRAGMENT_API_STATE",
                "API_SET_EMAIL_ADMIN_STATE"
            ) //  FOR OUR INTERNAL CACHE : Lets us know which is the latest Api we called
            LoggerUtil.loggerCustomResponse("Set Admin Email", "API Calling...")
            setAdminCredentials(isAdminEmail = true)
        }
    }

    /**
     * isAdminEmail tells the model which credential to set. Puma6 devices send the fixed user name
     * "admin", and all other devices send the stored LCA email. Both send the generated password
     * and the token.
     */
    private fun setAdminCredentials(isAdminEmail: Boolean) {
        if (ArrisUtils.isDeviceConnectedToWifi) {
            if (ArrisUtils.isPuma6Device()) {
                model.setAdminCredential(
                    "admin",
                    Hawk.get(Const.KEY_GENERATED_PASSWORD, ""), isAdminEmail,
                    UserDetailsUtils.retrieveToken()
                )
            } else {
                model.setAdminCredential(
                    Hawk.get(Const.AUTH_LCA_EMAIL, ""),
                    Hawk.get(Const.KEY_GENERATED_PASSWORD, ""), isAdminEmail,
                    UserDetailsUtils.retrieveToken()
                )
            }
        } else {
            // A disconnected phone is reported with GOB_SET_ADMIN_CREDENTIALS on the registration
            // screen, so the error count grows there.
            LoggerUtil.loggerErrorResponse("SET_ADMIN_LOGIN_GOBA", "ERROR :- Wifi Disabled")
            handleWifiConnectionFailure(
                StateManagerConstants.GOB_PRODUCT_REGISTRATION_PHASE,
                StateManagerConstants.GOB_WIFI_DISCONNECTION,
                StateManagerConstants.GOB_SET_ADMIN_CREDENTIALS,
                "GOBOnBoardingDeviceRegistrationFragment"
            )
        }
    }

    /**
     * After the email is set, the password step follows. In this class that is the only route by
     * which setAdminPassword runs after setAdminEmail.
     */
    fun handleSetEmailSuccess() {
        setAdminPassword()
    }

    /**
     * Like setAdminEmail, this does nothing for Puma6 devices, which set their password from
     * handleLCASuccess instead.
     */
    fun setAdminPassword() {
        LoggerUtil.loggerCustomResponse("Set Admin Password", "API Calling...")
        if (!ArrisUtils.isPuma6Device()) {
            Hawk.put(
                "FRAGMENT_API_STATE",
                "API_SET_PASSWORD_ADMIN_STATE"
            ) //  FOR OUR INTERNAL CACHE : Lets us know which is the latest Api we called
            setAdminCredentials(isAdminEmail = false)
        }
    }

    /**
     * Puma6 devices log in again with the new password after a delay. Other devices make their
     * first LCA login here.
     */
    fun handleSetPasswordSuccess() {
        if (ArrisUtils.isPuma6Device()) {
            doLCALoginGOBAUpdatedPassword()
        } else {
            doLCALoginGOBA()
        }
    }

    /**
     * Before the error screen opens, the device type is set to gateway and the DMK is switched to
     * LAN LCA access, as also happens in showCaptchaSecurityFragment.
     */
    fun handleAdminFailureResponse(serviceKey: String, charKey: String, errorType: String, screenType: String) {
        ArrisUtils.setGateWayDeviceType()
        ArrisApplication.instance.updateDMK(true, AccessType.LAN_LCA, "")
        showGenericErrorFragment(serviceKey, charKey, errorType, screenType)
    }

    /**
     * Logs in to the LCA of the gateway.
     */
    fun doLCALoginGOBA() {
        // The state "API_LCA_LOGIN_STATE" is what handleLCASuccess checks to decide whether a
        // Puma6 device still needs its admin password set.
        Hawk.put(
            "FRAGMENT_API_STATE",
            "API_LCA_LOGIN_STATE"
        ) //  FOR OUR INTERNAL CACHE : Lets us know which is the latest Api we called
        LoggerUtil.loggerCustomResponse("LCA Login", "API Calling...")
        // Puma6 devices log in with fixed default credentials. Other devices use the stored LCA
        // email and LCA password.
        if (ArrisUtils.isPuma6Device()) {
            ArrisUtils.gateWayONBoardingKeys(Hawk.get(Const.SELECTED_MODEM, ""))
            if (ArrisUtils.isDeviceConnectedToWifi) {
                model.doLCALoginGOBA(
                    "admin",
                    "password"
                )
            } else {
                LoggerUtil.loggerErrorResponse("LCA_LOGIN_GOBA", "ERROR :- Wifi Disabled")
                handleWifiConnectionFailure(
                    StateManagerConstants.GOB_PRODUCT_REGISTRATION_PHASE,
                    StateManagerConstants.GOB_WIFI_DISCONNECTION,
                    StateManagerConstants.GOB_LCA_LOGIN,
                    "GOBOnBoardingDeviceRegistrationFragment"
                )
            }
        } else {
            Log.d("TAG", "doLCALoginGOBA: >>>>>>>>>>>>>>>>>>> Non Puma6")
            if (ArrisUtils.isDeviceConnectedToWifi) {
                model.doLCALoginGOBA(
                    Hawk.get(Const.AUTH_LCA_EMAIL, ""),
                    Hawk.get(Const.AUTH_LCA_PASSWORD, "")
                )
            } else {
                LoggerUtil.loggerErrorResponse("LCA_LOGIN_GOBA", "ERROR :- Wifi Disabled")
                handleWifiConnectionFailure(
                    StateManagerConstants.GOB_PRODUCT_REGISTRATION_PHASE,
                    StateManagerConstants.GOB_WIFI_DISCONNECTION,
                    StateManagerConstants.GOB_LCA_LOGIN,
                    "GOBOnBoardingDeviceRegistrationFragment"
                )
            }
        }
    }

    /**
     * Puma6 trace: the first login succeeds with state "API_LCA_LOGIN_STATE", so the admin
     * password is set. The second login, from doLCALoginGOBAUpdatedPassword, has state
     * "API_LCA_LOGIN_PUMA_STATE" and so moves on to getDeviceInfoAll. Non-Puma6 devices always
     * move on to getDeviceInfoAll.
     */
    fun handleLCASuccess() {
        view?.updateSSIDToHawk()
        if (ArrisUtils.isPuma6Device() && Hawk.get<String>("FRAGMENT_API_STATE","") == "API_LCA_LOGIN_STATE") {
            Hawk.put(
                "FRAGMENT_API_STATE",
                "API_SET_PASSWORD_ADMIN_STATE"
            ) //  FOR OUR INTERNAL CACHE : Lets us know which is the latest Api we called
            setAdminCredentials(isAdminEmail = false)
        } else {
            getDeviceInfoAll()
        }
    }

    fun handleLCAFailure(serviceKey: String, charKey: String, errorType: String, screenType: String) {
        showGenericErrorFragment(serviceKey, charKey, errorType, screenType)
    }

    /**
     * This reads the device details that handleDeviceInfoSuccess stores for eco registration and
     * Salesforce. Without Wi-Fi, GET_DEVICE_INFO_ALL_API is reported on the registration screen.
     */
    fun getDeviceInfoAll() {
        Hawk.put(
            "FRAGMENT_API_STATE",
            "API_GET_DEVICE_INFO_ALL_STATE"
        ) //  FOR OUR INTERNAL CACHE : Lets us know which is the latest Api we called
        LoggerUtil.loggerCustomResponse("Get Device Info", "API is calling...")
        if (ArrisUtils.isDeviceConnectedToWifi) {
            model.getDeviceInfoAll(
                Hawk.get(Const.AUTH_LCA_EMAIL, ""),
                Hawk.get(Const.KEY_GENERATED_PASSWORD, ""),
                UserDetailsUtils.retrieveToken()
            )
        } else {
            LoggerUtil.loggerErrorResponse("Get Device Info ALL API", "ERROR :- Wifi Disabled")
            handleWifiConnectionFailure(
                StateManagerConstants.GOB_PRODUCT_REGISTRATION_PHASE,
                StateManagerConstants.GOB_WIFI_DISCONNECTION,
                StateManagerConstants.GET_DEVICE_INFO_ALL_API,
                "GOBOnBoardingDeviceRegistrationFragment"
            )
        }
    }

    fun handleDeviceInfoAPIFailure(serviceKey: String, charKey: String, errorType: String, screenType: String) {
        showGenericErrorFragment(serviceKey, charKey, errorType, screenType)
    }

    /**
     * Each value is asserted non-null with !!, so a null argument throws NullPointerException.
     * Blank values are skipped, which leaves any earlier Hawk entry under that key in place.
     */
    fun handleDeviceInfoSuccess(clientMacAddress: String?, routerMacAddress: String?, serialNumber: String?,
                                routerDuid: String?, routerOui: String?) {
        if (clientMacAddress!!.isNotBlank()) {
            Hawk.put("CLIENT_MAC_ADDRESS_GW", clientMacAddress)
        }

        if (routerMacAddress!!.isNotBlank()) {
            Hawk.put("ROUTER_MAC_ADDRESS", routerMacAddress)
        }

        // The serial number is stored under two keys. "SERIAL_NUMBER" is read by the AWS key, eco,
        // Salesforce and friendly-name steps.
        if (serialNumber!!.isNotBlank()) {
            Hawk.put("SERIAL_NUMBER", serialNumber)
            Hawk.put("SELECTED_ROUTER_SERIAL_NUMBER", serialNumber)
        }

        // For Puma6 devices the DUID and OUI are neither checked nor stored. For other devices,
        // setDeviceInfo only starts its request, and updateAWSData below runs in the same call for
        // both device types.
        if (!ArrisUtils.isPuma6Device()) {
            if (routerDuid!!.isNotBlank()) Hawk.put(Const.Router_DUID, routerDuid)
            if (routerOui!!.isNotBlank()) Hawk.put(Const.Router_OUI, routerOui)
            setDeviceInfo()
        }

        updateAWSData()
    }

    /**
     *   Purpose- Stores the encryption key and encrypted password and sends them with the user's email to AWS.
     */
    fun updateAWSData() {
        LoggerUtil.loggerCustomResponse("Update AWS Data", "API is calling...")

        // There are two ways to get the key and password. When several devices are being
        // onboarded, the SSO key and encrypted password saved by handleGetAccountInfoResp are
        // reused, and the decrypted password becomes the generated and LCA password. Otherwise a
        // new key is derived and the generated password is encrypted with it.
        val current_firmware = Hawk.get("current_firmware", "")
        var encryptedPassword = ""
        if (StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS) {
            val ssoKaey = Hawk.get<String>("SSOKey", "")
            Hawk.put(Const.ENCRYPTIONKEY, ssoKaey)
            encryptedPassword = Hawk.get<String>(Const.SSO_ENCRYPTED_PASSWORD, "")
            Hawk.put("encryption_password", encryptedPassword)
            // The password received with the owned device list is decrypted and used as the gateway password
            val decryptedPassword = EncryptionUtils.decrypt(encryptedPassword, ssoKaey)
            Hawk.put(Const.KEY_GENERATED_PASSWORD, decryptedPassword)
            Hawk.put(Const.AUTH_LCA_PASSWORD, decryptedPassword)
            Log.d(
                "AWS Data to Update",
                "SSO key and encrypted password restored, password decrypted"
            )
            LoggerUtil.loggerCustomResponse(
                "MULTIPLE DEVICE ON-BOARD IN-PROGRESS FLOW",
                "SSO key and encrypted password restored, password decrypted"
            )
        } else {
            // The key input is serial + email + current time in milliseconds, so every call
            // produces a different key. getSSOKey keeps the last 32 hex characters of its SHA-256
            // digest.
            val ssoKey = getSSOKey(Hawk.get<String>("SERIAL_NUMBER", "") + Hawk.get<String>("KEY_EMAIL_ID", "") + System.currentTimeMillis())
            Hawk.put(
                Const.ENCRYPTIONKEY,
                ssoKey
            )
            val usersEnteredPassword = Hawk.get(Const.KEY_GENERATED_PASSWORD, "")
            // The password is encrypted with the key that was just stored, and the firmware string
            // is passed along. updatePassInJsonFormat then wraps the result. Its non-null
            // assertion throws if encrypt returns null.
            val encryptedUserPassword = EncryptionUtils.encrypt(usersEnteredPassword, Hawk.get(Const.ENCRYPTIONKEY, ""), current_firmware)
            val passInJsonFormat = ArrisUtils.updatePassInJsonFormat(encryptedUserPassword!!, current_firmware)
            encryptedPassword = passInJsonFormat
            Log.d(
                "AWS Data to Update",
                "Encryption key generated and password encrypted"
            )
            LoggerUtil.loggerCustomResponse(
                "MULTIPLE DEVICE ON-BOARD IN-PROGRESS FLOW",
                "Encryption key generated and password encrypted"
            )
            // "encryption_password" is the value updateAddFriendlyName later sends together with
            // Const.ENCRYPTIONKEY.
            Hawk.put("encryption_password", passInJsonFormat)
        }

        val userName = Hawk.get<String>("KEY_EMAIL_ID", "")

        Hawk.put(
            "FRAGMENT_API_STATE",
            "API_UPDATE_AWS_OB_COMPLETE_STATE"
        ) //  FOR OUR INTERNAL CACHE : Lets us know which is the latest Api we called
        // A count of 0 marks the first attempt. retryUpdateAWSData re-sends the same data with the
        // count given by its caller.
        model.updateAWSData(encryptedPassword, userName, 0)
    }

    /**
     * The onboarding-complete flag is set as soon as AWS accepts the data, before eco registration
     * starts.
     */
    fun handleAWSUpdateSuccess() {
        StateManagerConstants.is_OBA_Completed = true
        doEcoRegistration()
    }

    /**
     *   Purpose- Registers the user and device details with Salesforce.
     */
    fun doSalesForceOperation() {
        // Missing Hawk values are sent as "", except market opt-in, which defaults to "TRUE". The
        // MAC address comes from "ROUTER_MAC_ADDRESS" as stored by handleDeviceInfoSuccess.
        LoggerUtil.loggerCustomResponse("Do SalesForce Operation", "API is calling...")
        val firstName = Hawk.get<String>("AUTH_NAME", "")
        val lastName = Hawk.get<String>("AUTH_FAMILY_NAME", "")
        val emailId = Hawk.get<String>("KEY_EMAIL_ID", "")
        val marketOptIn = Hawk.get<String>(Const.KEY_MarketOPTIN, "TRUE")
        val serialNo = Hawk.get<String>("SERIAL_NUMBER", "")
        val macAddress = Hawk.get<String>("ROUTER_MAC_ADDRESS", "")
        val modelNo = Hawk.get<String>(Const.SELECTED_MODEM, "")

        Hawk.put(
            "FRAGMENT_API_STATE",
            "API_SALES_FORCE_STATE"
        ) //  FOR OUR INTERNAL CACHE : Lets us know which is the latest Api we called
        // With no network, the error uses ECO_UPDATE_API as its type, the same as eco
        // registration, so both share one error-count key on the registration screen.
        if (!view.isNetworkAvailable()) {
            showGenericErrorFragment(
                StateManagerConstants.GOB_PRODUCT_REGISTRATION_PHASE,
                StateManagerConstants.GOB_INTERNET_NOT_AVAILABLE,
                StateManagerConstants.ECO_UPDATE_API,
                "GOBOnBoardingDeviceRegistrationFragment"
            )
            return
        }

        model?.doSalesForceRegistration( firstName, lastName, emailId, modelNo, macAddress, serialNo, marketOptIn)
    }

    /**
     *   Purpose- Requests a new AWS session.
     */
    fun getAWSSession() {
        // The session request uses the LCA email and LCA password, an empty last call and a count
        // of 0. retryAWSSession supplies other values for later attempts.
        Hawk.put(
            "FRAGMENT_API_STATE",
            "API_GET_AWS_SESSION"
        )
        LoggerUtil.loggerCustomResponse("Get AWS Session", "API is calling...")
        model.getAwsSession(
            Hawk.get(Const.AUTH_LCA_EMAIL, ""),
            Hawk.get(Const.AUTH_LCA_PASSWORD, ""), "", 0
        )
    }

    fun handleAWSUpdateFailure(serviceKey: String, charKey: String, errorType: String, screenType: String) {
        showGenericErrorFragment(serviceKey, charKey, errorType, screenType)
    }

    /**
     * Progress stays on while the chain goes on to the friendly-name update.
     */
    fun handleSalesForceSuccess() {
        view?.showProgress(true)
        updateAddFriendlyName()
    }

    /**
     * Description:-
     *  - If Sales Force Operation fails retry it once, if it still fails move to Generic error Fragment.
     *  - Add the failed request to the soft error cache.
     * @param serviceKey    Passed to the error screen.
     * @param charKey       Passed to the error screen.
     * @param errorType     Passed to the error screen.
     * @param screenType    Passed to the error screen.
     * @param requestModel  Add it in cache if it fails.
     */
    fun handleSalesForceError(
        serviceKey: String,
        charKey: String,
        errorType: String,
        screenType: String,
        requestModel: String
    ) {
        // The first failure schedules one retry after Const.PROGRESS_THREE_THOUSAND ms. The
        // counter is only incremented inside the posted runnable, after the call. It is never
        // reset, so every later failure goes straight to the else branch.
        if (salesforceCallRetry == 0) {
            Handler().postDelayed({
                doSalesForceOperation()
                salesforceCallRetry++
            }, Const.PROGRESS_THREE_THOUSAND)
        } else {
            // Failures caused by a missing internet connection are not cached. All other final
            // failures are stored under the list name "do_salesforce", and requestModel must be a
            // JSON object string because handleRetry parses it.
            if (charKey != StateManagerConstants.GOB_INTERNET_NOT_AVAILABLE) {
                addSoftErrorInCache(
                    serviceKey,
                    charKey,
                    "errorTypeOne",
                    "do_salesforce",
                    requestModel,
                    "soft_error",
                    "Cable Modem"
                )
            }

            showGenericErrorFragment(serviceKey, charKey, errorType, screenType)
        }
    }

    /**
     * Purpose:- Registers the device with the Eco account.
     */
    fun doEcoRegistration() {
        LoggerUtil.loggerCustomResponse("Do Eco Registration", "API is calling...")
        // The request body is built before the network check, so createRequest runs even when the
        // call is not made.
        val endPoint = ArrisUtils.endPointPostAddDevice
        val token = Hawk.get<String>(Const.KEY_AUTH_TOKEN, "")

        val requestModel = createRequest()
        Hawk.put(
            "FRAGMENT_API_STATE",
            "API_ECO_REGISTRATION"
        ) //  FOR OUR INTERNAL CACHE : Lets us know which is the latest Api we called
        if (!view.isNetworkAvailable()) {
            showGenericErrorFragment(
                StateManagerConstants.GOB_PRODUCT_REGISTRATION_PHASE,
                StateManagerConstants.GOB_INTERNET_NOT_AVAILABLE,
                StateManagerConstants.ECO_UPDATE_API,
                "GOBOnBoardingDeviceRegistrationFragment"
            )
            return
        }

        // The device is added with a POST to ArrisUtils.endPointPostAddDevice, authorised by the
        // stored auth token. handleEcoRegistrationSuccess and handleEcoRegisterFailure take over
        // from there.
        model.doEcoDeviceRegistration(endPoint, "POST", token, requestModel)
    }

    /**
     * Purpose:- To create the request for Eco Registration.
     */
    private fun createRequest(): EcoRequestRegisterDevice {
        // osId is the first six characters of the MAC address without colons, uppercased. For
        // example, "a1:b2:c3:d4:e5:f6" gives "A1B2C3". A MAC address with fewer than six
        // characters left makes substring throw, which is caught and leaves osId as "".
        val currentSerialNo = Hawk.get<String>("SERIAL_NUMBER", "")
        val currentMacAddress = Hawk.get<String>(
            "ROUTER_MAC_ADDRESS",
            ""
        )
        var osId = ""
        try {
            osId = currentMacAddress.replace(
                ":".toRegex(),
                ""
            ).substring(0, 6).uppercase(Locale.getDefault())
        } catch (e: Exception) {
        }

        val singleGatewaySystem: Boolean
        var systemKey: String = ""
        var agentendpointId: String? = ""
        var controllerId: String = ""
        // Gateways use the stored OUI as the controller ID. Models G34 and G36 use their stored
        // DUID as the system key. Other gateway models use the SHA-512 of "OUI:serial:" followed
        // by a fixed suffix.
        if (ArrisUtils.isGateWay()) {
            controllerId = Hawk.get<String>(
                Const.Router_OUI,
                ""
            )
            systemKey = if (Hawk.get<String>(
                    Const.SELECTED_MODEM,
                    ""
                ).equals("G34") || Hawk.get<String>(
                    Const.SELECTED_MODEM,
                    ""
                ).equals("G36")
            ) {
                Hawk.get<String>(
                    Const.Router_DUID,
                    ""
                )
            } else {
                ArrisUtils.hashString(
                    "SHA-512",
                    controllerId + ":" + currentSerialNo + ":" + "APP_ID_PLACEHOLDER"
                )
            }
            singleGatewaySystem = true
        } else if (ArrisUtils.isCableModem()) {
            controllerId = osId
            systemKey = ArrisUtils.hashString(
                "SHA-512",
                "os::" + osId + "-" + currentSerialNo.uppercase(Locale.getDefault()) + ":" + "OS_KEY_PLACEHOLDER"
            )
            singleGatewaySystem = false
        } else {
            singleGatewaySystem = false
        }
        // This is set for every device type. For example, osId "A1B2C3" and serial "abc123" give
        // "os::A1B2C3-ABC123".
        agentendpointId =
            "os::$osId-${currentSerialNo.uppercase(Locale.getDefault())}"
        // The system key is uppercased here. singleGatewaySystem is sent as the string "true" only
        // for gateways, and the fourth field is always "false".
        return EcoRequestRegisterDevice(
            controllerId,
            currentSerialNo,
            agentendpointId,
            "false",
            Hawk.get(Const.KEY_GENERATED_PASSWORD, ""),
            systemKey.uppercase(Locale.getDefault()),
            Hawk.get(Const.SELECTED_MODEM, ""),
            currentMacAddress,
            singleGatewaySystem.toString()
        )
    }

    /**
     * Purpose- Shows GOBOnBoardingGenericErrorFragment and counts how often the error occurred on the screen.
     */
    fun showGenericErrorFragment(serviceKey: String, charKey: String, errorType: String, screenType: String) {
        // The count key is screenType + errorType; serviceKey and charKey do not affect it. For
        // example, the first call for the captcha screen with GOB_GET_CAPTCHA stores 1 and the
        // second raises it to 2. The map lives in StateManagerConstants and is never cleared here.
        view.showProgress(false)
        val errorCountMapKey = screenType + errorType
        var errorCount = 1
        if (StateManagerConstants.gobErrorCountMap.containsKey(errorCountMapKey)) {
            StateManagerConstants.gobErrorCountMap[errorCountMapKey] =
                (StateManagerConstants.gobErrorCountMap[errorCountMapKey])!! + 1
            errorCount = StateManagerConstants.gobErrorCountMap[errorCountMapKey]!!
        } else {
            StateManagerConstants.gobErrorCountMap[errorCountMapKey] = errorCount
        }

        val bundle = Bundle()
        // The error screen receives the count together with the four keys, so it can react to
        // repeated failures of the same step.
        bundle.putInt("ERROR_COUNT", errorCount)
        bundle.putString("serviceKey", serviceKey)
        bundle.putString("charKey", charKey)
        bundle.putString("key_error_type", errorType)
        bundle.putString("SCREEN_TYPE", screenType)
        val gobOnBoardingGenericErrorFragment = GOBOnBoardingGenericErrorFragment()
        gobOnBoardingGenericErrorFragment.arguments = bundle
        navigationListener.getGobStepForActivationListener()
            .loadFragment(gobOnBoardingGenericErrorFragment, true)
    }

    /**
     * Purpose- To direct the user to the GOBCaptchaSecurityCheckFragment after setting the gateway device type
     *          and updating the DMK for LAN access.
     */
    fun showCaptchaSecurityFragment() {
        // The device type and DMK are updated first. The screen change is posted 500 ms later
        // through a Handler bound to the calling thread's Looper.
        ArrisUtils.setGateWayDeviceType()
        ArrisApplication.instance.updateDMK(true, AccessType.LAN_LCA, "")
        Handler().postDelayed({ showCaptchaSecurityCheckFragment() }, 500)
    }

    /**
     * Purpose - To handle success response of eco.
     */
    fun handleEcoRegistrationSuccess(
        networkDetails: NetworkDetails?,
        deviceDetailParams: JSONObject
    ) {
        // The empty description is passed to handleEcoRegisterFailure, which continues to
        // Salesforce only if the description equals ApiConstants.successValue.
        val errorDetail = ErrorDetail()
        errorDetail.description = ""
        if (!view.isNetworkAvailable()) {
            view?.showProgress(false)
            showGenericErrorFragment(
                StateManagerConstants.GOB_PRODUCT_REGISTRATION_PHASE,
                StateManagerConstants.GOB_INTERNET_NOT_AVAILABLE,
                StateManagerConstants.ECO_UPDATE_API,
                "GOBOnBoardingDeviceRegistrationFragment"
            )
            return
        }

        // A null result triggers an immediate retry, without the delay used in
        // handleEcoRegisterFailure. On the second null, ecoCallRetry is already 1, so
        // handleEcoRegisterFailure goes straight to caching and the error screen.
        if (networkDetails == null) {
            if (ecoCallRetry == 0) {
                doEcoRegistration()
                ecoCallRetry++
            } else {
                handleEcoRegisterFailure(
                    StateManagerConstants.GOB_PRODUCT_REGISTRATION_PHASE,
                    StateManagerConstants.GOB_REGISTER_DEVICE_API_FAILED,
                    StateManagerConstants.ECO_UPDATE_API,
                    "GOBOnBoardingDeviceRegistrationFragment",
                    deviceDetailParams,
                    errorDetail
                )
            }
        } else {
            Log.d("RegisteringDevice", "Code:- " + networkDetails.priority)
            // A name containing ApiConstants.elementAlreadyAssociatedException is handled like a
            // success and continues to Salesforce.
            if (networkDetails.name.contains(ApiConstants.elementAlreadyAssociatedException)) {
                doSalesForceOperation()
            } else {
                // Only the payment-required and bad-request priorities lead to a retry and then to
                // the failure path. Every other priority continues to Salesforce.
                if (networkDetails.priority == ApiConstants.paymentRequiredCode || networkDetails.priority == ApiConstants.badRequestCode) {
                    if (ecoCallRetry == 0) {
                        doEcoRegistration()
                        ecoCallRetry++
                    } else {
                        LoggerUtil.loggerErrorResponse(
                            "Eco_Response", networkDetails.name + " /" + networkDetails.priority
                        )
                        handleEcoRegisterFailure(
                            StateManagerConstants.GOB_PRODUCT_REGISTRATION_PHASE,
                            StateManagerConstants.GOB_REGISTER_DEVICE_API_FAILED,
                            StateManagerConstants.ECO_UPDATE_API,
                            "GOBOnBoardingDeviceRegistrationFragment",
                            deviceDetailParams,
                            errorDetail
                        )                    }
                } else {
                    doSalesForceOperation()
                }
            }
        }
    }

    /**
     * Purpose - Continues with Salesforce on success, otherwise retries eco registration once and then caches the
     * request as a soft error and shows the error screen.
     */
    fun handleEcoRegisterFailure(
        serviceKey: String, charKey: String, errorType: String,
        screenType: String, requestModel: JSONObject, errResp: ErrorDetail
    ) {
        // The request is treated as successful when the error description equals
        // ApiConstants.successValue, compared with TextUtils.equals.
        if (TextUtils.equals(
                errResp.description,
                ApiConstants.successValue
            )
        ) {
            doSalesForceOperation()
        } else {
            // The first failure retries after Const.PROGRESS_THREE_THOUSAND ms, and the counter is
            // incremented inside the runnable. This counter is shared with
            // handleEcoRegistrationSuccess, so the two paths together allow one retry.
            if (ecoCallRetry == 0) {
                Handler().postDelayed({
                    doEcoRegistration()
                    ecoCallRetry++
                }, Const.PROGRESS_THREE_THOUSAND)
            } else {
                if (charKey != StateManagerConstants.GOB_INTERNET_NOT_AVAILABLE) {
                    // The request JSON gets "device_type" set to "Cable Modem" before it is stored
                    // under the list name "eco_register". This changes the caller's JSONObject in
                    // place.
                    requestModel.put("device_type", "Cable Modem")
                    addSoftErrorInCache(
                        serviceKey,
                        charKey,
                        "errorTypeOne",
                        "eco_register",
                        requestModel.toString(),
                        "soft_error",
                        "Cable Modem"
                    )
                }
                showGenericErrorFragment(serviceKey, charKey, errorType, screenType)
            }

        }
    }

    /**
    Description:-
    * - Private function to add a soft error in the cache.
    * @param service       Pass service key to find respective Model
    * @param character     Pass Charcteristic Key to find respective Model
    * @param keyErrorType  Stored as the error recovery of the entry.
    */
    private fun addSoftErrorInCache(
        service: String, character: String,
        keyErrorType: String, customMessage: String, request: String, errorType: String, modelDeviceType: String
    ) {
        // Any earlier entry with the same service and characteristic is removed first, so the
        // in-memory lists hold at most one entry per pair. handleRetry then writes the newly
        // appended entry to Hawk.
        removeElement(service, character)
        addSoftError(service, character, keyErrorType, customMessage, request, errorType, modelDeviceType)
        handleRetry()
    }

    /**
     * Description: Function to remove the element from the Array List.
     * @param service       Pass service key to find respective Model
     * @param character     Pass Charcteristic Key to find respective Model
     */
    private fun removeElement(service: String, character: String) {
        Log.d("char::service", "$service:::$character")
        // This finds the first index where both the service key and the characteristic key match,
        // or -1 if there is none. It relies on the eight lists having the same length.
        val index = (0 until mErrorKeyParcelable.localServicesKeys.size).firstOrNull {
            (TextUtils.equals(service, mErrorKeyParcelable.localServicesKeys.get(it))
                    && TextUtils.equals(character, mErrorKeyParcelable.localCharactersticKeys.get(it)))
        } ?: -1

        if (index >= 0) {
            // The same index is removed from all eight lists, keeping them aligned for
            // addSoftError and handleRetry.
            mErrorKeyParcelable.localServicesKeys.removeAt(index)
            mErrorKeyParcelable.localCharactersticKeys.removeAt(index)
            mErrorKeyParcelable.errorType.removeAt(index)
            mErrorKeyParcelable.errorRecovery.removeAt(index)
            mErrorKeyParcelable.customMessage.removeAt(index)
            mErrorKeyParcelable.keyRequest.removeAt(index)
            mErrorKeyParcelable.isNeededToShow.removeAt(index)
            mErrorKeyParcelable.modelDeviceType.removeAt(index)
        }
    }

    /**
     * Description:-
     * - Private function to add a soft error to mErrorKeyParcelable.
     * @param service       Pass service key to find respective Model
     * @param character     Pass Charcteristic Key to find respective Model
     * @param keyErrorType  Stored as the error recovery of the entry.
     */
    private fun addSoftError(
        service: String,
        character: String,
        keyErrorType: String, customMessage: String, request: String, errorType: String, modelDeviceType: String
    ) {
        // Each call appends one entry at the same index in all eight lists. errorType is written
        // both to errorType and to isNeededToShow.
        mErrorKeyParcelable.localServicesKeys.add(service)
        mErrorKeyParcelable.localCharactersticKeys.add(character)
        mErrorKeyParcelable.errorType.add(errorType)
        mErrorKeyParcelable.errorRecovery.add(keyErrorType)
        mErrorKeyParcelable.customMessage.add(customMessage)
        mErrorKeyParcelable.keyRequest.add(request)
        mErrorKeyParcelable.isNeededToShow.add(errorType)
        mErrorKeyParcelable.modelDeviceType.add(modelDeviceType)
    }

    /**
     * Description:-
     *  - Fetch data from mErrorParcelable and create Key required for calling cache.
     *  - Get previously cached errors
     *  - Add the new Error to the previous cache
     */
    fun handleRetry() {
        // The range starts at size - 1 (at least 0) and ends at size, so only the newest entry is
        // written. With three entries only index 2 is processed, and with none the loop does
        // nothing.
        val emailId = Hawk.get<String>("KEY_EMAIL_ID", "")
        var mKeyRequest: String?
        for (i in (mErrorKeyParcelable.localServicesKeys.size - 1).coerceAtLeast(0) until mErrorKeyParcelable.localServicesKeys.size) {
            val listName = mErrorKeyParcelable.customMessage[i]

            mKeyRequest = mErrorKeyParcelable.keyRequest[i]
            var parentObject: JSONObject
            // The Hawk cache is a JSON object that maps each list name, such as "eco_register" or
            // "do_salesforce", to an array of requests. Entries are only added here.
            // clearPreviousCalls does not remove them.
            if (Hawk.contains("soft_error_cache")) {
                val softErrorCache: String = Hawk.get("soft_error_cache", "")
                parentObject = JSONObject(softErrorCache)
            } else {
                parentObject = JSONObject()
            }

            // The stored request must be valid JSON, because JSONObject throws JSONException
            // otherwise. It is wrapped with the email address before being appended.
            val keyRequest = JSONObject(mKeyRequest)
            val requestObject = ArrisUtils.getSoftErrorJson(emailId, keyRequest)
            val mSoftErrorArray = if (parentObject.has(listName)) {
                parentObject.getJSONArray(listName)
            } else {
                JSONArray()
            }

            mSoftErrorArray.put(requestObject)
            parentObject.put(listName, mSoftErrorArray)

            Hawk.put("soft_error_cache", parentObject.toString())
        }
    }

    /**
     * Purpose - To get the GOB Device Capabilities.
     */
    fun getDeviceCapabilitiesAllGOB() {
        // Progress is shown and the onboarding keys are set for the selected modem. The request is
        // then posted after Const.PROGRESS_FIVE_HUNDERED ms with the LCA email, the generated
        // password and the token.
        view.showProgress(true)
        ArrisUtils.gateWayONBoardingKeys(Hawk.get<String>(Const.SELECTED_MODEM, ""))
        Handler().postDelayed({
            LoggerUtil.loggerCustomResponse("API Called", "Get Device Capability")
            model.getDeviceCapabilitiesAllGOB(
                Hawk.get(Const.AUTH_LCA_EMAIL, ""),
                Hawk.get(Const.KEY_GENERATED_PASSWORD, ""),
                UserDetailsUtils.retrieveToken()
            )
        }, Const.PROGRESS_FIVE_HUNDERED)
    }

    /**
     * Purpose - Sends the owned devices and the new device with the encryption key and password to the account.
     */
    fun updateAddFriendlyName() {
        LoggerUtil.loggerCustomResponse("Update or Add Friendly Name", "API is calling...")
        val encryption_password = Hawk.get<String>("encryption_password", "")
        val encryption_key = Hawk.get<String>(Const.ENCRYPTIONKEY, "")
        val allOnBoardedDevicesList = ArrayList<OwnedDeviceResponse.OwnedDeviceListEntry>()
        // Owned devices can be read only when the view is one of the two fragments that provide
        // them. Any other view contributes an empty list.
        val devices: ArrayList<OwnedDevicesDBModel> = when(view) {
            is GOBOnBoardingDeviceRegistrationFragment -> {
                (view as GOBOnBoardingDeviceRegistrationFragment).getOwnedDeviceList() as ArrayList<OwnedDevicesDBModel>
            }
            is GOBOnBoardingGenericErrorFragment -> {
                (view as GOBOnBoardingGenericErrorFragment).getOwnedDeviceList() as ArrayList<OwnedDevicesDBModel>
            }
            else -> {
                ArrayList()
            }
        }
        // Each field is asserted with !!, so an owned device with a null serial, MAC, operator or
        // status throws NullPointerException.
        devices.forEach {
            allOnBoardedDevicesList.add(
                OwnedDeviceResponse.OwnedDeviceListEntry(
                    it.serialNumber!!,
                    it.macAddress!!,
                    it.operator!!,
                    it.onboardingStatus!!
                )
            )
        }
        // The device that was just registered is always added last, with the cached ISP name as
        // its operator and the status "OBComplete".
        allOnBoardedDevicesList.add(
            OwnedDeviceResponse.OwnedDeviceListEntry(
                Hawk.get<String>("SERIAL_NUMBER", ""),
                Hawk.get<String>("ROUTER_MAC_ADDRESS", ""),
                Hawk.get<String>(Const.ISP_NAME, ""),
                "OBComplete"
            )
        )
        // The friendly-name list is sent empty. The request carries the encryption key and
        // password that updateAWSData stored, together with every device entry.
        val friendlyName = ArrayList<EcoDeviceListRequest.FriendlyNameEntry>()
        val ecoDeviceListRequest = EcoDeviceListRequest(
            friendlyName,
            encryption_key,
            encryption_password,
            allOnBoardedDevicesList
        )
        val token = Hawk.get<String>(Const.KEY_AUTH_TOKEN, "")
        Hawk.put(
            "FRAGMENT_API_STATE",
            "API_ECO_FRIENDLY_NAME_UPDATE"
        ) //  FOR OUR INTERNAL CACHE : Lets us know which is the latest Api we called
        model.updateAddFriendlyName(token, ArrisUtils.endPointPatchAccountDetail, "PATCH", ecoDeviceListRequest)
    }

    /**
     * Purpose- Handles the friendly name response; requests a new AWS session when the token has expired.
     */
    fun handleUpdateAddFriendlyName(responseData: NetworkDetails) {
        // An expired token leads to a new AWS session. Any other response name continues the chain
        // with the device list.
        if (responseData.name == ApiConstants.tokenExpiredMessage) {
            LoggerUtil.loggerResponse(
                "Update or Add Friendly Name",
                "Error Session Related :- " + Gson().toJson(responseData)
            )
            getAWSSession()
        } else {
            getMultipleDeviceList()
        }
    }

    /**
     * Purpose - To get list of multipe devices.
     */
    fun getMultipleDeviceList() {
        LoggerUtil.loggerCustomResponse("Get Multiple Device List", "API is calling...")
        Hawk.put(
            "FRAGMENT_API_STATE",
            "GET_MULTIPLE_DEVICES_ALL"
        ) //  FOR OUR INTERNAL CACHE : Lets us know which is the latest Api we called
        model.getMultipleDeviceAdded()
    }

    fun successGetDeviceListResponse(reponse: MultiDeviceResponse) {
        // The list is passed only to the two registration fragments. getAccountInfo runs for any
        // non-null view, and a null view stops the chain here.
        view?.let {
            when(it){
                is GOBOnBoardingDeviceRegistrationFragment ->{
                    it.handleMultiDeviceListSuccess(reponse)
                }
                is GOBOnBoardingGenericErrorFragment->{
                    it.handleMultiDeviceListSuccess(reponse)
                }
            }
            getAccountInfo()
        }

    }

    /**
     * Purpose : To Display Error message.
     *
     */
    fun displayError(service: String, characterstic: String) {
        // If no error model matches the service and characteristic, or the model has no
        // description, nothing is shown.
        val gobGenericErrorModel: GenericErrorCharactersticModel? =
            StateManagerConstants.genericErrorServiceModel?.getRespectiveMode(
                service,
                characterstic
            )
        gobGenericErrorModel?.description?.let {
            view.showError(it)
        }
    }

    fun handleMultipleDeviceApiFailure(serviceKey: String, charKey: String, errorType: String, screenType: String) {
        showGenericErrorFragment(serviceKey, charKey, errorType, screenType)
    }

    /**
     * Purpose- Stores the SSO key and encrypted password from the account info and shows the success screen.
     */
    fun handleGetAccountInfoResp(responseData: NetworkDetails) {
        if (responseData.name == ApiConstants.tokenExpiredMessage) {
            LoggerUtil.loggerResponse(
                "Get Account Info API",
                "Error Session Related:- " + Gson().toJson(responseData)
            )
            getAWSSession()
        } else {
            // hostname carries the account JSON. An empty string leaves the stored SSO values
            // untouched. JSON nulls turn into the text "null" and clear both values, and a missing
            // key throws, which the catch handles in the same way.
            if (responseData.hostname.length > 0) {
                try {
                    val obj = JSONObject(responseData.hostname)
                    val sso_Kaey = obj.get("SSOKey").toString()
                    val ssoEncryptedPassword =
                        obj.get(Const.SSO_ENCRYPTED_PASSWORD).toString()
                    if (sso_Kaey == "null" || ssoEncryptedPassword == "null") {
                        Hawk.put(Const.SSO_ENCRYPTED_PASSWORD, "")
                        Hawk.put("SSOKey", "")
                    } else {
                        // These two values are what updateAWSData reuses when several devices are
                        // being onboarded.
                        Hawk.put(Const.SSO_ENCRYPTED_PASSWORD, ssoEncryptedPassword)
                        Hawk.put("SSOKey", sso_Kaey)
                    }
                } catch (e: Exception) {
                    Hawk.put(Const.SSO_ENCRYPTED_PASSWORD, "")
                    Hawk.put("SSOKey", "")
                }
            }

            view?.let { view ->
                when (view) {
                    is GOBOnBoardingDeviceRegistrationFragment -> {
                        view.handleOwnedDeviceSuccess(responseData.hostname)
                    }
                    is GOBOnBoardingGenericErrorFragment -> {
                        view.handleOwnedDeviceSuccess(responseData.hostname)
                    }
                }
            }

            // The LCA credentials are cached before the congratulation screen closes the flow.
            cacheAuthCredential(
                Hawk.get(Const.AUTH_LCA_EMAIL, ""),
                Hawk.get(Const.AUTH_LCA_PASSWORD, "")
            )
            showGOBSuccessRegistrationCongratulationFragment()
        }
    }

    fun getOnBoardingDetails(screenName: String) {
        // If the selected model is missing, "" is sent to findScreen. When findScreen finds no
        // screen, the view is left unchanged.
        val modelName = Hawk.get<String>(Const.SELECTED_MODEM, "")
        Log.e("ProductModel", "$modelName ")
        ArrisApplication.instance.appConfigManager.findScreen(
            screenName,
            AppConfigType.ONBOARDING, // appType
            modelName
        )?.let {
            view.uiChanges(it)
        }
    }

    /**
     * Purpose- Call getAccountInfo to get owned device Info
     */
    fun getAccountInfo() {
        // The request is sent only when model is non-null. Its result comes back to
        // handleGetAccountInfoResp.
        LoggerUtil.loggerCustomResponse("Get Account Info", "API is calling...")
        Hawk.put("FRAGMENT_API_STATE", "GET_ACCOUNT_INFO")
        model?.let { model_ ->
            model_.getAccountInfo(
                Hawk.get<String>(Const.KEY_AUTH_TOKEN, ""),
                ArrisUtils.endPointAccountDetails, "GET"
            )
        }
    }

    @Throws(NoSuchAlgorithmException::class)
    fun getSHA(input: String): ByteArray? {
        // SHA-256 always yields 32 bytes, taken over the UTF-8 bytes of the input.
        val md = MessageDigest.getInstance("SHA-256")
        return md.digest(input.toByteArray(Charset.forName("UTF-8")))
    }

    private fun getSSOKey(input: String): String? {
        // The non-null assertion relies on toHexString returning a value for a digest. The last 32
        // hex characters of the 64-character form are kept.
        val sha = toHexString(getSHA(input))!!
        return sha.substring(sha.length - 32, sha.length)
    }

    fun toHexString(bytes: ByteArray?): String? {
        // Signum 1 makes the bytes read as an unsigned positive number. Leading zeros are lost in
        // toString(16) and are only padded back up to 32 characters, so a digest starting with
        // byte 0x0A gives 63 characters.
        val bi = BigInteger(1, bytes)
        val hex = StringBuilder(bi.toString(16))
        while (hex.length < 32) hex.insert(0, '0')
        return hex.toString()
    }

    /**
     * Downloads the manifest and then the app config files of the product model.
     */
   fun downloadAppConfigFiles(mProductModel : String?) {

        // Runs on Dispatchers.IO. The manifest is downloaded first, then the onboarding,
        // post-onboarding and troubleshooting files for the model; the view is told on the main
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            val appTypes = listOf(AppConfigType.ONBOARDING, AppConfigType.POST_ONBOARDING,
                AppConfigType.TROUBLESHOOTING)

            ArrisApplication.instance.appConfigManager.downloadAppConfigFiles(listOf(
                AppConfigType.MANIFEST
            ))

            // When mProductModel is null the second download is skipped and status stays null.
            val status = mProductModel?.let {
                ArrisApplication.instance.appConfigManager.downloadAppConfigFiles(appTypes, it)
            }

            Log.d("AppConfig", "=====> downloadAppConfigFiles $status >> $mProductModel")
            withContext(Dispatchers.Main) {
                // Comparing with == true treats both null and false as failure, which hides
                // progress and reports the "errorTypeFourteen" recovery type.
                if (status == true) {
                    view?.uiChanges()
                } else {
                    view?.progressStatus(false)
                    handleGenericConnectionCheck("errorTypeFourteen")
                }
            }
        }
    }

    /**
     * This method is used to handle internet connection check base
     * @param recoverType
     */
    fun handleInternetConnectionCheck(recoverType: String) {
        // The error uses fixed service and characteristic codes with SplashErrorFragment and
        // passes the caller's recovery type through. If navigationListener is null, nothing is
        // shown.
        navigationListener?.let {
            it.displayError(
                "1000-2200",
                "0002-1002",
                SplashErrorFragment(),
                "AwsError",
                recoverType,"","","")
        }
    }

    /**
     * This method is used to handle generic connection errors
     * @param recoverType
     */
    private fun handleGenericConnectionCheck(recoverType: String){
        // This matches handleInternetConnectionCheck except for the characteristic code.
        navigationListener?.let {
            it.displayError(
                "1000-2200",
                "0003-1009",
                SplashErrorFragment(),
                "AwsError",
                recoverType,"","","")
        }
    }

    /**
     * Purpose:- Clears the cached soft errors.
     */
    fun clearPreviousCalls() {
        // Only the in-memory lists are cleared. The "soft_error_cache" entry in Hawk and both
        // retry counters keep their values.
        mErrorKeyParcelable.clearAll()
    }


    private fun setDeviceInfo() {
        // The state is recorded before the Wi-Fi check. A disconnected phone reports
        // GET_DEVICE_INFO_ALL_API, so its error count is shared with getDeviceInfoAll.
        Hawk.put(
            "FRAGMENT_API_STATE",
            "API_SET_DEVICE_INFO_ALL_STATE"
        ) //  FOR OUR INTERNAL CACHE : Lets us know which is the latest Api we called
        LoggerUtil.loggerCustomResponse("Set Device Info", "API is calling...")
        if (ArrisUtils.isDeviceConnectedToWifi) {
            // Unlike getDeviceInfoAll, this request uses the LCA password rather than the
            // generated one. The "SET_DEVICE_INFO" tag and a count of 0 go to the model.
            model.setDeviceInfoAll(
                Hawk.get(Const.AUTH_LCA_EMAIL, ""),
                Hawk.get(Const.AUTH_LCA_PASSWORD, ""),
                UserDetailsUtils.retrieveToken(),
                getRequestModelForDeviceInfo(),
                "SET_DEVICE_INFO",
                0
            )
        } else {
            LoggerUtil.loggerErrorResponse("Get Device Info ALL API", "ERROR :- Wifi Disabled")
            handleWifiConnectionFailure(
                StateManagerConstants.GOB_PRODUCT_REGISTRATION_PHASE,
                StateManagerConstants.GOB_WIFI_DISCONNECTION,
                StateManagerConstants.GET_DEVICE_INFO_ALL_API,
                "GOBOnBoardingDeviceRegistrationFragment"
            )
        }
    }

    /**
     * Purpose - Prepare a request body.
     */
    private fun getRequestModelForDeviceInfo(): DeviceInfoBaseModel {
        val deviceInfoBaseModel = DeviceInfoBaseModel()
        // The body only changes the controller URL, set to the AWS STOMP URL, under the "MODIFY"
        // operation.
        deviceInfoBaseModel.operType = "MODIFY"
        val deviceInfo = DeviceInfo()
        deviceInfo.controllerURL = ArrisUtils.awsStompURL
        deviceInfoBaseModel.deviceInfo = deviceInfo
        return deviceInfoBaseModel
    }

    fun handleSetDeviceInfoAPISuccess() {
        updateAWSData()
    }

    /**
     * Description:- Retry method for updateAWSData
     */
    fun retryUpdateAWSData(passInJsonFormat: String, userName: String, localCount: Int) {
        // Handler() binds to the calling thread's Looper. The retry therefore runs on that thread
        // after Const.PROGRESS_THREE_THOUSAND ms, with whatever count the caller passes.
        Handler().postDelayed({ model.updateAWSData(passInJsonFormat, userName, localCount) }, Const.PROGRESS_THREE_THOUSAND)
    }


    fun retryAWSSession(userName: String, password: String, lastCall: String, localCount: Int) {
        // The session request is re-sent unchanged after the same delay, and the caller decides
        // the count.
        Handler().postDelayed({ model.getAwsSession(userName, password, lastCall, localCount) }, Const.PROGRESS_THREE_THOUSAND)
    }

    private fun doLCALoginGOBAUpdatedPassword() {
        // The state "API_LCA_LOGIN_PUMA_STATE" makes handleLCASuccess move on to getDeviceInfoAll
        // instead of setting the password again.
        Hawk.put(
            "FRAGMENT_API_STATE",
            "API_LCA_LOGIN_PUMA_STATE"
        ) //  FOR OUR INTERNAL CACHE : Lets us know which is the latest Api we called
        LoggerUtil.loggerCustomResponse("LCA Login", "API Calling...")
        if (ArrisUtils.isPuma6Device()) {
            Log.d("PUMA 6 FLOWS", "doLCALoginGOBA presenter call")
            // The login runs after Const.PROGRESS_THREE_THOUSAND ms with user "admin" and the
            // generated password that setAdminCredentials sent. On non-Puma6 devices the method
            // only records the state and logs.
            if (ArrisUtils.isDeviceConnectedToWifi) {
                Handler().postDelayed({
                    model.doLCALoginGOBA(
                        "admin",
                        Hawk.get<String>(Const.KEY_GENERATED_PASSWORD)
                    )
                }, Const.PROGRESS_THREE_THOUSAND)
            } else {
                LoggerUtil.loggerErrorResponse("LCA_LOGIN_GOBA", "ERROR :- Wifi Disabled")
                handleWifiConnectionFailure(
                    StateManagerConstants.GOB_PRODUCT_REGISTRATION_PHASE,
                    StateManagerConstants.GOB_WIFI_DISCONNECTION,
                    StateManagerConstants.GOB_LCA_LOGIN,
                    "GOBOnBoardingDeviceRegistrationFragment"
                )
            }
        }
    }

}
