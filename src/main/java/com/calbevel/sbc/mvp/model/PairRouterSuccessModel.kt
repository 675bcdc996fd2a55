/*
 * Issues the requests for the router pairing-success step and hands their results to the
 * presenter. Local device values are read or written through DMKBaseLayer characteristic calls
 * keyed by BLEAttributes, and their replies are not handled in this class; before several reads
 * and the device-mode writes, the presenter is given the attribute value through lastRequest.
 * Firmware, backhaul Wi-Fi and login requests go through DMKBaseLayer with a completion that
 * unwraps the reply and calls a presenter success or error method. Cloud calls initialise the
 * cloud SDK first; a successful sign-in tagged "UPDATE_ROUTER_STATE" makes the presenter request
 * the router-state update.
 */
package com.calbevel.sbc.mvp.model

import android.util.Log
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.BLEAttributes
import com.android.dmkmodule.models.request.BackHaulWiFiRequestModel
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.response.BackHaulWiFiResponseModel
import com.android.dmkmodule.models.response.FirmwareResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.mvp.presenter.PairRouterSuccessPresenter
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import org.json.JSONObject
import javax.inject.Inject

/**
 * Keeps no fields of its own; the only shared state it touches is
 * StateManagerConstants.storeDeviceMode, which the two device-mode writes set.
 */
class PairRouterSuccessModel @Inject constructor() : BaseModel<PairRouterSuccessPresenter>() {
    fun readDeviceMode() {
        LoggerUtil.loggerRequest("readDeviceMode", BLEAttributes.DeviceMode_UUID.value)
        // lastRequest runs before the read is queued, so the presenter has recorded the attribute
        // before any reply to that read can arrive.
        presenter.lastRequest(BLEAttributes.DeviceMode_UUID.value)
        DMKBaseLayer.readDataAndNotify(BLEAttributes.DeviceMode_UUID, false)
    }

    fun getSerialNumber() {
        presenter.lastRequest(BLEAttributes.SerialNo_UUID.value)
        DMKBaseLayer.readDataAndNotify(BLEAttributes.SerialNo_UUID, false)
    }

    fun writeDeviceModeMainIP() {
        LoggerUtil.loggerResponse(
            "writeDeviceModeMainIP",
            "${BLEAttributes.DeviceMode_UUID.value}write-MAINAP"
        )

        presenter.lastRequest(BLEAttributes.DeviceMode_UUID.value)

        // The mode is stored in shared state before the write is sent, so code reading
        // storeDeviceMode sees "MAINAP" whether or not the write later succeeds.
        StateManagerConstants.storeDeviceMode = "MAINAP"
        DMKBaseLayer.writeData(BLEAttributes.DeviceMode_UUID, "MAINAP")
    }

    fun writeDeviceModeExtender() {
        LoggerUtil.loggerResponse(
            "writeDeviceModeExtender",
            "${BLEAttributes.DeviceMode_UUID.value}write-EXTENDER"
        )

        presenter.lastRequest(BLEAttributes.DeviceMode_UUID.value)
        // Same order as the main-AP write: record the last request, store "EXTENDER", then write
        // it.
        StateManagerConstants.storeDeviceMode = "EXTENDER"
        DMKBaseLayer.writeData(BLEAttributes.DeviceMode_UUID, "EXTENDER")
    }


