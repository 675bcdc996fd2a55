/*
 * Turns the callbacks of a WifiRouter request into success or error results for a subclass. init
 * registers this holder as the router's listener, and the router then reports each request's
 * headers, body and status code through the overridden methods. onResponseContent parses the JSON
 * body into a model field chosen by request type. onResponseCode then wraps whatever that field
 * currently holds, tagged with the type, in a DMKSuccessResponse, so the body must be handled
 * before the code for the result to carry fresh data. Failures from onError or an unusable body go
 * through handleErrorType, which attaches the last call log saved by getAllCallsrespnse.
 */
package com.android.dmkmodule.utils.wobaNetworkUtils

import android.content.Context
import android.net.Network
import android.util.Log
import com.android.dmkmodule.models.woba.DeviceModeResponceModel
import com.android.dmkmodule.models.woba.LoginResponceModel
import com.android.dmkmodule.models.woba.ResponseModel
import com.android.dmkmodule.models.woba.SwUpdateStatusModelResponce
import com.android.dmkmodule.models.woba.UserInfoResponceModel
import com.android.dmkmodule.models.woba.WanStatusResponceModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.DMKConst
import com.android.dmkmodule.utils.DMKUtils
import com.android.dmkmodule.wifiplugin.wificomponents.WifiRouter
import com.android.dmkmodule.wifiplugin.wifiutils.ApiCallingError
import com.android.dmkmodule.wifiplugin.wifiutils.IWOBACallerResponse
import com.google.gson.Gson
import java.util.Objects

abstract class WobaApiResponseHolder : IWOBACallerResponse {
    /**
     * Set by init; it is the router whose callbacks feed this holder and whose listener
     * removeListener clears.
     */
    var mWifiRouter: WifiRouter? = null
    /**
     * The model fields start as default-constructed objects, so a response code that arrives
     * before any parsed body still wraps a non-null model.
     */
    var loginResponce: LoginResponceModel = LoginResponceModel()
    var getUserInfoResponce: UserInfoResponceModel = UserInfoResponceModel()
    /**
     * Shared by device mode, device info, logout, physical hash, RAT, LCA, FH Wi-Fi and
     * device-mode posts, so its mWOBAType and contents reflect only the most recent of those
     * requests.
     */
    var getDeviceModeResponce: DeviceModeResponceModel = DeviceModeResponceModel()
    var getWanStatusModel: WanStatusResponceModel = WanStatusResponceModel()
    var getSwUpdateStatusModelResponce: SwUpdateStatusModelResponce =
        SwUpdateStatusModelResponce()
    /**
     * Holds the last full log string passed to getAllCallsrespnse and is copied into every error
     * response; it stays empty until that method is first called.
     */
    private var mLogger = ""
    /**
     * Kept apart from getDeviceModeResponce so that a POST_BH_INFO body does not overwrite the
     * device-mode data of the other requests.
     */
    var backHaulWifiResponse: DeviceModeResponceModel = DeviceModeResponceModel()

    /**
     * The context argument is not used; registering this object as listener is what routes the
     * router's callbacks into the methods below.
     */
    fun init(context: Context, mWifiRouter: WifiRouter?) {
        this.mWifiRouter = mWifiRouter
        mWifiRouter?.setListener(this)
    }

    fun removeListener() {
        mWifiRouter?.removeListener()
    }

    override fun onWifiNetworkAvailable(network: Network?) {

    }

