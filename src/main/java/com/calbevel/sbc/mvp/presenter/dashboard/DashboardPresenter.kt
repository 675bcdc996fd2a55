/*
 * Most router calls pass through withLogin, which reads the LCA e-mail and password from Hawk and
 * hands them, with the retrieved token, to DashboardModel. Without an attached model or a passing
 * login check, the user is asked to log in instead. Model callbacks come back through the show,
 * handle and error methods, which update the view and sometimes start the next call. For example,
 * a tri-band reading of "0" turns tri-band on, and a successful switch reconnects to the main
 * network. Cloud calls read the auth token from Hawk. Navigation replaces the dashboard fragment,
 * and the profile storage methods delegate to two lazily built presenters.
 */
package com.calbevel.sbc.mvp.presenter.dashboard

import android.text.TextUtils
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.model.NetworkDetails
import com.android.dmkmodule.models.obaModels.request.OBTurnOffOBARequestModel
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.PCModel
import com.android.dmkmodule.models.response.PCProfileModel
import com.android.dmkmodule.models.response.ParentBlockDevices
import com.android.dmkmodule.models.response.WifiTriBandAllResponse
import com.android.dmkmodule.models.response.gatewayonboarding.ParentGroupDeviceAllModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.dashboard.DashboardModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.presenter.parentalcontrol.ParentalControlPresenter
import com.calbevel.sbc.mvp.view.dashborad.DashboardView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networksetting.DeviceInfoDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCDBModel
import com.calbevel.sbc.ui.fragment.deviceleaderboard.DeviceLeaderBoardFragment
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthWelcomeHomeFragment
import com.calbevel.sbc.ui.fragment.networktopology.RouterMapAllDevicesFragment
import com.calbevel.sbc.ui.fragment.networktopology.RouterMapFragment
import com.calbevel.sbc.ui.fragment.speedtest.SpeedTestHistoryFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

/**
 * The mesh home screen's presenter: router API calls through DashboardModel with the stored LCA
 * credentials, cloud account calls with the stored auth token, and the screens the home screen
 * opens. The parental and gateway profile storage is the same as on the parental-control and
 * gateway dashboard screens, so those members hand on to their presenters.
 */
class DashboardPresenter : BasePresenter<DashboardModel, DashboardView>() {

    /**
     * Both delegate presenters are built on first use with their no-argument constructors. Only
     * their storage and lookup helpers are called from here.
     */
    private val parentalControlPresenter by lazy { ParentalControlPresenter() }
    private val gobDashboardPresenter by lazy { GOBDashboardPresenter() }

    /**
     * After an LCA login the view re-sends the call named by lastCall.
     */
    override fun showLoginResponse(response: Any?, lastCall: String?) {
        // A null lastCall reaches the view as an empty string.
        view?.showLoginResponse(response, lastCall ?: "")
    }

    override fun showLoginErrorResponse(response: String?, lastCall: String?) {
        // Login failures are shown as API errors tagged with the call that was interrupted.
        view?.showAPiErrorResponse(response, lastCall)
    }

    /**
     * Read from Hawk on every call, defaulting to an empty string.
     */
    private fun lcaEmail(): String = Hawk.get(Const.AUTH_LCA_EMAIL, "")

    private fun lcaPassword(): String = Hawk.get(Const.AUTH_LCA_PASSWORD, "")

    /**
     * Router calls go out only with stored LCA credentials; otherwise the user is asked to log in.
     */
    private fun withLogin(call: (DashboardModel) -> Unit) {
        // Both checks must pass. For example, an attached model with disableButtons() false, or no
        // model at all, shows "Please login" and sends nothing.
        if (model != null && UserDetailsUtils.disableButtons()) {
            call(model)
        } else {
            view?.showError("Please login")
        }
    }

    fun showNetworkMapAll() = withLogin {
        it.getNetworkMap(lcaEmail(), lcaPassword(), UserDetailsUtils.retrieveToken(), "SHOWNETWORKMAPALL")
    }

    fun getHostsAll() = withLogin { it.getAllHosts(lcaEmail(), lcaPassword(), UserDetailsUtils.retrieveToken()) }

    fun getMetricsAll() = withLogin { it.getDataMetricsAll(lcaEmail(), lcaPassword(), UserDetailsUtils.retrieveToken()) }

    fun getWifiDetails() = withLogin { it.getFrontHaulWiFi(lcaEmail(), lcaPassword(), UserDetailsUtils.retrieveToken()) }