    /**
     * Sets the cloud user attribute custom:maxRouterState to "OB" for userName, with one try. The
     * listener does nothing once presenter is null, gives NetworkDetails to
     * handleUpdateStateSuccess on success, and reports only errors that carry an exceptionType.
     */
    fun updateRouterState(userName: String) {
        presenter?.let {
            LoggerUtil.loggerRequest(
                it.screenMapEntry.screenId.alias,
                "updateRouterState() == $userName"
            )
        }

        Log.d("Called:::Cloud", "UPDATE_ROUTER_STATE")
        val userStateResultListener =
            ResultListener { response: ValueErrorPair<NetworkDetails, ExceptionResponse> ->

                if (presenter == null) return@ResultListener

                if (response.value != null) {
                    LoggerUtil.loggerResponse("UPDATE_ROUTER_STATE", "${response.value}")
                    if (presenter != null) {
                        Log.d("Called:::Cloud", "success:updateRouterState")
                        presenter.handleUpdateStateSuccess(response.value!!)
                    }

                } else {
                    // An error without exceptionType, or a response with neither value nor error,
                    // ends here and the presenter gets no callback.
                    response.error?.exceptionType?.let { error ->
                        if (presenter != null) presenter.errorAddingAttribute(error)
                        Log.d("Called:::Cloud", "error:updateRouterState")

                        LoggerUtil.loggerResponse("errorAddingAttribute", "$error")
                    }
                }
            }

        // The cloud SDK is initialised before each CloudModule call; getAwsSession does the same
        // before signing in.
        ArrisApplication.getInstance().initCloudSDK()

        val hashMap = hashMapOf<String, String>().apply {
            put("custom:maxRouterState", "OB")
        }
        // NoOfTries.DEFAULT_TRIES_ONE is passed as the number of tries, and the map holds this
        // single attribute.
        CloudModule.updateUserAttributes(
            hashMap,
            userName,
            userStateResultListener,
            NoOfTries.DEFAULT_TRIES_ONE.value
        )
    }

    /**
     * Requests firmware information for the user and token, passing null as the first argument;
     * the password and token are masked in the request log.
     */
    fun getFirmwareAll(userName: String, password: String, token: String) {

        LoggerUtil.loggerRequest("getFirmwareAll", "userName $userName password-**** token-****")
        Log.d("Called:::Cloud", ":getFirmwareAll")
        val resultListener =
            DMKResponseCompletion { response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse> ->
                if (response.responseData != null && response.responseData?.respModel != null) {
                    val respModel = response.responseData?.respModel
                    // The payload must be a ResponseHolder wrapping a FirmwareResponseModel;
                    // either cast throws ClassCastException if the DMK layer returns another type.
                    val holderResponse =
                        (respModel as ResponseHolder<*>).response as FirmwareResponseModel

                    if (presenter != null) {
                        LoggerUtil.loggerResponse("getFirmwareAll", "$holderResponse")
                        presenter.firmwareAllResponse(holderResponse)
                    }
                } else {

                    val err = response.errorData?.description
                    LoggerUtil.loggerErrorResponse("getFirmwareAll", "$err")
                    // Any reply without respModel, including one that has responseData with a null
                    // respModel, takes this path, and errorData may then be null.
                    if (presenter != null) presenter.errorFirmwareAllError(response.errorData)
                }
            }
        DMKBaseLayer.getFirmwareInfo(
            null,
            UserDetailsUtils.constructUserDetailRequest(
                userName = userName, password = password
            ),
            token,
            resultListener
        )
    }

    /**
     * Sends backHaulWiFiRequestModelModel as the backhaul settings. The enabled flag only goes
     * into a local JSON object that is handed back to the presenter as text with the success, e.g.
     * enabled 0 gives {"enable":0}.
     */
    fun disableDFSInMainAP(
        userName: String,
        password: String, token: String,
        backHaulWiFiRequestModelModel: BackHaulWiFiRequestModel, enabled: Int
    ) {
        LoggerUtil.loggerRequest("disableDFSInMainAP", "userName $userName password-****")

        Log.d("Called:::Cloud", ":disableDFSInMainAP")
        val request = JSONObject().apply {
            put("enable", enabled)
        }

        val resultListener =
            DMKResponseCompletion { response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse> ->
                var logStr = ""
                if (response.responseData != null && response.responseData?.respModel != null) {
                    // The success payload is expected to be a ResponseHolder wrapping a
                    // BackHaulWiFiResponseModel, as in getBHAllInfo.
                    val holder = response.responseData?.respModel as ResponseHolder<*>
                    Log.d("Called:::Cloud", "Success:disableDFSInMainAP$holder")
                    val holderResponse = holder.response as BackHaulWiFiResponseModel

                    presenter?.dfsInMainSuccess(holderResponse, request.toString())
                } else {
                    if (response.errorData != null) {
                        // logStr stays empty when errorData is null; if errorData exists but
                        // description is null, toString() turns it into the text "null".
                        logStr = response.errorData?.description.toString()
                    }
                    LoggerUtil.loggerErrorResponse("disableDFSInMainAP", logStr)
                    // errorDisableDFS receives no details, so the description exists only in the
                    // error log.
                    presenter?.errorDisableDFS()
                }
            }

        DMKBaseLayer.setWiFiBackHaulInfo(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, backHaulWiFiRequestModelModel, resultListener
        )
    }

