/*
 * Polls a device's software-update status and logs in to it through endpoints built from
 * DMKBaseLayer's WOBA base URL. When the status reports a session timeout, the presenter is asked
 * to log in with the call that was interrupted. performLogin then records in wobaApiCallRecordNode
 * that login is current and that interrupted call is next, before handing the node to the
 * presenter. The record node and the alreadyLoginRepeat counter persist across calls on this
 * instance. StateManagerConstants.mLastCallKeyMap is read and cleared here through the class name
 * rather than through this instance. With no base URL set, neither request is sent and the
 * presenter hears nothing. stopApiCall cancels pending counters and the login request.
 */
package com.calbevel.sbc.mvp.model.wobamodel

import android.util.Log

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.request.woba.RouterRequest
import com.android.dmkmodule.models.woba.LoginResponceModel
import com.android.dmkmodule.models.woba.ResponseModel
import com.android.dmkmodule.models.woba.SwUpdateStatusModelResponce
import com.android.dmkmodule.models.woba.WobaUserDetails
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.DMKConst
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.android.dmkmodule.wifiplugin.wifiutils.ApiCallingError
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObFirmwareCheckPresenter
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.WOBAConstants
import com.calbevel.sbc.utils.WOBAURLGenerator
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants

import javax.inject.Inject

