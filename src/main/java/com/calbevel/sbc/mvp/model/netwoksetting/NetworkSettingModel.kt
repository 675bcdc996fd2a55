/*
 * Reads and writes router network settings on behalf of the NetworkSettingPresenter held by
 * BaseModel. Each DMK-backed method logs the request with the password masked, builds an anonymous
 * completion callback, and then passes credentials from UserDetailsUtils, the token and that
 * callback to one DMKBaseLayer call. When the reply arrives, the callback sorts it into full
 * success, OK code without a payload, errorData failure, or anything else. It reports to
 * presenter.showResponse or showErrorResponse along with the caller's apiTag. Hawk storage is read
 * to pick GOBA or standard calls and written by two read methods. The last two methods use
 * CloudModule instead, after the application sets it up for gateways.
 */
package com.calbevel.sbc.mvp.model.netwoksetting

import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.model.ApiResponse
import com.android.cloudmodule.model.ErrorResult
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ResultPair
import com.android.cloudmodule.networksettings.AdvancedRadioSettingsModelResponse
import com.android.cloudmodule.networksettings.SecurityType
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.obaModels.response.GetFeatureCapabilitiesAllResponseModel
import com.android.dmkmodule.models.request.BandSteeringRequestModel
import com.android.dmkmodule.models.request.DFSSettingsRequestModel
import com.android.dmkmodule.models.request.FrontHaulWiFiRequestModel
import com.android.dmkmodule.models.response.BandSteeringResponse
import com.android.dmkmodule.models.response.DFSSettingResponse
import com.android.dmkmodule.models.response.DevicePriorityFeatureResponse
import com.android.dmkmodule.models.response.DeviceSettingFeaturesAllResponse
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.LanSettingFeatureResponse
import com.android.dmkmodule.models.response.NetworkIpResponse
import com.android.dmkmodule.models.response.ParentalControlFeatureResponse
import com.android.dmkmodule.models.response.QosFeatureResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.SubscriptionsFeatureResponse
import com.android.dmkmodule.models.response.WanSettingFeatureResponse
import com.android.dmkmodule.models.response.WanSpeedTestFeatureResponse
import com.android.dmkmodule.models.response.WiFiGuestResponseModel
import com.android.dmkmodule.models.response.WifiSettingFeatureResponse
import com.android.dmkmodule.models.response.WifiSpeedTestFeatureResponse
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.networksetting.NetworkSettingPresenter
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import javax.inject.Inject

/**
 * Injectable with no constructor arguments and no fields of its own. The only state it touches is
 * the inherited presenter and a few Hawk entries. Each callback reads presenter when the reply
 * arrives, not when the request is sent. A reply that lands while presenter is null is therefore
 * logged but reported nowhere.
 */