    fun getDeviceInfo() = withLogin { it.getDeviceInfoIp(lcaEmail(), lcaPassword(), UserDetailsUtils.retrieveToken()) }

    fun getBackHaulLinkSpeed() = withLogin {
        it.getBackHaulLinkSpeedApi(lcaEmail(), lcaPassword(), UserDetailsUtils.retrieveToken())
    }

    fun getProfileList() = withLogin { it.getProfilelList(lcaEmail(), lcaPassword(), UserDetailsUtils.retrieveToken()) }

    fun getParentalControl() = withLogin {
        it.getParentalControl(lcaEmail(), lcaPassword(), UserDetailsUtils.retrieveToken(), "getParentalControl")
    }

    fun getParentGroupDeviceAll() = withLogin {
        it.getParentGroupDeviceAll(lcaEmail(), lcaPassword(), UserDetailsUtils.retrieveToken(), "GET_PARENT_GROUP_DEVICE_ALL")
    }

    fun getParentDeviceBlockAll() = withLogin {
        it.getParentDeviceBlockAll(lcaEmail(), lcaPassword(), UserDetailsUtils.retrieveToken(), "GET_PARENT_BLOCK_DEVICES_ALL")
    }

    fun getWIFItribandDetails() = withLogin {
        it.getWIFItribandDetails(lcaEmail(), lcaPassword(), UserDetailsUtils.retrieveToken())
    }

    /**
     * Switches the tri-band radio on ("1").
     */
    fun setWIFItriband() = withLogin {
        it.setWIFItribandDetails(lcaEmail(), lcaPassword(), UserDetailsUtils.retrieveToken(), "1")
    }

    /**
     * This call is not gated by withLogin and does nothing when no model is attached.
     */
    fun getSubscriptionsFeatureAll() {
        model?.getSubscriptionsFeatureAll()
    }

    fun getCloudSetting() = withLogin {
        it.getCloudSetting(lcaEmail(), lcaPassword(), UserDetailsUtils.retrieveToken(), "GET_CLOUDE_SETTING")
    }

    fun getAmazonFFFeature() = withLogin {
        // This model call takes a prebuilt user detail request instead of separate credentials.
        it.getAmazonFFSDetails(UserDetailsUtils.constructUserDetailRequest(lcaEmail(), lcaPassword()), UserDetailsUtils.retrieveToken())
    }

    /**
     * Turns off the router's onboarding radio once the satellite is added over Wi-Fi.
     */
    fun turnBLEOFF() = withLogin {
        // Sends a default, empty OBTurnOffOBARequestModel.
        it.turnOfBLE(lcaEmail(), lcaPassword(), UserDetailsUtils.retrieveToken(), OBTurnOffOBARequestModel())
    }

    fun getFriendlyName() {
        // An empty token is still passed on when none is stored.
        val token: String = Hawk.get("key_auth_token", "")
        model?.getAccountInfo(token, ArrisUtils.getEndPointAccountDetails(), "GET")
    }

    fun getMultipleDeivceAdded() {
        // Without a stored auth token nothing is requested and no callback follows.
        val authToken: String? = Hawk.get("key_auth_token")
        if (!authToken.isNullOrEmpty()) {
            model?.getMultipleDeivceAdded()
        }
    }

    /**
     * Renews the cloud session; the account details are fetched again when it succeeds.
     */
    fun getAwsSession(apiType: String) {
        val emailId: String = Hawk.get(Const.AUTH_EMAIL, "")
        // The e-mail comes from AUTH_EMAIL while the password is the LCA one. apiType fills both
        // of the model's last two arguments.
        model?.getAWSSession(emailId, lcaPassword(), apiType, apiType)
    }

    fun showMap(networkMapAllResponse: NetWorkMapAllResponse) {
        // Progress is hidden before the map is handed to the view.
        view?.showProgress(false)
        view?.showResponse(networkMapAllResponse)
    }

    fun showApisSuccessResponse(response: Any) {
        view?.showApiResponse(response)
    }

    fun showErrorResponse(response: Any, apiTag: String) {
        view?.showAPiErrorResponse(response, apiTag)
    }

    fun showErrorResponse(response: String, apiTag: String, errorCode: String) {
        LoggerUtil.loggerErrorResponse(apiTag, "$errorCode $response")
        // Certificate path failures make the view switch its URL before the error is shown.
        if (response.contains("java.security.cert.CertPathValidatorException")) {
            // updateURL runs before the error is displayed.
            view?.updateURL()
        }
        view?.showAPiErrorResponse(response, apiTag)
    }

