/*
 * Wraps callback-based DMKBaseLayer requests (network map, metrics, backhaul link speed, WAN speed
 * test, hosts and device status) as suspend functions. Each wrapper resumes its continuation once,
 * either with a typed response or with a ServiceErrorException or ServiceTimeoutException. Every
 * wrapper takes the same user name, password and token, logs the raw holder, unwraps respModel,
 * and turns a "SessionTimeout" status into a login-type timeout chosen from NetworkUtil's access
 * type and the Hawk CLOUD_TYPE entry. runAsyncRequestComposites runs a refresh strictly in
 * sequence: it fetches device status when online, then fetches and saves the network map and
 * backhaul speed. Its results go into Hawk keys, and any failure throws out of the refresh.
 */
package com.calbevel.sbc.services.network_health

import android.text.TextUtils
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.request.SpeedTestWanAllRequestModel
import com.android.dmkmodule.models.response.BackHaulLinkSpeedResponse
import com.android.dmkmodule.models.response.DeviceStatusResponseModel
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.NetworkResponse
import com.android.dmkmodule.models.response.ResponseMetricsAll
import com.android.dmkmodule.models.response.SpeedTestWanAllResponseModel
import com.android.dmkmodule.models.response.ResponseHolder as DMKModelResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.connection.InternetStateWatcher
import com.calbevel.sbc.mvp.model.speedtest.StreamData
import com.calbevel.sbc.ormlite.model.networkhealth.NetworkHealthDBOperations
import com.calbevel.sbc.services.ErrorResponse
import com.calbevel.sbc.services.ResponseHolder
import com.calbevel.sbc.services.ServiceErrorException
import com.calbevel.sbc.services.ServiceTimeoutException
import com.calbevel.sbc.services.SuccessResponse
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Singleton scope means one instance, and so one injected watcher, is shared by every caller of
 * the refresh.
 */
@Singleton
class NetworkHealthServiceImpl @Inject constructor() : NetworkHealthService() {

    /**
     * Field-injected after construction; reading it before injection has run throws
     * UninitializedPropertyAccessException, so runAsyncRequestComposites must not be called on an
     * instance that was not built through injection.
     */
    @Inject
    lateinit var internetConnectStateWatcher: InternetStateWatcher