    /**
     * Each handled branch stamps the request type onto the stored model, so a subclass can tell
     * which call a shared model object answers.
     */
    override fun onResponseCode(types: WOBAAPITypes?, code: String?) {
        Log.d("WOBA::onResponseCode", "${types!!.value}:::${code}")
        Log.d("wifiLogs::ResponseCode", "${types.value}:::${code}")
        when (types) {
            WOBAAPITypes.WOBA_LOGIN -> {
                val successResponse = DMKSuccessResponse()
                loginResponce.mwobaType = WOBAAPITypes.WOBA_LOGIN
                successResponse.respModel = loginResponce
                // The status string becomes the numeric code; for example "200" is stored as 200.
                successResponse.code = code!!.toInt()
                onCompletionResult(successResponse, null)
            }

            WOBAAPITypes.GET_ROUTER_INFO -> {
                val successResponse = DMKSuccessResponse()
                getUserInfoResponce.mWOBAType = WOBAAPITypes.GET_ROUTER_INFO
                successResponse.respModel = getUserInfoResponce
                successResponse.code = code!!.toInt()
                onCompletionResult(successResponse, null)
            }

            WOBAAPITypes.GET_DEVICE_MODE -> {
                val successResponse = DMKSuccessResponse()
                getDeviceModeResponce.mWOBAType = WOBAAPITypes.GET_DEVICE_MODE
                successResponse.respModel = getDeviceModeResponce
                successResponse.code = code!!.toInt()
                onCompletionResult(successResponse, null)
            }

            WOBAAPITypes.GET_DEVICE_INFO -> {
                val successResponse = DMKSuccessResponse()
                getDeviceModeResponce.mWOBAType = WOBAAPITypes.GET_DEVICE_INFO
                successResponse.respModel = getDeviceModeResponce
                successResponse.code = code!!.toInt()
                onCompletionResult(successResponse, null)
            }

            WOBAAPITypes.GET_WAN_STATUS -> {
                val successResponse = DMKSuccessResponse()
                getWanStatusModel.mWOBAType = WOBAAPITypes.GET_WAN_STATUS
                successResponse.respModel = getWanStatusModel
                successResponse.code = code!!.toInt()
                onCompletionResult(successResponse, null)
            }

            WOBAAPITypes.GET_SW_UPDATE_STATUS -> {
                val successResponse = DMKSuccessResponse()
                getSwUpdateStatusModelResponce.mWOBAType = WOBAAPITypes.GET_SW_UPDATE_STATUS
                successResponse.respModel = getSwUpdateStatusModelResponce
                successResponse.code = code!!.toInt()
                onCompletionResult(successResponse, null)
            }

            WOBAAPITypes.GET_MAIN_AP_WAN_STATUS -> TODO()
            WOBAAPITypes.GET_MAIN_AP_BH_INFO -> TODO()
            WOBAAPITypes.GET_MAIN_AP_TRI_BAND -> TODO()
            WOBAAPITypes.GET_HOST_ALL -> TODO()
            WOBAAPITypes.WOBA_LOGOUT -> {
                val successResponse = DMKSuccessResponse()
                getDeviceModeResponce.mWOBAType = WOBAAPITypes.WOBA_LOGOUT
                successResponse.respModel = getDeviceModeResponce
                successResponse.code = code!!.toInt()
                onCompletionResult(successResponse, null)
            }
            WOBAAPITypes.GET_PHYSICAL_HASH -> {
                val successResponse = DMKSuccessResponse()
                getDeviceModeResponce.mWOBAType = WOBAAPITypes.GET_PHYSICAL_HASH
                successResponse.respModel = getDeviceModeResponce
                successResponse.code = code!!.toInt()
                onCompletionResult(successResponse, null)
            }
            WOBAAPITypes.POST_RAT_INFO -> {
                val successResponse = DMKSuccessResponse()
                getDeviceModeResponce.mWOBAType = WOBAAPITypes.POST_RAT_INFO
                successResponse.respModel = getDeviceModeResponce
                successResponse.code = code!!.toInt()
                onCompletionResult(successResponse, null)
            }
            WOBAAPITypes.POST_BH_INFO -> {
                val successResponse = DMKSuccessResponse()
                // Inside this branch types is POST_BH_INFO, so this sets the same tag the other
                // branches write as a constant.
                backHaulWifiResponse.mWOBAType = types
                successResponse.respModel = backHaulWifiResponse
                successResponse.code = code!!.toInt()
                onCompletionResult(successResponse, null)
            }
            WOBAAPITypes.POST_LCA_INFO -> {
                val successResponse = DMKSuccessResponse()
                getDeviceModeResponce.mWOBAType = WOBAAPITypes.POST_LCA_INFO
                successResponse.respModel = getDeviceModeResponce
                successResponse.code = code!!.toInt()
                onCompletionResult(successResponse, null)
            }
            // For these types a response code produces no onCompletionResult call, so the subclass
            // gets no success result for them from this method.
            WOBAAPITypes.POST_TIME_ZONE -> {}
            WOBAAPITypes.FACTORY_RESET_DEVICE -> {}
            WOBAAPITypes.POST_FH_WIFI -> {
                val successResponse = DMKSuccessResponse()
                getDeviceModeResponce.mWOBAType = WOBAAPITypes.POST_FH_WIFI
                successResponse.respModel = getDeviceModeResponce
                successResponse.code = code!!.toInt()
                onCompletionResult(successResponse, null)
            }
            WOBAAPITypes.POST_DEVICE_MODE -> {
                val successResponse = DMKSuccessResponse()
                getDeviceModeResponce.mWOBAType = WOBAAPITypes.POST_DEVICE_MODE
                successResponse.respModel = getDeviceModeResponce
                successResponse.code = code!!.toInt()
                onCompletionResult(successResponse, null)
            }

            // As above, these codes are only logged and produce no result.
            WOBAAPITypes.POST_BH_WIFI -> {}
            WOBAAPITypes.POST_OBA_COMPLETE -> {}
            WOBAAPITypes.POST_TRI_BAND -> {}
            else -> {}
        }
    }

