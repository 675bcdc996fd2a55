/*
 * Presenter for the congratulations screen shown after onboarding. writeFriendlyNameQuery asks the
 * model for account info, and handlegetAccountInfoResp stores SSO values, saves the account JSON
 * to the database and calls updateAddFriendlyName. That method patches the account with friendly
 * names and the owned-device list, and handleUpdateAddFriendlyName then requests device info.
 * showApisSuccessResponse asks for the multi-device list, which successGetDeviceListResponse
 * passes to the view. When a response carries the token-expired name, getAwsSession is called with
 * the name of the step to repeat. Most error handlers go through checkInternetConnection, which
 * shows a network error and stops the chain when offline.
 */
package com.calbevel.sbc.mvp.presenter.blescanpresenter

import android.text.TextUtils
import android.util.Log
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.android.cloudmodule.devices.OwnedDeviceResponse
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.cloudmodule.model.NetworkDetails
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.mvp.model.blescanmodel.CongratulationModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.blescanview.CongratulationsView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk
import org.json.JSONObject

class CongratulationsPresenter() : BasePresenter<CongratulationModel, CongratulationsView>() {

    /**
     * After login, the progress indicator is hidden and device info is requested with the stored
     * LCA email, password and token.
     */
    override fun showLoginResponse(response: Any?, lastCall: String?) {
        view.showProgress(false)
        val email = Hawk.get<String>("KEY_LCA_EMAIL_ID")
        val password = Hawk.get<String>("KEY_LCA_PASSWORD")
        val galileoToken = UserDetailsUtils.retrieveToken()
        if (null != model) {
            model.getDeviceInfoIp(email, password, galileoToken)
        }
    }

    /**
     * A login error does not stop the chain; it still requests device info through
     * friendlyNameUpdated.
     */
    override fun showLoginErrorResponse(error: String?, lastCall: String) {
        view.showProgress(false)
        friendlyNameUpdated()
    }

    /**
     * When offline, the progress indicator is hidden and no request is sent. A missing auth token
     * is read as "".
     */
    fun writeFriendlyNameQuery(dbHelper: DBHelper) {
        val authToken = Hawk.get<String>("key_auth_token", "")
        if (!view.isNetworkAvailable()) {
            view.showProgress(false)
            return
        }
        model.getAccountInfo(authToken, ArrisUtils.endPointAccountDetails, "GET", dbHelper)
    }

    /**
     * Only hides the progress indicator; the error data is not used.
     */
    fun errorWIFItribandDetails(errorData: DMKErrorResponse) {
        view.showProgress(false)
    }

    fun handlegetAccountInfoResp(responseData: NetworkDetails, dbHelper: DBHelper) {
        // An expired token needs a fresh AWS session before the account info can be read
        if (responseData.name == ApiConstants.tokenExpiredMessage) {
            getAwsSession("writeFriendlyNameQuery", dbHelper)
            return
        }
        // hostname carries the account JSON as a string. When it is empty, stored SSO values are
        // left as they were, but the database save below still runs.
        val accountDetails = responseData.hostname
        if (accountDetails.isNotEmpty()) {
            try {
                val accountJson = JSONObject(accountDetails)
                val ssoKey = accountJson.get("SSOKey").toString()
                val ssoEncryptedPassword = accountJson.get("SSOEncryptedPassword").toString()
                // org.json returns JSONObject.NULL for a JSON null, whose toString is "null", so
                // this comparison catches null values. Missing keys make get throw, and the catch
                // then clears both values.
                if (ssoKey != "null" && ssoEncryptedPassword != "null") {
                    Hawk.put("SSOEncryptedPassword", ssoEncryptedPassword)
                    Hawk.put("SSOKey", ssoKey)
                } else {
                    Hawk.put("SSOEncryptedPassword", "")
                    Hawk.put("SSOKey", "")
                }
            } catch (e: Exception) {
                Hawk.put("SSOEncryptedPassword", "")
                Hawk.put("SSOKey", "")
            }
        }
        // This save also runs when hostname is empty, and it must happen before
        // updateAddFriendlyName, which reads owned devices and friendly names from the database.
        NetworkMapDBOperations.saveInDb(dbHelper, responseData.hostname, ArrisUtils.selectedRouterCategory)
        updateAddFriendlyName(dbHelper)
    }

    /**
     * lastCall names the step to repeat once a session exists. The credentials come from
     * KEY_EMAIL_ID and KEY_GENERATED_PASSWORD, not the KEY_LCA_* entries used for device info.
     */
    fun getAwsSession(lastCall: String, dbHelper: DBHelper) {
        val lcaEmail = Hawk.get("KEY_EMAIL_ID", "")
        val lcaPassword = Hawk.get("KEY_GENERATED_PASSWORD", "")
        model.getAwsSession(lcaEmail, lcaPassword, lastCall, dbHelper)
    }