class NetworkSettingModel @Inject constructor() :
    BaseModel<NetworkSettingPresenter>() {

    /**
     * Reads the front-haul Wi-Fi configuration and hands the whole FrontHaulWiFiResponseModel to
     * the presenter. It is the only method here that also caches the first 2.4G SSID entry in
     * Hawk. The request log line carries the user name and a fixed mask instead of the password.
     */
    fun getFrontHaulWiFiBoth(userName: String, password: String, token: String, apiTag: String) {

        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        // The callback is built before the request so that the same object can go to whichever
        // DMKBaseLayer call the router check below selects. It captures apiTag, which comes back
        // with every outcome so the caller can match the result to its request.
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // The library-supplied logger is forwarded whenever it is present, before the
                // outcome is classified, so failed calls also leave a trace under apiTag.
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                // A full success needs three things: a responseData object, a code equal to
                // Const.OK_RESPONSE, and a non-null respModel. Branch order matters. An OK code
                // without respModel goes to the next branch. A non-OK code is not reported from
                // responseData here but falls through to the errorData check. The final branch
                // runs only when errorData is also absent.
                if (serverResponse.responseData != null && serverResponse.responseData?.code == Const.OK_RESPONSE && serverResponse.responseData?.respModel != null) {
                    // Both casts are unchecked. respModel must be a ResponseHolder whose response
                    // is a FrontHaulWiFiResponseModel, otherwise a ClassCastException escapes
                    // onCompletion and the presenter hears nothing.
                    val getFrontHaulWiFiAllModelSuccessModel =
                        serverResponse.responseData?.respModel as ResponseHolder<*>
                    val getFrontHaulWiFiResponseModelData =
                        getFrontHaulWiFiAllModelSuccessModel.response as FrontHaulWiFiResponseModel
                    // wifi24G serves as the SSID list. Only its first element feeds the cached
                    // main-network values; the rest of the list reaches the presenter only inside
                    // the full model.
                    val ssidList = getFrontHaulWiFiResponseModelData.wifi24G
                    LoggerUtil.loggerResponse(
                        apiTag,
                        getFrontHaulWiFiResponseModelData.toString()
                    )
                    // The Hawk writes sit inside the presenter check. A reply that arrives with no
                    // presenter attached updates neither the cache nor the screen.
                    if (presenter != null) {
                        // Remember the main network's SSID and passphrase
                        if (ssidList != null && ssidList.size > 0) {
                            // The SSID name is trimmed before it is stored, so " Home " is saved
                            // as "Home", while the passphrase is stored exactly as received.
                            // ssidName must be non-null because of the !! operator. Both keys are
                            // overwritten on each successful read whose list is non-empty. An
                            // empty or null list leaves the previous values in place.
                            Hawk.put("KEY_MAIN_NETWORK_SSID", ssidList[0].ssidName!!.trim())
                            Hawk.put("KEY_MAIN_NETWORK_PASSWORD", ssidList[0].passPhrase)
                        }
                        // The presenter gets the full response model, tagged with the caller's
                        // apiTag, not just the cached first entry.
                        presenter?.showResponse(
                            getFrontHaulWiFiResponseModelData,
                            apiTag
                        )
                    }
                } else if (serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    // errorData describes a failure reported by the DMK layer rather than by the
                    // router's reply. Its description goes through toString, so a null description
                    // becomes the text "null".
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    LoggerUtil.loggerErrorResponse(apiTag, errorMessage)
                    if (presenter != null) {
                        // The flag depends on the description. "timeout" in any letter case, such
                        // as "TimeOut", is sent with "SERVER_ERROR". Any other text, such as
                        // "Connection refused", is sent with an empty flag. The two kinds of
                        // failure therefore reach the presenter with different flags.
                        if (errorMessage.equals(
                                "timeout",
                                ignoreCase = true
                            )
                        ) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    // Reached when responseData has a non-OK code and errorData is null, or when
                    // both are null. In the second case the safe-call chain yields null, and the
                    // presenter receives the text "null".
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        // Selects the backend call. The GOBA variant is used only when the router-selection key
        // exists in Hawk and ArrisUtils.getSelectedRouterCategory() equals "GOBA" ignoring case.
        // For example, a category of "Goba" picks getFrontHaulWiFiGOBAAll, while any other
        // category or a missing key picks getFrontHaulWiFiAll. Because the key is checked first,
        // the category is not looked up when nothing has been selected.
        if (Hawk.contains("key_router_selectiontype")) {
            if (ArrisUtils.getSelectedRouterCategory().equals("GOBA", ignoreCase = true)) {
                DMKBaseLayer.getFrontHaulWiFiGOBAAll(
                    UserDetailsUtils.constructUserDetailRequest(
                        userName,
                        password
                    ), token, dmkHttpResponse
                )
            } else {
                DMKBaseLayer.getFrontHaulWiFiAll(
                    UserDetailsUtils.constructUserDetailRequest(
                        userName,
                        password
                    ), token, dmkHttpResponse
                )
            }
        } else{
            // Same standard call as the non-GOBA branch above. All three paths share the one
            // callback and the same credential construction, so the reply handling does not depend
            // on the route taken.
            DMKBaseLayer.getFrontHaulWiFiAll(
                UserDetailsUtils.constructUserDetailRequest(
                    userName,
                    password
                ), token, dmkHttpResponse
            )
        }
    }

    ///////////////////////////////// Setting Wifi Credentials ////////////////////////////

    fun setFrontHaulWiFi(
        userName: String,
        password: String,
        token: String,
        frontHaulWiFiRequestModel: FrontHaulWiFiRequestModel,
        apiTag: String
    ) {
        // Writes a typed FrontHaulWiFiRequestModel to the router and expects the updated
        // FrontHaulWiFiResponseModel back. Unlike the read method, it caches nothing in Hawk.
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        // The callback keeps the same success test as the read method but orders its failure
        // branches differently; see the second branch below.
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                // The second branch takes any responseData that is not a full success, whatever
                // its code, and reports resRespMessage as SERVER_ERROR. If a reply carries both a
                // non-OK responseData and errorData, this method reports the server message,
                // whereas getFrontHaulWiFiBoth would report the errorData description.
                if (serverResponse.responseData != null && serverResponse.responseData?.respModel != null && serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    val getFrontHaulWiFiAllModelSuccessModel =
                        serverResponse.responseData?.respModel as ResponseHolder<*>
                    val getFrontHaulWiFiResponseModelData =
                        getFrontHaulWiFiAllModelSuccessModel.response as FrontHaulWiFiResponseModel
                    LoggerUtil.loggerResponse(
                        apiTag,
                        getFrontHaulWiFiResponseModelData.toString()
                    )
                    // On success the model goes straight to the presenter with no caching step.
                    if (presenter != null) {
                        presenter?.showResponse(
                            getFrontHaulWiFiResponseModelData,
                            apiTag
                        )
                    }
                } else if (serverResponse.responseData != null) {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    // This error log uses the fixed tag "setFrontHaulWiFi" rather than apiTag, so
                    // these entries are grouped by method name whatever tag the caller passed.
                    LoggerUtil.loggerErrorResponse("setFrontHaulWiFi", errorMessage)
                    if (presenter != null) {
                        if (errorMessage.equals(
                                "timeout",
                                ignoreCase = true
                            )
                        ) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    // Reachable only when both responseData and errorData are null, because the
                    // previous branches already take every non-null responseData and every
                    // non-null errorData. The message passed on is therefore the text "null".
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        // The last argument comes from ArrisUtils.isPuma6Device(), evaluated when the request is
        // sent and passed to DMKBaseLayer unchanged. The request model goes after the token and
        // before the callback.
        DMKBaseLayer.setFrontHaulWiFi(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ),
            token,
            frontHaulWiFiRequestModel,
            dmkHttpResponse,
            ArrisUtils.isPuma6Device()
        )
    }


    /**
     * Sends an untyped request model through the same DMKBaseLayer.setFrontHaulWiFi entry point as
     * setFrontHaulWiFi, and still casts the reply to FrontHaulWiFiResponseModel. Most of its log
     * entries use the fixed tag "setFrontHaulWiFi". The custom logger and the final fallback use
     * apiTag.
     */
    fun setWiFiNetwork(
        userName: String,
        password: String,
        token: String,
        frontHaulWiFiRequestModel: Any,
        apiTag: String
    ) {
        LoggerUtil.loggerRequest("setFrontHaulWiFi", "userName $userName password-****")


        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // The first test is only whether responseData exists. Inside that branch, anything
                // short of a full success is a SERVER_ERROR carrying resRespMessage, so errorData
                // is read only when responseData is null. The library logger is nested here too,
                // so a reply without responseData writes no custom-log entry.
                if (serverResponse.responseData != null) {
                    if (serverResponse.logger != null) {
                        LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                    }
                    // The payload condition is tested before the code here, the reverse of the
                    // other methods. Both must hold, so the order does not change the result.
                    if (serverResponse.responseData?.respModel != null && serverResponse.responseData?.code == Const.OK_RESPONSE) {
                        val getFrontHaulWiFiAllModelSuccessModel =
                            serverResponse.responseData?.respModel as ResponseHolder<*>
                        val getFrontHaulWiFiResponseModelData =
                            getFrontHaulWiFiAllModelSuccessModel.response as FrontHaulWiFiResponseModel
                        LoggerUtil.loggerResponse(
                            "setFrontHaulWiFi",
                            getFrontHaulWiFiResponseModelData.toString()
                        )
                        if (presenter != null) {
                            presenter?.showResponse(
                                getFrontHaulWiFiResponseModelData,
                                apiTag
                            )
                        }
                    } else {
                        LoggerUtil.loggerErrorResponse(
                            "setFrontHaulWiFi",
                            serverResponse.responseData?.resRespMessage.toString()
                        )
                        if (presenter != null) {
                            presenter?.showErrorResponse(
                                serverResponse.responseData?.resRespMessage.toString(),
                                apiTag, "SERVER_ERROR"
                            )
                        }
                    }
                } else if (serverResponse.errorData != null) {
                    // Same timeout rule as the other methods. A case-insensitive "timeout" gets
                    // the SERVER_ERROR flag, and any other description gets an empty flag.
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    LoggerUtil.loggerErrorResponse("setFrontHaulWiFi", errorMessage)
                    if (presenter != null) {
                        if (errorMessage.equals(
                                "timeout",
                                ignoreCase = true
                            )
                        ) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    // Both responseData and errorData are null here. The whole holder is logged
                    // with toString because neither payload can describe the failure, and the
                    // presenter receives the text "null" from the safe-call chain.
                    LoggerUtil.loggerErrorResponse(apiTag, serverResponse.toString())
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        DMKBaseLayer.setFrontHaulWiFi(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ),
            token,
            frontHaulWiFiRequestModel,
            dmkHttpResponse,
            ArrisUtils.isPuma6Device()
        )
    }

    /**
     * Reads guest Wi-Fi settings into a WiFiGuestResponseModel. The router category chooses
     * between two backend calls, but both replies are cast to this same model type.
     */
    fun getGuestWifi24G(userName: String, password: String, token: String, apiTag: String) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                // Same branch order as setFrontHaulWiFi. A non-null responseData that is not a
                // full success is reported from resRespMessage, and errorData is consulted only
                // when responseData is null.
                if (serverResponse.responseData != null && serverResponse.responseData?.respModel != null && serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    val getAllWiFiGuestModelSuccessModel =
                        serverResponse.responseData?.respModel as ResponseHolder<*>
                    // The cast requires ResponseHolder.response to be a WiFiGuestResponseModel for
                    // both the GOBA and standard routes. A different type throws inside the
                    // callback.
                    val guestWifiResponseModel =
                        getAllWiFiGuestModelSuccessModel.response as WiFiGuestResponseModel
                    LoggerUtil.loggerResponse(
                        apiTag,
                        guestWifiResponseModel.toString()
                    )
                    if (presenter != null) {
                        presenter?.showResponse(
                            guestWifiResponseModel,
                            apiTag
                        )
                    }
                } else if (serverResponse.responseData != null) {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    // Logged under the fixed tag "getGuestWifi24G", while the presenter still
                    // receives the caller's apiTag.
                    LoggerUtil.loggerErrorResponse("getGuestWifi24G", errorMessage)
                    if (presenter != null) {
                        if (errorMessage.equals(
                                "timeout",
                                ignoreCase = true
                            )
                        ) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(apiTag, serverResponse.toString())
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        // Same router test as the front-haul read. With the key present and a category of "GOBA"
        // in any case, getWiFiGuestAll is called. Any other category, or no stored selection,
        // calls getWiFiGuest24G.
        if (Hawk.contains("key_router_selectiontype")) {
            if (ArrisUtils.getSelectedRouterCategory().equals("GOBA", ignoreCase = true)) {
                DMKBaseLayer.getWiFiGuestAll(
                    UserDetailsUtils.constructUserDetailRequest(
                        userName,
                        password
                    ), token, dmkHttpResponse
                )
            } else {
                DMKBaseLayer.getWiFiGuest24G(
                    UserDetailsUtils.constructUserDetailRequest(
                        userName,
                        password
                    ), token, dmkHttpResponse
                )
            }
        }
        else{
            // The fallback when no router selection is stored matches the non-GOBA path, so a
            // fresh install without a selection behaves like a standard router.
            DMKBaseLayer.getWiFiGuest24G(
                UserDetailsUtils.constructUserDetailRequest(
                    userName,
                    password
                ), token, dmkHttpResponse
            )
        }
    }

    ///////////////////////////////////// Setting Guest Wifi Credentials ////////////////////////////

    fun setGuestWifi(
        userName: String,
        password: String,
        token: String,
        guestWiFiRequestModel: Any,
        apiTag: String
    ) {
        // Writes guest Wi-Fi settings from an untyped request model and expects a
        // WiFiGuestResponseModel back. Only the masked credentials line is logged before sending;
        // the request body is not logged.
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                // Full success needs a responseData, a respModel and the OK code. Every other
                // non-null responseData falls into the next branch as a SERVER_ERROR.
                if (serverResponse.responseData != null && serverResponse.responseData?.respModel != null && serverResponse.responseData?.code == Const.OK_RESPONSE) {

                    val getAllWiFiGuestModelSuccessModel =
                        serverResponse.responseData?.respModel as ResponseHolder<*>
                    // The reply is read from ResponseHolder.response, as in the Wi-Fi setters
                    // above. The band-steering, DFS and device-info setters read
                    // ResponseHolder.data instead.
                    val guestWifiResponseModel =
                        getAllWiFiGuestModelSuccessModel.response as WiFiGuestResponseModel
                    LoggerUtil.loggerResponse(
                        apiTag,
                        guestWifiResponseModel.toString()
                    )

                    if (presenter != null) {
                        presenter?.showResponse(
                            guestWifiResponseModel,
                            apiTag
                        )
                    }
                } else if (serverResponse.responseData != null) {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    // Logged under the fixed tag "setGuestWifi"; the presenter still receives
                    // apiTag.
                    LoggerUtil.loggerErrorResponse("setGuestWifi", errorMessage)
                    if (presenter != null) {
                        if (errorMessage.equals(
                                "timeout",
                                ignoreCase = true
                            )
                        ) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    // Neither payload is present here, so the holder's toString is logged for
                    // diagnosis and the presenter gets the text "null".
                    LoggerUtil.loggerErrorResponse(apiTag, serverResponse.toString())
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        // The request model goes after the token, followed by the callback and the isPuma6Device()
        // flag, in the same argument order as the front-haul setters.
        DMKBaseLayer.setGuestWifi(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ),
            token, guestWiFiRequestModel,
            dmkHttpResponse, ArrisUtils.isPuma6Device()
        )
    }


    /**
     * Fetches network IP information as a NetworkIpResponse. From here on most read methods share
     * one branch order: full success, OK code without respModel, errorData present, then
     * everything else.
     */
    fun getNetworkIpAll(userName: String, password: String, token: String, apiTag: String) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                // There is no explicit responseData null check. The safe call turns a missing
                // responseData into a null code, and the payload test uses the same chain.
                if (serverResponse.responseData?.code == Const.OK_RESPONSE && serverResponse.responseData?.respModel != null) {
                    // Both casts happen in one expression, respModel to ResponseHolder and then
                    // its response to NetworkIpResponse. A mismatch at either step throws inside
                    // the callback.
                    val getNetworkIpModelSuccessModel =
                        (serverResponse.responseData?.respModel as ResponseHolder<*>).response as NetworkIpResponse
                    LoggerUtil.loggerResponse(
                        apiTag,
                        getNetworkIpModelSuccessModel.toString()
                    )
                    if (presenter != null) {
                        presenter?.showResponse(
                            getNetworkIpModelSuccessModel,
                            apiTag
                        )
                    }
                } else if (serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    // This branch and the final fallback log under the fixed tag
                    // "getNetworkIpAll". The errorData branch logs under apiTag.
                    LoggerUtil.loggerErrorResponse(
                        "getNetworkIpAll",
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    // Here errorData is checked only after both OK-code branches. A reply with a
                    // non-OK code and a non-null errorData is reported from the errorData
                    // description, not from resRespMessage.
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    LoggerUtil.loggerErrorResponse(apiTag, errorMessage)
                    if (presenter != null) {
                        if (errorMessage.equals(
                                "timeout",
                                ignoreCase = true
                            )
                        ) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    // Reached when responseData has a non-OK code and errorData is null, or when
                    // both are missing. resRespMessage is reported with SERVER_ERROR, or the text
                    // "null" in the second case.
                    LoggerUtil.loggerErrorResponse(
                        "getNetworkIpAll", serverResponse.responseData
                            ?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        // The backend entry point is getNetworkIPInfo. It takes the same credentials, token and
        // callback as the other single-purpose reads.
        DMKBaseLayer.getNetworkIPInfo(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, dmkHttpResponse
        )
    }

    /**
     * Reads the router's current time zone, delivered to the presenter as a
     * CurrentTimeZoneBaseModel. Every log entry, including the failure paths, is written under
     * apiTag.
     */
    fun getTimeZone(userName: String, password: String, token: String, apiTag: String) {

        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")

        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                if (serverResponse.responseData?.code == Const.OK_RESPONSE && serverResponse.responseData?.respModel != null) {
                    // The inner response must be a CurrentTimeZoneBaseModel. The OK-code check
                    // alone does not guarantee this, so a different model type throws here.
                    val getTimeZoneModelSuccessModel =
                        (serverResponse.responseData?.respModel as ResponseHolder<*>).response as CurrentTimeZoneBaseModel
                    LoggerUtil.loggerResponse(
                        apiTag,
                        getTimeZoneModelSuccessModel.toString()
                    )
                    if (presenter != null) {
                        presenter?.showResponse(
                            getTimeZoneModelSuccessModel,
                            apiTag
                        )
                    }
                } else if (serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    LoggerUtil.loggerErrorResponse(apiTag, errorMessage)
                    if (presenter != null) {
                        // For example, a description of "TIMEOUT" matches equals("timeout",
                        // ignoreCase = true) and is flagged "SERVER_ERROR". A null description
                        // becomes the text "null", does not match, and is sent with an empty flag.
                        if (errorMessage.equals(
                                "timeout",
                                ignoreCase = true
                            )
                        ) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        // The request fires immediately after the callback is built. Nothing is awaited here; the
        // outcome arrives only through onCompletion.
        DMKBaseLayer.getCurrentTimeZone(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, dmkHttpResponse
        )
    }


    /**
     * Reads WAN settings as a WanSettingFeatureResponse and forwards the whole object, not only
     * its wanSettingFeature part.
     */
    fun getWanSettingsFeatureAll(
        userName: String, password: String,
        token: String, apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                if (serverResponse.responseData?.code == Const.OK_RESPONSE && serverResponse.responseData?.respModel != null) {
                    val getWANSettingsFeatureSuccessModel =
                        (serverResponse.responseData?.respModel as ResponseHolder<*>).response as WanSettingFeatureResponse
                    // The log line joins the response's own toString with wanSettingFeature's.
                    // When wanSettingFeature is null, the safe call yields null and the
                    // concatenation appends the text "null".
                    LoggerUtil.loggerResponse(
                        apiTag,
                        getWANSettingsFeatureSuccessModel.toString() + getWANSettingsFeatureSuccessModel.wanSettingFeature?.toString()
                    )
                    if (presenter != null) {
                        presenter?.showResponse(
                            getWANSettingsFeatureSuccessModel,
                            apiTag
                        )
                    }
                } else if (serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    LoggerUtil.loggerErrorResponse(apiTag, errorMessage)
                    if (presenter != null) {
                        if (errorMessage.equals(
                                "timeout",
                                ignoreCase = true
                            )
                        ) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        // The backend method is called with the same name as this one; the callback is the only
        // link back to the presenter.
        DMKBaseLayer.getWanSettingsFeatureAll(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, dmkHttpResponse
        )
    }

    /**
     * Reads LAN settings as a LanSettingFeatureResponse, with the same four-way reply handling and
     * apiTag logging as the time-zone read.
     */
    fun getLanSettingsFeatureAll(
        userName: String,
        password: String,
        token: String,
        apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                if (serverResponse.responseData?.code == Const.OK_RESPONSE && serverResponse.responseData?.respModel != null) {
                    // The response must be a LanSettingFeatureResponse for the cast to succeed.
                    // The whole object goes to the presenter without any field being inspected.
                    val getLanSettingsFeatureModelSuccessModel =
                        (serverResponse.responseData?.respModel as ResponseHolder<*>).response as LanSettingFeatureResponse
                    LoggerUtil.loggerResponse(
                        apiTag,
                        getLanSettingsFeatureModelSuccessModel.toString()
                    )
                    if (presenter != null) {
                        presenter?.showResponse(
                            getLanSettingsFeatureModelSuccessModel,
                            apiTag
                        )
                    }
                } else if (serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    // The errorData description is logged before the presenter check, so failures
                    // are recorded even when no presenter is attached.
                    LoggerUtil.loggerErrorResponse(apiTag, errorMessage)
                    if (presenter != null) {
                        if (errorMessage.equals(
                                "timeout",
                                ignoreCase = true
                            )
                        ) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        // Credentials are rebuilt from userName and password on each call. Nothing from earlier
        // requests is reused, apart from whatever the token carries.
        DMKBaseLayer.getLanSettingsFeatureAll(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, dmkHttpResponse
        )
    }

    /**
     * Reads device-priority settings as a DevicePriorityFeatureResponse and forwards them
     * unchanged.
     */
    fun getDevicePriorityFeatureAll(
        userName: String,
        password: String,
        token: String,
        apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                if (serverResponse.responseData?.code == Const.OK_RESPONSE && serverResponse.responseData?.respModel != null) {
                    // The inner response must be a DevicePriorityFeatureResponse. A reply of
                    // another type throws a ClassCastException in the callback, and neither
                    // presenter method is called.
                    val getDevicePriorityFeatureModelSuccessModel =
                        (serverResponse.responseData?.respModel as ResponseHolder<*>).response as DevicePriorityFeatureResponse
                    LoggerUtil.loggerResponse(
                        apiTag,
                        getDevicePriorityFeatureModelSuccessModel.toString()
                    )
                    if (presenter != null) {
                        presenter?.showResponse(
                            getDevicePriorityFeatureModelSuccessModel,
                            apiTag
                        )
                    }
                } else if (serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    LoggerUtil.loggerErrorResponse(apiTag, errorMessage)
                    if (presenter != null) {
                        if (errorMessage.equals(
                                "timeout",
                                ignoreCase = true
                            )
                        ) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    // The fallback reports resRespMessage as SERVER_ERROR, covering a non-OK code
                    // without errorData and a reply missing both payloads.
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        DMKBaseLayer.getDevicePriorityFeatureAll(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, dmkHttpResponse
        )
    }

    /**
     * Reads the device-setting feature set, delivered as a DeviceSettingFeaturesAllResponse. The
     * backend method is spelled getDeviceSettingFeatureAll.
     */
    fun getDevicesettingFeatureAll(
        userName: String,
        password: String,
        token: String,
        apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                if (serverResponse.responseData?.code == Const.OK_RESPONSE && serverResponse.responseData?.respModel != null) {
                    // The OK code and non-null respModel are already proven by the branch
                    // condition. Only the type of the inner response is still unchecked.
                    val getDevicesettingFeatureAllModelSuccessModel =
                        (serverResponse.responseData?.respModel as ResponseHolder<*>).response as DeviceSettingFeaturesAllResponse
                    LoggerUtil.loggerResponse(
                        apiTag,
                        getDevicesettingFeatureAllModelSuccessModel.toString()
                    )
                    if (presenter != null) {
                        presenter?.showResponse(
                            getDevicesettingFeatureAllModelSuccessModel,
                            apiTag
                        )
                    }
                } else if (serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    LoggerUtil.loggerErrorResponse(apiTag, errorMessage)
                    if (presenter != null) {
                        if (errorMessage.equals(
                                "timeout",
                                ignoreCase = true
                            )
                        ) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        // One request per call. Calling the method twice sends two requests, each with its own
        // callback, and both report under the same apiTag if the caller reuses it.
        DMKBaseLayer.getDeviceSettingFeatureAll(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, dmkHttpResponse
        )
    }


    /**
     * Reads QoS settings as a QosFeatureResponse and forwards the whole object.
     */
    fun getQosFeatureAll(userName: String, password: String, token: String, apiTag: String) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                if (serverResponse.responseData?.code == Const.OK_RESPONSE && serverResponse.responseData?.respModel != null) {
                    val getQOSFeatureSuccessModel =
                        (serverResponse.responseData?.respModel as ResponseHolder<*>).response as QosFeatureResponse
                    // As with the WAN read, the inner qosFeature is appended to the log text, and
                    // a null qosFeature shows up as the text "null".
                    LoggerUtil.loggerResponse(
                        apiTag,
                        getQOSFeatureSuccessModel.toString() + getQOSFeatureSuccessModel.qosFeature?.toString()
                    )
                    if (presenter != null) {
                        presenter?.showResponse(
                            getQOSFeatureSuccessModel,
                            apiTag
                        )
                    }
                } else if (serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    LoggerUtil.loggerErrorResponse(apiTag, errorMessage)
                    if (presenter != null) {
                        if (errorMessage.equals(
                                "timeout",
                                ignoreCase = true
                            )
                        ) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        // The backend method is spelled getQOSFeatureAll. The callback is shared by every outcome
        // of this one request.
        DMKBaseLayer.getQOSFeatureAll(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, dmkHttpResponse
        )
    }

    /**
     * Reads parental-control settings as a ParentalControlFeatureResponse, with the standard
     * four-way reply handling.
     */
    fun getParentalControlFeatureAll(
        userName: String,
        password: String,
        token: String,
        apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                if (serverResponse.responseData?.code == Const.OK_RESPONSE && serverResponse.responseData?.respModel != null) {
                    // The inner response must be a ParentalControlFeatureResponse for the cast to
                    // succeed.
                    val getParentalControlFeatureSuccessModel =
                        (serverResponse.responseData?.respModel as ResponseHolder<*>).response as ParentalControlFeatureResponse
                    LoggerUtil.loggerResponse(
                        apiTag,
                        getParentalControlFeatureSuccessModel.toString()
                    )
                    if (presenter != null) {
                        presenter?.showResponse(
                            getParentalControlFeatureSuccessModel,
                            apiTag
                        )
                    }
                } else if (serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    LoggerUtil.loggerErrorResponse(apiTag, errorMessage)
                    // Timeouts and other errorData failures both go to showErrorResponse with the
                    // same apiTag. Only the third argument differs: "SERVER_ERROR" for a timeout
                    // and an empty flag otherwise.
                    if (presenter != null) {
                        if (errorMessage.equals(
                                "timeout",
                                ignoreCase = true
                            )
                        ) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        DMKBaseLayer.getParentalControlFeatureAll(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, dmkHttpResponse
        )
    }

    /**
     * Reads subscription features as a SubscriptionsFeatureResponse. The backend method is spelled
     * getSubscriptionsFeatureAll.
     */
    fun getSubscriptionFeatureAll(
        userName: String, password: String,
        token: String, apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                if (serverResponse.responseData?.code == Const.OK_RESPONSE && serverResponse.responseData?.respModel != null) {
                    // The inner response must be a SubscriptionsFeatureResponse; it is logged with
                    // toString and then passed on whole.
                    val getSubscriptionsFeatureSuccessModel =
                        (serverResponse.responseData?.respModel as ResponseHolder<*>).response as SubscriptionsFeatureResponse
                    LoggerUtil.loggerResponse(
                        apiTag,
                        getSubscriptionsFeatureSuccessModel.toString()
                    )
                    if (presenter != null) {
                        presenter?.showResponse(
                            getSubscriptionsFeatureSuccessModel,
                            apiTag
                        )
                    }
                } else if (serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    LoggerUtil.loggerErrorResponse(apiTag, errorMessage)
                    if (presenter != null) {
                        if (errorMessage.equals(
                                "timeout",
                                ignoreCase = true
                            )
                        ) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    // The fallback covers a non-OK responseData without errorData, and a reply
                    // missing both payloads, in which case the text "null" is reported.
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        DMKBaseLayer.getSubscriptionsFeatureAll(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, dmkHttpResponse
        )
    }

    /**
     * Reads Wi-Fi speed-test capability data as a WifiSpeedTestFeatureResponse, with the standard
     * reply handling.
     */
    fun getWifiSpeedTestFeatureAll(
        userName: String, password: String,
        token: String, apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                if (serverResponse.responseData?.code == Const.OK_RESPONSE && serverResponse.responseData?.respModel != null) {
                    // The inner response must be a WifiSpeedTestFeatureResponse for the cast to
                    // succeed.
                    val getWifiSpeedTestFeatureSuccessModel =
                        (serverResponse.responseData?.respModel as ResponseHolder<*>).response as WifiSpeedTestFeatureResponse
                    LoggerUtil.loggerResponse(
                        apiTag,
                        getWifiSpeedTestFeatureSuccessModel.toString()
                    )
                    if (presenter != null) {
                        presenter?.showResponse(
                            getWifiSpeedTestFeatureSuccessModel,
                            apiTag
                        )
                    }
                } else if (serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    LoggerUtil.loggerErrorResponse(apiTag, errorMessage)
                    if (presenter != null) {
                        if (errorMessage.equals(
                                "timeout",
                                ignoreCase = true
                            )
                        ) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        // The request starts a read of feature data only. Nothing in this method runs or waits for
        // a test itself.
        DMKBaseLayer.getWifiSpeedTestFeatureAll(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, dmkHttpResponse
        )
    }


    /**
     * Reads WAN speed-test capability data as a WanSpeedTestFeatureResponse, with the same branch
     * order as the other single-purpose reads.
     */
    fun getWANSpeedTestFeatureAll(
        userName: String, password: String,
        token: String, apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                if (serverResponse.responseData?.code == Const.OK_RESPONSE && serverResponse.responseData?.respModel != null) {
                    // The inner response must be a WanSpeedTestFeatureResponse. A mismatch throws
                    // before anything reaches the presenter.
                    val getWanSpeedTestFeatureSuccessModel =
                        (serverResponse.responseData?.respModel as ResponseHolder<*>).response as WanSpeedTestFeatureResponse
                    LoggerUtil.loggerResponse(
                        apiTag,
                        getWanSpeedTestFeatureSuccessModel.toString()
                    )
                    if (presenter != null) {
                        presenter?.showResponse(
                            getWanSpeedTestFeatureSuccessModel,
                            apiTag
                        )
                    }
                } else if (serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    LoggerUtil.loggerErrorResponse(apiTag, errorMessage)
                    if (presenter != null) {
                        if (errorMessage.equals(
                                "timeout",
                                ignoreCase = true
                            )
                        ) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        DMKBaseLayer.getWanSpeedTestFeatureAll(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, dmkHttpResponse
        )
    }

    /**
     * Reads the router's feature-capability set as a GetFeatureCapabilitiesAllResponseModel. The
     * backend call is getFeatureCapabilitiesInfo.
     */
    fun getFeatureCapabilitiesAll(userName: String, password: String, token: String, apiTag: String) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                if (serverResponse.responseData?.code == Const.OK_RESPONSE && serverResponse.responseData?.respModel != null) {

                    val getFeatureCapabilitiesAllModelSuccessModel = (serverResponse.responseData
                        ?.respModel as ResponseHolder<*>).response as GetFeatureCapabilitiesAllResponseModel
                    // The outer model is always logged on success. Its nested
                    // getFeatureCapabilitiesAllModel gets a second log entry only when it is
                    // non-null, so a reply without the nested model logs one line instead of two.
                    LoggerUtil.loggerResponse(apiTag, getFeatureCapabilitiesAllModelSuccessModel.toString())
                    if (getFeatureCapabilitiesAllModelSuccessModel.getFeatureCapabilitiesAllModel != null) {
                        LoggerUtil.loggerResponse(
                            apiTag,
                            getFeatureCapabilitiesAllModelSuccessModel.getFeatureCapabilitiesAllModel
                                .toString()
                        )
                    }
                    if (presenter != null) {
                        // The outer model is forwarded even when the nested capabilities model is
                        // null. Handling that case is left to the presenter.
                        presenter?.showResponse(getFeatureCapabilitiesAllModelSuccessModel, apiTag)
                    }
                } else if (serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(), apiTag,
                            "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage = serverResponse.errorData?.description.toString()
                    LoggerUtil.loggerErrorResponse(apiTag, errorMessage)
                    if (presenter != null) {
                        // The same case-insensitive "timeout" rule is written on one line here,
                        // with the same outcome as in the other methods.
                        if (errorMessage.equals("timeout", ignoreCase = true)) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(), apiTag,
                            "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        // The backend name getFeatureCapabilitiesInfo differs from this method's name, but the
        // argument shape is the usual credentials, token and callback.
        DMKBaseLayer.getFeatureCapabilitiesInfo(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, dmkHttpResponse
        )
    }

    /**
     * Reads band-steering settings as a BandSteeringResponse through
     * DMKBaseLayer.getBandSteeringInfo.
     */
    fun getWifiBandSteeringAll(
        userName: String, password: String,
        token: String, apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                if (serverResponse.responseData?.code == Const.OK_RESPONSE
                    && serverResponse.responseData?.respModel != null
                ) {
                    // A read reply carries its payload in ResponseHolder.response, which must be a
                    // BandSteeringResponse. The matching setter below reads .data instead.
                    val getWifiBandSTerringModelSuccessModel = (serverResponse
                        .responseData
                        ?.respModel as ResponseHolder<*>).response as BandSteeringResponse
                    LoggerUtil.loggerResponse(
                        apiTag,
                        getWifiBandSTerringModelSuccessModel.toString()
                    )
                    if (presenter != null) {
                        presenter?.showResponse(
                            getWifiBandSTerringModelSuccessModel,
                            apiTag
                        )
                    }
                } else if (serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    LoggerUtil.loggerErrorResponse(apiTag, errorMessage)
                    if (presenter != null) {
                        if (errorMessage.equals(
                                "timeout",
                                ignoreCase = true
                            )
                        ) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        // Uses the same credentials and token as the other reads; band steering has no
        // GOBA-specific route here.
        DMKBaseLayer.getBandSteeringInfo(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, dmkHttpResponse
        )
    }

    /**
     * Sends a BandSteeringRequestModel and reports the router's BandSteeringResponse. Unlike the
     * Wi-Fi setters, no isPuma6Device flag is passed.
     */
    fun setWifiBandSteeringAll(
        userName: String, password: String, token: String,
        bandSteeringRequestModel: BandSteeringRequestModel, apiTag:
        String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        // The request body is serialized with Gson and logged before sending, through
        // loggerResponse under apiTag. The password is masked only in the credentials line, not by
        // this JSON dump.
        LoggerUtil.loggerResponse(apiTag, Gson().toJson(bandSteeringRequestModel))
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                if (serverResponse.responseData?.code == Const.OK_RESPONSE &&
                    serverResponse.responseData?.respModel != null
                ) {
                    // The setter reads the payload from ResponseHolder.data, not .response. If
                    // data is null or not a BandSteeringResponse, the cast throws inside the
                    // callback.
                    val setWifiBandSteeringModelSuccessModel =
                        (serverResponse.responseData?.respModel as ResponseHolder<*>).data as BandSteeringResponse
                    LoggerUtil.loggerResponse(
                        apiTag,
                        setWifiBandSteeringModelSuccessModel.toString()
                    )
                    if (presenter != null) {
                        presenter?.showResponse(
                            setWifiBandSteeringModelSuccessModel,
                            apiTag
                        )
                    }
                } else if (serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    LoggerUtil.loggerErrorResponse(apiTag, errorMessage)
                    if (presenter != null) {
                        // Same timeout rule; the ignoreCase argument is only split across lines.
                        if (errorMessage.equals(
                                "timeout",
                                ignoreCase =
                                true
                            )
                        ) {
                            presenter?.showErrorResponse(
                                errorMessage,
                                apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        // The request model comes first here, before the credentials, token and callback. This is
        // a different order from the Wi-Fi setters, where it follows the token.
        DMKBaseLayer.setBandSteeringInfo(
            bandSteeringRequestModel,
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, dmkHttpResponse
        )
    }

    /**
     * Reads Wi-Fi settings as a WifiSettingFeatureResponse and forwards the whole object.
     */
    fun getWifiSettingsFeatureAll(
        userName: String, password: String, token: String, apiTag:
        String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                if (serverResponse.responseData?.code == Const.OK_RESPONSE &&
                    serverResponse.responseData?.respModel != null
                ) {
                    val getWifiSettingsFeatureModelSuccessModel = (serverResponse.responseData
                        ?.respModel as ResponseHolder<*>).response as WifiSettingFeatureResponse
                    // The nested wifiSettingFeature is appended to the log text, and shows as
                    // "null" when absent.
                    LoggerUtil.loggerResponse(
                        apiTag,
                        getWifiSettingsFeatureModelSuccessModel.toString() + getWifiSettingsFeatureModelSuccessModel.wifiSettingFeature?.toString()
                    )
                    if (presenter != null) {
                        presenter?.showResponse(
                            getWifiSettingsFeatureModelSuccessModel,
                            apiTag
                        )
                    }
                } else if (serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    LoggerUtil.loggerErrorResponse(apiTag, errorMessage)
                    if (presenter != null) {
                        if (errorMessage.equals("timeout", ignoreCase = true)) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        // Same argument shape as the other feature reads: credentials, token, callback.
        DMKBaseLayer.getWifiSettingsFeatureAll(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, dmkHttpResponse
        )
    }

    /**
     * Reads DFS settings as a DFSSettingResponse through DMKBaseLayer.getDFSSetting.
     */
    fun getDFSSettingAll(userName: String, password: String, token: String, apiTag: String) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                if (serverResponse.responseData?.code == Const.OK_RESPONSE && serverResponse.responseData?.respModel != null) {
                    // A read reply keeps its payload in ResponseHolder.response, which must be a
                    // DFSSettingResponse.
                    val getDFSSettingModelSuccessModel = (serverResponse
                        .responseData
                        ?.respModel as ResponseHolder<*>).response as DFSSettingResponse
                    LoggerUtil.loggerResponse(
                        apiTag,
                        getDFSSettingModelSuccessModel.toString()
                    )
                    if (presenter != null) {
                        presenter?.showResponse(
                            getDFSSettingModelSuccessModel,
                            apiTag
                        )
                    }
                } else if (serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    LoggerUtil.loggerErrorResponse(apiTag, errorMessage)
                    if (presenter != null) {
                        if (errorMessage.equals("timeout", ignoreCase = true)) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        DMKBaseLayer.getDFSSetting(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, dmkHttpResponse
        )
    }

    /**
     * Sends a DFSSettingsRequestModel and reports the router's DFSSettingResponse. Like the
     * band-steering setter, it passes no isPuma6Device flag.
     */
    fun setWifiDFSSettingAll(
        userName: String, password: String, token: String,
        dfsSettingsRequestModel: DFSSettingsRequestModel, apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        // The outgoing DFS request is logged as Gson JSON under apiTag before the call, so the log
        // shows what was sent even if no reply arrives.
        LoggerUtil.loggerResponse(apiTag, Gson().toJson(dfsSettingsRequestModel))
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                if (serverResponse.responseData?.code == Const.OK_RESPONSE && serverResponse.responseData?.respModel != null) {
                    // The setter reads ResponseHolder.data, not .response, and requires it to be a
                    // DFSSettingResponse.
                    val setDFSSettingModelSuccessModel = (serverResponse
                        .responseData
                        ?.respModel as ResponseHolder<*>).data as DFSSettingResponse
                    LoggerUtil.loggerResponse(
                        apiTag,
                        setDFSSettingModelSuccessModel.toString()
                    )
                    if (presenter != null) {
                        presenter?.showResponse(
                            setDFSSettingModelSuccessModel,
                            apiTag
                        )
                    }
                } else if (serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    LoggerUtil.loggerErrorResponse(apiTag, errorMessage)
                    if (presenter != null) {
                        if (errorMessage.equals("timeout", ignoreCase = true)) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        // The request model leads the argument list, matching setBandSteeringInfo rather than the
        // Wi-Fi setters.
        DMKBaseLayer.setDFSSettingInfo(
            dfsSettingsRequestModel,
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, dmkHttpResponse
        )
    }

    /**
     * Reads device information as a DeviceInfoBaseModel and caches the client MAC address reported
     * in it. Its branch structure differs from the other reads, as noted below.
     */
    fun getDeviceInfoIp(userName: String, password: String, token: String, apiTag: String) {
        // The request and custom-logger entries use the fixed tag "getDeviceInfoIP", the raw
        // success dump uses "DeviceInfo", and the remaining entries use apiTag.
        LoggerUtil.loggerRequest("getDeviceInfoIP", "userName $userName password-****")
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse("getDeviceInfoIP", serverResponse.logger!!)
                }
                // The outer success test checks only responseData and the OK code, and the
                // respModel test is nested inside. A responseData with a non-OK code skips this
                // block and goes to the errorData check.
                if (serverResponse.responseData != null && serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    // The entire responseData is serialized with Gson and logged before the
                    // payload is inspected, so even an OK reply without respModel leaves its
                    // content in the log.
                    LoggerUtil.loggerResponse(
                        "DeviceInfo",
                        Gson().toJson(serverResponse.responseData)
                    )
                    if (serverResponse.responseData?.respModel != null) {
                        val getDeviceModelSuccessModel =
                            (serverResponse.responseData?.respModel as ResponseHolder<*>).response as DeviceInfoBaseModel
                        // deviceInfo must be non-null for anything to be reported. If it is null,
                        // or no presenter is attached, neither showResponse nor showErrorResponse
                        // is called and the MAC cache is left unchanged.
                        val DeviceList = getDeviceModelSuccessModel.deviceInfo
                        if (DeviceList != null && presenter != null) {
                            // Store the client's MAC address as seen by the gateway
                            if (getDeviceModelSuccessModel.deviceInfo != null) {
                                // Overwrites the stored gateway-side client MAC on each OK reply
                                // that has deviceInfo and an attached presenter. The value is
                                // taken from deviceInfo.clientMacAddress as it stands.
                                Hawk.put(
                                    "CLIENT_MAC_ADDRESS_GW",
                                    getDeviceModelSuccessModel.deviceInfo?.clientMacAddress
                                )
                            }
                            if (presenter != null) {
                                presenter?.showResponse(
                                    getDeviceModelSuccessModel,
                                    apiTag
                                )
                            }
                        }
                    } else if (serverResponse.responseData != null) {
                        LoggerUtil.loggerErrorResponse(
                            apiTag,
                            serverResponse.responseData?.resRespMessage.toString()
                        )
                        if (presenter != null) {
                            presenter?.showErrorResponse(
                                serverResponse.responseData?.resRespMessage.toString(),
                                apiTag, "SERVER_ERROR"
                            )
                        }
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    LoggerUtil.loggerErrorResponse(apiTag, errorMessage)
                    if (presenter != null) {
                        if (errorMessage.equals(
                                "timeout",
                                ignoreCase = true
                            )
                        ) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    // Reached for a non-OK responseData without errorData, or when both payloads
                    // are missing, in which case the text "null" is reported.
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        // The first argument to getDeviceInfo is null; the rest follow the usual credentials,
        // token and callback order.
        DMKBaseLayer.getDeviceInfo(
            null, UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, dmkHttpResponse
        )
    }

    /**
     * Writes a DeviceInfoBaseModel to the router and reports the DeviceInfoBaseModel it returns.
     * Unlike the read, it caches nothing in Hawk.
     */
    fun setDeviceInfoAll(
        userName: String, password: String,
        token: String, deviceInfoRequest: DeviceInfoBaseModel, apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        // The outgoing model is logged as Gson JSON under apiTag before the request is sent.
        LoggerUtil.loggerResponse(apiTag, Gson().toJson(deviceInfoRequest))
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (serverResponse.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                }
                if (serverResponse.responseData?.code == Const.OK_RESPONSE && serverResponse.responseData?.respModel != null) {
                    // The setter takes the payload from ResponseHolder.data, which must be a
                    // DeviceInfoBaseModel.
                    val setDeviceInfoModelSuccessModel =
                        (serverResponse.responseData?.respModel as ResponseHolder<*>).data as DeviceInfoBaseModel
                    LoggerUtil.loggerResponse(
                        apiTag,
                        setDeviceInfoModelSuccessModel.toString()
                    )
                    if (presenter != null) {
                        presenter?.showResponse(
                            setDeviceInfoModelSuccessModel,
                            apiTag
                        )
                    }
                } else if (serverResponse.responseData?.code == Const.OK_RESPONSE) {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    LoggerUtil.loggerErrorResponse(apiTag, errorMessage)
                    if (presenter != null) {
                        if (errorMessage.equals("timeout", ignoreCase = true)) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(
                        apiTag,
                        serverResponse.responseData?.resRespMessage.toString()
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        // Argument order: credentials, token, request model, callback, then the isPuma6Device()
        // flag evaluated at send time.
        DMKBaseLayer.setDeviceInfo(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token, deviceInfoRequest, dmkHttpResponse, ArrisUtils.isPuma6Device()
        )
    }

    /**
     * Sends a mode update given as a String. The reply is cast to FrontHaulWiFiResponseModel, and
     * branch handling follows setWiFiNetwork: responseData presence is tested first.
     */
    fun setWiFiNetworkModeUpdate(
        userName: String, password: String, token: String,
        frontHaulWiFiRequestModel: String, apiTag: String
    ) {
        // The request is logged under the fixed tag "setFrontHaulWiFi", like the other front-haul
        // writes, not under apiTag.
        LoggerUtil.loggerRequest(
            "setFrontHaulWiFi",
            "userName $userName password-****"
        )
        val dmkHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(serverResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // Any non-null responseData that is not a full success becomes a SERVER_ERROR
                // carrying resRespMessage. errorData is read only when responseData is null. The
                // custom logger is written only inside this branch.
                if (serverResponse.responseData != null) {
                    if (serverResponse.logger != null) {
                        LoggerUtil.loggerCustomResponse(apiTag, serverResponse.logger!!)
                    }
                    if (serverResponse.responseData?.respModel != null && serverResponse.responseData?.code == Const.OK_RESPONSE) {
                        val getFrontHaulWiFiAllModelSuccessModel =
                            (serverResponse.responseData?.respModel
                                    as ResponseHolder<*>).response as FrontHaulWiFiResponseModel
                        LoggerUtil.loggerResponse(
                            "setFrontHaulWiFi",
                            getFrontHaulWiFiAllModelSuccessModel.toString()
                        )
                        if (presenter != null) {
                            presenter?.showResponse(
                                getFrontHaulWiFiAllModelSuccessModel,
                                apiTag
                            )
                        }
                    } else {
                        LoggerUtil.loggerErrorResponse(
                            "setFrontHaulWiFi",
                            serverResponse.responseData?.resRespMessage.toString()
                        )
                        if (presenter != null) {
                            presenter?.showErrorResponse(
                                serverResponse.responseData?.resRespMessage.toString(),
                                apiTag, "SERVER_ERROR"
                            )
                        }
                    }
                } else if (serverResponse.errorData != null) {
                    val errorMessage =
                        serverResponse.errorData?.description.toString()
                    LoggerUtil.loggerErrorResponse("setFrontHaulWiFi", errorMessage)
                    if (presenter != null) {
                        if (errorMessage.equals("timeout", ignoreCase = true)) {
                            presenter?.showErrorResponse(
                                errorMessage, apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter?.showErrorResponse(errorMessage, apiTag, "")
                        }
                    }
                } else {
                    // Neither payload is present here. The holder's toString is logged under
                    // apiTag, and the presenter receives the text "null".
                    LoggerUtil.loggerErrorResponse(apiTag, serverResponse.toString())
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                            serverResponse.responseData?.resRespMessage.toString(),
                            apiTag, "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        // The String request is passed after the token, followed by the callback and the
        // isPuma6Device() flag, the same order as the front-haul setters.
        DMKBaseLayer.setWiFiNetworkModeUpdate(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ),
            token, frontHaulWiFiRequestModel, dmkHttpResponse,
            ArrisUtils.isPuma6Device()
        )
    }

    /**
     * Loads advanced radio settings through CloudModule instead of the DMK layer. Success delivers
     * an AdvancedRadioSettingsModelResponse to successAdvancedRadioSettingJSON, and failure calls
     * failureAdvancedRadioSettingModel with no argument.
     */
    fun getAdvancedRadioSettingsJSON() {
        val getAdvanceRadioSettingsModelListener =
            object : ResultListener<ResultPair<ApiResponse?, ErrorResult?>> {
                // The whole ResultPair is logged as Gson JSON under the label "AdvancedRadio
                // Settings Response", covering both the success and the error halves.
                override fun onCompletion(response: ResultPair<ApiResponse?, ErrorResult?>) {
                    LoggerUtil.loggerCustomResponse(
                        "AdvancedRadio Settings Response",
                        Gson().toJson(response)
                    )
                    // Success is decided only by ResultPair.first being non-null. The ErrorResult
                    // in second is logged above but not passed to the presenter.
                    if (response.first != null) {
                        // The body must be an AdvancedRadioSettingsModelResponse. A null or
                        // differently typed body makes the cast throw before the presenter is
                        // called.
                        val advancedResponse = response.first?.body as AdvancedRadioSettingsModelResponse
                        presenter?.successAdvancedRadioSettingJSON(advancedResponse)
                    } else {
                        presenter?.failureAdvancedRadioSettingModel()
                    }
                }
            }
        // The application's gateway-specific CloudModule setup runs before the request, so the
        // CloudModule call is issued only after it. Moving the call ahead of this line would send
        // it before that setup.
        ArrisApplication.instance.initCloudForNetworkSettingsJSONForGateways()
        CloudModule.resetNetworkSettings(getAdvanceRadioSettingsModelListener)
    }

    /**
     * Loads the security-type data through CloudModule. Success delivers a SecurityType to
     * successSecurityTypeJSON, and failure calls failureSecurityTypeModel.
     */
    fun getSecurityTypeJSON() {
        val getSecurityTypeModelListener =
            object : ResultListener<ResultPair<ApiResponse?, ErrorResult?>> {
                override fun onCompletion(response: ResultPair<ApiResponse?, ErrorResult?>) {
                    // Logged under the same "AdvancedRadio Settings Response" label as the
                    // radio-settings load, so the two CloudModule replies share one log label.
                    LoggerUtil.loggerCustomResponse(
                        "AdvancedRadio Settings Response",
                        Gson().toJson(response)
                    )
                    if (response.first != null) {
                        // The body must be a SecurityType. Only a non-null first half of the pair
                        // leads here, and the presenter is reached through a safe call, so a null
                        // presenter simply skips delivery.
                        val securityTypeResponse = response.first?.body as SecurityType
                        presenter?.successSecurityTypeJSON(securityTypeResponse)
                    } else {
                        presenter?.failureSecurityTypeModel()
                    }
                }
            }
        // The same gateway CloudModule setup runs first here, then checkNetworkSettings is called
        // with the listener. Each of the two CloudModule methods repeats the setup before its own
        // request.
        ArrisApplication.instance.initCloudForNetworkSettingsJSONForGateways()
        CloudModule.checkNetworkSettings(getSecurityTypeModelListener)
    }
}
