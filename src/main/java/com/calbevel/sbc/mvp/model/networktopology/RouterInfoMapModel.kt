/*
 * Wraps device-management calls (DMKBaseLayer) and cloud calls (CloudModule) for a router
 * information screen. Each asynchronous reply becomes a call on the attached
 * RouterInformationPresenter, or an EventBus event when data is empty or no request is sent. Each
 * public request method builds an anonymous completion handler, picks the gateway-onboard or
 * regular endpoint from Hawk and ArrisUtils flags, and then fires the request. Most handlers check
 * in the same order: success, then 401 re-login, then the error body, then a generic server error.
 * The model also listens to a FingService, whose completion flag decides whether a network map
 * reply updates the Fing database.
 */
package com.calbevel.sbc.mvp.model.networktopology

import android.util.Log
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.fing.requests.Device
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.request.LedBrightnessChangeRequestModel
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.response.BackHaulLinkSpeedResponse
import com.android.dmkmodule.models.response.DevicePriorityResponseModel
import com.android.dmkmodule.models.response.FirmwareResponseModel
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.Ledring
import com.android.dmkmodule.models.response.LedringAllResponse
import com.android.dmkmodule.models.response.Metric
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.NetworkResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.ResponseMetricsAll
import com.android.dmkmodule.models.superset.DeviceInfo
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.networktopology.RouterInformationPresenter
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.services.fing.FingService
import com.calbevel.sbc.services.fing.IFingNotification
import com.calbevel.sbc.ui.events.DataMetricsDBEvent
import com.calbevel.sbc.ui.events.DeviceInfoDBEvent
import com.calbevel.sbc.ui.events.FirmWareCompletedEvent
import com.calbevel.sbc.ui.events.FriendlyNameEvent
import com.calbevel.sbc.ui.events.FrountHaultDBEvent
import com.calbevel.sbc.ui.events.HostAllSavedEvent
import com.calbevel.sbc.ui.events.LinkSpeedBhEvent
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.firmware.FirmwareStore
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The presenter comes from BaseModel and is checked with presenter?. or an explicit null test in
 * every handler. Replies that arrive with no presenter attached therefore show nothing. The
 * exceptions are the paths that post EventBus events, which run with or without a presenter.
 */