    /**
     * Reads the backhaul Wi-Fi settings for the user and token; success goes to
     * bhallInfoSuccessHolder and failure to errorBHAllInfo with the error text.
     */
    fun getBHAllInfo(userName: String, password: String, token: String) {
        LoggerUtil.loggerRequest("getBackHaulWiFi", "userName $userName password-****")
        Log.d("Called:::Cloud", ":getBHAllInfo")
        val resultListener =
            DMKResponseCompletion { response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse> ->
                if (response.responseData != null && response.responseData?.respModel != null) {

                    LoggerUtil.loggerRequest(
                        "getBackHaulWiFi",
                        "Success Response is {%s}" + response.responseData.toString()
                    )

                    val holder = response.responseData?.respModel as ResponseHolder<*>
                    Log.d("Called:::Cloud", "Success:getBHAllInfo" + holder.response)
                    val holderResponse = holder.response as BackHaulWiFiResponseModel
                    if (presenter != null) presenter.bhallInfoSuccessHolder(holderResponse)
                } else {
                    var logStr = ""
                    // Unlike disableDFSInMainAP, a missing description here leaves an empty string
                    // rather than "null".
                    if (response.errorData?.description != null) {
                        logStr = response.errorData!!.description.toString()
                    }
                    Log.d("Called:::Cloud", "Success:getBHAllInfo$logStr")
                    LoggerUtil.loggerErrorResponse("getBackHaulWiFi", logStr)
                    if (presenter != null) presenter.errorBHAllInfo(logStr)
                }
            }

        DMKBaseLayer.getWiFiBackHaulInfo(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token,
            resultListener
        )
    }

    /**
     * The whole call, the read included, is skipped when presenter is null. Of the four version
     * reads, this is the only one that records lastRequest.
     */
    fun getCurrentFirmware() {
        presenter?.let {
            LoggerUtil.loggerRequest(
                "getCurrentFirmware",
                BLEAttributes.CurrentVersion_UUID1.value
            )
            it.lastRequest(BLEAttributes.CurrentVersion_UUID1.value)
            Log.d("Called:::Cloud", ":getCurrentFirmware")
            DMKBaseLayer.readDataAndNotify(BLEAttributes.CurrentVersion_UUID1, false)
        }
    }

    /**
     * Reads the second version characteristic without updating lastRequest, so the presenter still
     * holds whatever attribute was recorded before.
     */
    fun readCurrentVersionUUID2() {
        LoggerUtil.loggerRequest(
            "getCurrentFirmware_2",
            BLEAttributes.CurrentVersion_UUID2.value
        )
        Log.d("Called:::Cloud", ":readCurrentVersionUUID2")
        DMKBaseLayer.readDataAndNotify(BLEAttributes.CurrentVersion_UUID2, false)
    }

    fun readCurrentVersionUUID3() {
        LoggerUtil.loggerRequest(
            "getCurrentFirmware_3",
            BLEAttributes.CurrentVersion_UUID3.value
        )
        Log.d("Called:::Cloud", ":readCurrentVersionUUID3")
        DMKBaseLayer.readDataAndNotify(BLEAttributes.CurrentVersion_UUID3, false)
    }

