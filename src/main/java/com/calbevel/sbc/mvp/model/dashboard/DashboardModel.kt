/*
 * Sends the dashboard's requests, both to the router through DMKBaseLayer and to the cloud through
 * CloudModule, and turns each reply into presenter calls or EventBus events. Each public method
 * builds its request, creates an anonymous completion listener and starts the call. The listener
 * logs the reply, then sorts it: success data goes to the presenter; a session status or code 401
 * goes to getLCARATLogin with a tag; an SSL socket error switches the URL or scheme and asks the
 * presenter to repeat; other failures go to showErrorResponse. Cloud calls first run initCloudSDK
 * and build an Authorization header from the CLOUD_TYPE value in Hawk. mTries holds retry state
 * for the turn-off call across its recursive retries, and the Fing completion flag decides when
 * callFing may ask FingService for another database refresh.
 */
package com.calbevel.sbc.mvp.model.dashboard

import android.text.TextUtils
import android.util.Log
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.cloudmodule.api.request.EcoFriendlyNameUpdate
import com.android.cloudmodule.api.request.EcoRequestRegisterDevice
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.fing.requests.Device
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.amazon.request.AmazonFFS
import com.android.dmkmodule.models.obaModels.request.OBTurnOffOBARequestModel
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.request.WifiTriBandAllRequest
import com.android.dmkmodule.models.response.BackHaulLinkSpeedResponse
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.Metric
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.NetworkResponse
import com.android.dmkmodule.models.response.PCProfileResponseModel
import com.android.dmkmodule.models.response.ParentalBlockDevicesResponseModel
import com.android.dmkmodule.models.response.ParentalControlResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.ResponseMetricsAll
import com.android.dmkmodule.models.response.SubscriptionsFeatureResponse
import com.android.dmkmodule.models.response.WifiTriBand
import com.android.dmkmodule.models.response.WifiTriBandAllResponse
import com.android.dmkmodule.models.response.gatewayonboarding.ParentGroupDeviceAllModel
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.models.woba.ConnectModel
import com.android.dmkmodule.models.woba.ResponseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.wifiplugin.wifiutils.WiFiConnectionError
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.model.LcaRequestMode
import com.calbevel.sbc.mvp.presenter.dashboard.DashboardPresenter
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.services.fing.FingService
import com.calbevel.sbc.services.fing.IFingNotification
import com.calbevel.sbc.ui.events.DataMetricsDBEvent
import com.calbevel.sbc.ui.events.DeviceInfoDBEvent
import com.calbevel.sbc.ui.events.FriendlyNameEvent
import com.calbevel.sbc.ui.events.HostAllSavedEvent
import com.calbevel.sbc.ui.events.LinkSpeedBhEvent
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.orhanobut.hawk.Hawk
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * Injected model for DashboardPresenter that also implements IFingNotification, so FingService
 * callbacks come back here and are passed on to the presenter. Every result reaches the presenter
 * through the inherited presenter property. Listeners read that property when the reply arrives,
 * not when the request starts, so a presenter removed in the meantime gets no calls wherever a
 * null check guards them.
 */
class DashboardModel @Inject constructor() : BaseModel<DashboardPresenter>(), IFingNotification {

    /**
     * Retry counter shared by every turnOfBLE call and its recursive retries. It only goes back to
     * 0 when a cap is reached and the error is reported, so a new turn-off request starts from
     * whatever value the last sequence left.
     */
    private var mTries = 0
    /**
     * Starts as true so the first callFing can start a Fing refresh. onFingCompletedNotification
     * then keeps it in step with FingService, so a new refresh is not started while the flag is
     * false.
     */
    private var mISFingRequestCompleted = true
    /**
     * One FingService per model instance; the init block and onCleared attach this model to it and
     * detach it again.
     */
    private val mFingService = FingService()

    /**
     * Registers this model as the FingService listener when it is built. Without this the three
     * notification overrides below would never be called. onCleared undoes it.
     */
    init {
        mFingService.setListener(this)
    }