    fun showMessage(message: String) {
        view?.showMessage(message)
    }

    /**
     * Empty or null values never overwrite what is already stored.
     */
    fun updateDeviceInfoToHawk(wanMac: String?, serialNum: String?, modelName: String?) {
        // For example, an empty wanMac with serial "S1" stores only the serial, and the view is
        // still told the load finished.
        if (!TextUtils.isEmpty(wanMac)) {
            Hawk.put(Const.KEY_WANMacAddress, wanMac)
        }
        if (!TextUtils.isEmpty(serialNum)) {
            Hawk.put("KEY_SerialNumber", serialNum)
        }
        if (!TextUtils.isEmpty(modelName)) {
            Hawk.put("KEY_ModelName", modelName)
        }
        view?.handleDeviceInfoLoad()
    }

    fun handleWIFItribandDetails(response: WifiTriBandAllResponse) {
        val enable = response.wifiTriBandAll?.enable
        if (enable != null) {
            // The value is kept in the shared StateManagerConstants, so other screens see the same
            // tri-band state.
            StateManagerConstants.TRIBAND_ENABLE = enable.toString()
            // An empty or "0" value means tri-band is off, so it is switched on.
            if (StateManagerConstants.TRIBAND_ENABLE.isEmpty() || StateManagerConstants.TRIBAND_ENABLE == "0") {
                // Returns without hiding progress. successSetTripleBandEnableResp or
                // errorTribandResponse does that once the switch answers.
                setWIFItriband()
                return
            }
        }
        view?.showProgress(false)
    }

    fun errorWIFItribandDetails(error: String) {
        LoggerUtil.loggerErrorResponse("getWifiTriBandAll", error)
        view?.showProgress(false)
    }

    /**
     * The radios restart with tri-band on, so the phone joins the main network again.
     */
    fun successSetTripleBandEnableResp(response: WifiTriBandAllResponse, request: String) {
        LoggerUtil.loggerResponse("setWifiTriBandAll", "$response $request")
        if (response.wifiTriBandAll?.enable != null) {
            StateManagerConstants.TRIBAND_ENABLE = response.wifiTriBandAll?.enable.toString()
        }
        view?.showProgress(false)
        view?.reconnectRequired(true)
        // Rejoins using the main network SSID and password from Hawk, both defaulting to empty.
        model?.connectToRouter(Hawk.get("KEY_MAIN_NETWORK_SSID", ""), Hawk.get("KEY_MAIN_NETWORK_PASSWORD", ""))
    }

    fun errorTribandResponse(error: String, request: String) {
        LoggerUtil.loggerErrorResponse("setWifiTriBandAll", "$error $request")
        view?.showProgress(false)
    }

    fun handleConnectionSuccess() {
        // Once connected, auto-connect is stopped and the reconnect prompt is cleared.
        model?.disconnectAutoConnect()
        view?.reconnectRequired(false)
    }

    fun manualConnectSsid() {
        model?.disconnectAutoConnect()
        view?.handleManualConnection()
    }

    fun errorTurningOffBLE(errorData: DMKErrorResponse?) {
        // A null errorData is logged as the text "null".
        LoggerUtil.loggerErrorResponse("turnOffWifi", "" + errorData?.description)
    }

    fun updateCapabilities(hasAmazonFfs: Boolean) {
        view?.getCapabilities(hasAmazonFfs)
    }

    fun updateCapabilitiesError() {
        view?.getCapabilitiesError()
    }

    fun showAmazonFfsDetails(amazonFFSDetail: String?) {
        view?.showAmazonFfsDetails(amazonFFSDetail)
    }

    fun handleErrorGetAFFS() {
        view?.showProgress(false)
    }

    fun handleEcoRegisterationResponse(response: NetworkDetails?, request: String, deviceType: String) {
        LoggerUtil.loggerResponse("doEcoDeviceRegistration", "$deviceType $request")
        // The registration reply is only logged; the account info is then fetched again for
        // friendly names.
        getFriendlyName()
    }