    /**
     * Suspends until DMKBaseLayer reports the network map. A NetWorkMapAllResponse resumes
     * normally, and every other outcome resumes with an exception. requestTypeGet is only written
     * to the request log.
     */
    private suspend fun getNetworkMap(
        userName: String,
        password: String,
        token: String?,
        requestTypeGet: String
    ): NetWorkMapAllResponse {
        // The base URL and token are masked with asterisks in the log, but the user name is
        // written as is.
        LoggerUtil.loggerRequest("NHServiceGetNetworkMapAll", "Request Params- userName " + userName + " Base Url-" + "****" + " token-" + "****" + " requestTypeGet=" + requestTypeGet)
        // The continuation must be resumed exactly once; each branch below either resumes and
        // returns or falls through to a single final resume, because a second resume would throw
        // IllegalStateException.
        return suspendCancellableCoroutine { continuation ->
            val userDetails = UserDetailsUtils.constructUserDetailRequest(userName, password)

            // The token is force-unwrapped, so callers must pass a non-null token or the block
            // throws NullPointerException before any request is sent.
            DMKBaseLayer.getNetworkMap(
                userDetails,
                token!!,
                object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                    // Dispatch order: responseData first, then errorData, then a generic "Network
                    // Map Error" when both are null.
                    override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                        if (response.logger != null) LoggerUtil.loggerCustomResponse("NHServiceGetNetworkMapAll", response.logger!!)
                        LoggerUtil.loggerResponse("NHServiceGetNetworkMapAll", Gson().toJson(response))

                        // The full holder is serialised with Gson for the log before the payload
                        // is examined.
                        if (response.responseData != null) {
                            LoggerUtil.loggerResponse("NHServiceGetNetworkMapAll", Gson().toJson(response.responseData))
                            val data = response.responseData!!
                            // A holder with data but no model is treated as a failure instead of
                            // falling through to the errorData check.
                            if (data.respModel == null) {
                                continuation.resumeWithException(ServiceErrorException("Network Map Error"))
                                return
                            }
                            // Any model other than NetworkResponse is cast to
                            // NetWorkMapAllResponse and returned as the cloud map; a
                            // NetworkResponse always ends in an exception, because its status is
                            // the only thing examined.
                            if (data.respModel !is NetworkResponse) {
                                val cloudResponse = data.respModel as NetWorkMapAllResponse
                                LoggerUtil.loggerResponse(":input params", "username: $userName , Password: **** , token: ****")
                                // responseJson is force-unwrapped for logging, so the cloud model
                                // is expected to carry its raw JSON.
                                LoggerUtil.loggerResponse("NHServiceGetNetworkMapAll", cloudResponse.responseJson!!)
                                continuation.resume(cloudResponse)
                            } else {
                                val lanResponse = data.respModel as NetworkResponse

                                lanResponse.status?.let {
                                    // Only a non-empty status is inspected. A null or empty status
                                    // skips this block and ends in the generic "Network Map Error"
                                    // below.
                                    if (lanResponse.status!!.isNotEmpty()) {
                                            val errorMsg = ":input params username-" +
                                                    userName + ",Password" + "****" + ",token-" +
                                                    "****" + ":Response Status-" + lanResponse.status
                                            LoggerUtil.loggerErrorResponse("NHServiceGetNetworkMapAll", errorMsg)

                                            // The status comparison ignores case, so
                                            // "sessiontimeout" also counts as a timeout here.
                                            if ("SessionTimeout".equals(lanResponse.status, true)) {
                                                // Branch order matters. LAN_LCA access is checked
                                                // first and yields LCA_LOGIN_TYPE. Otherwise a
                                                // stored CLOUD_TYPE equal to "MEGHA" yields
                                                // RAT_LOGIN_TYPE. Anything else is SERVER_ERROR.
                                                // Both timeout exceptions carry the user name and
                                                // password so the caller can log in again.
                                                when {
                                                    NetworkUtil.mAccessType == AccessType.LAN_LCA -> continuation.resumeWithException(
                                                        ServiceTimeoutException("LCA_LOGIN_TYPE", userName, password)
                                                    )
                                                    Hawk.contains("CLOUD_TYPE") && Hawk.get("CLOUD_TYPE", "").equals(
                                                        "MEGHA") -> {
                                                        continuation.resumeWithException(
                                                            ServiceTimeoutException(
                                                                "RAT_LOGIN_TYPE", userName, password)
                                                        )
                                                    }
                                                    else -> continuation.resumeWithException(
                                                        ServiceErrorException("SERVER_ERROR")
                                                    )
                                                }
                                            } else {
                                                // A non-empty status other than SessionTimeout, for
                                                // example "Error", is reported as SERVER_ERROR.
                                                continuation.resumeWithException(
                                                    ServiceErrorException("SERVER_ERROR")
                                                )
                                            }
                                            // Returning here keeps the code from reaching the
                                            // fallback resume at the end of the else branch.
                                            return
                                    }
                                }
                                continuation.resumeWithException(ServiceErrorException("Network Map Error"))
                            }
                        } else if (response.errorData != null) {
                            // The exception message is the description rendered through a string
                            // template, so a null description becomes the text "null".
                            LoggerUtil.loggerErrorResponse("NHServiceGetNetworkMapAll", "${response.errorData?.description}")
                            continuation.resumeWithException(ServiceErrorException("${response.errorData?.description}"))
                        } else {
                            continuation.resumeWithException(ServiceErrorException("Network Map Error"))
                        }
                    }
                }
            )
        }
    }

    /**
     * Suspends for the metrics call. A result is returned only when the wrapped ResponseMetricsAll
     * carries a non-empty metrics list; an empty list or a null list is reported as SERVER_ERROR.
     */
    private suspend fun getDataMetricsAll(userName: String, password: String, token: String?): ResponseMetricsAll {
        LoggerUtil.loggerRequest("NHServiceGetDataMetricsAll", "userName $userName password-****")
        return suspendCancellableCoroutine { continuation ->
            DMKBaseLayer.getMetricsInfo(
                UserDetailsUtils.constructUserDetailRequest(userName, password), token!!,
                object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                    override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                        if (response.logger != null) LoggerUtil.loggerCustomResponse("NHServiceGetDataMetricsAll", response.logger!!)
                        if (response.responseData != null) {
                            LoggerUtil.loggerResponse("NHServiceGetDataMetricsAll", Gson().toJson(response.responseData))
                            // The model is expected to be a DMK ResponseHolder that wraps the real
                            // response. When respModel or its inner response is null, neither let
                            // block runs and control falls to the errorData check below.
                            response.responseData?.respModel?.let { respModel ->
                                val responseHolder = respModel as DMKModelResponseHolder<*>
                                responseHolder.response?.let {
                                    val metricsAllResponse = responseHolder.response as ResponseMetricsAll
                                    when {
                                        // The status must equal "SessionTimeout" exactly, case
                                        // included; the timeout is then mapped to LCA_LOGIN_TYPE,
                                        // RAT_LOGIN_TYPE or SERVER_ERROR in the same order as the
                                        // network map call.
                                        metricsAllResponse.status == "SessionTimeout" -> {
                                            when {
                                                NetworkUtil.mAccessType == AccessType.LAN_LCA -> continuation.resumeWithException(ServiceTimeoutException("LCA_LOGIN_TYPE", userName, password))
                                                Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE", "").equals("MEGHA") -> continuation.resumeWithException(ServiceTimeoutException("RAT_LOGIN_TYPE", userName, password))
                                                else -> continuation.resumeWithException(ServiceErrorException("SERVER_ERROR"))
                                            }
                                        }
                                        !metricsAllResponse.metrics.isNullOrEmpty() -> {
                                            // Logging runs after the resume. The caller's
                                            // coroutine is already scheduled, but this callback
                                            // finishes its log line first.
                                            continuation.resume(metricsAllResponse)
                                            LoggerUtil.loggerResponse("NHServiceGetDataMetricsAll", "Status ${metricsAllResponse.status} listMetrics ${metricsAllResponse.metrics}")
                                        }
                                        else -> continuation.resumeWithException(ServiceErrorException("SERVER_ERROR"))
                                    }
                                    // Stops onCompletion after the single resume so the errorData
                                    // branch below cannot resume a second time.
                                    return
                                }
                            }
                        }
                        // Reached only when no inner metrics response was found; the errorData
                        // description becomes the exception message.
                        if (response.errorData != null) {
                            LoggerUtil.loggerErrorResponse("NHServiceGetDataMetricsAll", Gson().toJson(response.errorData))
                            continuation.resumeWithException(ServiceErrorException("${response.errorData?.description}"))
                        } else {
                            continuation.resumeWithException(ServiceErrorException("SERVER_ERROR"))
                        }
                    }
                })
        }
    }

    /**
     * Suspends for the backhaul link speed call. Unlike the metrics and hosts calls, any
     * non-timeout status is returned as success, even when linkspeedbh is null or empty.
     */
    private suspend fun getBackHaulLinkSpeedApi(userName: String, password: String, token: String?): BackHaulLinkSpeedResponse {
        LoggerUtil.loggerRequest("NHServiceGetBackHaulLinkSpeedApi", "userName $userName password-****")
        return suspendCancellableCoroutine { continuation ->
            DMKBaseLayer.getBackHaulLinkSpeed(
                UserDetailsUtils.constructUserDetailRequest(userName, password), token!!,
                object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                    override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                        if (response.logger != null) LoggerUtil.loggerCustomResponse("NHServiceGetBackHaulLinkSpeedApi", response.logger!!)
                        if (response.responseData != null) {
                            response.responseData?.respModel?.let { respModel ->
                                val responseHolder = respModel as DMKModelResponseHolder<*>
                                responseHolder.response?.let {
                                    val backHaulLinkSpeedResponse = responseHolder.response as BackHaulLinkSpeedResponse
                                    // The timeout match is exact and case-sensitive, and it is
                                    // routed through the same LAN_LCA, then MEGHA, then
                                    // SERVER_ERROR order.
                                    if (backHaulLinkSpeedResponse.status == "SessionTimeout") {
                                        when {
                                            NetworkUtil.mAccessType == AccessType.LAN_LCA ->  continuation.resumeWithException(ServiceTimeoutException("LCA_LOGIN_TYPE", userName, password))
                                            Hawk.contains("CLOUD_TYPE") && Hawk.get("CLOUD_TYPE", "").equals("MEGHA") -> continuation.resumeWithException(ServiceTimeoutException("RAT_LOGIN_TYPE", userName, password))
                                            else -> continuation.resumeWithException(ServiceErrorException("SERVER_ERROR"))
                                        }
                                    } else {
                                        val linkSpeedBhData = backHaulLinkSpeedResponse.linkspeedbh
                                        // The response is handed back before the per-link log
                                        // lines are written; the logging below does not affect the
                                        // result.
                                        continuation.resume(backHaulLinkSpeedResponse)
                                        if (!linkSpeedBhData.isNullOrEmpty()) {
                                            // Logs the link count first, then one block per link,
                                            // for example "MACADDRESS = ..." followed by
                                            // downlinkrate, uplinkrate and rssi on separate lines.
                                            LoggerUtil.loggerResponse("NHServiceGetBackHaulLinkSpeedApi", "" + backHaulLinkSpeedResponse.linkspeedbh.size)
                                            for (linkspeedbh in backHaulLinkSpeedResponse.linkspeedbh) {
                                                val responseMsg = StringBuilder()
                                                responseMsg.append("MACADDRESS = ${linkspeedbh.macaddress}")
                                                responseMsg.append("\ndownlinkrate = ${linkspeedbh.downlinkrate}")
                                                responseMsg.append("\nuplinkrate = ${linkspeedbh.uplinkrate}")
                                                responseMsg.append("\nrssi = ${linkspeedbh.rssi}")
                                                LoggerUtil.loggerResponse("NHServiceGetBackHaulLinkSpeedApi", responseMsg.toString())
                                            }
                                        }
                                    }
                                    // Returning after the resume prevents the errorData fallback
                                    // from running as well.
                                    return
                                }
                            }
                        }
                        if (response.errorData != null) {
                            LoggerUtil.loggerErrorResponse("NHServiceGetBackHaulLinkSpeedApi", "${response.errorData?.description}")
                            continuation.resumeWithException(ServiceErrorException("${response.errorData?.description}"))
                        } else {
                            continuation.resumeWithException(ServiceErrorException("SERVER_ERROR"))
                        }
                    }
                }
            )
        }
    }

    /**
     * Suspends for the WAN speed test result read. A non-timeout response is returned whatever its
     * diagState, so callers must check the test state themselves, for example with
     * getUploadAndDownloadStream.
     */
    private suspend fun getSpeedTestWan(userName: String, password: String, token: String?): SpeedTestWanAllResponseModel {
        LoggerUtil.loggerRequest("NHServiceGetSpeedTestWan", "userName $userName password-****")
        return suspendCancellableCoroutine { continuation ->
            DMKBaseLayer.getSpeedTestWan(
                UserDetailsUtils.constructUserDetailRequest(userName, password), token!!,
                object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                    override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                        // Serialising the whole holder can throw; the exception is swallowed so
                        // that a logging failure never stops the continuation from being resumed.
                        try {
                            LoggerUtil.loggerRequest("NHServiceGetSpeedTestWan", Gson().toJson(response))
                        } catch (exception: Exception) { }

                        if (response.logger != null) LoggerUtil.loggerCustomResponse("NHServiceGetSpeedTestWan", response.logger!!)
                        if (response.responseData != null) {
                            response.responseData?.respModel?.let { respModel ->
                                val responseHolder = respModel as DMKModelResponseHolder<*>
                                responseHolder.response?.let {
                                    val cloudResponse = responseHolder.response as SpeedTestWanAllResponseModel
                                    // status is force-unwrapped and compared ignoring case, so a
                                    // response without a status throws here instead of reaching
                                    // either branch.
                                    if (cloudResponse.status!!.equals("SessionTimeout", true)) {
                                        when {
                                            NetworkUtil.mAccessType == AccessType.LAN_LCA -> continuation.resumeWithException(
                                                ServiceTimeoutException("LCA_LOGIN_TYPE", userName, password)
                                            )
                                            Hawk.contains("CLOUD_TYPE") && Hawk.get("CLOUD_TYPE", "").equals("MEGHA") -> {
                                                continuation.resumeWithException(ServiceTimeoutException("RAT_LOGIN_TYPE", userName, password))
                                            }
                                            else -> continuation.resumeWithException(ServiceErrorException("SERVER_ERROR"))
                                        }
                                    } else {
                                        val speedTestResultResponse = cloudResponse.speedTestWanResponse
                                        // speedTestWanResponse may be null; the log then shows
                                        // "null" followed by "null" for the result.
                                        LoggerUtil.loggerResponse("NHServiceGetSpeedTestWan", speedTestResultResponse.toString() + speedTestResultResponse?.speedTestResult)
                                        continuation.resume(cloudResponse)
                                    }
                                    // Ends the callback after the single resume; without it the
                                    // code would reach the errorData branch and resume again.
                                    return
                                }
                            }
                        }
                        // The description is built once and used for both the log line and the
                        // exception message.
                        if (response.errorData != null) {
                            val errorData = "${response.errorData?.description}"
                            LoggerUtil.loggerErrorResponse("NHServiceGetSpeedTestWan", errorData)
                            continuation.resumeWithException(ServiceErrorException(errorData))
                        } else {
                            continuation.resumeWithException(ServiceErrorException("SERVER_ERROR"))
                        }
                    }
                }
            )
        }
    }

    /**
     * Suspends for the host list. Success requires a status other than the exact "SessionTimeout"
     * and a non-empty hostsList.
     */
    private suspend fun getAllHosts(userName: String, password: String, token: String?): HostsResponseModel {
        LoggerUtil.loggerRequest("NHServiceGetAllHosts", "userName $userName password-****")
        return suspendCancellableCoroutine { continuation ->
            DMKBaseLayer.getHostsInfo(
                UserDetailsUtils.constructUserDetailRequest(userName, password), token!!,
                object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                    override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                        if (response.logger != null) LoggerUtil.loggerCustomResponse("NHServiceGetAllHosts", response.logger!!)

                        if (response.responseData != null) {
                            response.responseData?.respModel?.let { respModel ->
                                val responseHolder = respModel as DMKModelResponseHolder<*>
                                responseHolder.response?.let {
                                    val hostsResponseModel = (responseHolder.response as HostsResponseModel)
                                    when {
                                        // Exact, case-sensitive match; the timeout mapping mirrors
                                        // the other wrappers.
                                        hostsResponseModel.status == "SessionTimeout" -> {
                                            when {
                                                NetworkUtil.mAccessType == AccessType.LAN_LCA -> continuation.resumeWithException(ServiceTimeoutException("LCA_LOGIN_TYPE", userName, password))
                                                Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE", "").equals("MEGHA") -> continuation.resumeWithException(ServiceTimeoutException("RAT_LOGIN_TYPE", userName, password))
                                                else -> continuation.resumeWithException(ServiceErrorException("SERVER_ERROR"))
                                            }
                                        }
                                        else -> {
                                            val hostsList = hostsResponseModel.hostsList
                                            LoggerUtil.loggerResponse("NHServiceGetAllHosts", hostsResponseModel.toString() + hostsList)
                                            // An empty or null host list is treated as a server
                                            // failure, so callers never receive a
                                            // HostsResponseModel without hosts.
                                            if (!hostsList.isNullOrEmpty()) continuation.resume(hostsResponseModel) else continuation.resumeWithException(ServiceErrorException("SERVER_ERROR"))
                                        }
                                    }
                                    // Prevents the fallback branches from resuming the
                                    // continuation a second time.
                                    return
                                }
                            }
                        }
                        if (response.errorData != null) {
                            val errorData = "${response.errorData?.description}"
                            LoggerUtil.loggerErrorResponse("NHServiceGetAllHosts", errorData)
                            continuation.resumeWithException(ServiceErrorException(errorData))
                        } else {
                            continuation.resumeWithException(ServiceErrorException("SERVER_ERROR"))
                        }
                    }
                }
            )
        }
    }

    /**
     * Turns a digits-only stream figure into a one-decimal string. For example, "2097152" divided
     * by 1.048576E06 gives 2.0, which is formatted as "2.0".
     */
    private fun postStreamValue(upStream: String): String {
        var uploadStreamValue = ""
        // Input containing anything other than digits, such as "12.5" or "-3", is rejected, and
        // the result stays empty.
        if (TextUtils.isDigitsOnly(upStream)) {
            val temp = upStream
                .toDouble() / 1.048576E06
            // A zero figure such as "0" gives 0.0, which fails this check and also yields an empty
            // string.
            if (temp > 0) {
                // Locale.ENGLISH fixes the decimal separator as a dot whatever the device locale.
                uploadStreamValue = String.format(
                    Locale.ENGLISH, "%.1f",
                    temp
                )
            }
        }
        return uploadStreamValue
    }

    /**
     * Extracts upload and download figures from a speed test response. The fields are filled only
     * when status is "OK" and diagState is "Requested" or "Complete", both compared ignoring case.
     * Otherwise the StreamData is returned exactly as its constructor left it.
     */
    private fun getUploadAndDownloadStream(model: SpeedTestWanAllResponseModel): StreamData {
        val streamData = StreamData()
        // A null or empty status leaves streamData untouched.
        model.status?.let {
            if (!it.isNullOrEmpty()) {
                if (it.equals("OK", ignoreCase = true)) {
                    // model.getSpeedTestWanResponse related code is started here
                    model.speedTestWanResponse?.let { speedTestWanResponse ->
                        if ("Requested".equals(
                                speedTestWanResponse.diagState, ignoreCase = true) || "Complete".equals(
                                model.speedTestWanResponse?.diagState, ignoreCase = true)) {

                            // A null speedTestResult leaves both fields untouched. A null upStream
                            // or downStream on its own sets only that field to "".
                            model.speedTestWanResponse?.speedTestResult?.let { speedTestResult ->
                                streamData.uploadStream = speedTestResult.upStream?.let { upStream ->
                                    postStreamValue(upStream)
                                } ?: ""
                                streamData.downloadStream = speedTestResult.downStream?.let { downStream ->
                                    postStreamValue(downStream)
                                } ?: ""
                            }
                        }
                    }
                }
            }
        }
        return streamData
    }

    /**
     * Starts a WAN speed test with the given request model and suspends until the router answers.
     * Any non-timeout response is returned unchanged.
     */
    private suspend fun setSpeedTestWan(
        userName: String,
        password: String,
        token: String?,
        speedTestWanAllRequestModel: SpeedTestWanAllRequestModel
    ): SpeedTestWanAllResponseModel {
        LoggerUtil.loggerRequest("NHServiceSetSpeedTestWan", "userName $userName password-****")
        return suspendCancellableCoroutine { continuation ->
            DMKBaseLayer.setSpeedTestWan(
                UserDetailsUtils.constructUserDetailRequest(userName, password), token!!, speedTestWanAllRequestModel,
                object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                    override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                        // As in the read call, a serialisation failure is swallowed so the
                        // callback still completes.
                        try {
                            LoggerUtil.loggerRequest("NHServiceSetSpeedTestWan", Gson().toJson(response))
                        } catch (exception: Exception) { }

                        if (response.logger != null) LoggerUtil.loggerCustomResponse("NHServiceSetSpeedTestWan", response.logger!!)
                        if (response.responseData != null) {
                            // respModel is cast to the DMK ResponseHolder. A null respModel skips
                            // the block and falls to the errorData check below.
                            response.responseData!!.respModel?.let { respModel ->
                                val responseHolder = respModel as DMKModelResponseHolder<*>
                                // A null inner response resumes with SERVER_ERROR and returns from
                                // onCompletion at once; the return is non-local because let is
                                // inline.
                                val cloudResponse = responseHolder.response as SpeedTestWanAllResponseModel? ?: return continuation.resumeWithException(ServiceErrorException("SERVER_ERROR"))
                                // The status comparison ignores case, and a null status does not
                                // match.
                                if ("SessionTimeout".equals(cloudResponse.status, true)) {
                                    when {
                                        // This branch reads NetworkUtil.accessType rather than
                                        // mAccessType. Every access type except RAT_LCA yields
                                        // LCA_LOGIN_TYPE, so the MEGHA check applies only under
                                        // RAT_LCA.
                                        NetworkUtil.accessType != AccessType.RAT_LCA -> {
                                            continuation.resumeWithException(ServiceTimeoutException("LCA_LOGIN_TYPE", userName, password))
                                        }
                                        Hawk.contains("CLOUD_TYPE") && Hawk.get("CLOUD_TYPE", "").equals("MEGHA") -> {
                                            continuation.resumeWithException(ServiceTimeoutException("RAT_LOGIN_TYPE", userName, password))
                                        }
                                        else -> {
                                            continuation.resumeWithException(ServiceErrorException("SERVER_ERROR"))
                                        }
                                    }
                                    // Keeps a timeout from falling through to the success resume
                                    // below.
                                    return
                                }

                                val speedTestResultResponse = cloudResponse.speedTestWanResponse
                                // The log line concatenates the response, the nested speed test
                                // response and its result, and prints "null" for any part that is
                                // absent.
                                val responseMsg = "${cloudResponse}${speedTestResultResponse?.toString()}${speedTestResultResponse?.speedTestResult}"
                                LoggerUtil.loggerResponse("NHServiceSetSpeedTestWan", responseMsg)
                                continuation.resume(cloudResponse)
                                // Returning after success keeps the errorData branch from resuming
                                // a second time.
                                return
                            }
                        }
                        if (response.errorData != null) {
                            val errorData = "${response.errorData?.description}"
                            LoggerUtil.loggerErrorResponse("NHServiceSetSpeedTestWan", errorData)
                            continuation.resumeWithException(ServiceErrorException(errorData))
                        } else {
                            continuation.resumeWithException(ServiceErrorException("SERVER_ERROR"))
                        }
                    }
                }
            )
        }
    }

    /**
     * Suspends for device status. It returns the model only when both the model and its
     * deviceStatus are present; otherwise it reports a timeout or error depending on access type
     * and the cloud setting.
     */
    private suspend fun getDeviceAllStatus(userName: String, password: String, token: String?): DeviceStatusResponseModel {
        LoggerUtil.loggerRequest("NHServiceGetWanStatus", "userName${userName}password-****")
        return suspendCancellableCoroutine { continuation ->
            DMKBaseLayer.getDeviceStatus(
                null, UserDetailsUtils.constructUserDetailRequest(userName, password), token!!,
                object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                    override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                        // Unlike the other wrappers, the custom logger text goes through
                        // loggerResponse rather than loggerCustomResponse.
                        if (response.logger != null) LoggerUtil.loggerResponse("NHServiceGetWanStatus", response.logger!!)
                        if (response.responseData != null) {
                            response.responseData?.respModel?.let { respModel ->
                                val responseHolder = respModel as DMKModelResponseHolder<*>
                                val responseModel = responseHolder.response as DeviceStatusResponseModel?
                                if (responseModel != null && responseModel.deviceStatus != null) {
                                    // A missing WAN status is logged as "".
                                    val wanStatus1 = responseModel.deviceStatus!!.wanStatus ?: ""

                                    // The WAN status is logged under its own tag before the model
                                    // is handed back.
                                    LoggerUtil.loggerResponse("GET_WAN_STATUS", wanStatus1)
                                    continuation.resume(responseModel)
                                } else {
                                    // Reached when the model or its deviceStatus is missing; the
                                    // whole holder is logged for diagnosis.
                                    LoggerUtil.loggerResponse("NHServiceGetWanStatus", response.toString())
                                    when {
                                        // For access types other than RAT_LCA, the status decides
                                        // the outcome: a case-insensitive "SessionTimeout" gives
                                        // LCA_LOGIN_TYPE, and anything else gives SERVER_ERROR.
                                        NetworkUtil.accessType != AccessType.RAT_LCA -> {
                                            if ("SessionTimeout".equals(responseModel?.status, true)) { continuation.resumeWithException(ServiceTimeoutException("LCA_LOGIN_TYPE", userName, password)) } else { continuation.resumeWithException(ServiceErrorException("SERVER_ERROR")) }
                                        }
                                        // Under RAT_LCA with CLOUD_TYPE "MEGHA" (compared ignoring
                                        // case here), the result is a RAT_LOGIN_TYPE timeout
                                        // whatever the status says.
                                        Hawk.contains("CLOUD_TYPE") && Hawk.get("CLOUD_TYPE", "").equals("MEGHA", true) -> {
                                            continuation.resumeWithException(ServiceTimeoutException("RAT_LOGIN_TYPE", userName, password))
                                        }
                                        else -> continuation.resumeWithException(ServiceErrorException("SERVER_ERROR"))
                                    }

                                }
                                // Leaves the callback so the errorData handling below runs only
                                // when no model was present.
                                return
                            }
                        }

                        // Reached when responseData or respModel is null; a missing description is
                        // logged as an empty string.
                        val errorData = response.errorData?.description ?: ""
                        // The WAN status call flag is set on ArrisUtils before the failure is
                        // reported.
                        ArrisUtils.setWanStatusApiCall(true)
                        if (errorData != null) {
                            LoggerUtil.loggerErrorResponse("NHServiceGetWanStatus", errorData)
                            // The exception message uses the raw description in a template, so a
                            // null description yields the text "null", not the empty logged
                            // string.
                            continuation.resumeWithException(ServiceErrorException("${response.errorData?.description}"))
                            return
                        }
                        LoggerUtil.loggerErrorResponse("NHServiceGetWanStatus", "")
                        continuation.resumeWithException(ServiceErrorException(""))
                    }
                }
            )
        }
    }

    /**
     * Runs one network health refresh. Each suspend call finishes before the next one starts, and
     * an exception from any of them ends the refresh and propagates to the caller. On completion
     * the result is a success holder with no model, because the fetched data are kept in Hawk and
     * in saved responses.
     */
    override suspend fun runAsyncRequestComposites(): ResponseHolder<SuccessResponse, ErrorResponse> = coroutineScope {
        resetAllRecommendationStatus()
        // Reads the stored sensitivity index, defaulting to 1 when the key is absent, and logs it.
        val senVal = Hawk.get("sensitivity_index", 1) as Int
        LoggerUtil.loggerResponse("NHServiceGetSensitivity", "" + senVal)
        // The update time is stored in epoch milliseconds before any request is made, so it is set
        // even when a later call throws.
        var milliseconds = Date().time
        Hawk.put("network_health_last_update_time", milliseconds)

        if (!internetConnectStateWatcher.hasInternetAccess()) {
            Hawk.put("network_health_last_wan_status", "down")
            val resp = ResponseHolder<SuccessResponse, ErrorResponse>().apply {
                responseData = SuccessResponse().apply { responseModel = null }
                errorData = null
            }
        }

        // sematicVersion holds the WAN status string from device status; it stays empty when
        // offline or when deviceStatus or wanStatus is null.
        var sematicVersion = ""
        // With no internet access, the WAN status is recorded as "down" and the device status
        // request is skipped.
        if (!internetConnectStateWatcher.hasInternetAccess()) {
            Hawk.put("network_health_last_wan_status", "down")
            sematicVersion = ""
        } else {
            // Credentials are read from the Hawk keys KEY_LCA_EMAIL_ID and KEY_LCA_PASSWORD, and
            // the token comes from UserDetailsUtils. getDeviceAllStatus needs a non-null token.
            val userName = Hawk.get<String>("KEY_LCA_EMAIL_ID")
            val password = Hawk.get<String>("KEY_LCA_PASSWORD")
            val token = UserDetailsUtils.retrieveToken()
            val deviceStatus = getDeviceAllStatus(userName, password, token)
            sematicVersion = deviceStatus.deviceStatus?.wanStatus ?: ""
            // The stored WAN status can be empty when the device reports none, which is distinct
            // from the "down" written when offline.
            Hawk.put("network_health_last_wan_status", sematicVersion)
        }


        // The network map is requested whether or not the internet check passed. Credentials and
        // token are re-read from storage for this call, and saving happens only after a successful
        // response.
        val netWorkMapAllResponse = getNetworkMap(Hawk.get<String>("KEY_LCA_EMAIL_ID"), Hawk.get<String>("KEY_LCA_PASSWORD"), UserDetailsUtils.retrieveToken(), "GET")
        saveApiResponse(netWorkMapAllResponse)

        // The backhaul request runs only after the network map has been fetched and saved. A
        // timeout or error here throws before anything is saved for this call.
        val backHaulLinkSpeedResponse = getBackHaulLinkSpeedApi(Hawk.get<String>("KEY_LCA_EMAIL_ID"), Hawk.get<String>("KEY_LCA_PASSWORD"), UserDetailsUtils.retrieveToken())
        saveApiResponse(backHaulLinkSpeedResponse)


        // The stored network health data are read through dbHelper after both responses have been
        // saved.
        val networkHealthDetailsRealmResult = NetworkHealthDBOperations.getRawData(dbHelper)

        // A success holder is built with a null model and null errorData. Failures never reach
        // this point, because they leave the function as exceptions.
        val resp = ResponseHolder<SuccessResponse, ErrorResponse>().apply {
            responseData = SuccessResponse().apply { responseModel = null }
            errorData = null
        }

        resp
    }
}