class ObFirmwareCheckModel @Inject
constructor() : BaseModel<ObFirmwareCheckPresenter>() {

    // Holds preCall, currentCall and nextCall for the request chain. It is passed to the presenter
    // on login success and on every failure report.
    var wobaApiCallRecordNode: WobaApiCallRecordNode = WobaApiCallRecordNode()

    // Counts consecutive login responses whose status passes ArrisUtils.checkForVariousKeys.
    // Reaching 2 resets it to 0 and reports failure. Other statuses reset it to 0, except the
    // map-limit branch, which returns first.
    private var alreadyLoginRepeat = 0

    // lastCall is recorded as both the previous and the current call. retryTime goes into the
    // request as its timer, and strRequest and token are sent as given.
    fun checkFirmwareFragment(
        token: String,
        retryTime: Long,
        strRequest: String,
        lastCall: WOBAAPITypes
    ) {
        wobaApiCallRecordNode.preCall = lastCall
        wobaApiCallRecordNode.currentCall = lastCall
        val routerRequest = RouterRequest<String>().apply {
            this.request = strRequest
            this.token = token
            this.timer = retryTime
            // The presenter must be attached here because of the non-null assertion. Its screen
            // alias selects "firmware_check" on the ObCheckFirmwareFragment screen and
            // "firmware_download" on any other.
            this.screenMapFrom =
                if (presenter!!.screenMapEntry.screenId.alias == ScreenMapEntry.MapEntry.ObCheckFirmwareFragment.alias) "firmware_check" else "firmware_download"

        }
        if (DMKBaseLayer.getWobaBaseUrl() != null) {
            DMKBaseLayer.obGetSWUpdateStatus(
                WOBAURLGenerator.getWobaUrl(
                    DMKBaseLayer.getWobaBaseUrl()!!,
                    WOBAConstants.WOBA_SWUPDATESTATUS_ALL
                ), routerRequest,
                object :
                    DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                    override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                        // The presenter may detach while the request is in flight; the response is
                        // then dropped without logging.
                        if (presenter == null) {
                            return
                        }
                        if (response.responseData != null) {
                            val mFirmwareStatus: SwUpdateStatusModelResponce =
                                (response.responseData as DMKSuccessResponse).respModel as SwUpdateStatusModelResponce
                            Log.d("Firmware::Response", "-----------" + mFirmwareStatus.toString())
                            // Session expired on the device: log in again and retry the last call
                            if (mFirmwareStatus.mDeviceInfo?.status.equals("SessionTimeout")) {
                                presenter!!.performLogin(
                                    Const.WOBA_LOGIN_USERNAME,
                                    Const.WOBA_LOGIN_PASSWORD,
                                    lastCall
                                )
                                return
                            }
                            // progress stays an empty string when getdateStatus or progressPercent
                            // is null. Status and progress are used only for this log line.
                            if (mFirmwareStatus.mDeviceInfo?.status != null) {
                                val firmwareStatus = mFirmwareStatus.mDeviceInfo?.status
                                var progress: String? = ""
                                if (mFirmwareStatus.mDeviceInfo?.getdateStatus != null) {
                                    if (mFirmwareStatus.mDeviceInfo?.getdateStatus?.progressPercent != null) {
                                        progress = mFirmwareStatus.mDeviceInfo?.getdateStatus?.progressPercent
                                    }
                                }
                                LoggerUtil.loggerResponse(
                                    presenter!!.screenMapEntry.screenId.alias,
                                    "Firmware Status :--" + firmwareStatus + " ... progress :- " + progress
                                )
                            }

                            // resRespMessage is read as a String only for logging; it does not
                            // affect what the presenter receives.
                            if ((response.responseData as DMKSuccessResponse).resRespMessage != null) {
                                LoggerUtil.loggerResponse(
                                    presenter!!.screenMapEntry.screenId.alias,
                                    "Firmware Response :--" + ((response.responseData as DMKSuccessResponse).resRespMessage as String)
                                )
                            }

                            // The status model is always passed with true from this path. The
                            // session-timeout case never reaches it because it returns earlier.
                            presenter!!.handleFirmwareCheckResponse(
                                mFirmwareStatus,
                                true
                            )
                        }

                    }
                })
        }
    }

    // The masked request is logged only when a presenter is attached. Recording lastCall as
    // previous and current happens either way, even when no base URL is set and no request
    // follows.
    fun performLogin(name: String, password: String, lastCall: WOBAAPITypes) {
        if (presenter != null) {
            LoggerUtil.loggerRequest(
                presenter!!.screenMapEntry.screenId.alias,
                "performLogin:- " + name + " :: " + "****"
            )
        }
        wobaApiCallRecordNode.preCall = lastCall
        wobaApiCallRecordNode.currentCall = lastCall
        val wobaUserDetails = WobaUserDetails().apply {
            userName = name
            this.password = password
        }
        if (DMKBaseLayer.getWobaBaseUrl() != null) {
            DMKBaseLayer.obLogin(
                WOBAURLGenerator.getWobaLoginUrl(DMKBaseLayer.getWobaBaseUrl()!!),
                wobaUserDetails,
                object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                    override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                        Log.d("Firmware::Response", "-----------Login Response")
                        if (presenter == null) {
                            return
                        }
                        if (response.responseData != null) {
                            val loginResponce: LoginResponceModel =
                                (response.responseData as DMKSuccessResponse).respModel as LoginResponceModel
                            if (loginResponce.getMLoginResponce()?.status != null) {
                                LoggerUtil.loggerRequest(
                                    presenter!!.screenMapEntry.screenId.alias,
                                    "performLogin Status :- " + loginResponce.getMLoginResponce()
                                        ?.status + ", login Response " + loginResponce.getMLoginResponce()
                                        .toString()
                                )
                            }
                            // The status is lower-cased before the check, and a missing status is
                            // passed on as null.
                            if (ArrisUtils.checkForVariousKeys(loginResponce.getMLoginResponce()?.status?.toLowerCase())) {
                                LoggerUtil.loggerRequest(
                                    presenter!!.screenMapEntry.screenId.alias,
                                    "performLogin Status :- " + loginResponce.getMLoginResponce()
                                        ?.status
                                )
                                // Example: the first matching response raises the count to 1 and
                                // proceeds as a successful login. A second consecutive match
                                // raises it to 2, resets it to 0 and reports errorFailScanning
                                // with a null response instead.
                                alreadyLoginRepeat++
                                if (alreadyLoginRepeat == 2) {
                                    alreadyLoginRepeat = 0
                                    presenter!!.errorFailScanning(
                                        null,
                                        wobaApiCallRecordNode
                                    )
                                    return
                                }
                                // Marking login as current and lastCall as next lets the presenter
                                // see which call the login interrupted.
                                wobaApiCallRecordNode.currentCall = WOBAAPITypes.WOBA_LOGIN
                                wobaApiCallRecordNode.nextCall = lastCall
                                presenter!!.handleLoginSuccessResponse(
                                    loginResponce,
                                    wobaApiCallRecordNode
                                )
                            } else {
                                // The map is keyed by lastCall.value, and this code only reads and
                                // clears it. Example: a stored count of 2 clears the entire map,
                                // not just this key, and reports failure. A missing or other count
                                // falls through to a normal success.
                                if (StateManagerConstants.mLastCallKeyMap.containsKey(lastCall.value)) {
                                    val loginCallCount: Int? =
                                        StateManagerConstants.mLastCallKeyMap.get(lastCall.value)
                                    if (loginCallCount != null && loginCallCount == 2) {
                                        StateManagerConstants.mLastCallKeyMap.clear()
                                        presenter!!.errorFailScanning(
                                            null,
                                            wobaApiCallRecordNode
                                        )
                                        return
                                    }
                                    // Both non-limit branches reset the repeat counter and the
                                    // node's repeat time to 0 before reporting success. A later
                                    // timeout therefore starts counting afresh.
                                    alreadyLoginRepeat = 0
                                    wobaApiCallRecordNode.setCallRepeatTime(0)
                                    wobaApiCallRecordNode.currentCall = WOBAAPITypes.WOBA_LOGIN
                                    wobaApiCallRecordNode.nextCall = lastCall
                                    presenter!!.handleLoginSuccessResponse(
                                        loginResponce,
                                        wobaApiCallRecordNode
                                    )
                                } else {
                                    alreadyLoginRepeat = 0
                                    wobaApiCallRecordNode.setCallRepeatTime(0)
                                    wobaApiCallRecordNode.currentCall = WOBAAPITypes.WOBA_LOGIN
                                    wobaApiCallRecordNode.nextCall = lastCall
                                    presenter!!.handleLoginSuccessResponse(
                                        loginResponce,
                                        wobaApiCallRecordNode
                                    )
                                }
                            }
                        } else if (response.errorData != null) {
                            // Only the constant LOGIN_NOT_APPLICABLE is logged here, not the error
                            // returned by the device.
                            LoggerUtil.loggerErrorResponse(
                                presenter!!.screenMapEntry.screenId.alias,
                                "Error Login :- " + DMKConst.LOGIN_NOT_APPLICABLE
                            )
                            // resRespMessage is read as a ResponseModel. The presenter is told
                            // only for the network-object, URL-connection and general-error codes;
                            // any other error is only logged.
                            val resRespObj: ResponseModel = response.errorData?.resRespMessage as ResponseModel
                            if (resRespObj.wifiAPIConnectionError == ApiCallingError.ERROR_NETWORK_OBJECT.value
                                || resRespObj.wifiAPIConnectionError == ApiCallingError.ERROR_URL_CONNECTION.value
                                || resRespObj.wifiAPIConnectionError == ApiCallingError.ERROR_GENERAL_ERRORS.value
                            ) {
                                presenter!!.errorFailScanning(
                                    resRespObj,
                                    wobaApiCallRecordNode
                                )
                            }
                        } else {
                            Log.d("Firmware::Response", "-----------ERROR")
                            // A response carrying neither data nor error is reported as a failure
                            // with no response model.
                            presenter!!.errorFailScanning(null, wobaApiCallRecordNode)
                        }
                    }
                })
        }
    }


    // The disconnect is issued whether or not a presenter is attached; only the log line depends
    // on one.
    fun disconnectAutoConnect() {
        Log.d("disconnect", "DisconnectCalled")
        if (presenter != null) {
            LoggerUtil.loggerResponse(presenter!!.screenMapEntry.screenId.alias, "disconnectAutoConnect")
        }
        DMKBaseLayer.disconnectAutoConnect()
    }

    // Cancels the counters first and then any pending login request. In-flight callbacks already
    // received still run their presenter null checks.
    fun stopApiCall() {
        DMKBaseLayer.cancelCounters();
        DMKBaseLayer.cancelObLoginRequest();
    }
}