    /**
     * A token-expired reply renews the cloud session; otherwise the account is read again.
     */
    fun updateSsoKeyPasswordSuccess(responseData: NetworkDetails, newLcaPassword: String) {
        // Token expiry is detected by comparing the reply's name with
        // ApiConstants.tokenExpiredMessage.
        if (responseData.name == ApiConstants.tokenExpiredMessage) {
            getAwsSession("UPDATE_ACCOUNT_INFO_API")
        } else {
            getFriendlyName()
        }
    }

    fun openRouterDetails(serialNum: String, ipAddress: String) {
        val routerMapFragment = RouterMapFragment()
        val bundle = android.os.Bundle()
        // RouterMapFragment receives the serial number and IP address through its arguments
        // bundle.
        bundle.putString("serialNum", serialNum)
        bundle.putString("ipAddress", ipAddress)
        routerMapFragment.arguments = bundle
        navigationListener.getForDashboard().loadFragmentReplace(routerMapFragment)
    }

    fun openAllDevicesScreen() {
        navigationListener.getForDashboard().loadFragmentReplace(RouterMapAllDevicesFragment())
    }

    fun showDeviceLeaderBoard() {
        navigationListener.getForDashboard().loadFragmentReplace(DeviceLeaderBoardFragment())
    }

    fun showSpeedTestHistory() {
        navigationListener.getForDashboard().loadFragmentReplace(SpeedTestHistoryFragment())
    }

    fun showNetworkHealth() {
        navigationListener.getForDashboard().loadFragmentReplace(NetworkHealthWelcomeHomeFragment())
    }

    fun getAllFingDevicesFromDB(): MutableList<FingDeviceDB> {
        // Returns a fresh mutable copy of the view's list, or an empty list when no view is
        // attached.
        return view?.getAllFingDevices()?.toMutableList() ?: mutableListOf()
    }

    fun updateHitCount(mac: String?) {
        // A null MAC is ignored.
        if (mac != null) view?.updateHitCount(mac)
    }

    fun updateFingInfoTable(fingDeviceDB: FingDeviceDB) {
        view?.updateFingInfo(fingDeviceDB)
    }

    /**
     * Parental-control storage is delegated to ParentalControlPresenter with the same arguments.
     */
    fun saveParentalControlResponse(pcModel: PCModel?, dbHelper: DBHelper?) =
        parentalControlPresenter.saveParentalControlResponse(pcModel, dbHelper)

    fun updateParentalControlResponse(pcModel: PCModel?): PCDBModel =
        parentalControlPresenter.updateParentalControlResponse(pcModel)

    fun getPCDbModelData(dbHelper: DBHelper): PCDBModel? = parentalControlPresenter.getPCDbModelData(dbHelper)

    fun saveProfileResponse(profileList: List<PCProfileModel>?, dbHelper: DBHelper?) =
        parentalControlPresenter.saveProfileResponse(profileList, dbHelper)

    /**
     * The devices of the profiles that are blocked right now.
     */
    fun getBlockedDeviceList(dbHelper: DBHelper): MutableList<DeviceRuleDBModel> {
        // Profiles are read from the database and filtered to the blocked ones, with false passed
        // as the second flag.
        val profiles = parentalControlPresenter.getProfileData(dbHelper)
        val blocked = parentalControlPresenter.blockedProfileList(profiles, false)
        val devices = ArrayList<DeviceRuleDBModel>()
        // Device lists are flattened in profile order; a profile with a null device list adds
        // nothing.
        blocked.forEach { profile -> profile.deviceList?.let { devices.addAll(it) } }
        return devices
    }

    fun saveProfileResponseGOB(pcProfileList: List<ParentBlockDevices?>?, helper: DBHelper?) =
        gobDashboardPresenter.saveProfileResponseGOB(pcProfileList?.filterNotNull() ?: emptyList(), helper, ArrisUtils.isSBG8300Selected())

    fun saveProfileResponseGOBG34G36(groupDataLists: List<ParentGroupDeviceAllModel.ParentGroupDevice>?, helper: DBHelper?) =
        gobDashboardPresenter.saveProfileResponseGOBG34G36(groupDataLists, helper)

    fun getBlockedDeviceListGOB(dbHelper: DBHelper): MutableList<DeviceRuleDBModelGOB> =
        gobDashboardPresenter.getBlockedDeviceList(dbHelper)

    /**
     * The gateway presenter reads the stored device info from the given DBHelper.
     */
    fun getDeviceInfoData(dbHelper: DBHelper): DeviceInfoDBModel = gobDashboardPresenter.getDeviceInfoData(dbHelper)
}