    fun readCurrentVersionUUID4() {
        LoggerUtil.loggerRequest(
            "getCurrentFirmware_4",
            BLEAttributes.CurrentVersion_UUID4.value
        )
        Log.d("Called:::Cloud", ":readCurrentVersionUUID4")
        DMKBaseLayer.readDataAndNotify(BLEAttributes.CurrentVersion_UUID4, false)
    }

    /**
     * Records the P11 SSID attribute as the last request before reading it, in the same order as
     * readDeviceMode.
     */
    fun readPElevenWifiSSID() {
        LoggerUtil.loggerRequest("readp11wifissid", BLEAttributes.P11BHWifiSSID_UUID.value)
        Log.d("Called:::Cloud", ":readCurrentVersionUUID4")
        presenter.lastRequest(BLEAttributes.P11BHWifiSSID_UUID.value)
        DMKBaseLayer.readDataAndNotify(BLEAttributes.P11BHWifiSSID_UUID, false)
    }

    /**
     * The backhaul SSID and passphrase writes send value unchanged, do not call lastRequest, and
     * leave StateManagerConstants untouched, unlike the device-mode writes.
     */
    fun writePFourteenWifiSSID(value: String) {
        LoggerUtil.loggerRequest("write_p14wifissid", BLEAttributes.P14BHWifiSSID_UUID.value)
        DMKBaseLayer.writeData(BLEAttributes.P14BHWifiSSID_UUID, value)
        Log.d("Called:::Cloud", ":writePFourteenWifiSSID")
    }

    fun writePThreetenWifiSSID(value: String) {
        LoggerUtil.loggerRequest("p13bhwifissid", BLEAttributes.P13BHWifiSSID_UUID.value)
        DMKBaseLayer.writeData(BLEAttributes.P13BHWifiSSID_UUID, value)
        Log.d("Called:::Cloud", ":writePFourteenBHWifiPASSPHRASE")
    }

    fun writePTweleveWifiSSID(value: String) {
        LoggerUtil.loggerRequest("p12bhwifissid", BLEAttributes.P12BHWifiSSID_UUID.value)
        DMKBaseLayer.writeData(BLEAttributes.P12BHWifiSSID_UUID, value)
        Log.d("Called:::Cloud", ":writePFourteenBHWifiPASSPHRASE")
    }

    /**
     * Writes to the P11 SSID attribute, the same one readPElevenWifiSSID reads.
     */
    fun writePFiveWifiSSID(value: String) {
        LoggerUtil.loggerRequest("p11bhwifissid", BLEAttributes.P11BHWifiSSID_UUID.value)
        DMKBaseLayer.writeData(BLEAttributes.P11BHWifiSSID_UUID, value)
        Log.d("Called:::Cloud", ":writePFiveWifiSSID")
    }

    /**
     * Only the attribute identifier is logged, never value, so passphrases stay out of both logs.
     */
    fun writePFourteenBHWifiPASSPHRASE(value: String) {
        LoggerUtil.loggerRequest(
            "write_p14bhwifi_passphrase",
            BLEAttributes.P14BHWifiPASSPHRASE_UUID.value
        )
        DMKBaseLayer.writeData(BLEAttributes.P14BHWifiPASSPHRASE_UUID, value)
        Log.d("Called:::Cloud", ":writePFourteenBHWifiPASSPHRASE")
    }

    fun writePThirteenBHWifiPASSPHRASE(value: String) {
        LoggerUtil.loggerRequest(
            "write_p13bhwifi_passphrase",
            BLEAttributes.P13BHWifiPASSPHRASE_UUID.value
        )
        DMKBaseLayer.writeData(BLEAttributes.P13BHWifiPASSPHRASE_UUID, value)
        Log.d("Called:::Cloud", ":writePThirteenBHWifiPASSPHRASE")
    }