    override fun onResponseMessage(types: WOBAAPITypes?, message: String?) {
        Log.d("WOBA::ResponseMessage", "${types!!.value}:::${message}")
    }

    /**
     * The status code for the same request is expected afterwards; onResponseCode then reads the
     * field assigned here.
     */
    override fun onResponseContent(types: WOBAAPITypes?, content: String?) {
        Log.d("WOBA::onResponseContent", "${types!!.value}:::${content}")
        // A body counts as usable only if it is present, is not the SSL-handshake marker string,
        // and passes DMKUtils.isValidJSON; anything else becomes a general error.
        if (content != null && content != ApiCallingError.ERROR_SSL_HANDSHAKE_EXCEPTION.value && DMKUtils.isValidJSON(
                content
            )
        ) {

            when (types) {
                WOBAAPITypes.WOBA_LOGIN -> {
                    // The parsed object replaces the field, so a service key that onResponseHeader
                    // wrote onto the previous loginResponce survives only if the header is handled
                    // after this body.
                    loginResponce = Gson().fromJson(content, LoginResponceModel::class.java)
                }

                WOBAAPITypes.GET_ROUTER_INFO -> {
                    getUserInfoResponce = Gson().fromJson(content, UserInfoResponceModel::class.java)
                }

                WOBAAPITypes.GET_DEVICE_MODE -> {
                    getDeviceModeResponce =
                        Gson().fromJson(content, DeviceModeResponceModel::class.java)
                }

                WOBAAPITypes.GET_DEVICE_INFO -> {
                    getDeviceModeResponce =
                        Gson().fromJson(content, DeviceModeResponceModel::class.java)
                }

                WOBAAPITypes.GET_WAN_STATUS -> {
                    getWanStatusModel = Gson().fromJson(content, WanStatusResponceModel::class.java)
                }

                WOBAAPITypes.GET_SW_UPDATE_STATUS -> {
                    getSwUpdateStatusModelResponce =
                        Gson().fromJson(content, SwUpdateStatusModelResponce::class.java)
                }

                WOBAAPITypes.GET_MAIN_AP_WAN_STATUS -> TODO()
                WOBAAPITypes.GET_MAIN_AP_BH_INFO -> TODO()
                WOBAAPITypes.GET_MAIN_AP_TRI_BAND -> TODO()
                WOBAAPITypes.GET_HOST_ALL -> TODO()
                WOBAAPITypes.POST_RAT_INFO -> {
                    getDeviceModeResponce =
                        Gson().fromJson(content, DeviceModeResponceModel::class.java)
                }

                WOBAAPITypes.POST_BH_INFO -> {
                    backHaulWifiResponse = Gson().fromJson(content, DeviceModeResponceModel::class.java)
                }

                WOBAAPITypes.POST_LCA_INFO -> {
                    getDeviceModeResponce =
                        Gson().fromJson(content, DeviceModeResponceModel::class.java)
                }

                WOBAAPITypes.POST_TIME_ZONE -> TODO()
                WOBAAPITypes.POST_FACTORY_RESET -> TODO()
                WOBAAPITypes.POST_FH_WIFI -> {
                    getDeviceModeResponce =
                        Gson().fromJson(content, DeviceModeResponceModel::class.java)
                }

                WOBAAPITypes.POST_DEVICE_MODE -> {
                    getDeviceModeResponce =
                        Gson().fromJson(content, DeviceModeResponceModel::class.java)
                }

                WOBAAPITypes.POST_BH_WIFI -> TODO()
                WOBAAPITypes.POST_OBA_COMPLETE -> TODO()
                WOBAAPITypes.POST_TRI_BAND -> TODO()
                WOBAAPITypes.GET_PHYSICAL_HASH -> {
                    getDeviceModeResponce =
                        Gson().fromJson(content, DeviceModeResponceModel::class.java)
                }
                WOBAAPITypes.WOBA_LOGOUT -> {
                    getDeviceModeResponce =
                        Gson().fromJson(content, DeviceModeResponceModel::class.java)
                }
                else -> {}
            }
        } else {
            // The error is reported with the general-error value, so for this path
            // isSSLSocketError in handleErrorType comes out false even when the body was the SSL
            // marker.
            handleErrorType(types.value, ApiCallingError.ERROR_GENERAL_ERRORS.value)
        }
    }