    /**
     * When offline, a network error is shown and the chain stops; when online, the friendly-name
     * update goes ahead despite the account error.
     */
    fun errorEcoAccount(error: String, dbHelper: DBHelper) {
        if (!checkInternetConnection(
                "1300-1399", "0002-1304",
                "AwsError", "errorTypeNine", "", "", "hard_error"
            )
        ) {
            view.showProgress(false)
            return
        }
        updateAddFriendlyName(dbHelper)
    }


    fun updateAddFriendlyName(dbHelper: DBHelper) {
        if (!view.isNetworkAvailable()) {
            view.showProgress(false)
            return
        }
        ArrisLog.saveLog(TagUtil.shortFrom(this), "updateAddFriendlyName", "updateAddFriendlyName")
        // Rows whose serial matches the current one are skipped, and the current device is
        // appended with an empty operator and "OBComplete". For example, rows A and B with current
        // serial B give [A, current] with a single B.
        var updateSerialNumberList: ArrayList<OwnedDeviceResponse.OwnedDeviceListEntry> =
            ArrayList<OwnedDeviceResponse.OwnedDeviceListEntry>()
        val listEntries: List<OwnedDevicesDBModel> =
            NetworkMapDBOperations.getOwnedDeviceList(dbHelper)
        for (data in listEntries) {
            if (data.serialNumber != Hawk.get<String>(
                    Const.KEY_CURRENT_SERIAL_NO,
                    ""
                )
            ) updateSerialNumberList.add(
                OwnedDeviceResponse.OwnedDeviceListEntry(
                    data.serialNumber!!, data.macAddress!!,
                    data.operator!!, data.onboardingStatus!!
                )
            )
        }
        updateSerialNumberList.add(
            OwnedDeviceResponse.OwnedDeviceListEntry(
                Hawk.get<String>(Const.KEY_CURRENT_SERIAL_NO, ""),
                Hawk.get<String>(Const.KEY_CURRENT_MAC_ADDRESS, ""), "", "OBComplete"
            )
        )
        val serialMacModelList = NetworkMapDBOperations.returnFriendlyNamesForUpdate(dbHelper)
        ArrisLog.saveLog(
            TagUtil.shortFrom(this),
            "updateAddFriendlyName",
            "updateAddFriendlyName list size" + serialMacModelList.size
        )
        // When addMaxFromHome is set, the owned-device list is sent as null, so only the friendly
        // names and encryption values go in the request.
        val aesSetupModel: EcoDeviceListRequest = if (StateManagerConstants.addMaxFromHome) EcoDeviceListRequest(
            serialMacModelList, Hawk.get(
                "encryption_key",
                ""
            ), Hawk.get(
                "encryption_password", ""
            ), null
        ) else
            EcoDeviceListRequest(
                serialMacModelList, Hawk.get(
                    "encryption_key",
                    ""
                ), Hawk.get(
                    "encryption_password", ""
                ), updateSerialNumberList
            )
        val authToken = Hawk.get<String>("key_auth_token")
        model.updateAddFriendlyName(
            authToken,
            ArrisUtils.endPointPatchAccountDetail, "PATCH", aesSetupModel, dbHelper
        )
    }

    /**
     * The offline check runs only when a view is attached. An expired token starts a new session
     * tagged "updateAddFriendlyName"; any other response moves on to device info.
     */
    fun handleUpdateAddFriendlyName(responseData: NetworkDetails, dbHelper: DBHelper) {
        if (view != null && !view.isNetworkAvailable()) {
            view.showProgress(false)
            return
        }
        if (responseData.name == ApiConstants.tokenExpiredMessage) {
            getAwsSession("updateAddFriendlyName", dbHelper)
            return
        }
        friendlyNameUpdated()
    }

    /**
     * Unlike showLoginResponse, this does not hide the progress indicator before requesting device
     * info.
     */
    private fun friendlyNameUpdated() {
        val email = Hawk.get<String>("KEY_LCA_EMAIL_ID")
        val password = Hawk.get<String>("KEY_LCA_PASSWORD")
        val galileoToken = UserDetailsUtils.retrieveToken()

        model.getDeviceInfoIp(email, password, galileoToken)
    }

    /**
     * When online, the update error is ignored and device info is still requested.
     */
    fun errorUpdateAddFriendlyName(desc: String) {
        if (!checkInternetConnection(
                "1300-1399", "0002-1304",
                "AwsError", "errorTypeNine", "", "", "hard_error"
            )
        ) {
            return
        }
        friendlyNameUpdated()
    }

    /**
     * When online, the progress indicator is hidden and the server's message is shown; when
     * offline, the generic network error is shown instead.
     */
    fun errorAwsLogin(errorData: ExceptionResponse) {
        if (!checkInternetConnection(
                "1300-1399", "0002-1304",
                "AwsError", "errorTypeNine", "", "", "hard_error"
            )
        ) {
            return
        }
        view.showProgress(false)
        showError(errorData.errorMessage)
    }

