/*
 * Declares the calls a host app makes into the OBA device module. First come plain setters for the
 * context, access type, SSID, network and ApiInterface, then scanning and connecting by
 * ConnectModel, login and logout, and reads or writes of router settings. Each request method
 * reports back through a DMKResponseCompletion carrying a holder of DMKSuccessResponse and
 * DMKErrorResponse. Most calls name the device by deviceId and pass a token, but the argument
 * shapes differ from method to method.
 */
package com.android.dmkmodule.services

import android.content.Context
import android.net.Network
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.obaModels.request.OBBackHaulRequestModel
import com.android.dmkmodule.models.obaModels.request.OBFrontHaulRequestModel
import com.android.dmkmodule.models.obaModels.request.OBLCAInfoRequestModel
import com.android.dmkmodule.models.obaModels.request.OBRATInfoRequestModel
import com.android.dmkmodule.models.obaModels.request.OBResetRequestModel
import com.android.dmkmodule.models.obaModels.request.OBTimezoneRequestModel
import com.android.dmkmodule.models.obaModels.request.OBTurnOffOBARequestModel
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.request.woba.DeviceRouterMode
import com.android.dmkmodule.models.request.woba.FactoryResetModel
import com.android.dmkmodule.models.request.woba.RouterRequest
import com.android.dmkmodule.models.woba.ConnectModel
import com.android.dmkmodule.models.woba.WobaUserDetails
import com.android.dmkmodule.network.ApiInterface
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

interface IDMKOBAServices {
    fun initAppContext(context: Context)
    fun setAccessType(accessType:AccessType)
    fun connectedSSID(ssid: String)

    /**
     * notify the sdk about network update from host app.
     * */
    fun initNetwork(network:Network?)

    fun setApiInterface(apiInterface:ApiInterface)

    /**
     * These stop and cancel methods, like stopAllcalls, take no arguments and return nothing, so
     * they report no result of their own.
     */
    fun disconnectScanning()

    fun disconnectAutoConnect()

    fun cancelObaLoginRequest()

    fun stopWanCounter()

    /**
     * stop all the asynchronous api calls.
     * */
    fun stopAllcalls()

    /**
     * scanDevice and connectDevice take the same ConnectModel type, so one model built by the
     * caller can serve both steps.
     */
    fun scanDevice(model: ConnectModel, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun connectDevice(model: ConnectModel, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * completion defaults to null, so Kotlin callers may leave it out, and an implementation must
     * accept having no callback to report to.
     */
    fun getOBADeviceInfo(deviceId:String,token:String,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>? = null)

    /**
     * Unlike the deviceId and token calls, this one and setWOBAReset and setWOBATimeZone take user
     * details and a header map.
     */
    fun setTurnOffOBA(user: UserDetail, headers: MutableMap<String, String>, model: OBTurnOffOBARequestModel, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * The new mode travels inside a RouterRequest wrapper, while deviceId and token stay outside
     * it as separate arguments.
     */
    fun setWOBADeviceMode(deviceId:String, request: RouterRequest<DeviceRouterMode>, token:String, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getWOBARouterInfo(deviceId: String, token: String, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun readDeviceMode(deviceId:String,token:String,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * Unlike the RouterRequest setters, this call takes a bare FactoryResetModel, placed before
     * the token.
     */
    fun factoryResetDevice(deviceId:String, model: FactoryResetModel, token:String, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * Here token comes before the request, the reverse of setWOBADeviceMode, so positional callers
     * must follow each method's own order.
     */
    fun setWOBAFHWiFi(deviceId:String,token:String,request: RouterRequest<OBFrontHaulRequestModel>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * OBBackHaulRequestModel is passed bare rather than wrapped in RouterRequest, as in
     * setWOBAFHWiFi, setWOBALCAInfo and setWOBARATInfo.
     */
    fun setWOBABHWiFi(deviceId:String,token:String,model: OBBackHaulRequestModel, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun setWOBALCAInfo(deviceId:String,token:String,request: RouterRequest<OBLCAInfoRequestModel>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun setWOBARATInfo(deviceId:String,token:String,request: RouterRequest<OBRATInfoRequestModel>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * As with getOBADeviceInfo, completion may be omitted because it defaults to null.
     */
    fun getOBAPhysicalAccessHash(deviceId:String,token:String,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>? = null)

    /**
     * Takes WobaUserDetails in place of a token, whereas obLogout needs the token.
     */
    fun obLogin(deviceId: String, userDetail: WobaUserDetails, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun obLogout(deviceId: String, token: String, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun setWOBAReset(user: UserDetail, headers: MutableMap<String, String>, model: OBResetRequestModel, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun setWOBATimeZone(user: UserDetail, headers: MutableMap<String, String>, model: OBTimezoneRequestModel, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * There is no token parameter; everything besides deviceId travels in the
     * RouterRequest<String>, and completion again defaults to null.
     */
    fun getWOBASWUpdateStatus(deviceId: String, request: RouterRequest<String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>? = null)

    fun getOBAWanStatus(deviceId: String, request: RouterRequest<String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>? = null)
}