    fun getNetworkMap(userName: String, password: String, token: String, requestTypeGet: String) {
        // Only the user name and request type are written in clear; the password and token are
        // masked in the log line.
        LoggerUtil.loggerRequest("getNetworkMap", "Request Params- userName $userName Base Url-**** token-**** requestTypeGet=$requestTypeGet")
        val apiListener = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.logger != null) {
                    LoggerUtil.loggerCustomResponse("getNetworkMapAll", response.logger!!)
                }
                // The whole reply holder is turned to JSON with Gson for the log, whether it
                // carries success or error data.
                LoggerUtil.loggerResponse("getNetworkMap Response", Gson().toJson(response))
                if (response.responseData != null) {
                    // Reply data with no model counts as a map failure; the method stops here so
                    // none of the type checks below runs on a null model.
                    if (response.responseData!!.respModel == null) {
                        presenter?.showErrorResponse("Network Map Error", "SHOWNETWORKMAPALL")
                        return
                    } else if (response.responseData!!.respModel !is NetworkResponse) {
                        val resp: NetWorkMapAllResponse =
                            response.responseData!!.respModel as NetWorkMapAllResponse
                        // The parameter string holds the router class list from the reply and
                        // masked credentials. It is logged under the error tag below even when the
                        // map loaded.
                        val mErrorParams = ":input params username-" + userName + ",Password****" +
                                ",token-****" + ":Response-" + resp.routerClassList

                        if (resp.responseJson != null) {
                            LoggerUtil.loggerResponse(":input params", "username: $userName , Password: **** , token: ****")
                            LoggerUtil.loggerResponse("getnetworkmap json", resp.responseJson!!)
                        }

                        LoggerUtil.loggerResponse("getnetworkmap error", mErrorParams)

                        // The map is shown first and then callFing starts a Fing refresh, so
                        // device enrichment runs only after a map has reached a presenter. With no
                        // presenter neither step happens.
                        if (presenter != null) {
                            presenter?.showMap(resp)
                            callFing()
                        }
                    } else {

                        val resp: NetworkResponse = response.responseData!!.respModel as NetworkResponse

                        // The raw json part of a NetworkResponse is only logged. If Gson cannot
                        // serialize it, its toString form is logged instead and the listener goes
                        // on.
                        if (resp.json != null) {
                            try {
                                val networkDetails: String = Gson().toJson(resp.json)
                                LoggerUtil.loggerResponse("getnetworkmap networkresponse", networkDetails)
                            } catch (e: Exception) {
                                LoggerUtil.loggerResponse("getnetworkmap networkresponse error", resp.json.toString())
                            }
                        }

                        // A NetworkResponse with a null or empty status shows nothing at all; only
                        // a non-empty status is treated as an error to sort.
                        if (!resp.status.isNullOrEmpty()) {

                            val mErrorParams = ":input params username-" + userName + ",Password****" +
                                    ",token-****" + ":Response Status-" + resp.status

                            LoggerUtil.loggerResponse("getnetworkmap error", mErrorParams)


                            // Both session statuses match in any case, so "sessiontimeout" also
                            // sends the user to getLCARATLogin with the SHOWNETWORKMAPALL tag.
                            // "Server Error" gets the SERVER_ERROR message, and any other
                            // non-empty status gets the generic topology error.
                            if (resp.status.equals("SessionTimeout", ignoreCase = true) ||
                                resp.status.equals("SessionInvalid", ignoreCase = true)) {
                                presenter?.getLCARATLogin("SHOWNETWORKMAPALL")
                            } else if (resp.status.equals("Server Error", ignoreCase = true)) {
                                presenter?.showErrorResponse("SERVER_ERROR", "SHOWNETWORKMAPALL")
                            } else {
                                presenter?.showErrorResponse("topology error", "SHOWNETWORKMAPALL", "")
                            }
                        }
                    }
                } else if (response.errorData != null) {
                    // The description may be null; the call below then falls back to the fixed
                    // text "Networkmap error".
                    val errorParams = response.errorData?.description
                    LoggerUtil.loggerResponse("getNetworkMap", "Error $errorParams")

                    if (presenter != null) {
                        presenter?.showErrorResponse(errorParams ?: "Networkmap error", "SHOWNETWORKMAPALL", "")
                    }

                } else {
                    // Reached when the holder has neither success nor error data; the presenter
                    // gets the same fallback text as a null description.
                    if (presenter != null) {
                        presenter?.showErrorResponse("Networkmap error", "SHOWNETWORKMAPALL", "")
                    }
                }
            }
        }
        // The credentials are packed into a UserDetail by UserDetailsUtils before the request
        // starts, and the listener above gets the reply.
        val mDetail = UserDetailsUtils.constructUserDetailRequest(userName, password)
        DMKBaseLayer.getNetworkMap(mDetail, token, apiListener)
    }


    fun getAccountInfo(tokenId: String, urlEndpointAccountDetails: String, requestTypeGet: String) {
        // The log names the eco base URL and endpoint but masks the token.
        LoggerUtil.loggerRequest("getAccountInfo", "Request Params- tokenId **** Base Url-" + ArrisUtils.getAwsUserEcoUrl() +
                " urlEndpointAccountDetails-" + urlEndpointAccountDetails +" requestTypeGet=$requestTypeGet")
        val apiListener = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            override fun onCompletion(response: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                if (response.value != null) {
                    // A present value is the HTTP result: the code reads the status code from
                    // priority and the response body from hostname.
                    val networkDetails = Gson().toJson(response.value)
                    LoggerUtil.loggerResponse("getAccountInfo", networkDetails)
                    val resultCode = response.value!!.priority
                    val resultString = response.value!!.hostname
                    // An unauthorized code means the AWS session has to be renewed.
                    if (resultCode == ApiConstants.unauthorizedCode) {
                        LoggerUtil.loggerResponse("getAccountInfo", "inside Session code = 401")
                        presenter?.getAwsSession("ACCOUNT_INFO")
                        return
                    }

                    // An empty body from a non-401 reply posts FriendlyNameEvent and sends nothing
                    // to the presenter.
                    if (resultString == null || resultString.isEmpty()) {
                        EventBus.getDefault().post(FriendlyNameEvent())
                    } else if(resultString.equals("Timeout", ignoreCase = true)){
                        presenter?.showError("Timeout")
                    }else if (presenter != null) {

                            try {
                                // JSONObject.get throws when a key is missing, and the catch below
                                // then clears both keys. A JSON null value turns into the text
                                // "null". For example {"SSOKey":"k1","SSOEncryptedPassword":null}
                                // stores "" for both keys, because either side being "null" clears
                                // the pair.
                                val `object` = JSONObject(resultString)

                                val fromJson = `object`["SSOKey"].toString()
                                val fromJsonPassword = `object`["SSOEncryptedPassword"].toString()

                                if (fromJson == "null" || fromJsonPassword == "null"){
                                    Hawk.put("SSOEncryptedPassword","")
                                    Hawk.put("SSOKey","")
                                } else{
                                    Hawk.put("SSOEncryptedPassword",  fromJsonPassword)
                                    Hawk.put("SSOKey",fromJson)
                                }
                            } catch (e: Exception) {
                                Hawk.put("SSOEncryptedPassword","")
                                Hawk.put("SSOKey","")
                            }
                            // The raw body goes to the presenter whether or not the SSO keys could
                            // be read. Only the values stored in Hawk depend on the parse.
                            presenter.showApisSuccessResponse(resultString)

                    }

                    LoggerUtil.loggerResponse("getAccountInfo", "Request Params- tokenId **** Base Url-${ArrisUtils.getAwsUserEcoUrl()} urlEndpointAccountDetails-$urlEndpointAccountDetails requestTypeGet=$requestTypeGet" + "Response- code  $resultCode Body-$resultString")

                } else {
                    val networkDetails = Gson().toJson(response.error)
                    LoggerUtil.loggerErrorResponse("getAccountInfo", networkDetails)
                    // The error code is made into a string so it can be joined to the description;
                    // for example code 500 and description "Bad Request" give "500Bad Request"
                    // below.
                    val resultCode = "" + response.error!!.errorCode
                    val resultString = response.error!!.description

                    LoggerUtil.loggerErrorResponse("getAccountinfo", "Request Params- tokenId **** Base Url-${ArrisUtils.getAwsUserEcoUrl()} urlEndpointAccountDetails-$urlEndpointAccountDetails requestTypeGet=$requestTypeGet" + "Response- code  $resultCode Body-$resultString")
                    // FriendlyNameEvent is posted for every error before the branches run, so its
                    // subscribers hear about each failure whichever message the presenter shows.
                    EventBus.getDefault().post(FriendlyNameEvent())

                    // With no description the whole ErrorDetail is passed on, so the presenter can
                    // still read its code.
                    if (resultString == null || resultString.isEmpty()) {

                        if (presenter != null) {
                            presenter?.showErrorResponse(response.error!!, "ACCOUNT_INFO")
                        }
                    }  else if(resultString.equals("Timeout", ignoreCase = true)){
                        if (presenter != null) {
                            presenter?.showError("Timeout")
                        }
                    }else if (presenter != null) {
                        presenter?.showErrorMessage(resultCode + resultString)
                    }
                }
            }
        }


        // The Authorization value gets a "Bearer " prefix only when Hawk holds CLOUD_TYPE equal to
        // "MEGHA". Any other value, or no stored value, sends the token as it is. For example
        // token abc gives "Bearer abc" in the first case and "abc" in the others.
        val header = HashMap<String, String>()
        header["Content-Type"] = "application/json"
        header["Accept"] = "application/json"
        if(Hawk.contains("CLOUD_TYPE")) {
            if (Hawk.get<String>("CLOUD_TYPE") == "MEGHA") {
                header["Authorization"] = "Bearer $tokenId"
            } else {
                header["Authorization"] = tokenId
            }
        }else{
            header["Authorization"] = tokenId
        }
        // Subtracting the key from the map gives a copy without the Authorization entry, so the
        // log shows the other headers but never the token.
        LoggerUtil.loggerRequest("getAccountInfo-   header-", (header - "Authorization").toString())
        // The cloud SDK is set up again before every cloud request in this class, so each call
        // works even if nothing set it up earlier.
        ArrisApplication.getInstance().initCloudSDK()

        CloudModule.postEcoRequest(
            urlEndpointAccountDetails,
            requestTypeGet,
            ArrisUtils.getAwsUserEcoUrl(),
            header,
            apiListener
        )
    }


    fun getAllHosts(userName: String, password: String, token: String) {
        // Fetches the router's host list; a non-empty list goes to the presenter, and an empty one
        // is reported through HostAllSavedEvent.
        LoggerUtil.loggerRequest("getAllHosts", "userName $userName password-****")
        val mGetAllHostsListener = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse,
                DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.logger != null) {
                    LoggerUtil.loggerCustomResponse("getAllHosts", response.logger!!)
                }
                // Success means reply data whose code equals Const.OK_RESPONSE. Any other code,
                // including 401, falls to the branches below.
                if (response.responseData != null
                        && response.responseData?.code == Const.OK_RESPONSE
                ) {
                    if (response.responseData?.respModel != null) {

                        // The model is cast to ResponseHolder, and its inner response is then cast
                        // to HostsResponseModel. A null inner response ends the listener with no
                        // presenter call and no event.
                        val holder = response.responseData?.respModel as ResponseHolder<*>

                        if (holder.response != null) {
                            val hostsResponseModel = holder.response as HostsResponseModel
                            if (!hostsResponseModel.status.isNullOrEmpty()) {

                                // "SessionTimeout" must match exactly in case here, while
                                // "SessionInvalid" matches in any case. Either one sends the user
                                // to getLCARATLogin with the GETHOSTALL tag, and nothing else
                                // runs.
                                if (hostsResponseModel.status.equals("SessionTimeout", ignoreCase = false) || hostsResponseModel.status.equals("SessionInvalid", ignoreCase = true)) {
                                    presenter?.getLCARATLogin("GETHOSTALL")
                                    return
                                }
                            }

                            // Only a non-empty host list reaches the presenter. A null or empty
                            // list posts HostAllSavedEvent, so its subscribers can use another
                            // source for hosts.
                            if (!hostsResponseModel.hostsList.isNullOrEmpty()) {
                                if (presenter != null) {
                                    presenter?.showApisSuccessResponse(hostsResponseModel)
                                }
                            } else {
                                EventBus.getDefault().post(HostAllSavedEvent())
                            }
                        }
                    }
                } else if (response.responseData != null && response.responseData?.code == 401) {
                    presenter?.getLCARATLogin("GETHOSTALL")
                } else if (response.errorData != null) {
                    val errorDescription = "" + response.errorData?.description
                    LoggerUtil.loggerErrorResponse("getAllHosts", errorDescription)

                    // Error descriptions are shown only while the view is attached. The
                    // description is joined to an empty string, so a null description shows as
                    // "null".
                    if (presenter != null && presenter.isViewAttached()) {
                        presenter?.showErrorResponse(errorDescription, "GETHOSTALL", "")
                    }
                } else {
                    // Reached when there is reply data with a code that is neither OK nor 401. If
                    // the reply data itself is null, the code string is "null". This branch tags
                    // the error "getAllHosts" and passes SERVER_ERROR as the third argument.
                    LoggerUtil.loggerErrorResponse("getAllHosts", "" + response.responseData?.code)

                    if (presenter != null) {
                        presenter?.showErrorResponse("" + response.responseData?.code, "getAllHosts", "SERVER_ERROR")
                    }
                }
            }
        }

        // The request uses the private wrapper around UserDetailsUtils, which builds the same
        // UserDetail as the direct calls used elsewhere.
        DMKBaseLayer.getHostsInfo(
            constructUserDetailRequest(
                userName,
                password
            ), token, mGetAllHostsListener
        )
    }


    fun getDataMetricsAll(userName: String, password: String, token: String) {
        // Fetches the router's data metrics. A non-empty list goes to the presenter; a missing
        // list or a missing inner response is reported through DataMetricsDBEvent.
        LoggerUtil.loggerRequest("getDataMetricsAll", "userName " + userName + " password-****")
        val mGetMetricsListener = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {

            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.logger != null) {

                    // Writing the logger payload is wrapped in try, so a logging failure is
                    // written as a shorter message and never stops the handling of the reply.
                    try {
                        LoggerUtil.loggerCustomResponse("getDataMetricsAll", response.logger!!)
                    } catch (ex: Exception) {
                        LoggerUtil.loggerCustomResponse("getDataMetricsAll", "Logger error" + ex.message)
                    }
                }

                if (response.responseData != null
                        && response.responseData?.code == Const.OK_RESPONSE
                ) {
                    if (response.responseData?.respModel != null) {
                        val metricsAll: ResponseMetricsAll


                        val holder = response.responseData?.respModel as ResponseHolder<*>

                        if (holder.response != null) {
                            metricsAll = holder.response as ResponseMetricsAll
                            var listMetrics: List<Metric?>? = null
                            if (!metricsAll.status.isNullOrEmpty()) {

                                // The timeout status is compared with ==, so only the exact text
                                // "SessionTimeout" counts, while "SessionInvalid" matches in any
                                // case; both go to getLCARATLogin with the DATAMETRICS tag.
                                if (metricsAll.status == "SessionTimeout" ||
                                        metricsAll.status.equals("SessionInvalid", true)) {
                                    presenter?.getLCARATLogin("DATAMETRICS")
                                    return
                                }
                            }

                            // Only a metrics list with at least one entry goes to the presenter.
                            // Null or empty posts DataMetricsDBEvent, just as a null inner
                            // response does at the else below.
                            if (null != metricsAll.metrics && metricsAll.metrics.isNotEmpty()) {
                                listMetrics = metricsAll.metrics

                                if (presenter != null) {
                                    presenter?.showApisSuccessResponse(metricsAll)
                                }

                                LoggerUtil.loggerResponse("getDataMetricsAll", "Status ${metricsAll.status} listMetrics $listMetrics")
                            } else {
                                EventBus.getDefault().post(DataMetricsDBEvent())
                            }
                        } else {
                            EventBus.getDefault().post(DataMetricsDBEvent())
                        }
                    }

                } else if (response.responseData != null && response.responseData?.code == 401) {
                    presenter?.getLCARATLogin("DATAMETRICS")
                } else if (response.errorData != null) {

                    // The error data is serialized for the log inside try, so a Gson failure only
                    // logs the exception message.
                    try {
                        val jsonElement: String = Gson().toJson(response.errorData)
                        LoggerUtil.loggerErrorResponse("getDataMetricsAll", jsonElement)
                    } catch (ex: Exception) {
                        LoggerUtil.loggerErrorResponse("getDataMetricsAll", "Metrics error" + ex.message)
                    }

                    var errorDescription: String? = null
                    if (response.errorData != null) {
                        errorDescription = response.errorData!!.description
                    }
                    // While the view is attached, a description is shown as text; with no
                    // description the whole DMKErrorResponse is passed, so the presenter always
                    // gets something.
                    if (presenter != null && presenter.isViewAttached()) {

                        if (errorDescription != null) {
                            presenter?.showErrorResponse(errorDescription, "DATAMETRICS", "")
                        } else {
                            presenter?.showErrorResponse(response.errorData!!, "DATAMETRICS")
                        }
                    }
                } else {
                    // Covers reply data with a code that is neither OK nor 401, and a reply with
                    // no data at all, where the code shows as "null".
                    LoggerUtil.loggerErrorResponse("DATAMETRICS", "" + response.responseData?.code)
                    if (presenter != null) {
                        presenter?.showErrorResponse("" + response.responseData?.code, "DATAMETRICS", "SERVER_ERROR")
                    }
                }
            }
        }

        DMKBaseLayer.getMetricsInfo(
            constructUserDetailRequest(
                userName,
                password
            ), token, mGetMetricsListener
        )
    }


    fun getFrontHaulWiFi(userName: String, password: String, token: String) {
        // Fetches the front-haul WiFi settings. Unlike the hosts and metrics calls, there is no
        // fallback event when the data is missing.
        LoggerUtil.loggerRequest("getFrontHaulWiFiAll", "userName $userName password-****")
        val mGetFrontHauLinkSpeedListener = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.logger != null) {
                    LoggerUtil.loggerCustomResponse("getFrontHaulWiFiAll", response.logger!!)
                }
                if (response.responseData != null
                        && response.responseData?.code == Const.OK_RESPONSE
                ) {
                    if (response.responseData?.respModel != null) {

                        val holder = response.responseData?.respModel as ResponseHolder<*>

                        if (holder.response != null) {
                            val frontHaulWiFiResponseModel = holder.response as FrontHaulWiFiResponseModel
                            if (!frontHaulWiFiResponseModel.status.isNullOrEmpty()) {

                                // "SessionTimeout" must match exactly in case, "SessionInvalid"
                                // may differ in case; either stops here with the FRONTHAUL login
                                // tag.
                                if (frontHaulWiFiResponseModel.status.equals("SessionTimeout", ignoreCase = false) || frontHaulWiFiResponseModel.status.equals("SessionInvalid", ignoreCase = true)) {
                                    presenter?.getLCARATLogin("FRONTHAUL")
                                    return
                                }
                            }

                            // The 2.4 GHz and 5 GHz parts are read only for the log; the presenter
                            // gets the whole model even if both are null.
                            val wifi24G = frontHaulWiFiResponseModel.wifi24G
                            val wifi5G = frontHaulWiFiResponseModel.wifi5G

                            LoggerUtil.loggerResponse("getFrontHaulWiFiAll", "$frontHaulWiFiResponseModel$wifi24G$wifi5G")
                            presenter?.showApisSuccessResponse(frontHaulWiFiResponseModel)
                        }
                    }
                } else if (response.responseData != null && response.responseData?.code == 401) {
                    presenter?.getLCARATLogin("FRONTHAUL")
                } else if (response.errorData != null) {
                    // errorDescription is null only when the error carries no description, and the
                    // call below then shows an empty string.
                    var errorDescription: String? = null
                    if (response.errorData != null) {
                        errorDescription = response.errorData!!.description
                    }
                    LoggerUtil.loggerErrorResponse("getFrontHaulWiFiAll", "" + errorDescription)

                    if (presenter != null && presenter.isViewAttached()) {
                        presenter?.showErrorResponse(errorDescription ?: "", "FRONTHAUL", "")
                    }
                } else {
                    // Non-OK, non-401 codes, or no reply data at all, show as a server error with
                    // the code text as the message.
                    LoggerUtil.loggerErrorResponse("FRONTHAUL", "" + response.responseData?.code)
                    if (presenter != null) {
                        presenter?.showErrorResponse("" + response.responseData?.code, "FRONTHAUL", "SERVER_ERROR")
                    }
                }
            }
        }
        DMKBaseLayer.getFrontHaulWiFiAll(
            constructUserDetailRequest(
                userName,
                password
            ), token, mGetFrontHauLinkSpeedListener
        )
    }


    fun getDeviceInfoIp(userName: String, password: String, token: String) {
        // Fetches the gateway's device info. It saves the MAC, serial and model values for later
        // use and shows the model. A null inner response or a missing deviceInfo posts
        // DeviceInfoDBEvent.
        LoggerUtil.loggerRequest("getDeviceInfoIP", "userName $userName password-****")
        val mGetDeviceInfoIP = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.logger != null) {
                    LoggerUtil.loggerCustomResponse("getDeviceInfoIP", response.logger!!)
                }
                if (response.responseData != null
                        && response.responseData?.code == Const.OK_RESPONSE
                ) {
                    if (response.responseData?.respModel != null) {
                        val holder = response.responseData?.respModel as ResponseHolder<*>

                        if (holder.response != null) {
                            val deviceInfoBaseModel = holder.response as DeviceInfoBaseModel
                            if (!deviceInfoBaseModel.status.isNullOrEmpty()) {

                                // "SessionTimeout" must match exactly in case, "SessionInvalid" in
                                // any case; either stops with the DEVICEINFOIP login tag.
                                if (deviceInfoBaseModel.status.equals("SessionTimeout", ignoreCase = false) || deviceInfoBaseModel.status.equals("SessionInvalid", ignoreCase = true)) {
                                    presenter?.getLCARATLogin("DEVICEINFOIP")
                                    return
                                }
                            }
                            val deviceInfo = deviceInfoBaseModel.deviceInfo
                            LoggerUtil.loggerResponse("getDeviceInfoIP", "$deviceInfoBaseModel$deviceInfo")

                            if (deviceInfo != null) {
                                // With no presenter nothing is stored or shown. The Hawk writes
                                // below happen only when a presenter is there to take the result.
                                if (presenter != null) {

                                    // The presenter stores the erouter MAC, serial key and model
                                    // name, and the client MAC goes straight into Hawk under
                                    // CLIENT_MAC_ADDRESS, both before the model is shown, so
                                    // readers of those values see the new data by the time the
                                    // view updates.
                                    presenter?.updateDeviceInfoToHawk(deviceInfoBaseModel.deviceInfo?.erouterMac, deviceInfoBaseModel.deviceInfo?.serialKey, deviceInfoBaseModel.deviceInfo?.modelName)
                                    if (deviceInfoBaseModel.deviceInfo != null) {
                                        Hawk.put("CLIENT_MAC_ADDRESS", deviceInfoBaseModel.deviceInfo?.clientMacAddress)
                                    }

                                    presenter?.showApisSuccessResponse(deviceInfoBaseModel)
                                }
                            } else {
                                EventBus.getDefault().post(DeviceInfoDBEvent())
                            }
                        } else {
                            EventBus.getDefault().post(DeviceInfoDBEvent())
                        }
                    }
                } else if (response.responseData != null && response.responseData?.code == 401) {
                    presenter?.getLCARATLogin("DEVICEINFOIP")
                } else if (response.errorData != null) {
                    // An SSL socket error starts a new device-info request through the presenter
                    // and ends this listener, so no error is shown for this attempt.
                    if (response.errorData!!.isSSLSocketError) {
                        // Switch the URL scheme and retry the device info request.
                        presenter?.updateURL()
                        presenter?.getDeviceInfo()
                        return
                    } else {
                        LoggerUtil.loggerErrorResponse("getDeviceInfoIP", "" + response.errorData?.description)
                        var errorDescription: String? = null
                        if (response.errorData != null) {
                            errorDescription = response.errorData!!.description
                        }

                        // Error reports show only while the view is attached; a null description
                        // passes the DMKErrorResponse itself.
                        if (presenter != null && presenter.isViewAttached()) {

                            if (errorDescription != null) {
                                presenter?.showErrorResponse(errorDescription, "DEVICEINFOIP", "")
                            } else {
                                presenter?.showErrorResponse(response.errorData!!, "DEVICEINFOIP")
                            }
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse("DEVICEINFOIP", "" + response.responseData?.code)

                    if (presenter != null) {
                        presenter?.showErrorResponse("" + response.responseData?.code, "DEVICEINFOIP", "SERVER_ERROR")
                    }
                }
            }
        }


        // The first argument is passed as null; only the user detail, token and listener are
        // filled in for this request.
        DMKBaseLayer.getDeviceInfo(
            null, constructUserDetailRequest(
                userName,
                password
            ), token, mGetDeviceInfoIP
        )
    }


    /**
     * Thin wrapper so the router calls in this class build their UserDetail in one place; it
     * returns exactly what UserDetailsUtils builds.
     */
    private fun constructUserDetailRequest(userName: String, password: String): UserDetail {
        return UserDetailsUtils.constructUserDetailRequest(userName, password)
    }


    fun getBackHaulLinkSpeedApi(userName: String, password: String, token: String) {
        // Fetches the backhaul link speed of each mesh link. A non-empty list goes to the
        // presenter; a missing or empty list posts LinkSpeedBhEvent.
        LoggerUtil.loggerRequest("getBackHaulLinkSpeedApi", "userName $userName password-****")

        val mGetBackHaulLinkSpeed = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.logger != null) {

                    // The whole reply is serialized with Gson only when a logger payload is
                    // present. A serialization failure logs its message, if it has one, and
                    // handling goes on.
                    try {
                        val jsonElement = Gson().toJson(response)
                        LoggerUtil.loggerResponse("getBackHaulLinkSpeedApi", jsonElement)
                    } catch (ex: Exception) {
                        if (ex.message != null) {
                            LoggerUtil.loggerResponse("getBackHaulLinkSpeedApi", ex.message!!)
                        }
                    }
                }

                if (response.responseData != null
                        && response.responseData?.code == Const.OK_RESPONSE
                ) {
                    if (response.responseData?.respModel != null) {

                        val holder = response.responseData?.respModel as ResponseHolder<*>

                        if (holder.response != null) {
                            val backHaulLinkSpeedResponse = holder.response as BackHaulLinkSpeedResponse
                            if (!backHaulLinkSpeedResponse.status.isNullOrEmpty()) {

                                // "SessionTimeout" must match exactly in case, "SessionInvalid" in
                                // any case; either stops with the BACKHAULWIFI login tag.
                                if (backHaulLinkSpeedResponse.status.equals("SessionTimeout", ignoreCase = false) || backHaulLinkSpeedResponse.status.equals("SessionInvalid", ignoreCase = true)) {
                                    presenter?.getLCARATLogin("BACKHAULWIFI")
                                    return
                                }
                            }

                            if (!backHaulLinkSpeedResponse.linkspeedbh.isNullOrEmpty()) {

                                // The entry count and each link's MAC, rates, signal strength and
                                // RSSI are written through the error logger, one block per link,
                                // before the list is handed on.
                                LoggerUtil.loggerErrorResponse("getBackHaulLinkSpeedApi", "" + backHaulLinkSpeedResponse.linkspeedbh.size)

                                for (linkSpeed in backHaulLinkSpeedResponse.linkspeedbh) {
                                    LoggerUtil.loggerErrorResponse("getBackHaulLinkSpeedApi", "MACADDRESS" + linkSpeed.macaddress + "\n" +
                                            "downlinkrate" + linkSpeed.downlinkrate + "\n" +
                                            "uplinkrate" + linkSpeed.uplinkrate + "\n" +
                                            "signalstrength" + linkSpeed.signalstrength + "\n" +
                                            "rssi" + linkSpeed.rssi)
                                }

                                if (presenter != null) {
                                    presenter?.showApisSuccessResponse(backHaulLinkSpeedResponse)
                                }
                            } else {
                                // Posted when the list is null or empty; the else below posts the
                                // same event when the holder has no inner response.
                                EventBus.getDefault().post(LinkSpeedBhEvent())
                            }
                        } else {
                            EventBus.getDefault().post(LinkSpeedBhEvent())
                        }
                    }
                } else if (response.responseData != null && response.responseData?.code == 401) {
                    presenter?.getLCARATLogin("BACKHAULWIFI")
                } else if (response.errorData != null) {
                    LoggerUtil.loggerErrorResponse("getBackHaulLinkSpeedApi", "" + response.errorData?.description)
                    var errorDescription: String? = null
                    if (response.errorData != null) {
                        errorDescription = response.errorData!!.description
                    }

                    // Shown only while the view is attached; without a description the
                    // DMKErrorResponse itself is passed.
                    if (presenter != null && presenter.isViewAttached()) {
                        if (errorDescription != null) {
                            presenter?.showErrorResponse(errorDescription, "BACKHAULWIFI", "")
                        } else {
                            presenter?.showErrorResponse(response.errorData!!, "BACKHAULWIFI")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse("BACKHAULWIFI", "" + response.responseData?.code)

                    if (presenter != null) {
                        presenter?.showErrorResponse("" + response.responseData?.code, "BACKHAULWIFI", "SERVER_ERROR")
                    }
                }
            }
        }
        DMKBaseLayer.getBackHaulLinkSpeed(
            constructUserDetailRequest(
                userName,
                password
            ), token, mGetBackHaulLinkSpeed
        )
    }


    fun updateInfo(tokenId: String, urlEndpointPostAddDevice: String, requestTypePost: String, userInfoParams: EcoFriendlyNameUpdate) {
        // Sends a user-info update to the cloud with the given endpoint and method, then shows the
        // server's reply or error.
        LoggerUtil.loggerRequest("addDevice", "Request Params- tokenId **** Base Url-" +
                ArrisUtils.getAwsUserEcoUrl() + " urlEndpointPostAddDevice-" + urlEndpointPostAddDevice +
                " requestTypePost-" + requestTypePost + " userInfoParams-" + userInfoParams)
        val apiListener = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            override fun onCompletion(response: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                if (response.value != null) {
                    val networkDetails = Gson().toJson(response.value)
                    LoggerUtil.loggerResponse("updateInfo", networkDetails)
                    // The status code comes from priority and the body from hostname; toString
                    // turns a null body into "null". For example priority 200 and body "OK" show
                    // the message "200OK".
                    val resultCode = "" + response.value!!.priority
                    val resultString = response.value!!.hostname.toString()

                    LoggerUtil.loggerResponse("updateInfo", "Response- code  " + resultCode +
                            " Body-" + resultString)

                    if (presenter != null) {
                        presenter?.showMessage(resultCode + resultString)
                    }
                } else {
                    val networkDetails = Gson().toJson(response.error)
                    LoggerUtil.loggerResponse("updateInfo", networkDetails)
                    val resultCode = "" + response.error!!.errorCode
                    val resultString = response.error!!.description

                    LoggerUtil.loggerErrorResponse("updateInfo", "Response- code  " + resultCode +
                            " Body-" + resultString)

                    // On failure the whole ErrorDetail goes to the presenter, but only while the
                    // view is attached.
                    if (presenter != null && presenter.isViewAttached()) {
                        presenter?.showErrorResponse(response.error!!, "UPDATE_INFO_API")
                    }
                }
            }
        }
        // The header is built as in getAccountInfo, except that no Accept entry is added here and
        // the cloud type key comes from Const.CLOUD_TYPE.
        val header = HashMap<String, String>()
        header["Content-Type"] = "application/json"
        if(Hawk.contains(Const.CLOUD_TYPE)) {
            if (Hawk.get<String>(Const.CLOUD_TYPE) == "MEGHA") {
                header["Authorization"] = "Bearer $tokenId"
            } else {
                header["Authorization"] = tokenId
            }
        } else {
            header["Authorization"] = tokenId
        }
        // The header map minus Authorization is logged, so the token stays out of the log.
        LoggerUtil.loggerRequest(
            "updateInfo-   header-",
            (header - "Authorization").toString()
        )
        ArrisApplication.getInstance().initCloudSDK()

        // The update parameters travel in the request body through the user-info variant of the
        // cloud call.
        CloudModule.postEcoRequestWithUserInfo(
            urlEndpointPostAddDevice,
            requestTypePost,
            ArrisUtils.getAwsUserEcoUrl(),
            header,
            userInfoParams,
            apiListener
        )

    }


    fun getProfilelList(userName: String, password: String, token: String) {
        // Fetches the parental-control profile list from the router and shows it while the view is
        // attached.
        LoggerUtil.loggerRequest("GET_PROFILE_LIST", "userName $userName password-****")
        val mProfileListener = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.logger != null) {
                    LoggerUtil.loggerCustomResponse("GET_PROFILE_LIST", response.logger!!)
                }

                if (response.responseData != null
                        && response.responseData?.code == Const.OK_RESPONSE
                ) {
                    if (response.responseData?.respModel != null) {
                        val holder = response.responseData?.respModel as ResponseHolder<*>

                        if (holder.response != null) {
                            val profileResponseModel = holder.response as PCProfileResponseModel
                            if (!profileResponseModel.status.isNullOrEmpty()) {

                                // "SessionTimeout" must match exactly in case, "SessionInvalid" in
                                // any case; either stops with the PROFILE_LIST_API login tag.
                                if (profileResponseModel.status.equals("SessionTimeout", ignoreCase = false) || profileResponseModel.status.equals("SessionInvalid", ignoreCase = true)) {
                                    presenter?.getLCARATLogin("PROFILE_LIST_API")
                                    return
                                }
                            }
                            val profileList = profileResponseModel.profileList
                            // The model and its profile list are also kept in the app log through
                            // ArrisLog, tagged with the short name of this listener.
                            ArrisLog.saveLog(TagUtil.shortFrom(this), "Get Profile List", "$profileResponseModel$profileList")

                            // Success is shown only while the view is attached. The error branches
                            // below need only a presenter, not an attached view.
                            if (presenter != null && presenter.isViewAttached()) {
                                presenter?.showApisSuccessResponse(profileResponseModel)
                            }
                        }
                    }
                } else if (response.responseData != null && response.responseData?.code == 401) {
                    presenter?.getLCARATLogin("PROFILE_LIST_API")
                } else if (response.errorData != null) {
                    var errorDescription: String? = null
                    if (response.errorData != null) {
                        errorDescription = response.errorData!!.description
                    }

                    LoggerUtil.loggerErrorResponse("GET_PROFILE_LIST", "" + errorDescription)

                    // The whole DMKErrorResponse is passed here. The description is read only for
                    // the log line.
                    if (presenter != null) {
                        presenter?.showErrorResponse(response.errorData!!, "PROFILE_LIST_API")
                    }
                } else {
                    LoggerUtil.loggerErrorResponse("PROFILE_LIST_API", "" + response.responseData?.code)

                    if (presenter != null) {
                        presenter?.showErrorResponse("" + response.responseData?.code,
                                "PROFILE_LIST_API", "SERVER_ERROR")
                    }
                }
            }
        }
        DMKBaseLayer.getmAXParentalControlProfileList(
            UserDetailsUtils.constructUserDetailRequest(
                userName, password
            ), token, mProfileListener
        )
    }


    /**
     * Signs in to the cloud with the given credentials and one attempt. The tokens go to the
     * presenter, and when repeatCall is non-empty the friendly name is fetched right after.
     */
    fun getAWSSession(userName: String, password: String, repeatCall: String, apiType: String) {
        val loginListener = object : ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> {
            override fun onCompletion(response: ValueErrorPair<AuthTokens, ExceptionResponse>)
            {
                if (response.value != null) {
                    LoggerUtil.loggerErrorResponse("getAWSSession", response.value.toString() + "")
                    val result = response.value


                    if (result != null) {
                        if (presenter != null) {
                            // The tokens are saved before getFriendlyName runs, so that request
                            // goes out with the new session.
                            presenter?.saveAuthTokens(result)
                        }

                        // Any non-empty repeatCall text triggers the friendly-name request; its
                        // value is not looked at beyond that.
                        if (presenter != null && !repeatCall.isNullOrEmpty()) {

                            presenter?.getFriendlyName()
                        }
                    } else {
                        if (response.error != null && presenter != null) {
                            presenter?.showError("" + response.error)
                        }
                    }
                } else {
                    // A failed sign-in reaches the presenter only when the error is present; its
                    // toString form becomes the message, tagged getAwsSession.
                    if (response.error != null) {
                        LoggerUtil.loggerErrorResponse("getAWSSession", response.error.toString() + "")
                        if (presenter != null) {
                            presenter?.showErrorResponse("" + response.error, "getAwsSession")
                        }
                    }

                }
            }
        }

        // The cloud SDK is set up before signUp, just as before every other CloudModule call in
        // this class.
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.signUp(
            userName,
            password,
            loginListener,
            NoOfTries.DEFAULT_TRIES_ONE.value
        )
    }


    fun getParentalControl(userName: String, password: String, token: String, apiTag: String) {

        LoggerUtil.loggerRequest("getParentalControl", "userName $userName password-****")

        val mGlobalParentalControlInfo = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.logger != null) {
                    LoggerUtil.loggerCustomResponse("getParentalControl", response.logger!!)
                }
                if (response.responseData != null
                        && response.responseData?.code == Const.OK_RESPONSE
                ) {
                    if (response.responseData?.respModel != null) {
                        val responseHolder = response.responseData?.respModel as ResponseHolder<*>

                        // The inner response is cast with no null check, unlike the hosts and
                        // metrics listeners; a null holder response fails at this cast.
                        val parentalControlResponseModel = responseHolder.response as ParentalControlResponseModel
                        if (!parentalControlResponseModel.status.isNullOrEmpty()) {

                            // "SessionTimeout" must match exactly in case, "SessionInvalid" in any
                            // case; both use the fixed getParentalControl tag, while a 401 code
                            // below uses apiTag.
                            if (parentalControlResponseModel.status.equals("SessionTimeout", ignoreCase = false) || parentalControlResponseModel.status.equals("SessionInvalid", ignoreCase = true)) {
                                presenter?.getLCARATLogin("getParentalControl")
                                return
                            }
                        }
                        val pcResponse = parentalControlResponseModel.pcResponse
                        LoggerUtil.loggerResponse(apiTag, "" + parentalControlResponseModel + pcResponse + "")

                        presenter?.showApisSuccessResponse(parentalControlResponseModel)
                    } else {
                        // OK reply data with no model is shown using the response message from the
                        // reply data.
                        LoggerUtil.loggerErrorResponse(apiTag, response.toString())
                        if (presenter != null) {
                            presenter?.showErrorResponse("" + response.responseData?.resRespMessage, "getParentalControl")
                        }
                    }
                } else if (response.responseData != null && response.responseData?.code == 401) {
                    presenter?.getLCARATLogin(apiTag)
                } else if (response.errorData != null) {
                    LoggerUtil.loggerErrorResponse(apiTag, "" + response.errorData?.description)

                    var errorDescription: String? = null
                    if (response.errorData != null) {
                        errorDescription = response.errorData!!.description
                    }

                    if (presenter != null) {

                        // A non-null description is shown with an empty third argument. The else
                        // branch would show "null", since it rebuilds the same null description.
                        if (errorDescription != null) {
                            presenter?.showErrorResponse(errorDescription, "getParentalControl", "")
                        } else {
                            presenter?.showErrorResponse("" + response.errorData?.description, "getParentalControl")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(apiTag, "" + response.responseData?.resRespMessage)

                    // The last case shows an error only if the reply data has a response message,
                    // so a reply with no data at all is only logged.
                    if (presenter != null && (null != response.responseData?.resRespMessage)) {
                        presenter?.showErrorResponse("" + response.responseData?.resRespMessage, "getParentalControl", "")
                    }
                }
            }
        }


        DMKBaseLayer.getGlobalParentalControlInfo(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, mGlobalParentalControlInfo
        )
    }


    fun getWIFItribandDetails(userName: String, password: String, token: String) {
        // Fetches the tri-band WiFi settings. Results and errors go to the presenter's tri-band
        // handlers, not to the general error display.
        Log.d("Called:Dashbard::Cloud", "DashboardFragment:-getWIFItribandDetails")
        LoggerUtil.loggerRequest("getWifiTriBandAll", "DashboardFragment:-userName $userName password-****")
        val getTriabndDetailsListener = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.logger != null) {
                    LoggerUtil.loggerCustomResponse("getWifiTriBandAll", response.logger!!)
                }
                Log.d("Called:::Cloud", "::" + response)
                if (response.responseData != null && response.responseData?.code == Const.OK_RESPONSE) {
                    if (response.responseData?.respModel != null) {

                        val triBandAllResponseHolder = response.responseData?.respModel as ResponseHolder<*>

                        val responseData = triBandAllResponseHolder.response as WifiTriBandAllResponse

                        if (responseData != null) {
                            LoggerUtil.loggerResponse("getWifiTriBandAll", "DashboardFragment:-$responseData")
                            // Here the timeout status is compared with ==, so only exact
                            // "SessionTimeout" counts; "SessionInvalid" matches in any case. Both
                            // stop with the getWifiTriBandAll login tag.
                            if (responseData.status == "SessionTimeout" || responseData.status.equals("SessionInvalid", ignoreCase = true)) {
                                presenter?.getLCARATLogin("getWifiTriBandAll")
                                return
                            }
                            if (presenter != null) {
                                // The presenter gets the model whatever its non-session status is;
                                // telling success from failure inside the model is left to
                                // handleWIFItribandDetails.
                                presenter?.handleWIFItribandDetails(responseData)
                            }
                            LoggerUtil.loggerResponse("getWifiTriBandAll", " DashboardFragment:- Status :- ${responseData.status} Enable  :- $responseData")
                        } else {
                            LoggerUtil.loggerErrorResponse("getWifiTriBandAll", "" + response.toString())
                            if (presenter != null) {
                                presenter?.errorWIFItribandDetails("" + response.responseData?.resRespMessage)
                            }
                        }
                    } else {
                        LoggerUtil.loggerErrorResponse("getWifiTriBandAll", "" + response.toString())
                        if (presenter != null) {
                            presenter?.errorWIFItribandDetails("" + response.responseData?.resRespMessage)
                        }
                    }
                } else if (response.responseData != null &&
                        response.responseData?.code == 401) {
                    presenter?.getLCARATLogin("getWifiTriBandAll")
                } else if (response.errorData != null) {
                    // On an SSL socket error the presenter switches the URL and then repeats the
                    // tri-band fetch; no error reaches the view for this attempt.
                    if (response.errorData!!.isSSLSocketError) {
                        LoggerUtil.loggerResponse("getTriband", "isSSLSocketError")
                        presenter?.updateURL()
                        presenter?.getWIFItribandDetails()
                    } else {
                        LoggerUtil.loggerErrorResponse("getWifiTriBandAll", "" + response.errorData?.description)
                        if (presenter != null) {
                            presenter?.errorWIFItribandDetails("" + response.errorData?.description)
                        }
                    }
                } else {
                    // Reply data that is neither OK nor 401, or no data at all, is reported
                    // through the response message, which shows as "null" when absent.
                    LoggerUtil.loggerErrorResponse("getWifiTriBandAll", "" + response.responseData?.resRespMessage)
                    if (presenter != null) {
                        presenter?.errorWIFItribandDetails("" + response.responseData?.resRespMessage)
                    }
                }
            }
        }

        DMKBaseLayer.getWiFiTriBandInfo(
            constructUserDetailRequest(
                userName,
                password
            ), token, getTriabndDetailsListener
        )
    }


    fun setWIFItribandDetails(userName: String, password: String, token: String, request: String) {
        // Sends a MODIFY request with the given tri-band settings. Every result and error is
        // passed on together with a string form of the request, so the presenter can match a reply
        // to its request.
        LoggerUtil.loggerRequest("setWifiTriBandAll", "DashboardFragment:-userName $userName password-**** request-$request")

        Log.d("Called:::Cloud", "DashboardFragment:-:setWIFItribandDetails")
        // Gson serializes a String as a quoted JSON string, so request abc is logged as "abc" with
        // the quotes.
        val networkDetails = Gson().toJson(request)
        LoggerUtil.loggerResponse("setWifiTriBandAll", networkDetails)

        // lcaRequestMode holds the request text and user name; its toString value is what the
        // presenter handlers below receive as the second argument.
        val lcaRequestMode = LcaRequestMode()
        lcaRequestMode.setRequest(request)
        lcaRequestMode.setUserName(userName)


        val setTriValetListener = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {

            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.logger != null) {
                    LoggerUtil.loggerCustomResponse("setWifiTriBandAll", response.logger!!)
                }
                Log.d("Called:::Cloud", ":$response")

                if (response.responseData != null && response.responseData?.code == Const.OK_RESPONSE) {
                    if (response.responseData?.respModel != null) {

                        val triBandAllResponseHolder = response.responseData?.respModel as ResponseHolder<*>

                        val wifiTriBandAllResponse = triBandAllResponseHolder.response as WifiTriBandAllResponse

                        LoggerUtil.loggerResponse("setWifiTriBandAll", "DashboardFragment:-wifiTriBandAllResponse $wifiTriBandAllResponse")

                        // Both session statuses match in any case here. Unlike the fetch, there is
                        // no return; the else branch simply keeps the success call from running.
                        if (wifiTriBandAllResponse.status.equals("SessionTimeout", ignoreCase = true) || wifiTriBandAllResponse.status.equals("SessionInvalid", ignoreCase = true)) {
                            presenter?.getLCARATLogin("setWifiTriBandAll")
                        } else {
                            if (presenter != null) {
                                presenter?.successSetTripleBandEnableResp(wifiTriBandAllResponse, lcaRequestMode.toString())
                            }
                        }

                    } else {
                        LoggerUtil.loggerErrorResponse("DashboardFragment:-getWifiTriBandAll", "" + response.toString())
                        if (presenter != null) {
                            presenter?.errorTribandResponse(response.toString(), lcaRequestMode.toString())
                        }
                    }
                } else if (response.responseData != null &&
                        response.responseData?.code == 401) {
                    presenter?.getLCARATLogin("setWifiTriBandAll")
                } else if (response.errorData != null) {
                    // An SSL socket error flips the app-wide secure flag and asks the presenter to
                    // send the request again. The first try after an SSL failure on a secure
                    // connection goes out insecure, and the other way round.
                    if (response.errorData!!.isSSLSocketError) {
                        LoggerUtil.loggerResponse("setTriband", "isSSLSocketError")
                        if (ArrisApplication.isSecure()) {
                            ArrisApplication.setSecure(false)
                            presenter?.setWIFItriband()
                        } else if (!ArrisApplication.isSecure()) {
                            ArrisApplication.setSecure(true)
                            presenter?.setWIFItriband()
                        }
                    } else {
                        LoggerUtil.loggerErrorResponse("DashboardFragment:-setWifiTriBandAll", "" + response.errorData?.description)
                        if (presenter != null) {
                            presenter?.errorTribandResponse("" + response.errorData?.description, lcaRequestMode.toString())
                        }
                    }
                } else {
                    // Reply data with a code that is neither OK nor 401, or no data at all, goes
                    // to errorTribandResponse with the response message and the request string.
                    LoggerUtil.loggerErrorResponse("DashboardFragment:-setWifiTriBandAll", "" + response.responseData?.resRespMessage)
                    if (presenter != null) {
                        presenter?.errorTribandResponse("" + response.responseData?.resRespMessage, lcaRequestMode.toString())
                    }
                }
            }
        }

        // The raw request text is wrapped as a WifiTriBand and then as a request whose action is
        // "MODIFY" before it is sent.
        val wifiTriBand = WifiTriBand(request)
        val wifiTriBandAllRequest = WifiTriBandAllRequest("MODIFY", wifiTriBand)

        DMKBaseLayer.setWiFiTriBandInfo(
            constructUserDetailRequest(
                userName,
                password
            ), token, wifiTriBandAllRequest, setTriValetListener
        )
    }


    fun getSubscriptionsFeatureAll() {
        // Without both stored LCA keys the method returns at once, with no request and no
        // presenter call. Empty defaults are used only for the reads that follow the check.
        if (!Hawk.contains("KEY_LCA_EMAIL_ID") || !Hawk.contains("KEY_LCA_PASSWORD")) return

        val userName = Hawk.get("KEY_LCA_EMAIL_ID", "")
        val password = Hawk.get("KEY_LCA_PASSWORD", "")
        val userDetail: UserDetail = UserDetailsUtils.constructUserDetailRequest(userName, password)
        // The token comes from UserDetailsUtils, not from a caller, so this method needs no
        // arguments.
        val token = UserDetailsUtils.retrieveToken()

        val apiListener = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.logger != null) {
                    LoggerUtil.loggerCustomResponse("GET_SUBSCRIPTION_FEATURE_ALL", response.logger!!)
                }

                if (response.responseData != null && response.responseData?.code == Const.OK_RESPONSE) {
                    if (response.responseData?.respModel != null) {
                        val holder = response.responseData?.respModel as ResponseHolder<*>

                        val subscriptionsFeatureResponse = holder.response as SubscriptionsFeatureResponse

                        // && binds tighter than ||, so the test reads (non-empty and exact
                        // "SessionTimeout") or "SessionInvalid" in any case. The equals extension
                        // on a nullable String returns false for null, so a null status skips the
                        // login.
                        if (!subscriptionsFeatureResponse.status.isNullOrEmpty() &&
                                subscriptionsFeatureResponse.status.equals("SessionTimeout") ||
                                subscriptionsFeatureResponse.status.equals("SessionInvalid", ignoreCase = true)) {
                            presenter?.getLCARATLogin("GET_SUBSCRIPTION_FEATURE_ALL")
                            return
                        }
                        LoggerUtil.loggerCustomResponse("GET_SUBSCRIPTION_FEATURE_ALL", subscriptionsFeatureResponse.toString())


                        val subscriptionsFeature = subscriptionsFeatureResponse.subscriptionsFeature
                        if (subscriptionsFeature != null) {
                            val amazonFfs = subscriptionsFeature.amazonFfs

                            // updateCapabilities gets true only for the exact lowercase text
                            // "true". For example "TRUE" or "false" both give false, while a null
                            // amazonFfs falls through to updateCapabilities(false) below.
                            if (amazonFfs != null) {
                                presenter?.updateCapabilities(subscriptionsFeatureResponse.subscriptionsFeature?.amazonFfs == "true")
                                LoggerUtil.loggerCustomResponse("GET_SUBSCRIPTION_FEATURE_ALL", "subscriptionsFeature" + subscriptionsFeatureResponse.subscriptionsFeature.toString() + "amazonFfs" + subscriptionsFeatureResponse.subscriptionsFeature?.amazonFfs.toString())
                               Log.d("subscriptionsFeature", "subscriptionsFeature" + subscriptionsFeatureResponse.subscriptionsFeature.toString() + "amazonFfs" + subscriptionsFeatureResponse.subscriptionsFeature?.amazonFfs.toString())
                                return
                            }
                        }

                        // Reached when the feature object or its amazonFfs field is missing; the
                        // capability is then reported as off, not as an error.
                        presenter?.updateCapabilities(false)
                        LoggerUtil.loggerErrorResponse("GET_SUBSCRIPTION_FEATURE_ALL", "DashboardFragment Error")
                        Log.d("subscriptionsFeature", "DashboardFragment Error")

                    } else {
                        if (presenter != null) {
                            presenter?.updateCapabilitiesError()
                            LoggerUtil.loggerErrorResponse("GET_SUBSCRIPTION_FEATURE_ALL", "DashboardFragment Error")
                            Log.d("subscriptionsFeature", "DashboardFragment Error")
                        }
                    }

                } else if ((response.responseData != null) and (response.responseData?.code == 401)) {
                    presenter?.getLCARATLogin("GET_SUBSCRIPTION_FEATURE_ALL")
                } else {
                    // Every other reply, including error data, reports a capability error and
                    // skips the login.
                    if (presenter != null) {
                        presenter?.updateCapabilitiesError()
                        LoggerUtil.loggerErrorResponse("GET_SUBSCRIPTION_FEATURE_ALL", "DashboardFragment Error")
                        Log.d("subscriptionsFeature", "DashboardFragment Error")
                    }
                }
            }
        }


        DMKBaseLayer.getSubscriptionsFeatureAll(userDetail, token, apiListener)
    }


    fun turnOfBLE(userName: String, password: String, token: String, bleStopModel: OBTurnOffOBARequestModel) {
        // Sends the turn-off request built by the caller and retries it by calling itself again,
        // with mTries counting attempts across the recursion.
        LoggerUtil.loggerRequest("Woba Turn off Wifi", bleStopModel.toString())
        ArrisLog.saveLog(TagUtil.shortFrom(this), "turnoffWifi", "UserName = $userName")


        val turnOffWifi = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.logger != null) {
                    LoggerUtil.loggerCustomResponse("turnOffWifi", response.logger!!)
                }
                // With no presenter the listener stops after the logger entry, so neither a retry
                // nor an error report happens.
                if (presenter == null) return

                val TAG = "wifiTurnOff: "
                if (response.logger != null) {
                    LoggerUtil.loggerRequest(TAG + "Logger RESP", response.logger.toString())
                }
                if (response.responseData != null && response.responseData!!.respModel != null) {

                    // A successful reply is a raw JsonElement. STATUS is read from its RESPONSE
                    // object, so the code needs the reply to have that shape.
                    val jsonElement = response.responseData!!.respModel as JsonElement

                    LoggerUtil.loggerResponse("turnOffWifi", "Response:- $jsonElement")


                    val responseStatus = jsonElement.asJsonObject.getAsJsonObject("RESPONSE").get("STATUS")

                    // Either a SessionTimeout status or code 401 starts a login with the
                    // lca_turnoffBluetooth tag. Any other status is only logged.
                    if (responseStatus.asString == "SessionTimeout" || response.responseData!!.code == 401) {
                        presenter?.getLCARATLogin("lca_turnoffBluetooth")
                    }

                    if (presenter != null) {
                        Log.d("turn Of WOBA", "success$jsonElement")
                    }
                } else if ((response.responseData != null) and (response.responseData?.code == 401)) {
                    presenter?.getLCARATLogin("lca_turnoffBluetooth")
                } else {
                    if (response.errorData != null && response.errorData?.description != null) {
                        // An SSL socket error switches the URL and starts a new turn-off through
                        // the presenter without touching mTries.
                        if (response.errorData!!.isSSLSocketError) {
                            LoggerUtil.loggerResponse("turnOffWifi", "isSSLSocketError")
                            Log.d("turnOFFF", "SSL")
                            presenter?.updateURL()
                            presenter?.turnBLEOFF()
                            return
                        } else {
                            LoggerUtil.loggerResponse("turnOffWifi", "else if tries:-$mTries")
                            LoggerUtil.loggerErrorResponse("turnOffWifi", "" + response.errorData?.description)
                            if (presenter != null && presenter != null) {

                                // An error that has a description allows retries while mTries is
                                // below 10. Starting from 0, the call is retried 10 times, making
                                // 11 attempts, before the counter resets and errorTurningOffBLE
                                // runs.
                                if (mTries < 10) {
                                    Log.d("turnOfBLE", "tries:-" + mTries)
                                    mTries++
                                    turnOfBLE(userName, password, token, bleStopModel)
                                } else {
                                    mTries = 0
                                    presenter?.errorTurningOffBLE(response.errorData)
                                }
                            }
                        }
                    } else {
                        LoggerUtil.loggerResponse("turnOffWifi", "else tries:-$mTries")
                        if (presenter != null) {

                            // When no error description is present the cap is 5. From 0 that is 5
                            // retries, or 6 attempts, before the counter resets and the error,
                            // possibly null, is reported. Both caps read the same counter, so
                            // mixed failures share one count.
                            if (mTries < 5) {
                                Log.d("turnOfBLE", "tries:-" + mTries)
                                mTries++
                                turnOfBLE(userName, password, token, bleStopModel)
                            } else {
                                mTries = 0
                                presenter?.errorTurningOffBLE(response.errorData)
                            }
                        }
                    }
                }
            }
        }

        // The user detail, the turn-off model and the token go to the router layer, and every
        // outcome comes back through the listener above.
        DMKBaseLayer.setTurnOffBLE(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            bleStopModel,
            token,
            turnOffWifi
        )
    }


    fun connectToRouter(ssid: String, password: String) {
         // Builds the join request for the given SSID and password and starts the onboarding WiFi
         // connection.
         val model = ConnectModel()
        model.ssid = ssid
        model.password = password

        val connect = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                // The listener may be called several times during one connection attempt; with no
                // presenter every call is ignored.
                if (presenter == null) return

                if (response.responseData != null) {
                    val responseModel =
                        response.responseData!!.respModel as ResponseModel
                    // Scan, match and in-progress updates are progress reports, so the listener
                    // returns and waits for the next callback.
                    if (responseModel.response == "onScanResultFound" ||
                        responseModel.response == "ssidMatched" ||
                        responseModel.response == "wifiConnectionInProgress") {
                        return
                    } else if (responseModel.response == "wifiConnectedSuccess") {

                        presenter?.handleConnectionSuccess()
                        return
                    }
                } else if (response.errorData != null) {

                    // The error's response message is cast to ResponseModel. The scan-not-found
                    // error leads to manual connection, and so does every other unmatched outcome
                    // at the end of the listener.
                    if (response.errorData!!.resRespMessage != null &&
                        (response.errorData!!.resRespMessage as ResponseModel).wifiConnectionError ==
                        WiFiConnectionError.CONNECTION_FAILED_SCAN_WIFI_NOT_FOUND.value) {
                        presenter?.manualConnectSsid()
                        return
                    }
                }
                // Any reply that is neither progress nor success, including other errors, ends in
                // manual SSID connection.
                presenter?.manualConnectSsid()
            }
        }

        // initDeviceConnection is called before the connect call; disconnectAutoConnect below
        // calls it first in the same way.
        DMKBaseLayer.initDeviceConnection()
        DMKBaseLayer.connectOnboardingDeviceDevice(model, connect)
    }


    fun disconnectAutoConnect() {
        DMKBaseLayer.initDeviceConnection()
        DMKBaseLayer.disconnectAutoConnect()
    }

    fun getMultipleDeivceAdded() {
        // Fetches the devices already added to the user's cloud account, parses the JSON array
        // body into MultiDeviceResponse entries and shows them. A 401 code asks the presenter for
        // a new cloud session instead.
        val apiListener = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            override fun onCompletion(response: ValueErrorPair<NetworkDetails, ErrorDetail>) {

                if (response.value != null) {
                    val resultCode = response.value!!.priority
                    val resultString = response.value!!.hostname
                    LoggerUtil.loggerResponse("GET_MULTIPLE_DEVICE_LIST", "Response- code  $resultCode Body-$resultString")

                    // A 401 in priority starts a session renewal tagged GET_MULTIPLE_DEVICES_ALL;
                    // the body is not parsed.
                    if (resultCode == ApiConstants.unauthorizedCode) {
                        presenter?.let { it.getAwsSession("GET_MULTIPLE_DEVICES_ALL") }
                        return
                    }
                    val multiDeviceResponse = MultiDeviceResponse()
                    try {
                        // Each element must be a JSON object. optString gives "" and optBoolean
                        // gives false for missing fields, so incomplete entries are still added.
                        val deviceArray = JSONArray(resultString)
                        val multiDeviceListArray: ArrayList<MultiDeviceResponse.MultiDeviceListEntry> = ArrayList()

                        for (idx in 0 until deviceArray.length()) {
                            val jsonObject = deviceArray.getJSONObject(idx)
                            val serialKey = jsonObject.optString(ApiConstants.snKey)
                            val ishnc = jsonObject.optBoolean(ApiConstants.ishncKey)
                            val deviceModel = jsonObject.optString("deviceModel")
                            val macAddress = jsonObject.optString("macAddress")
                            val ouiNumberr = jsonObject.optString(ApiConstants.ouiFieldKey)
                            multiDeviceListArray.add(MultiDeviceResponse.MultiDeviceListEntry(deviceModel, ishnc, macAddress, ouiNumberr, serialKey))
                        }

                        // The list is set only after the whole array is read. If element 2 of 3 is
                        // not an object, getJSONObject throws, the entries read so far are
                        // dropped, and the presenter gets a response with no list set.
                        multiDeviceResponse.setMultiDeviceList(multiDeviceListArray)
                    } catch (e: Exception) {
                        //App should not crash even API has invalid jSON.
                    }
                    presenter?.showApisSuccessResponse(multiDeviceResponse)

                } else {
                    val resultCode = "" + response.error!!.errorCode
                    val resultString = response.error!!.description
                    LoggerUtil.loggerErrorResponse("GET_MULTIPLE_DEVICE_LIST", "Response- code  $resultCode Body-$resultString")
                    // A non-empty description is shown as a timeout or as the code joined to the
                    // description; an empty or null one passes the whole ErrorDetail.
                    if (resultString != null && resultString.isNotEmpty()) {
                        if (resultString.equals("Timeout", ignoreCase = true)) {
                            if (presenter != null) {
                                presenter?.showError("Timeout")
                            }
                        } else if (presenter != null) {
                            presenter?.showErrorMessage(resultCode + resultString)
                        }
                    } else if (presenter != null) {
                        presenter?.showErrorResponse(response.error!!, "GET_MULTIPLE_DEVICES_ALL")
                    }
                }
            }
        }
        // The token is read from Hawk under key_auth_token, not passed in by a caller.
        val token = Hawk.get<String>("key_auth_token")

        val header = HashMap<String, String>()
        header["Content-Type"] = "application/json"
        if(Hawk.contains(Const.CLOUD_TYPE)) {
            if (Hawk.get<String>(Const.CLOUD_TYPE) == "MEGHA") {
                header["Authorization"] = "Bearer $token"
            } else {
                header["Authorization"] = token
            }
        } else {
            header["Authorization"] = token
        }
        LoggerUtil.loggerRequest(
            "GET_MULTIPLE_DEVICE_LIST updateInfo-   Header Request :-", (header - "Authorization").toString()
        )
        LoggerUtil.loggerRequest(
            "GET_MULTIPLE_DEVICE_LIST",
            "urlPath" + ArrisUtils.getAwsUserEcoUrl() + "urlEndPoint" + ArrisUtils.getAddedDeviceList() + "requestTypeGET" + "token" + "****"
        )
        ArrisApplication.getInstance().initCloudSDK()

        // The token, the stored cloud type and the header all go to this cloud call, which sends a
        // GET to the added-device endpoint.
        CloudModule.postSalesforceEcoRequest(token, ArrisUtils.getAddedDeviceList(), "GET", ArrisUtils.getAwsUserEcoUrl(),Hawk.get<String>(Const.CLOUD_TYPE), header,  apiListener)
    }


    fun updateSsoKeyPassword(tokenId: String, urlEndpointPostAddDevice: String, requestTypePost: String, userInfoParams: EcoDeviceListRequest, newLcaPassword: String) {

        val updateSsoKeyPasswordListener = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            override fun onCompletion(response: ValueErrorPair<NetworkDetails, ErrorDetail>) {

                // The tag for errors depends on newLcaPassword: empty means an account-info
                // update, anything else an SSO password update.
                val fuctionFromWhichApiCalled = if (newLcaPassword.isEmpty()){
                    "UPDATE_ACCOUNT_INFO_API"
                } else { "UPDATE_SSO_PASSWORD" }

                // With no presenter the reply is dropped before any logging.
                if (presenter == null) return
                if (response.value != null) {

                    LoggerUtil.loggerResponse("UPDATE_SSOKEY_SSOPASSWORD", urlEndpointPostAddDevice)
                    LoggerUtil.loggerResponse("UPDATE_SSOKEY_SSOPASSWORD", "" + response.value)

                    // The success handler gets the reply details and the new password, so it can
                    // act on the password only after the server has accepted it.
                    presenter?.updateSsoKeyPasswordSuccess(response.value!!, newLcaPassword)

                } else if (response.error != null) {
                    val descriptionString = "" + response.error?.description
                    LoggerUtil.loggerErrorResponse("UPDATE_SSOKEY_SSOPASSWORD", descriptionString)

                    if (presenter != null) {
                        // A "timeout" description in any case adds SERVER_ERROR as the third
                        // argument; other descriptions pass an empty third argument.
                        if (descriptionString.equals("timeout", ignoreCase = true)) {
                            presenter?.showErrorResponse(descriptionString, fuctionFromWhichApiCalled, "SERVER_ERROR")
                        } else {
                            presenter?.showErrorResponse(descriptionString, fuctionFromWhichApiCalled, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse("UPDATE_PASSWORD_AWS", response.value!!.address)
                    if (presenter != null) {
                        presenter?.showErrorResponse(response.value!!.address, fuctionFromWhichApiCalled, "SERVER_ERROR")
                    }
                }
            }
        }
        // Here the SDK is set up before the header is built; the order matters only in that both
        // finish before the cloud call.
        ArrisApplication.getInstance().initCloudSDK()

        val header = HashMap<String, String>()
        header["Content-Type"] = "application/json"
        if(Hawk.contains(Const.CLOUD_TYPE)) {
            if (Hawk.get<String>(Const.CLOUD_TYPE) == "MEGHA") {
                header["Authorization"] = "Bearer $tokenId"
            } else {
                header["Authorization"] = tokenId
            }
        } else {
            header["Authorization"] = tokenId
        }

        LoggerUtil.loggerRequest("UPDATE_SSOKEY_SSOPASSWORD", "header- ${header - "Authorization"}")
        // The body parameters are logged as JSON, while the header log leaves out Authorization.
        LoggerUtil.loggerRequest("UPDATE_SSOKEY_SSOPASSWORD", "urlPath" + ArrisUtils.getAwsUserEcoUrl() + "urlEndPoint" + urlEndpointPostAddDevice + "requestType" + requestTypePost + "params" + userInfoParams.toJson())

        CloudModule.postEcoRequestWithProfile(
            urlEndpointPostAddDevice,
            requestTypePost,
            ArrisUtils.getAwsUserEcoUrl(),
            header,
            userInfoParams,
            updateSsoKeyPasswordListener
        )


    }


    fun doEcoDeviceRegistration(urlEndPoint: String, requestType: String, token: String, deviceDetailParams: EcoRequestRegisterDevice, deviceType:String) {
        // Registers a device with the cloud. A value reply, or an error reply that counts as
        // success, goes to the presenter's registration handler together with the request JSON and
        // device type.
        Log.d(
            "doEcoDeviceRegistration",
            "request:- " + deviceDetailParams.toJson()
        )

        LoggerUtil.loggerRequest("doEcoDeviceRegistration", "request:- " + deviceDetailParams.toJson())


        val apiListener = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            override fun onCompletion(response: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                Log.d("doEcoDeviceRegistration", "Response")


                if (response.value != null) {

                    Log.d("Details", "" + response.value)
                    // The value is cast back to NetworkDetails, and its host name, address, domain
                    // and priority are logged on separate lines.
                    val networkDetails = response.value as NetworkDetails

                    LoggerUtil.loggerResponse(
                        "doEcoDeviceRegistration",
                        "${networkDetails.hostname}\n" +
                                "${networkDetails.address}\n" +
                                "${networkDetails.domain}\n" +
                                networkDetails.priority
                    )

                    if (presenter != null) {
                        presenter?.handleEcoRegisterationResponse(
                            networkDetails, deviceDetailParams.toJson()
                                .toString(), deviceType
                        )
                    }


                } else {
                    // A missing error code becomes the text "null". TextUtils.equals handles a
                    // null description without throwing.
                    val resultCode: String = "" + response.error?.errorCode
                    val resultString = response.error?.description
                    // An error that carries ApiConstants.successValue as its description, or code
                    // 205, is treated as registration success with null network details.
                    if (TextUtils.equals(resultString, ApiConstants.successValue) ||
                            resultCode.equals("205", ignoreCase = true)) {

                        LoggerUtil.loggerErrorResponse(
                            "doEcoDeviceRegistration",
                            "::Code:- $resultCode: Desc :- $resultString"
                        )
                        presenter?.handleEcoRegisterationResponse(
                            null, deviceDetailParams.toJson().toString(), deviceType
                        )


                    } else  {
                        LoggerUtil.loggerErrorResponse(
                            "doEcoDeviceRegistration",
                            "::Code:- : Desc :- $response"
                        )


                        if (presenter != null) {
                            // Other failures show a generic error that uses the method name as
                            // both the message and the tag.
                            presenter?.showErrorResponse(
                                "doEcoDeviceRegistration",
                                "doEcoDeviceRegistration"
                            )
                        }

                    }
                }
            }
        }



        // This log uses the request object's toString form, while the lines above log its JSON
        // form.
        LoggerUtil.loggerRequest(
            "doEcoDeviceRegistration",
            "urlPath" + ArrisUtils.getAwsUserEcoUrl() + "urlEndPoint" + urlEndPoint + "requestType" + requestType + "params" + deviceDetailParams
        )


        // The Authorization header is chosen from CLOUD_TYPE in the same way as in the other cloud
        // calls.
        val header = HashMap<String, String>()
        header["Content-Type"] = "application/json"
        if(Hawk.contains(Const.CLOUD_TYPE)) {
            if (Hawk.get<String>(Const.CLOUD_TYPE) == "MEGHA") {
                header["Authorization"] = "Bearer $token"
            } else {
                header["Authorization"] = token
            }
        } else {
            header["Authorization"] = token
        }


        LoggerUtil.loggerRequest("deviceRegister-   header-", (header - "Authorization").toString())


        ArrisApplication.getInstance().initCloudSDK()

        CloudModule.postEcoRequestWithDeviceDetails(
            urlEndPoint,
            requestType,
            ArrisUtils.getAwsUserEcoUrl(),
            header,
            deviceDetailParams,
            apiListener
        )

    }


    fun getAmazonFFSDetails(userDetail: UserDetail, token: String) {
        // Fetches the FFS setting using a UserDetail the caller has already built. Only the enable
        // value goes to the presenter; every failure path calls handleErrorGetAFFS, with no
        // session or 401 handling.
        val mGetAmazonFFSListener = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.logger != null) {
                    LoggerUtil.loggerCustomResponse("", response.logger!!)

                }
                // Any code other than Const.OK_RESPONSE, including 401, goes straight to the error
                // handler.
                if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {
                    if (response.responseData?.respModel != null) {

                        val respModel = response.responseData?.respModel as ResponseHolder<*>

                        val attachInfoResponse = respModel.response as AmazonFFS

                        if (attachInfoResponse != null) {
                            val wifiAmazonFfs = attachInfoResponse.wifiamazonffs

                            // Only the nested WiFi FFS object counts as data. If it is null the
                            // method reports an error, even though the reply itself was OK.
                            if (wifiAmazonFfs != null) {
                                val amazonFFSDetailsResponse =
                                    Gson().toJson(wifiAmazonFfs)
                                LoggerUtil.loggerCustomResponse("AMAZON API Dashboard", amazonFFSDetailsResponse)


                                if (presenter != null) {
                                    // Only the enable flag is passed on; the rest of the object
                                    // appears only in the log.
                                    presenter?.showAmazonFfsDetails(wifiAmazonFfs.enable)
                                }
                                return
                            }

                            if (presenter != null) {
                                presenter?.handleErrorGetAFFS()
                            }
                            return
                        }
                        if (presenter != null) {
                            Log.d("getAmazonFFSDetails", "DashboardFragment")
                            Log.d("getAmazonFFSDetails", "Error")
                            LoggerUtil.loggerCustomResponse("AMAZON API Dashboard", "Error in JSON")
                            presenter?.handleErrorGetAFFS()
                        }
                    } else {
                        if (presenter != null) {
                            Log.d("getAmazonFFSDetails", "DashboardFragment")
                            Log.d("getAmazonFFSDetails", "Error")
                            LoggerUtil.loggerCustomResponse("AMAZON API Dashboard", "Error in JSON")
                            presenter?.handleErrorGetAFFS()
                        }
                    }
                } else {
                    if (presenter != null) {
                        presenter?.handleErrorGetAFFS()
                    }
                }
            }
        }
        DMKBaseLayer.getAmazonFFSDetails(userDetail, token, mGetAmazonFFSListener)
    }



    fun getParentGroupDeviceAll(userName: String, password: String, token: String, apiTag: String) {

        LoggerUtil.loggerRequest("PARENT_GROUP_DEVICE_ALL", "userName $userName password-****")



        val getParentGroupDeviceAllListener =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                    // Any code other than Const.OK_RESPONSE, including 401, is treated as failure
                    // here; there is no session or login branch.
                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {

                        if (response.responseData?.respModel != null) {
                            val holder = response.responseData?.respModel as ResponseHolder<*>

                            val parentalBlockDevicesResponseModel = holder.response as ParentGroupDeviceAllModel

                            // The success path only logs the model; no presenter call is made.
                            LoggerUtil.loggerResponse(apiTag, parentalBlockDevicesResponseModel.toString() + "")
                        } else {
                            LoggerUtil.loggerErrorResponse(apiTag, response.toString())
                            if (presenter != null) {
                                presenter?.showErrorResponse("" + response.responseData?.resRespMessage, apiTag, "SERVER_ERROR")
                            }
                        }
                    } else if (response.errorData != null) {
                        val descriptionString = "" + response.errorData?.description
                        LoggerUtil.loggerErrorResponse(apiTag, "$descriptionString")
                        if (presenter != null) {
                            // A "timeout" description in any case adds SERVER_ERROR as the third
                            // argument; others pass an empty third argument.
                            if (descriptionString.equals("timeout", ignoreCase = true)) {
                                presenter?.showErrorResponse(descriptionString, apiTag, "SERVER_ERROR")
                            } else {
                                presenter?.showErrorResponse(descriptionString, apiTag, "")
                            }
                        }
                    } else {
                        // Covers reply data with a non-OK code and no error data, and a reply with
                        // no data at all; the message shows as "null" when absent.
                        LoggerUtil.loggerErrorResponse(apiTag, "" + response.responseData?.resRespMessage)

                        if (presenter != null)
                            presenter?.showErrorResponse("" + response.responseData?.resRespMessage, apiTag, "SERVER_ERROR")
                    }
                }
            }
         DMKBaseLayer.getParentGroupDeviceAll(
            UserDetailsUtils.constructUserDetailRequest(
                userName, password
            ), token, getParentGroupDeviceAllListener
         )
     }


    /**
     * Fetches the parental-control blocked devices and logs them.
     */
    fun getParentDeviceBlockAll(userName: String, password: String, token: String, apiTag: String) {

        // Logs go under the caller's apiTag, as do the error tags below.
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")



        val getParentPauseDeviceAllListener =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                    // Any code other than Const.OK_RESPONSE, including 401, goes to the error
                    // branches; there is no login path.
                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {

                        if (response.responseData?.respModel != null) {
                            val holder = response.responseData?.respModel as ResponseHolder<*>

                            val parentalBlockDevicesResponseModel = holder.response as ParentalBlockDevicesResponseModel
                            val responseData = parentalBlockDevicesResponseModel.parentBlockDevices
                            // The model and its device list are only logged; on success the
                            // presenter is never called.
                            LoggerUtil.loggerResponse(apiTag, "$parentalBlockDevicesResponseModel$responseData")
                        } else {
                            LoggerUtil.loggerErrorResponse(apiTag, response.toString())
                            if (presenter != null) {
                                presenter?.showErrorResponse("" + response.responseData?.resRespMessage, apiTag, "SERVER_ERROR")
                            }
                        }
                    } else if (response.errorData != null) {
                        val descriptionString = "" + response.errorData?.description
                        LoggerUtil.loggerErrorResponse(apiTag, "$descriptionString")
                        if (presenter != null) {
                            // A "timeout" description in any case adds SERVER_ERROR as the third
                            // argument; others pass an empty third argument.
                            if (descriptionString.equals("timeout", ignoreCase = true)) {
                                presenter?.showErrorResponse(descriptionString, apiTag, "SERVER_ERROR")
                            } else {
                                presenter?.showErrorResponse(descriptionString, apiTag, "")
                            }
                        }
                    } else {
                        LoggerUtil.loggerErrorResponse(apiTag, "" + response.responseData?.resRespMessage)

                        if (presenter != null)
                            presenter?.showErrorResponse("" + response.responseData?.resRespMessage, apiTag, "SERVER_ERROR")
                    }
                }
            }
     // The request goes to the router layer's RDK block-device call, and the reply comes back
     // through the listener above.
     DMKBaseLayer.getRDKParentalControlBlockDevices(
            UserDetailsUtils.constructUserDetailRequest(
                userName, password
            ), token, getParentPauseDeviceAllListener
     )
    }


    /**
     * Called by FingService when hit counts change. Each MAC in the list is passed to the
     * presenter once per entry, so a MAC listed twice is counted twice. A null list or no
     * presenter does nothing.
     */
    override fun onUpdateCountChangeNotification(devices: List<Device>?) {
        if(presenter != null && devices!= null) {
            for (device in devices) {
                presenter.updateHitCount(device.mac)
            }
        }
    }

    /**
     * Passes one updated Fing record to the presenter so its table can be refreshed; null records
     * are ignored.
     */
    override fun onUpdateFingInfoNotification(fingDeviceDB: FingDeviceDB?) {
        if(presenter != null && fingDeviceDB != null) {
            presenter.updateFingInfoTable(fingDeviceDB)
        }
    }

    /**
     * Keeps the completion flag in step with FingService; callFing reads it to decide whether a
     * new refresh may start.
     */
    override fun onFingCompletedNotification(isCompleted: Boolean) {
        mISFingRequestCompleted = isCompleted
    }

    /**
     * The base cleanup runs first, then the listener is removed so FingService stops calling into
     * this model after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        mFingService.removeListener(this)
    }

    /**
     * Starts a Fing refresh only when Fing is enabled and the last refresh has finished. The
     * presenter supplies every Fing device stored in the database as the input. getNetworkMap
     * calls this after a map is shown.
     */
    fun callFing () {
        if (ArrisUtils.isFingEnable() && mISFingRequestCompleted) {
            mFingService.updateDBWithFingResponse(presenter.getAllFingDevicesFromDB())
        }
    }


}