    /**
     * Returns true when the network is available. When offline, it hides progress, shows the error
     * for the service and characteristic pair through displayError, and returns false.
     */
    private fun checkInternetConnection(
        service: String,
        character: String,
        errorType: String,
        errorRecovery: String,
        customMessage: String,
        keyRequest: String,
        neededToShow: String
    ): Boolean {
        if (!view.isNetworkAvailable()) {
            view.showProgress(false)
            val errorKeyParcelable = ErrorKeyParcelable()
            errorKeyParcelable.localServicesKeys.add(service)
            errorKeyParcelable.localCharactersticKeys.add(character)
            errorKeyParcelable.errorType.add(errorType)
            errorKeyParcelable.errorRecovery.add(errorRecovery)
            errorKeyParcelable.customMessage.add(customMessage)
            errorKeyParcelable.keyRequest.add(keyRequest)
            errorKeyParcelable.screenType.add(screenMapEntry.screenId.alias)
            errorKeyParcelable.isNeededToShow.add(neededToShow)
            displayError(service, character)
            return false
        }
        return true
    }

    /**
     * If no generic error model is loaded, error stays null when passed to
     * populateErrorModelWithAppConfigData. Nothing is shown unless a description is present
     * afterwards.
     */
    fun displayError(service: String, characterstic: String) {
        val genericErrorServiceModel = StateManagerConstants.genericErrorServiceModel
        var error: GenericErrorCharactersticModel? = null
        if (null != genericErrorServiceModel) {
            error = genericErrorServiceModel.getRespectiveMode(service, characterstic)
        }
        ArrisUtils.populateErrorModelWithAppConfigData(error, characterstic)
        if (null != error?.description) {
            view.showError(error.description!!)
        }
    }

    /**
     * Stores a JSON string such as {"serial_number":"S1","wobaType":"X"} for serial S1 and
     * category X. The serial is "" when none is stored.
     */
    fun updateRouterTypeDetail() {
        var currentSerialNumber = ""
        if (Hawk.contains(Const.KEY_CURRENT_SERIAL_NO)) {
            currentSerialNumber = Hawk.get<String>(Const.KEY_CURRENT_SERIAL_NO, "")
        }
        val routerType = JSONObject()
        routerType.put("serial_number", currentSerialNumber)
        routerType.put("wobaType", ArrisUtils.selectedRouterCategory)
        val storeRouterType: String = routerType.toString()
        Hawk.put(Const.KEY_STORE_ROUTER_TYPE, storeRouterType)
    }

    /**
     * Null or empty values skip the write, so earlier stored values are kept.
     */
    fun updateDeviceInfoToHawk(wanMacAddress: String?, serialNumber: String?) {
        if (!TextUtils.isEmpty(wanMacAddress)) {
            Hawk.put(Const.KEY_WANMacAddress, wanMacAddress)
        }
        if (!TextUtils.isEmpty(serialNumber)) {
            Hawk.put(Const.KEY_SerialNumber, serialNumber)
        }
    }

    /**
     * The progress indicator is shown again because the multi-device request starts right away.
     */
    fun showApisSuccessResponse(deviceInfoResponseModel: DeviceInfoBaseModel) {
        val deviceInfo = deviceInfoResponseModel.deviceInfo
        if (null != deviceInfo) {
            Hawk.put<String?>("CLIENT_MAC_ADDRESS", deviceInfo.clientMacAddress)
        }
        view.showProgress(true)
        model.getMultipleDeivceAdded()
    }

    /**
     * The error text is not used; only the progress indicator is stopped.
     */
    fun showErrorResponse(error: String?) {
        LoggerUtil.loggerRequest("StopProgress", "CongratulationFragment::ProgressStopped.")
        view.showProgress(false)
    }

    fun disconnectBluetoothService() {
        if (null != model) {
            model.disconnectBluetoothService()
        }
    }

    /**
     * Only the offline case acts: it shows the network error and hides the progress indicator.
     */
    fun errorGetDeviceListEcoAccount(error: String) {
        if (!checkInternetConnection(
                "1300-1399", "0002-1304",
                "AwsError", "errorTypeNine", "", "", "hard_error"
            )
        ) {
            view.showProgress(false)
            return
        }
    }

    /**
     * Hides the progress indicator and hands the device list to the view, unless the view is null.
     */
    fun successGetDeviceListResponse(reponse: MultiDeviceResponse) {
        if (null != view) {
            view.showProgress(false)
            view.multiDeviceListSuccess(reponse)
        }
    }

    /**
     * Screen details come from the app config for the modem stored under "SELECTED_MODEM". The
     * view is updated only when a matching screen is found.
     */
    fun getOnBoardingDetails(screenName: String) {
        val productModel = Hawk.get<String>("SELECTED_MODEM")
        Log.e("ProductModel", productModel + " ")
        val onboardingScreenDetailModel: OnboardingScreenDetailModel? =
            ArrisApplication.getInstance().getAppConfigManager()
                .findScreen(screenName, AppConfigType.ONBOARDING, productModel)
        if (null != onboardingScreenDetailModel) {
            view.uiChanges(onboardingScreenDetailModel)
        }
    }
}