class RouterInfoMapModel @Inject
constructor() : BaseModel<RouterInformationPresenter>(), IFingNotification {


    // Created together with the model. init registers this model as its listener and onCleared
    // removes it again, so the notification overrides at the end of the class are only wired while
    // the model is alive.
    private var mFingService = FingService()
    // Written only by onFingCompletedNotification. It starts as true, so the first network map
    // reply may push Fing devices to the database. While it is false, getNetworkMap replies skip
    // updateDBWithFingResponse.
    private var mISFingRequestCompleted: Boolean = true

    init {
        mFingService.setListener(this)

    }
    // Fetches the network map and routes the reply to the presenter. The request goes to
    // getNetworkMapGOBA when ArrisUtils.isGateWay() is true and to getNetworkMap otherwise. Unlike
    // the other fetches, this choice does not consult the GATEWAY_ONBOARD flag. requestTypeGet is
    // only written to the log.
    fun getNetworkMap(userName: String, password: String,token:String,requestTypeGet:String) {
        LoggerUtil.loggerRequest(
            "getNetworkMap",
            "Request Params- userName $userName Base Url-**** token-**** requestTypeGet=$requestTypeGet"
        )
        val networkResponse = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(responseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // responseHolder has a non-null type, so also always runs. The DMK logger text,
                // when present, is recorded before any branch is chosen.
                responseHolder?.also {
                    it.logger?.let {
                        LoggerUtil.loggerCustomResponse("getNetworkMapAll", it)
                    }
                    // Any non-null reply whose code is not 401 is parsed here, not only
                    // Const.OK_RESPONSE. The type of respModel then decides the outcome: a
                    // NetWorkMapAllResponse shows the map, and a NetworkResponse carries a status
                    // string.
                    if (responseHolder.responseData != null && responseHolder.responseData?.code != 401) {
                        val gson = Gson()

                        LoggerUtil.loggerResponse("getNetworkMap", gson.toJson(responseHolder.responseData))
                        // Every non-null respModel that is not a NetworkResponse is cast to
                        // NetWorkMapAllResponse. A model of any third type throws
                        // ClassCastException inside this callback.
                        if (responseHolder.responseData?.respModel != null && responseHolder.responseData?.respModel !is NetworkResponse) {
                            var responseEntity = responseHolder.responseData?.respModel as NetWorkMapAllResponse
                            var message = ":input params username-$userName,Password****,token-****:Response-${responseEntity.routerClassList}"
                            responseEntity.responseJson?.let{
                                LoggerUtil.loggerResponse("getnetworkmap json",it)
                            }
                            LoggerUtil.loggerResponse("getNetworkMap", message)
                            if (presenter != null)
                                presenter?.showMap(responseEntity)

                            // Fing data is merged only after the map is shown. All three
                            // conditions must hold: a presenter exists, ArrisUtils.isFingEnable()
                            // is true, and the last Fing request has reported completion through
                            // mISFingRequestCompleted. The presenter supplies the stored devices
                            // from its database.
                            if (presenter != null && ArrisUtils.isFingEnable() && mISFingRequestCompleted)
                                mFingService.updateDBWithFingResponse(presenter!!.getAllFingDevicesFromDB())
                        } else if (responseHolder.responseData?.respModel != null) {
                            var responseEntity = responseHolder.responseData!!.respModel as NetworkResponse
                            // Status matching ignores case, so "sessiontimeout" also triggers the
                            // login request tagged SHOWNETWORKMAPALL. A null, empty or
                            // unrecognised status leaves the screen unchanged.
                            if (!responseEntity.status.isNullOrEmpty()) {
                                if (responseEntity.status.equals("SessionTimeout", true)) {
                                    presenter?.getLCARATLogin("SHOWNETWORKMAPALL")
                                }else if (responseEntity.status.equals("Server Error", true))
                                {
                                    if (presenter!=null)
                                        presenter?.showApisSuccessResponse("SERVER_ERROR")
                                }

                            }
                        } else {
                            // Reached when the reply has data with a non-401 code but respModel is
                            // null.
                            if (presenter != null)
                                presenter?.showErrorMessage("Networkmap error")
                        }

                    } else if (responseHolder.responseData?.code == 401) {
                        // Both a 401 code and a SessionTimeout status end in the same
                        // getLCARATLogin call with the same tag. The presenter therefore cannot
                        // tell these two cases apart.
                        presenter?.getLCARATLogin("SHOWNETWORKMAPALL")
                    } else if (responseHolder.errorData != null) {
                        // A null description falls back to the fixed text NetworkMapError. The
                        // last branch sends the same text when neither data nor an error body is
                        // present.
                        val description = responseHolder.errorData?.description
                        LoggerUtil.loggerErrorResponse("getNetworkMap", "" + description);
                        if (presenter != null)
                            presenter?.showErrorResponse(description ?: "NetworkMapError", "SHOWNETWORKMAPALL", "")
                    } else if (presenter != null)
                        presenter?.showErrorResponse("NetworkMapError", "SHOWNETWORKMAPALL", "")


                }


            }


        }
        // The credentials are wrapped into a UserDetail. The token travels beside it as a separate
        // argument.
        var userDetail=UserDetailsUtils.constructUserDetailRequest(userName, password);
        if(ArrisUtils.isGateWay()) {
            DMKBaseLayer.getNetworkMapGOBA(userDetail, token, networkResponse)
        }else{
            DMKBaseLayer.getNetworkMap(userDetail, token, networkResponse)

        }
    }


    // Posts a cloud request to urlEndpointAccountDetails under ArrisUtils.getAwsUserEcoUrl() and
    // maps the NetworkDetails reply to presenter calls. The reply reuses NetworkDetails fields:
    // priority is read as the status code and hostname as the body text.
    fun getAccountInfo(tokenId: String, urlEndpointAccountDetails:String,requestTypeGet:String) {

        loggerRequest("getAccountInfo", "Request Params- tokenId **** Base Url-${ArrisUtils.getAwsUserEcoUrl()} urlEndpointAccountDetails-$urlEndpointAccountDetails requestTypeGet=$requestTypeGet")
        val responseBody = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            override fun onCompletion(response: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                if (response.value != null) {

                    val gson = Gson()
                    LoggerUtil.loggerResponse("getAccountInfo", gson.toJson(response.value))


                    val code = response.value?.priority
                    val body = response.value?.hostname
                    // A 401 held in priority asks the presenter for a new cloud session tagged
                    // GetAccountInfo. Nothing else on this path runs, and the final response log
                    // is skipped.
                    if (code != null && code == 401) {
                        if (presenter!= null){
                            presenter?.getAwsSession("GetAccountInfo")
                        }
                    } else {
                        // A null or empty body shows nothing and is only logged. "Timeout", in any
                        // case, goes to showError. Any other body is handed to the presenter as
                        // the success payload; with no presenter attached, a FriendlyNameEvent is
                        // posted instead.
                        if (!body.isNullOrEmpty()) {
                        if (body.equals("Timeout", ignoreCase = true)) {
                            presenter?.showError("Timeout")
                            }else{
                                if (presenter != null)
                                    presenter?.showApisSuccessResponse(body)
                                else
                                    EventBus.getDefault().post(FriendlyNameEvent())
                            }

                        }

                        LoggerUtil.loggerResponse("getAccountInfo", "Request Params- tokenId **** Base Url-${ArrisUtils.getAwsUserEcoUrl()} urlEndpointAccountDetails-$urlEndpointAccountDetails requestTypeGet=$requestTypeGet" +
                                "Response- code  $code Body-$body")


                    }





                } else {
                    // On this branch value is null, and error is dereferenced with !!. If both are
                    // null, this throws NullPointerException inside the callback.
                    var code=response.error!!.errorCode.toString()
                    var body=response.error!!.description
                    LoggerUtil.loggerErrorResponse("getAccountinfo", "Request Params- tokenId **** Base Url-${ArrisUtils.getAwsUserEcoUrl()} urlEndpointAccountDetails-$urlEndpointAccountDetails requestTypeGet=$requestTypeGet"+
                            "Response- code  $code Body-$body")
                    // Shown text joins the code and description with no separator. For example,
                    // errorCode 500 and description "Bad" give "500Bad", and a null description
                    // gives "500null" through the else branch below.
                    if (!body.isNullOrEmpty())
                    {
                        if (body.equals("Timeout", ignoreCase = true)) {
                            presenter?.showError("Timeout")
                        } else if (presenter != null)
                            presenter?.showErrorMessage(code+ body)
                    } else if (presenter != null)
                        presenter?.showErrorMessage(code+ body)
                }

            }

        }

        // The headers are rebuilt on every call. Only the Authorization value depends on stored
        // settings.
        val header = HashMap<String, String>()
        header.put("Content-Type", "application/json")
        header.put("Accept", "application/json")
        // When Hawk holds CLOUD_TYPE equal to "MEGHA", compared case-sensitively, the token is
        // sent as "Bearer " followed by the token. Otherwise, including when the key is absent,
        // the raw token is the whole header value.
        if(Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE").equals("MEGHA") ) {
            header.put("Authorization", "Bearer " + tokenId)
        }else {
            header.put("Authorization", tokenId)
        }

        // header + pair builds a new map in which the Authorization value is replaced by ****. The
        // log is therefore masked, while the map sent below still carries the real token.
        LoggerUtil.loggerRequest("getAccountInfo-   header-", (header + ("Authorization" to "****")).toString())

        // initCloudSDK precedes every CloudModule call in this model: here, in
        // updateAddFriendlyName and in getAWSSession.
        ArrisApplication.getInstance().initCloudSDK()

        CloudModule.postEcoRequest(urlEndpointAccountDetails, requestTypeGet, ArrisUtils.getAwsUserEcoUrl(), header, responseBody)
    }

    // Reads firmware information for the device at ipAddress, which may be null, and hands the
    // FirmwareResponseModel to the presenter. The GOBA endpoint is used only when Hawk holds
    // GATEWAY_ONBOARD as true and ArrisUtils.isGateWay() is also true.
    fun getFirmwareIpAll(userName: String, password: String,token:String, ipAddress:String?) {
        loggerRequest("getFirmwareIpAll", "userName $userName password-****")
        val responseBody = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(responseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // FirmWareIP is written when the reply arrives, not when the request is sent. A
                // null or empty address is stored as "", so the key is present after any reply.
                if(!ipAddress.isNullOrEmpty()) {
                    Hawk.put("FirmWareIP", ipAddress)
                }else{
                    Hawk.put("FirmWareIP", "")
                }
                if (responseHolder?.responseData != null && responseHolder.responseData?.code == Const.OK_RESPONSE) {
                    val gson = Gson()
                    LoggerUtil.loggerResponse("getFirmwareIpAll", gson.toJson(responseHolder.responseData))
                    if (responseHolder.responseData?.respModel != null) {
                        // respModel must be a ResponseHolder whose response is a
                        // FirmwareResponseModel. A different shape fails one of the casts. A null
                        // inner response also throws, because the cast target is non-null.
                        val responseModel = (responseHolder.responseData?.respModel as ResponseHolder<*>).response as FirmwareResponseModel
                        // Unlike getNetworkMap, this comparison is case-sensitive: only the exact
                        // text SessionTimeout leads to the login request tagged GETFIRMWAREIPALL.
                        if (!responseModel.status.isNullOrEmpty() && responseModel.status.equals("SessionTimeout")) {
                            presenter?.getLCARATLogin("GETFIRMWAREIPALL")
                        } else {
                            val model = responseModel.firmware
                            var message = "Status + ${responseModel.status} $model"
                            presenter?.showApisSuccessResponse(responseModel)
                            LoggerUtil.loggerResponse("getFirmwareIpAll", message)
                        }
                    } else {

                        // A success reply with no model posts FirmWareCompletedEvent instead of
                        // calling the presenter. This path therefore runs whether or not a
                        // presenter is attached.
                        EventBus.getDefault().post(FirmWareCompletedEvent())
                    }
                } else if (responseHolder?.responseData != null && responseHolder.responseData?.code == 401) {
                    presenter?.getLCARATLogin("GETFIRMWAREIPALL")
                } else if (responseHolder?.errorData != null) {
                    // toString() turns a null description into the text "null", which is then both
                    // logged and shown.
                    responseHolder.errorData?.description.toString().let { msg ->
                        LoggerUtil.loggerErrorResponse("getFirmwareIpAll", msg);
                        presenter?.showErrorResponse(msg, "getFirmwareIpAll", "")

                    }

                } else {
                    LoggerUtil.loggerErrorResponse("getFirmwareIpAll", responseHolder.toString());
                    // This is the last resort, reached with no handled code and no errorData. The
                    // code becomes text: for example, 500 gives "500" and a null responseData
                    // gives "null". SERVER_ERROR is passed as the third argument.
                    presenter?.showErrorResponse(responseHolder?.responseData?.code.toString(), "getFirmwareIpAll", "SERVER_ERROR")

                }

            }
        }
        if (Hawk.contains(Const.GATEWAY_ONBOARD) && Hawk.get<Boolean>(Const.GATEWAY_ONBOARD) && ArrisUtils.isGateWay()) {
            DMKBaseLayer.getGOBAFirmwareInfo(ipAddress,   constructUserDetailRequest(userName, password),token,responseBody)
        }else{

            DMKBaseLayer.getFirmwareInfo(ipAddress,  constructUserDetailRequest(userName, password),token,responseBody)
        }
    }

    // Fetches the host list. In gateway-onboard mode no request is sent; HostAllSavedEvent is
    // posted at once from this call, the same event that an empty list produces.
    fun getAllHosts(userName: String, password: String,token:String) {
        loggerRequest("getAllHosts", "userName $userName password-****")
        // Declared outside the handler and assigned inside it. Kotlin lets the anonymous object
        // write to this captured local.
        var hostMdodel: HostsResponseModel
        val responseBody = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(responseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                responseHolder?.also {
                    it.logger?.let {
                        LoggerUtil.loggerCustomResponse("getAllHosts",it)
                    }

                    if (responseHolder.responseData != null && responseHolder.responseData?.code == Const.OK_RESPONSE) {
                        val gson = Gson()
                        LoggerUtil.loggerResponse("getAllHosts", gson.toJson(responseHolder.responseData))

                        if (responseHolder.responseData?.respModel != null) {
                            LoggerUtil.loggerResponse("getAllHosts",  Gson().toJson(responseHolder.responseData?.respModel))
                            // A null inner response ends handling silently, with no presenter call
                            // and no event.
                            if ((responseHolder.responseData?.respModel as ResponseHolder<*>).response != null) {
                                hostMdodel = (responseHolder.responseData?.respModel as ResponseHolder<*>).response as HostsResponseModel
                                if (!hostMdodel.status.isNullOrEmpty()) {
                                    // SessionTimeout, compared case-sensitively, returns from
                                    // onCompletion. Neither the success call nor the event below
                                    // runs.
                                    if (hostMdodel.status.equals("SessionTimeout")) {
                                        presenter?.getLCARATLogin("GETHOSTALL")
                                        return
                                    }
                                }
                                var hostArray: Collection<*>? = null
                                hostArray = hostMdodel.hostsList
                                var message = "$hostMdodel$hostArray"
                                LoggerUtil.loggerResponse("getAllHosts", message)
                                // Only a non-empty hostsList reaches the presenter. A null or
                                // empty list posts HostAllSavedEvent, with or without a presenter.
                                if (!hostArray.isNullOrEmpty()) {
                                    if (presenter != null)
                                        presenter?.showApisSuccessResponse(hostMdodel)
                                } else {
                                    EventBus.getDefault().post(HostAllSavedEvent())
                                }
                            }
                        }
                    } else if (responseHolder.responseData != null && responseHolder.responseData?.code == 401) {
                        presenter?.getLCARATLogin("GETHOSTALL")
                    } else if (responseHolder.errorData != null) {
                        responseHolder.errorData?.description.toString().let { msg ->
                            LoggerUtil.loggerErrorResponse("getAllHosts", msg);
                            presenter?.showErrorResponse(msg, "GETHOSTALL", "")

                        }
                    } else {
                        LoggerUtil.loggerErrorResponse("GETHOSTALL", responseHolder.toString());
                        presenter?.showErrorResponse(responseHolder?.responseData?.code.toString(), "GETHOSTALL", "SERVER_ERROR")

                    }
                }
            }


        }
        if (Hawk.contains(Const.GATEWAY_ONBOARD) && Hawk.get<Boolean>(Const.GATEWAY_ONBOARD)  && ArrisUtils.isGateWay()) {
            EventBus.getDefault().post(HostAllSavedEvent())

        }else {
            DMKBaseLayer.getHostsInfo(constructUserDetailRequest(userName, password), token, responseBody)
        }
    }

    // Fetches device priorities, but none of them reach the presenter; the reply is only logged.
    // The presenter is then asked for metrics through getMetricsAll. In gateway-onboard mode the
    // request is skipped and getMetricsAll is called directly, so the metrics step follows in both
    // modes.
    fun getDevicePriorityAll(userName: String, password: String,token:String) {
        loggerRequest("getDevicePriorityAll", "userName $userName password-****")
        val responseBody = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(responseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                responseHolder?.also {
                    if (responseHolder.logger != null) {
                        LoggerUtil.loggerCustomResponse("getDevicePriorityAll", responseHolder.logger!!)
                    }
                    if (responseHolder.responseData != null && responseHolder.responseData?.code == Const.OK_RESPONSE) {
                        val gson = Gson()
                        LoggerUtil.loggerResponse("getDevicePriorityAll", gson.toJson(responseHolder.responseData))

                        if (responseHolder.responseData?.respModel != null) {
                            if ((responseHolder.responseData?.respModel as ResponseHolder<*>).response != null) {
                                var devicePriorityModel = (responseHolder.responseData?.respModel as ResponseHolder<*>).response as DevicePriorityResponseModel
                                // No return follows the login request here. getMetricsAll below
                                // therefore runs after a SessionTimeout as well as after a normal
                                // reply.
                                if (!devicePriorityModel.status.isNullOrEmpty() && devicePriorityModel.status.equals("SessionTimeout")) {
                                    presenter?.getLCARATLogin("DEVICEPRIORITY")
                                } else {
                                    val model = devicePriorityModel.devicePriority
                                    var message = "${devicePriorityModel.toString()}$model"
                                    LoggerUtil.loggerResponse("getDevicePriorityAll", message)
                                }

                                // getMetricsAll runs only when the inner response is non-null. A
                                // null respModel, a null inner response or any error branch ends
                                // the chain without asking for metrics.
                                if (presenter != null)
                                    presenter?.getMetricsAll()
                            }

                        }

                    } else if (responseHolder.responseData != null && responseHolder.responseData?.code == 401) {
                        presenter?.getLCARATLogin("DEVICEPRIORITY")
                    } else if (responseHolder.errorData != null) {
                        // The whole errorData is logged as JSON, while only its description is
                        // shown, as "null" when absent.
                        Gson().toJson(responseHolder.errorData)?.let { msg ->
                            LoggerUtil.loggerErrorResponse("getDevicePriorityAll", msg);
                            responseHolder.errorData?.description.toString().let {
                                if (presenter != null)
                                    presenter?.showErrorResponse(it, "DEVICEPRIORITY", "")

                            }
                        }
                    }
                    else {
                        LoggerUtil.loggerErrorResponse("getDevicePriorityAll", responseHolder.toString());
                        presenter?.showErrorResponse(responseHolder?.responseData?.code.toString(), "DEVICEPRIORITY", "SERVER_ERROR")

                    }
                }

            }


        }

        if (Hawk.contains(Const.GATEWAY_ONBOARD) && Hawk.get<Boolean>(Const.GATEWAY_ONBOARD) && ArrisUtils.isGateWay()) {
            if (presenter != null)
                presenter?.getMetricsAll()

        }else {
            DMKBaseLayer.getDevicePriority(constructUserDetailRequest(userName, password),token,responseBody)
        }
    }


    // Fetches data metrics. The ResponseMetricsAll reaches the presenter only when its metrics
    // list has entries. Gateway-onboard mode, an empty or null list, and a null inner response all
    // post DataMetricsDBEvent instead.
    fun getDataMetricsAll(userName: String, password: String,token:String){
        loggerRequest("getDataMetricsAll", "userName $userName password-****")
        var metricsMdodel: ResponseMetricsAll
        val responseBody = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(responseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                responseHolder?.also {
                    if (responseHolder.responseData != null && responseHolder.responseData?.code == Const.OK_RESPONSE) {
                        // Serialising the reply with Gson is wrapped in try/catch. A failure falls
                        // back to logging toString(), so a logging error cannot stop the handling
                        // below.
                        try {
                            val gson = Gson()
                            LoggerUtil.loggerResponse("getDataMetricsAll",gson.toJson(responseHolder.responseData))
                        }catch (ex:Exception){
                            LoggerUtil.loggerErrorResponse("getDataMetricsAll",responseHolder.responseData.toString());
                        }


                        // A null respModel ends handling with neither a presenter call nor
                        // DataMetricsDBEvent, unlike a null inner response.
                        if (responseHolder.responseData?.respModel != null) {
                            if ((responseHolder.responseData?.respModel as ResponseHolder<*>).response != null) {
                                var metricsArray: List<Metric>? = null
                                metricsMdodel = (responseHolder.responseData?.respModel as ResponseHolder<*>).response as ResponseMetricsAll

                                if (!metricsMdodel.status.isNullOrEmpty()) {
                                    if (metricsMdodel.status.equals("SessionTimeout")) {
                                        presenter?.getLCARATLogin("DATAMETRICS")
                                        return
                                    }
                                }
                                metricsArray = metricsMdodel.metrics
                                if (!metricsArray.isNullOrEmpty()) {
                                 var message="Status ${metricsMdodel.status} listMetrics $metricsArray"
                                    LoggerUtil.loggerResponse("getDataMetricsAll",message)
                                    if (presenter != null)
                                        presenter?.showApisSuccessResponse(metricsMdodel)
                                } else {
                                    EventBus.getDefault().post(DataMetricsDBEvent())

                                }
                            } else {
                                EventBus.getDefault().post(DataMetricsDBEvent())

                            }
                        }
                    } else if (responseHolder.responseData != null && responseHolder.responseData?.code == 401) {
                        presenter?.getLCARATLogin("DATAMETRICS")
                    } else if (responseHolder.errorData != null) {
                        // With no presenter attached, the error is neither logged nor shown.
                        if (presenter != null) {
                            responseHolder.errorData?.let {
                                LoggerUtil.loggerErrorResponse("getDataMetricsAll",responseHolder.errorData?.description.toString());
                                presenter?.showErrorResponse(responseHolder.errorData?.description.toString(), "DATAMETRICS", "")

                            }
                        }
                    } else {
                        LoggerUtil.loggerErrorResponse("getDataMetricsAll", responseHolder.toString());
                            presenter?.showErrorResponse(responseHolder?.responseData?.code.toString(), "DATAMETRICS", "SERVER_ERROR")

                    }


                }

            }

        }
        if (Hawk.contains(Const.GATEWAY_ONBOARD) && Hawk.get<Boolean>(Const.GATEWAY_ONBOARD)  && ArrisUtils.isGateWay()) {
            EventBus.getDefault().post(DataMetricsDBEvent())

        }else {
            DMKBaseLayer.getMetricsInfo(constructUserDetailRequest(userName, password),token,responseBody)
        }
    }

    // Fetches front-haul Wi-Fi settings and hands the whole FrontHaulWiFiResponseModel to the
    // presenter. wifi24G and wifi5G are read only for the log line. The gateway-onboard flags
    // select getFrontHaulWiFiGOBAAll.
    fun getFrontHaulWiFi(userName: String, password: String,token:String,wifiType:String) {
        loggerRequest("getFrontHaulWiFiAll", "userName $userName password-****")
        val responseBody = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(responseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                responseHolder?.also {
                    if (responseHolder.logger != null) {
                        LoggerUtil.loggerCustomResponse("getFrontHaulWiFiAll", responseHolder.logger!!)
                    }
                    if (responseHolder.responseData != null && responseHolder.responseData?.code == Const.OK_RESPONSE) {

                        if (responseHolder.responseData?.respModel != null) {
                            if ((responseHolder.responseData?.respModel as ResponseHolder<*>).response != null) {
                                var frontHaulWiFi = (responseHolder.responseData?.respModel as ResponseHolder<*>).response as FrontHaulWiFiResponseModel
                                // SessionTimeout matching is case-sensitive. A match requests
                                // login tagged FRONTHAUL and returns before the success call.
                                if (!frontHaulWiFi.status.isNullOrEmpty()) {
                                    if (frontHaulWiFi.status.equals("SessionTimeout")) {
                                        presenter?.getLCARATLogin("FRONTHAUL")
                                        return
                                    }

                                }
                                val wifi24G = frontHaulWiFi.wifi24G
                                val wifi5G = frontHaulWiFi.wifi5G

                                var message = frontHaulWiFi.toString() + wifi24G + wifi5G
                                LoggerUtil.loggerResponse("getFrontHaulWiFiAll", message)
                                if (presenter != null)
                                    presenter?.showApisSuccessResponse(frontHaulWiFi)
                            }
                            else {
                                // A null inner response posts FrountHaultDBEvent. A null
                                // respModel, one level up, posts nothing.
                                EventBus.getDefault().post(FrountHaultDBEvent())

                            }


                        }
                    } else if (responseHolder.responseData != null && responseHolder.responseData?.code == 401) {
                        presenter?.getLCARATLogin("FRONTHAUL")
                    } else if (responseHolder.errorData != null) {
                        responseHolder.errorData?.description.toString().let { msg ->
                            LoggerUtil.loggerErrorResponse("getFrontHaulWiFiAll", msg);
                            presenter?.showErrorResponse(msg, "FRONTHAUL", "")

                        }
                    } else {
                        LoggerUtil.loggerErrorResponse("getFrontHaulWiFiAll", responseHolder.toString());
                        presenter?.showErrorResponse(responseHolder?.responseData?.code.toString(), "FRONTHAUL", "SERVER_ERROR")

                    }
                }

            }


        }
        if (Hawk.contains(Const.GATEWAY_ONBOARD) && Hawk.get<Boolean>(Const.GATEWAY_ONBOARD) && ArrisUtils.isGateWay()) {
            DMKBaseLayer.getFrontHaulWiFiGOBAAll(constructUserDetailRequest(userName, password),token,responseBody)
        }else{
            DMKBaseLayer.getFrontHaulWiFiAll(constructUserDetailRequest(userName, password),token,responseBody)

        }
    }


    // Wraps body in a fixed frame: for example, body "userName a password-****" becomes "Request
    // params are {userName a password-****}". The text is stored through ArrisLog under this
    // class's short tag and written to logcat at error level. Callers in this model replace
    // passwords and tokens with **** before passing body.
    private fun loggerRequest(tag: String, body: String) {
        val mLogData = String.format(
            "Request params are {%s}",
            body)
        ArrisLog.saveLog(TagUtil.shortFrom(this), tag, mLogData)
        Log.e(tag, mLogData)
    }

    // Fetches device information for ipAddress and sends the DeviceInfoBaseModel to the presenter
    // when it carries a deviceInfo. Unlike getFirmwareIpAll, DeviceInoIP is stored in Hawk before
    // the request is sent, as "" for a null or empty address.
    fun getDeviceInfoIp(userName: String, password: String,token:String,ipAddress:String?) {
        loggerRequest("getDeviceInfoIP", "userName $userName password-**** ipAddress $ipAddress")

        // Captured by the handler and overwritten with each reply's deviceInfo.
        var deviceModel: DeviceInfo? = null
        if(!ipAddress.isNullOrEmpty()) {
            Hawk.put("DeviceInoIP", ipAddress)
        }else{
            Hawk.put("DeviceInoIP", "")
        }
        val responseBody = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(responseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                responseHolder?.also {
                    if (responseHolder.logger != null) {
                        LoggerUtil.loggerCustomResponse("getDeviceInfoIP", responseHolder.logger!!)
                    }

                    if (responseHolder.responseData != null && responseHolder.responseData?.code == Const.OK_RESPONSE) {

                        if (responseHolder.responseData?.respModel != null) {
                            // A missing inner response posts DeviceInfoDBEvent. A differently
                            // typed response fails the cast.
                            val responseModel = (responseHolder.responseData?.respModel as ResponseHolder<*>).response as DeviceInfoBaseModel? ?: run {
                                EventBus.getDefault().post(DeviceInfoDBEvent())
                                return
                            }
                            // SessionTimeout, compared case-sensitively, requests login tagged
                            // DEVICEINFOIP and stops.
                            if (!responseModel.status.isNullOrEmpty()) {

                                if (responseModel.status.equals("SessionTimeout")) {
                                    presenter?.getLCARATLogin("DEVICEINFOIP")
                                    return
                                }
                            }
                                deviceModel = responseModel.deviceInfo
                                var message = "$responseModel$deviceModel"
                                LoggerUtil.loggerResponse("getDeviceInfoIP", message)
                                // A null deviceInfo posts DeviceInfoDBEvent, the same event as a
                                // null inner response.
                                if (deviceModel != null) {

                                    if (presenter != null)
                                        presenter?.showApisSuccessResponse(responseModel)

                                } else {
                                    EventBus.getDefault().post(DeviceInfoDBEvent())

                                }

                        }
                    } else if (responseHolder.responseData != null && responseHolder.responseData?.code == 401) {
                        presenter?.getLCARATLogin("DEVICEINFOIP")
                    } else if (responseHolder.errorData != null) {
                        // let runs even when description is null, and the shown text then reads
                        // "null".
                        responseHolder.errorData?.description.let {
                            LoggerUtil.loggerErrorResponse("getDeviceInfoIP", responseHolder.errorData?.description.toString());
                            if (presenter != null)
                                presenter?.showErrorResponse(responseHolder.errorData?.description.toString(), "DEVICEINFOIP", "")
                        }
                    } else {
                        LoggerUtil.loggerErrorResponse("getDeviceInfoIP", responseHolder.toString());
                        presenter?.showErrorResponse(responseHolder?.responseData?.code.toString(), "DEVICEINFOIP", "SERVER_ERROR")
                    }
                }
            }

        }
        if (Hawk.contains(Const.GATEWAY_ONBOARD) && Hawk.get<Boolean>(Const.GATEWAY_ONBOARD) && ArrisUtils.isGateWay()) {
            DMKBaseLayer.getGOBDeviceInfo(ipAddress, constructUserDetailRequest(userName, password),token,responseBody)
        }else{
            DMKBaseLayer.getDeviceInfo(ipAddress, constructUserDetailRequest(userName, password),token,responseBody)
        }
    }
    //create user request detail

    private fun constructUserDetailRequest(userName: String, password: String): UserDetail {
        // Every DMK request in this model builds its UserDetail here, except getNetworkMap. That
        // method calls UserDetailsUtils.constructUserDetailRequest directly with the same
        // arguments.
        return UserDetailsUtils.constructUserDetailRequest(userName,password)
    }


    // Fetches the back-haul link speed. There is no gateway-onboard branch, so
    // getBackHaulLinkSpeed is always called.
    fun getBackHaulLinkSpeedApi(userName: String, password: String, token: String) {
        loggerRequest("getBackHaulLinkSpeedApi", "userName $userName password-****")


        val responseBody = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(responseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                responseHolder?.also {
                    if (responseHolder.logger != null) {
                        LoggerUtil.loggerCustomResponse("getBackHaulLinkSpeedApi", responseHolder.logger!!)
                    }
                    if (responseHolder.responseData != null && responseHolder.responseData?.code == Const.OK_RESPONSE) {
                        if (responseHolder.responseData?.respModel != null) {
                            if ((responseHolder.responseData?.respModel as ResponseHolder<*>).response != null) {
                                var backHaulWiFiResponse = (responseHolder.responseData?.respModel as ResponseHolder<*>).response as BackHaulLinkSpeedResponse
                                if (!backHaulWiFiResponse.status.isNullOrEmpty()) {

                                    if (backHaulWiFiResponse.status.equals("SessionTimeout")) {
                                        presenter?.getLCARATLogin("BACKHAULWIFI")
                                        return
                                    }
                                }
                                val linkSpeedbh = backHaulWiFiResponse.linkspeedbh

                                // A null or empty linkspeedbh ends handling with no presenter call
                                // and no event. Only a missing model posts LinkSpeedBhEvent.
                                if (!linkSpeedbh.isNullOrEmpty()) {
                                    if (presenter != null)
                                        presenter?.showApisSuccessResponse(backHaulWiFiResponse)

                                }

                            } else {
                                // A null inner response posts LinkSpeedBhEvent, and so does a null
                                // respModel below.
                                EventBus.getDefault().post(LinkSpeedBhEvent())

                            }

                        } else {
                            EventBus.getDefault().post(LinkSpeedBhEvent())

                        }
                    } else if (responseHolder.responseData != null && responseHolder.responseData?.code == 401) {
                        presenter?.getLCARATLogin("BACKHAULWIFI")
                    } else if (responseHolder.errorData != null) {
                        responseHolder.errorData?.description.toString().let { msg ->
                            LoggerUtil.loggerErrorResponse("getBackHaulLinkSpeedApi", msg);
                            presenter?.showErrorResponse(msg, "BACKHAULWIFI", "")

                        }
                    } else {
                        LoggerUtil.loggerErrorResponse("getBackHaulLinkSpeedApi", responseHolder.toString())
                        presenter?.showErrorResponse(responseHolder?.responseData?.code.toString(), "BACKHAULWIFI", "SERVER_ERROR")

                    }
                }
            }


        }

        DMKBaseLayer.getBackHaulLinkSpeed(constructUserDetailRequest(userName, password), token, responseBody)

    }

    // Reads the LED ring state for ipAddress and hands only its Ledring part to the presenter.
    // LedInfoIp is stored before the request, as "" for a null or empty address. A non-empty
    // address is also written to logcat.
    fun getLEDRingAll(userName: String, password: String,token:String,ipAddress:String?) {
        loggerRequest("getLEDRingAll", "userName $userName password-****")
        if(!ipAddress.isNullOrEmpty()) {
            Hawk.put("LedInfoIp", ipAddress)
            Log.e("Ipaddress", ipAddress)
        }else{
            Hawk.put("LedInfoIp", "")
        }
        val responseBody = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(responseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                responseHolder?.also {
                    var ledRingAllResponseModel : LedringAllResponse
                    var ledringModel : Ledring?
                    if (responseHolder.logger != null) {
                        LoggerUtil.loggerCustomResponse("getLEDRingAll", responseHolder.logger!!)
                    }
                    if (responseHolder.responseData != null && responseHolder.responseData?.code == Const.OK_RESPONSE) {

                        if (responseHolder.responseData?.respModel != null) {
                            // The nullable cast lets a null inner response return quietly through
                            // the elvis, with no event. A non-null response of another type throws
                            // ClassCastException.
                            ledRingAllResponseModel = (responseHolder.responseData?.respModel as ResponseHolder<*>).response as LedringAllResponse? ?: return
                            if (!ledRingAllResponseModel.status.isNullOrEmpty()) {
                                // Case-sensitive; only the exact text SessionTimeout requests
                                // login tagged GETLEDALL.
                                if (ledRingAllResponseModel.status.equals("SessionTimeout")) {
                                    presenter?.getLCARATLogin("GETLEDALL")
                                    return
                                }
                            }

                            ledringModel = ledRingAllResponseModel.ledring
                            // A null ledring is dropped without any event or presenter call.
                            if (ledringModel != null) {
                                var message = ledRingAllResponseModel.toString() + ledringModel.toString()
                                LoggerUtil.loggerResponse("getLEDRingAll", message)
                                if (presenter != null)
                                    presenter?.showApisSuccessResponse(ledringModel)

                            }
                        }

                    } else if (responseHolder.responseData != null && responseHolder.responseData?.code == 401) {
                        presenter?.getLCARATLogin("GETLEDALL")
                    } else if (responseHolder.errorData != null) {
                        LoggerUtil.loggerErrorResponse("getLEDRingAll", responseHolder.errorData?.description.toString());
                        if (presenter != null)
                            // The error is shown only when both a presenter and a description
                            // exist. It is logged either way.
                            if (responseHolder.errorData?.description != null)
                                presenter?.showErrorResponse(responseHolder.errorData?.description.toString(), "GETLEDALL", "")
                    }
                    else {
                        LoggerUtil.loggerErrorResponse("getLEDRingAll", responseHolder.toString());
                        presenter?.showErrorResponse(responseHolder?.responseData?.code.toString(), "GETLEDALL", "SERVER_ERROR")

                    }
                }
            }


        }
        if (Hawk.contains(Const.GATEWAY_ONBOARD) && Hawk.get<Boolean>(Const.GATEWAY_ONBOARD) && ArrisUtils.isGateWay()) {

            DMKBaseLayer.getGOBALEDInfo(ipAddress, constructUserDetailRequest(userName, password),token,responseBody)
        }else{

            DMKBaseLayer.getLEDInfo(ipAddress, constructUserDetailRequest(userName, password),token,responseBody)
        }
    }

    // Copies ring fields into FirmwareStore: brightness is parsed to Int and passed to
    // setSequenceNumber, and enable is passed to setRetryCount. Each field is skipped when its
    // text is null or empty. Text that is not a plain integer, such as "50%", throws
    // NumberFormatException from toInt().
    fun parseLEDRingSate(ledRing: Ledring){
        if(!ledRing.brightness.isNullOrEmpty())
        FirmwareStore.setSequenceNumber(ledRing.brightness!!.toInt())
        if(!ledRing.enable.isNullOrEmpty())
        FirmwareStore.setRetryCount(ledRing.enable.toInt())
    }

    // Sends a brightness change and reports the outcome to the presenter. The request model is
    // saved in Hawk under SETBRIGHTNESS before sending, so it stays stored whatever the reply.
    fun setBrightNess(userName: String, password: String, token: String, ledBrightnessChangeRequestModel: LedBrightnessChangeRequestModel) {
        loggerRequest("SET_LED_RING_ALL", "${Gson().toJson(ledBrightnessChangeRequestModel).toString()}")
        Hawk.put("SETBRIGHTNESS", ledBrightnessChangeRequestModel)
        val responseBody = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(responseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (responseHolder?.logger != null) {
                    LoggerUtil.loggerCustomResponse("SET_LED_RING_ALL", responseHolder.logger!!)
                }
                if (responseHolder?.responseData != null && responseHolder.responseData?.code == Const.OK_RESPONSE) {
                        Log.e("SET_LED_RING_ALL", "${Gson().toJson(responseHolder.responseData)}")
                        var gson=Gson()
                        LoggerUtil.loggerResponse("SET_LED_RING_ALL", "${gson.toJson(responseHolder.responseData)}")


                    // The text of respModel is parsed as JSON, and RESPONSE is parsed again as an
                    // object to read STATUS. JSONObject.get throws JSONException when a key is
                    // missing or the text is not JSON. For example, {"RESPONSE":{"STATUS":"OK"}}
                    // yields "OK", which matches "ok" ignoring case and reports success.
                    if (responseHolder.responseData?.respModel != null) {
                        val response = responseHolder.responseData?.respModel.toString()
                        val getRes = JSONObject(response).get("RESPONSE").toString()
                        val responseStatus = JSONObject(getRes).get("STATUS").toString()
                        Log.e("SET_LED_RING_ALL",   "$responseStatus")
                        LoggerUtil.loggerResponse("SET_LED_RING_ALL", "$responseStatus")
                        if (responseStatus.equals("ok", true)) {
                            if (presenter != null)
                                presenter?.showApisSuccessResponse("SETBRIGHTNESS")
                        }else if (responseStatus.equals("SessionTimeout", true)) {
                            presenter?.getLCARATLogin("SETBRIGHTNESS")

                        } else {
                            if (presenter != null)
                            presenter?.showError(responseStatus)
                        }


                    }

                } else if (responseHolder?.responseData != null && responseHolder.responseData?.code == 401) {
                    presenter?.getLCARATLogin("SETBRIGHTNESS")
                } else if (responseHolder?.errorData != null) {
                    LoggerUtil.loggerErrorResponse("SET_LED_RING_ALL", responseHolder.errorData?.description.toString());
                    if (presenter != null)
                        presenter?.showErrorResponse(responseHolder.errorData?.description.toString(), "SETBRIGHTNESS", "")
                }
                else {     LoggerUtil.loggerErrorResponse("SET_LED_RING_ALL", responseHolder.toString());
                    presenter?.showErrorResponse(responseHolder?.responseData?.code.toString(), "SETBRIGHTNESS", "SERVER_ERROR")

                }
            }


        }
        DMKBaseLayer.setLEDInfo(constructUserDetailRequest(userName, password),token ,ledBrightnessChangeRequestModel,responseBody)

    }
    /**
     * This method used for update the friendly name
     * @param tokenId
     * @param urlEndpointPostAddDevice
     * @param requestTypePost
     * @param userInfoParams
     * @param index
     */

    fun updateAddFriendlyName(tokenId: String, urlEndpointPostAddDevice:String,requestTypePost:String,userInfoParams: EcoDeviceListRequest, index: Int) {
        // The request is serialised with toJson() for the log, and the token is masked.
        loggerRequest("updateAddFriendlyName", "tokenId **** params :"+userInfoParams.toJson().toString())

        val responseBody = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            override fun onCompletion(response: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                var body: String?
                if (response.value != null) {
                    val gson = Gson()
                    LoggerUtil.loggerResponse("updateAddFriendlyName", "${gson.toJson(response.value)}")

                     // priority holds the status as a number. It is turned into text so the 401
                     // check is a string comparison, and back into Int for the range check below.
                     val code = response.value!!.priority.toString()

                         if (code.equals("401", ignoreCase = true) && presenter != null) {

                                // A 401 retries through a fresh cloud session up to three times,
                                // using the shared counter in ArrisUtils. From 0 the counter rises
                                // to 1, 2 and 3, and each time getAwsSession is called with the
                                // same request. When a 401 arrives with the counter at 3, the
                                // counter is reset to 0 and updateFriendlyNameError is shown. A
                                // 401 with no presenter falls to the else branch, which then shows
                                // nothing.
                                if (ArrisUtils.getAwssessionRetryCount() != 3) {
                                    ArrisUtils.setAwssessionRetryCount(ArrisUtils.getAwssessionRetryCount() + 1)
                                    presenter!!.showProgress(false)
                                    presenter!!.getAwsSession(userInfoParams)
                                } else {
                                    ArrisUtils.setAwssessionRetryCount(0)
                                    if (presenter != null)
                                        presenter?.updateFriendlyNameError()

                                }

                        } else {
                        body = response.value!!.hostname?.toString()
                        LoggerUtil.loggerResponse("updateAddFriendlyName", "code :$code"+" body :$body")

                        // Codes 200 to 205 inclusive count as success: for example, 204 completes
                        // the rename, while 206 or 400 reports an error. A null priority becomes
                        // the text "null", which toInt() rejects with NumberFormatException.
                        if (code.toInt()<200 || code.toInt()>205) {
                        if (presenter != null)
                        presenter?.updateFriendlyNameError()
                        } else {
                        if (presenter != null)
                        presenter?.nameUpdationCompleted(userInfoParams)

                        }
                        }

                } else {
                    val code = response.error!!.errorCode.toString()
                    val body =  response.error!!.description
                    LoggerUtil.loggerErrorResponse("updateAddFriendlyName","code $code"+" body :$body")
                    if (presenter != null)
                        presenter?.showErrorMessage(code + body)

                }

            }

        }


        // Same Authorization rule as getAccountInfo, but without an Accept header.
        val header = HashMap<String, String>()
        header.put("Content-Type", "application/json")
        if(Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE").equals("MEGHA") ) {
            header.put("Authorization", "Bearer " + tokenId)
        }else {
            header.put("Authorization", tokenId)
        }
        LoggerUtil.loggerRequest("updatefriendlyname-   header-", (header + ("Authorization" to "****")).toString())
        ArrisApplication.getInstance().initCloudSDK()
        // Unlike postEcoRequest in getAccountInfo, postEcoRequestWithProfile also receives
        // userInfoParams.
        CloudModule.postEcoRequestWithProfile(urlEndpointPostAddDevice,requestTypePost,ArrisUtils.getAwsUserEcoUrl(),header, userInfoParams,responseBody)

    }

    // Sends a reset request built from deviceResetRequestModel. The failure paths remove the
    // RESTART_SATELLITE_CLICK flag from Hawk; success and SessionTimeout leave it in place.
    fun setDeviceRest(userName: String, password: String, token: String, deviceResetRequestModel: DeviceResetRequestModel) {
        loggerRequest("setDeviceRest", "userName $userName password-****${Gson().toJson(deviceResetRequestModel)}")
        val responseBody = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(responseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (responseHolder?.logger != null) {
                    LoggerUtil.loggerCustomResponse("setDeviceRest", responseHolder.logger!!)
                }
                if (responseHolder?.responseData != null && responseHolder.responseData?.code == Const.OK_RESPONSE) {

                    LoggerUtil.loggerResponse("setDeviceRest", "${responseHolder.responseData?.respModel.toString()}")
                    if (responseHolder.responseData?.respModel != null) {
                        // has() is checked before each get. A reply without RESPONSE ends quietly,
                        // and one without STATUS is reported as an error instead of throwing. Text
                        // that is not JSON still throws JSONException from the constructor.
                        val response = JSONObject(responseHolder.responseData?.respModel.toString())
                        if (response.has("RESPONSE")) {
                            val getRes = JSONObject(response.get("RESPONSE").toString())
                            if (getRes.has("STATUS")) {
                                val responseStatus = getRes.get("STATUS").toString()
                                if (responseStatus.equals("SessionTimeout", true)) {
                                    presenter?.getLCARATLogin("SETDEVICERESET")
                                    return
                                }
                                // Only OK, in any case, reports DEVICE_RESTART_COMPLETED. Any
                                // other status besides SessionTimeout leaves the presenter
                                // untouched and keeps the Hawk flag.
                                if (responseStatus.equals("OK",true)) {
                                    if (presenter != null)
                                        presenter?.showResponse("DEVICE_RESTART_COMPLETED")
                                }

                            }else{
                                // On this path the flag is cleared only when a presenter is
                                // attached. The two error branches below clear it regardless.
                                if (presenter != null){
                                    if(Hawk.contains("RESTART_SATELLITE_CLICK"))
                                        Hawk.delete("RESTART_SATELLITE_CLICK")
                                    presenter?.showError("Error in rstart")
                                }

                            }
                        }
                    }


                } else if (responseHolder?.responseData != null && responseHolder.responseData?.code == 401) {
                    presenter?.getLCARATLogin("SETDEVICERESET")
                } else if (responseHolder?.errorData != null) {
                    LoggerUtil.loggerErrorResponse("setDeviceRest", responseHolder.errorData?.description.toString());
                    if(Hawk.contains("RESTART_SATELLITE_CLICK"))
                        Hawk.delete("RESTART_SATELLITE_CLICK")
                    if (presenter != null)
                        // The error paths pass DEVICE_RESTART_COMPLETED as the tag, the same text
                        // the success path sends through showResponse.
                        presenter?.showErrorResponse(responseHolder.errorData?.description.toString(), "DEVICE_RESTART_COMPLETED", "")
                }
                else {
                    LoggerUtil.loggerErrorResponse("setDeviceRest", responseHolder.toString());
                    if(Hawk.contains("RESTART_SATELLITE_CLICK"))
                        Hawk.delete("RESTART_SATELLITE_CLICK")
                    presenter?.showErrorResponse(responseHolder?.responseData?.code.toString(), "DEVICE_RESTART_COMPLETED", "SERVER_ERROR")

                }
            }


        }
        DMKBaseLayer.setDeviceReset(constructUserDetailRequest(userName, password),token,deviceResetRequestModel,responseBody)

    }


    /**
                    GET AWS SESSION
     */

    fun getAWSSession(userName: String, password: String, userInfoParams: Any?, repeatCall:String, apiType:String) {
        // Obtains cloud tokens through CloudModule.signUp and then chooses a follow-up by the
        // runtime type of userInfoParams. A String leads to presenter.getFriendlyName, and an
        // EcoDeviceListRequest leads to updateFriendlyNameByResetSession with that request. Null
        // or any other type only saves the tokens. repeatCall and apiType do not affect the
        // result.
        val awsSession = object : ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> {
            override fun onCompletion(response: ValueErrorPair<AuthTokens, ExceptionResponse>) {
                if (response.value != null) {
                    LoggerUtil.loggerErrorResponse("getAWSSession", response.value.toString());
                    val authTokens: AuthTokens? = response.value
                    if (authTokens != null) {
                            // saveAuthTokens runs before either follow-up call, so the new tokens
                            // are stored first in every case.
                            presenter?.saveAuthTokens(authTokens!!)
                            if (userInfoParams != null){
                                if (userInfoParams is String) {
                                    if (presenter != null)
                                        presenter?.getFriendlyName()
                                }else if (userInfoParams is EcoDeviceListRequest) {
                                    if (presenter != null)
                                        presenter?.updateFriendlyNameByResetSession(userInfoParams)

                                }
                            }

                    } else if (response.error != null) {
                        if (presenter != null)
                            presenter?.showError(response.error.toString())
                    }
                } else if (response.error != null) {
                    LoggerUtil.loggerErrorResponse("getAWSSession", response.error.toString());
                    if (presenter != null)
                        presenter?.showErrorResponse(response.error.toString(), "UPDATE_INFO_API")
                }


            }

        }

        ArrisApplication.getInstance().initCloudSDK()
        // The value of NoOfTries.DEFAULT_TRIES_ONE is passed to signUp as its try count.
        CloudModule.signUp(userName, password, awsSession, NoOfTries.DEFAULT_TRIES_ONE.value)


    }

    // Called by FingService. The mac of each reported device is passed to updateHitCount one at a
    // time, in list order. A null list or a missing presenter does nothing.
    override fun onUpdateCountChangeNotification(fingPlusDeviceList: List<Device>?) {

        if (presenter != null && fingPlusDeviceList != null) {
            for (fingPlusDevice in fingPlusDeviceList) {

                presenter?.updateHitCount(fingPlusDevice.mac)
            }
        }
    }

    // Forwards one updated Fing record to the presenter's table. A null record or a missing
    // presenter drops it.
    override fun onUpdateFingInfoNotification(fingDeviceDB: FingDeviceDB?) {
        if (presenter != null && fingDeviceDB != null)
        presenter?.updateFingInfoTable(fingDeviceDB)

    }

    // Stores the service's completion flag, which getNetworkMap reads before starting another
    // database update.
    override fun onFingCompletedNotification(status: Boolean) {
        mISFingRequestCompleted = status
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters from FingService after the base cleanup, pairing with the setListener call
        // in init.
        mFingService.removeListener(this)
    }

}