    /**
     * Only the login call is examined; the session cookie from its Set-Cookie header becomes the
     * service key used with later calls.
     */
    override fun onResponseHeader(types: WOBAAPITypes?, headers: Map<String, List<String>>?) {
        Log.d("wifiLogs:", "onResponseHeader:${types!!.value}")
        if (types == WOBAAPITypes.WOBA_LOGIN) {
            if (headers!!.containsKey(DMKConst.SET_COOKIE_HEADER_TAG)) {
                // The header's value list is turned into one string with Kotlin's list format; for
                // example ["sid=abc; Path=/"] becomes "[sid=abc; Path=/]".
                val set_Cookie = Objects.requireNonNull<List<String?>?>(
                    headers.get(
                        DMKConst.SET_COOKIE_HEADER_TAG
                    )
                ).toString()
                // Keeps the text before the first ';'. In the example, cookieParts[0] is "[sid=abc". If
                // the first cookie has no attributes, a second cookie stays in cookieParts[0]: ["a=1",
                // "b=2"] gives "a=1, b=2" after the brackets are stripped.
                val cookieParts: Array<String?> =
                    set_Cookie.split(";".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                // For the example above this logs "[sid=abc", whose leading bracket the following
                // steps strip.
                Log.d("Tag", "VAL  before = " + cookieParts[0])
                // Both brackets are removed because a single cookie with no ';' keeps both in
                // cookieParts[0].
                if (cookieParts[0]!!.contains("[")) {
                    cookieParts[0] = cookieParts[0]!!.replace("[", "")
                }
                if (cookieParts[0]!!.contains("]")) {
                    cookieParts[0] = cookieParts[0]!!.replace("]", "")
                }
                // The stored key is the first cookie's name=value pair, "sid=abc" in the example.
                loginResponce.mServiceKey = cookieParts[0]
                Log.d("WOBA::onResponseHeader", "${types.value}:::${loginResponce.mServiceKey}")
            }
        }
    }

    /**
     * Router-side failures take the same route as an unusable body, so both reach
     * onCompletionResult with only an error response.
     */
    override fun onError(types: WOBAAPITypes?, error: String) {
        Log.d("WOBA::onError", "${types!!.value}:::${error}")
        Log.d("wifiLogs::onError", "${types.value}:::${error}")
        handleErrorType(types.value, error)
    }

    /**
     * Only the most recent log string is kept; each call replaces the previous one.
     */
    override fun getAllCallsrespnse(strResponse: String) {
        Log.d("wifiLogs::allResponse", strResponse)
        mLogger = strResponse
    }

    /**
     * The request type's string value and the error text go into a ResponseModel wrapped in a
     * DMKErrorResponse, and the success argument of onCompletionResult is null.
     */
    private fun handleErrorType(responseType: String, error: String) {
        val errorResponse = DMKErrorResponse()
        val responseModel = ResponseModel()
        responseModel.response = responseType
        responseModel.wifiAPIConnectionError = error
        errorResponse.resRespMessage = responseModel
        errorResponse.logger = mLogger
        // The SSL flag is set only when the error text equals the SSL-handshake marker exactly, as
        // onError can pass it.
        errorResponse.isSSLSocketError = error == ApiCallingError.ERROR_SSL_HANDSHAKE_EXCEPTION.value
        this.onCompletionResult(null, errorResponse)
    }

    private fun handleSuccessType(successResponse: DMKSuccessResponse, progess: Int) {
        val responseModel = ResponseModel()
        responseModel.response = successResponse
        responseModel.progress = progess
        Log.d("WOBA::onError", "${successResponse.toString()}:::${progess}")
        successResponse.respModel = responseModel
        this.onCompletionResult(successResponse, null)
    }

    /**
     * Every call made from this class passes exactly one non-null argument: a success response
     * with a null error, or a null success with an error response.
     */
    abstract fun onCompletionResult(
        successResponse: DMKSuccessResponse?,
        errorResponse: DMKErrorResponse?
    )
}