    fun writePTweleveBHWifiPASSPHRASE(value: String) {
        LoggerUtil.loggerRequest(
            "write_p12bhwifi_passphrase",
            BLEAttributes.P12BHWifiPASSPHRASE_UUID.value
        )
        Log.d("Called:::Cloud", ":writePTweleveBHWifiPASSPHRASE")
        DMKBaseLayer.writeData(BLEAttributes.P12BHWifiPASSPHRASE_UUID, value)
    }

    fun writePElevenBHWifiPASSPHRASE(value: String) {
        LoggerUtil.loggerRequest(
            "write_p11bhwifi_passphrase",
            BLEAttributes.P11BHWifiPASSPHRASE_UUID.value
        )
        DMKBaseLayer.writeData(BLEAttributes.P11BHWifiPASSPHRASE_UUID, value)
        Log.d("Called:::Cloud", ":writePElevenBHWifiPASSPHRASE")
    }

    /**
     * Signs in through CloudModule.signUp with one try. Tokens are saved through the presenter
     * before any repeat is requested. For example, repeatCall "UPDATE_ROUTER_STATE" saves the
     * tokens and then calls presenter.updateRouterState(); any other value only saves them.
     */
    fun getAwsSession(userName: String, password: String, repeatCall: String) {
        val resultListener: ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> =
            ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> { response ->
                if (response.value != null) {
                    val tokeResult: AuthTokens = response.value!!
                    LoggerUtil.loggerResponse("AWS_SIGN_IN", "${response.value}")
                    presenter.saveAuthTokens(tokeResult)

                    if (repeatCall == "UPDATE_ROUTER_STATE") {
                        presenter.updateRouterState()
                    }
                } else if (response.error != null) {
                    LoggerUtil.loggerErrorResponse("AWS_SIGN_IN", "${response.error}")
                    // The error object is passed through as is, after logging.
                    presenter.errorAwsLogin(response.error!!)
                } else {
                    // A response with neither value nor error still reaches errorAwsLogin through
                    // an empty ExceptionResponse, so each of the three branches calls the
                    // presenter.
                    presenter.errorAwsLogin(ExceptionResponse())
                }
            }

        LoggerUtil.loggerRequest(
            "AWS_SIGN_IN",
            "userName $userName password-**** repeatCall-$repeatCall"
        )

        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.signUp(userName, password, resultListener, NoOfTries.DEFAULT_TRIES_ONE.value)
    }

    /**
     * Logs in through DMKBaseLayer.login and passes repeatCall unchanged to handleLCASuccess or
     * failToSuccess, so the presenter gets back the same tag it supplied.
     */
    fun doLCALogin(userName: String, password: String, repeatCall: String) {
        val detail: UserDetail = UserDetailsUtils.constructUserDetailRequest(
            userName, password
        )
        val responseHandler: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            DMKResponseCompletion { response ->

                if (response.responseData != null) {
                    // respModel is cast straight to LoginResponse, not unwrapped from a
                    // ResponseHolder as in the other DMK calls; another type throws
                    // ClassCastException.
                    val respModel = response.responseData!!.respModel as LoginResponse
                    if (presenter != null) presenter.handleLCASuccess(respModel, repeatCall)
                    LoggerUtil.loggerResponse(
                        "performLCALogin",
                        "${response.responseData}"
                    )
                } else if (response.errorData != null) {
                    // An error without a description is reported with an empty description.
                    (response.errorData?.description ?: "").let { description ->
                        if (presenter != null) {
                            presenter.failToSuccess(
                                description,
                                repeatCall
                            )
                        }
                        LoggerUtil.loggerErrorResponse(
                            "performLCALogin",
                            "${response.errorData}"
                        )
                    }
                } else {
                    // With neither responseData nor errorData, failure is still reported with an
                    // empty description, and nothing is logged.
                    presenter?.failToSuccess("", repeatCall)
                }
            }

        LoggerUtil.loggerRequest(
            "performLCALogin",
            "userName $userName password-**** repeatCall-$repeatCall"
        )
        DMKBaseLayer.login(detail, responseHandler)
    }

}
