/*
 * Wraps device calls made through DMKBaseLayer and routes their results to the LCA presenter. Each
 * public method turns the user name and password into a UserDetail and logs the request. It then
 * hands a token, plus any request model, to one DMKBaseLayer call along with an anonymous
 * completion. In onCompletion, responseData is checked first; a success result is usually
 * unwrapped from a ResponseHolder, cast to the expected response class and turned into a string by
 * interpolation. Otherwise errorData is logged and its description goes to showError and
 * showResponse. The class declares no fields of its own, and the three private logger helpers give
 * every method the same log format.
 */
package com.calbevel.sbc.mvp.model

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.obaModels.response.GetCapabilitiesAllResponseModel
import com.android.dmkmodule.models.request.BackHaulWiFiRequestModel
import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.request.FactoryResetRequestModel
import com.android.dmkmodule.models.request.FrontHaulWiFiRequestModel
import com.android.dmkmodule.models.request.NetworkDNSRequest
import com.android.dmkmodule.models.request.NetworkMiscAllRequest
import com.android.dmkmodule.models.request.PCProfileRequestModel
import com.android.dmkmodule.models.request.ParentalControlRequestModel
import com.android.dmkmodule.models.request.PortForwardingRequest
import com.android.dmkmodule.models.request.SpeedTestWanAllRequestModel
import com.android.dmkmodule.models.request.StaticIpRequestModel
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.request.WANRequest
import com.android.dmkmodule.models.response.BackHaulLinkSpeedResponse
import com.android.dmkmodule.models.response.BackHaulWiFiResponseModel
import com.android.dmkmodule.models.response.DevicePriorityResponseModel
import com.android.dmkmodule.models.response.DeviceStatusResponseModel
import com.android.dmkmodule.models.response.FirmwareResponseModel
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.LedringAllResponse
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.NetworkDNSResponse
import com.android.dmkmodule.models.response.NetworkIpResponse
import com.android.dmkmodule.models.response.NetworkMiscAllResponse
import com.android.dmkmodule.models.response.ParentalControlResponseModel
import com.android.dmkmodule.models.response.PortForwarding
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.ResponseMetricsAll
import com.android.dmkmodule.models.response.SpeedTestWanAllResponseModel
import com.android.dmkmodule.models.response.StaticIpResponseModel
import com.android.dmkmodule.models.response.WANResponse
import com.android.dmkmodule.models.response.WifiGuestModel
import com.android.dmkmodule.models.response.WifiTriBandAllResponse
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.models.superset.ExtenderPlacementBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.mvp.presenter.LCAPresenter
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson
import javax.inject.Inject

class LCAModel @Inject constructor() : BaseModel<LCAPresenter>() {
    /**
     * Sends a logout request for the given credentials and token. Success carries no payload that
     * this method reads, so only a fixed confirmation text is shown.
     */
    fun logout(userName: String, password: String, token: String) {
        // Only the user name goes into the request log line; the password and token passed to this
        // method are not logged here.
        loggerRequest("logout", "userName $userName")
        // The third argument is passed as null, and the completion is the only path by which the
        // outcome reaches the presenter.
        DMKBaseLayer.logout(constructUserDetailRequest(userName, password), token, null, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // A non-null responseData counts as success without looking at errorData. The
                // return stops the error branch from also running when both happen to be set.
                if (response.responseData != null) {
                    loggerResponse("logout", "Logout Successful")
                    presenter.showResponse("Logout Successful")
                    return
                }

                // Because of ?.let, a completion with neither responseData nor errorData shows
                // nothing at all. Here showError gets the fixed label "Error Logout", while
                // showResponse gets the server's description.
                response.errorData?.let {
                    loggerErrorResponse("logout", "${it.description}")
                    presenter.showError("Error Logout")
                    presenter.showResponse("${it.description}")
                }
            }
        })
    }

    /**
     * Reads the LAN static IP reservations. The result is unwrapped from ResponseHolder.response
     * as a StaticIpResponseModel.
     */
    fun getLANReservation(userName: String, password: String, token: String) {
        loggerRequest("getLANReservation", "userName $userName")
        // The UserDetail is built freshly for this call, and the token is passed through
        // unchanged.
        DMKBaseLayer.getStaticIPReservation(constructUserDetailRequest(userName, password), token, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        // Both casts are unchecked. If respModel is not a ResponseHolder, or its
                        // response is null or of another class, the cast throws inside
                        // onCompletion and no presenter call is made.
                        val staticIpResponse  = it as StaticIpResponseModel
                        // The holder's toString is followed directly by staticIpModel's toString
                        // with no separator. For example, parts printing as "R" and "M" give "RM".
                        val result ="$staticIpResponse${staticIpResponse.staticIpModel}"
                        // The result is logged before it is shown, so the log keeps the text even
                        // if the presenter call fails.
                        loggerResponse("getLANReservation", result)
                        presenter.showResponse(result)
                    }
                    return
                }

                // The same description string feeds the error log, showError and showResponse, so
                // the presenter sees the error in both places.
                response.errorData?.let {
                    val result = "${it.description}"
                    loggerErrorResponse("getLANReservation", result)
                    presenter.showError(result)
                    presenter.showResponse(result)
                }
            }
        })
    }

    /**
     * Every public method builds its credentials through this helper. A change to how UserDetail
     * is assembled therefore applies to all requests at once.
     */
    private fun constructUserDetailRequest(userName: String, password: String): UserDetail {
        return UserDetailsUtils.constructUserDetailRequest(userName, password)
    }

    /**
     * Reads device information and shows the DeviceInfoBaseModel followed by its deviceInfo part.
     */
    fun getDeviceInfo(userName: String, password: String, token: String) {
        loggerRequest("getDeviceInfo", "userName $userName")
        // The leading argument to getDeviceInfo is passed as null; the credentials and token
        // follow it.
        DMKBaseLayer.getDeviceInfo(null, constructUserDetailRequest(userName, password),token,  object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        // The cast expects ResponseHolder.response to be a DeviceInfoBaseModel,
                        // and it throws on any other type or on null.
                        val deviceResponse  = it as DeviceInfoBaseModel
                        // The two toString values are concatenated with no separator, exactly as
                        // in getLANReservation.
                        val result = "$deviceResponse${deviceResponse.deviceInfo}"
                        loggerResponse("getDeviceInfo", result)
                        presenter.showResponse(result)
                    }
                    return
                }

                response.errorData?.let {
                    val result = "${it.description}"
                    loggerErrorResponse("getDeviceInfo", result)
                    presenter.showError(result)
                    presenter.showResponse(result)
                }
            }
        })
    }

    /**
     * Makes the same getDeviceInfo call and builds the same success text as getDeviceInfo. Only
     * the method name written to the log differs ("getDeviceInfoIP").
     */
    fun getDeviceInfoIp(userName: String, password: String, token: String) {
        loggerRequest("getDeviceInfoIP", "userName $userName")
        // The arguments match getDeviceInfo exactly, so any change to one call is likely needed in
        // the other to keep the two in step.
        DMKBaseLayer.getDeviceInfo(null, constructUserDetailRequest(userName, password),token,  object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val deviceResponse  = it as DeviceInfoBaseModel
                        val result = "$deviceResponse${deviceResponse.deviceInfo}"
                        loggerResponse("getDeviceInfoIP", result)
                        presenter.showResponse(result)
                    }
                    return
                }

                response.errorData?.let {
                    // The description is interpolated three separate times rather than stored in
                    // one variable. A null description therefore appears as the text "null" in all
                    // three places.
                    loggerErrorResponse("getDeviceInfoIP", "${it.description}")
                    presenter.showError("${it.description}")
                    presenter.showResponse("${it.description}")
                }
            }
        })
    }

    /**
     * Reads the overall device status and shows DeviceStatusResponseModel together with its
     * deviceStatus part.
     */
    fun getDeviceStatusAll(userName: String, password: String, token: String) {
        loggerRequest("getDeviceStatusAll", "userName $userName")
        // As with getDeviceInfo, the first argument is null and the callback comes last.
        DMKBaseLayer.getDeviceStatus(null, constructUserDetailRequest(userName, password),token,  object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val deviceStatusResponse = it as DeviceStatusResponseModel
                        // Concatenates the model's toString with deviceStatus's toString. A null
                        // deviceStatus contributes the text "null".
                        val result = "$deviceStatusResponse${deviceStatusResponse.deviceStatus}"
                        loggerResponse("getDeviceStatusAll", result)
                        presenter.showResponse(result)
                    }
                    return
                }

                response.errorData?.let {
                    val result = "${it.description}"
                    loggerErrorResponse("getDeviceStatusAll", result)
                    presenter.showError(result)
                    presenter.showResponse(result)
                }
            }
        })
    }

    /**
     * Reads device priority data. Unlike the status and info calls, getDevicePriority takes no
     * leading null argument.
     */
    fun getDevicePriorityAll(userName: String, password: String, token: String) {
        loggerRequest("getDevicePriorityAll", "userName $userName")
        DMKBaseLayer.getDevicePriority(constructUserDetailRequest(userName, password),token,  object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val devicePriorityResponse = it as DevicePriorityResponseModel
                        // The shown text is the response model followed directly by its
                        // devicePriority part.
                        val result = "$devicePriorityResponse${devicePriorityResponse.devicePriority}"
                        loggerResponse("getDevicePriorityAll", result)
                        presenter.showResponse(result)
                    }
                    return
                }

                response.errorData?.let {
                    val result = "${it.description}"
                    loggerErrorResponse("getDevicePriorityAll", result)
                    presenter.showError(result)
                    presenter.showResponse(result)
                }
            }
        })
    }

    /**
     * Reads firmware information. The output contains the full FirmwareResponseModel and then its
     * firmware part.
     */
    fun getFirmwareAll(userName: String, password: String, token: String) {
        loggerRequest("getFirmwareAll", "userName $userName")
        // The leading null matches the shape used by getDeviceInfo and getDeviceStatus.
        DMKBaseLayer.getFirmwareInfo(null, constructUserDetailRequest(userName, password),token,  object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val firmwareResponse = it as FirmwareResponseModel
                        // The two pieces are joined with no separator, so the model and firmware
                        // text run together.
                        val result = "$firmwareResponse${firmwareResponse.firmware}"
                        loggerResponse("getFirmwareAll", result)
                        presenter.showResponse(result)
                    }
                    return
                }

                response.errorData?.let {
                    val result = "${it.description}"
                    loggerErrorResponse("getFirmwareAll", result)
                    presenter.showError(result)
                    presenter.showResponse(result)
                }
            }
        })
    }

    /**
     * Reads the device capability set as a GetCapabilitiesAllResponseModel.
     */
    fun getDeviceCapability(userName: String, password: String, token: String) {
        loggerRequest("getDeviceCapability", "userName $userName")
        DMKBaseLayer.getDeviceCapability(constructUserDetailRequest(userName, password),token,  object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        // This cast uses a response class from the obaModels package, unlike the
                        // other casts, which use the response package.
                        val capabilitiesResponse = it as GetCapabilitiesAllResponseModel
                        // Shows the capabilities model followed by getCapabilitiesAllModel, joined
                        // with no separator.
                        val result = "$capabilitiesResponse${capabilitiesResponse.getCapabilitiesAllModel}"
                        loggerResponse("getDeviceCapability", result)
                        presenter.showResponse(result)
                    }
                    return
                }

                response.errorData?.let {
                    val result ="${it.description}"
                    loggerErrorResponse("getDeviceCapability", result)
                    presenter.showError(result)
                    presenter.showResponse(result)
                }
            }
        })
    }


    /**
     * Makes the same getFirmwareInfo call as getFirmwareAll but formats the result differently: it
     * shows status and firmware rather than the whole response object.
     */
    fun getFirmwareIpAll(userName: String, password: String, token: String) {
        loggerRequest("getFirmwareIpAll", "userName $userName")
        DMKBaseLayer.getFirmwareInfo(null, constructUserDetailRequest(userName, password),token,  object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val firmwareResponse = it as FirmwareResponseModel
                        // The literal text "Status + " is followed by the status and then the
                        // firmware part. For example, status S and firmware F give "Status + S F".
                        val result= "Status + ${firmwareResponse.status} ${firmwareResponse.firmware}"
                        loggerResponse("getFirmwareIpAll", result)
                        presenter.showResponse(result)
                    }
                    return
                }

                response.errorData?.let {
                    val result ="${it.description}"
                    loggerErrorResponse("getFirmwareIpAll", result)
                    presenter.showError(result)
                    presenter.showResponse(result)
                }
            }
        })
    }

    /**
     * Reads tri-band WiFi data and shows only the status and the enable flag, not the whole model.
     */
    fun getWifiTriBandAll(userName: String, password: String, token: String) {
        loggerRequest("getWifiTriBandAll", "userName $userName")
        DMKBaseLayer.getWiFiTriBandInfo(constructUserDetailRequest(userName, password),token,  object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val wifiTriBandAllResponse = it as WifiTriBandAllResponse
                        // wifiTriBandAll may be null; the safe call on the next line turns that
                        // into text rather than throwing.
                        val wifiTriBandAll = wifiTriBandAllResponse.wifiTriBandAll
                        // The Enable label is followed by two spaces. With status S and a null
                        // model, the text is "Status :- S Enable  :- null".
                        val result = "Status :- ${wifiTriBandAllResponse.status} Enable  :- ${wifiTriBandAll?.enable}"
                        loggerResponse("getWifiTriBandAll", result)
                        presenter.showResponse(result)
                    }
                    return
                }

                response.errorData?.let {
                    val result ="${it.description}"
                    loggerErrorResponse("getWifiTriBandAll", result)
                    presenter.showError(result)
                    presenter.showResponse(result)
                }
            }
        })
    }

    /**
     * Reads miscellaneous network settings. On success the presenter receives two showResponse
     * calls: first the raw respModel, then a formatted status line.
     */
    fun getNetworkMiscAll(userName: String, password: String, token: String) {
        loggerRequest("getNetworkMiscAll", "userName $userName")
        DMKBaseLayer.getNetworkMiscInfo(constructUserDetailRequest(userName, password),token,  object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    // This first showResponse runs before the cast below. The presenter still sees
                    // the raw holder text even if the cast then throws.
                    presenter.showResponse("${response.responseData?.respModel}")
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val networkMiscResponse = it as NetworkMiscAllResponse
                        // networkmiscallmodel may be null; the safe call below then prints "null"
                        // for the UPnP flag.
                        val networkMiscAllModel = networkMiscResponse.networkmiscallmodel
                        // Puts the status and the upnpenable flag on two lines; the second line
                        // begins with a space after the newline.
                        val result = "Status :- ${networkMiscResponse.status}\n UPNP_ENABLE :- ${networkMiscAllModel?.upnpenable}"
                        loggerResponse("getNetworkMiscAll", result)
                        presenter.showResponse(result)
                    }
                    return
                }

                response.errorData?.let {
                    val result = "${it.description}"
                    loggerErrorResponse("getNetworkMiscAll", result)
                    presenter.showError(result)
                    presenter.showResponse(result)
                }
            }
        })
    }

    /**
     * Reads the port-forwarding list. The payload comes from ResponseHolder.data, not from
     * response as in most other getters.
     */
    fun getDataPortForwardingAll(userName: String, password: String, token: String) {
        loggerRequest("getDataPortForwardingAll", "userName $userName")
        DMKBaseLayer.getPortForwardingInfo(constructUserDetailRequest(userName, password),token,  object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).data.let {
                        // A null or differently typed data value makes this cast throw before
                        // anything is logged or shown.
                        val portForwarding = it as PortForwarding
                        val status = portForwarding.status
                        val action = portForwarding.listPortForwarding
                        // The log text is status, two spaces, then the list. The shown text puts
                        // "Status :- " and the status in front of that again, so status S and list
                        // L show as "Status :- S S  L".
                        val result = "$status  $action"
                        loggerResponse("getDataPortForwardingAll", result)
                        presenter.showResponse("Status :- $status $result")
                    }
                    return
                }
                // This uses let without ?. so the block runs even when errorData is null. The log
                // and both presenter calls then receive the text "null".
                response.errorData.let {
                    loggerErrorResponse("getDataPortForwardingAll", "${it?.description}")
                    presenter.showError("${it?.description}")
                    presenter.showResponse("${it?.description}")
                }
            }
        })
    }

    /**
     * Reads the network IP summary. The whole response goes to the log, but only three addresses
     * are shown.
     */
    fun getNetworkIpAll(userName: String, password: String, token: String) {
        loggerRequest("getNetworkIpAll", "userName $userName")
        DMKBaseLayer.getNetworkIPInfo(constructUserDetailRequest(userName, password),token,  object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val networkIpResponse = it as NetworkIpResponse
                        // networkipall may be null. Each address below then prints as "null"
                        // instead of throwing.
                        val networkIp = networkIpResponse.networkipall
                        // The log receives the full NetworkIpResponse toString, which can hold
                        // more detail than the shown text.
                        loggerResponse("getNetworkIpAll","${networkIpResponse}")
                        // Builds three lines in this order: LAN IP, WAN IP and Gateway IP, each
                        // after a newline and a leading space except the first.
                        presenter.showResponse(
                            "LAN IP :- ${networkIp?.lanip}\n WAN IP :- ${networkIp?.wanip}\n Gateway IP :- ${networkIp?.gatewayip}"
                        )
                    }
                    return
                }
                // As in getDataPortForwardingAll, a null errorData still runs this block, and
                // "null" is logged and shown.
                response.errorData.let {
                    loggerErrorResponse("getNetworkIpAll", "${it?.description}")
                    presenter.showError("${it?.description}")
                    presenter.showResponse("${it?.description}")
                }
            }
        })
    }

    /**
     * Reads DNS settings and shows the status together with the networkdns model.
     */
    fun getNetworkDNSAll(userName: String, password: String, token: String) {
        loggerRequest("getNetworkDNSAll", "userName $userName")
        DMKBaseLayer.getNetworkDNSInfo(constructUserDetailRequest(userName, password), token, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val networkDNSResponse = it as NetworkDNSResponse
                        val networkDnsModel = networkDNSResponse.networkdns
                        // The presenter is updated before the log here, which is the reverse of
                        // most other methods.
                        presenter.showResponse("Status ${networkDNSResponse.status} networkDNSAll ${networkDnsModel?.toString()}")
                        // The log line omits the "networkDNSAll" label that the shown text
                        // carries.
                        loggerResponse("getNetworkDNSAll", "${networkDNSResponse.status} $networkDnsModel")

                    }
                    return
                }
                // This is an explicit null check instead of ?.let, and it has the same effect:
                // nothing happens when both responseData and errorData are null.
                if (response.errorData != null) {
                    presenter.showError("${response.errorData?.description}")
                    presenter.showResponse("${response.errorData?.description}")
                    loggerErrorResponse("getNetworkDNSAll", "${response.errorData?.description}")
                }
            }
        })
    }

    /**
     * Reads the network map. Unlike the other getters, respModel is cast directly to
     * NetWorkMapAllResponse with no ResponseHolder wrapper.
     */
    fun getNetworkMapAll(userName: String, password: String, token: String) {
        loggerRequest("getNetworkMapAll", "userName $userName")
        // No leading null argument is passed to getNetworkMap; credentials come first.
        DMKBaseLayer.getNetworkMap(constructUserDetailRequest(userName, password), token, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData!!.respModel as NetWorkMapAllResponse).also {
                        // Logs the input user name a second time through LoggerUtil, under the
                        // ":input params" label, in addition to the loggerRequest line.
                        LoggerUtil.loggerResponse(":input params","username: $userName")
                        // The !! throws if responseJson is null. In that case routerClassList is
                        // never shown.
                        loggerResponse("getNetworkMapAll",it.responseJson!!)
                        // Only routerClassList is shown, while the log receives the full response
                        // JSON.
                        presenter.showResponse("${it.routerClassList}")
                    }
                } else if (response.errorData != null) {
                    // An if/else-if chain is used instead of an early return. The !! here relies
                    // on the null check in the condition just above.
                    val errorMessage = response.errorData!!.description
                    loggerErrorResponse("getNetworkMapAll", "$errorMessage")
                    // Unlike most methods, showError receives the description value itself rather
                    // than an interpolated string.
                    presenter.showError(errorMessage)
                    presenter.showResponse("$errorMessage")
                }
            }
        })
    }

    /**
     * Reads LED ring state. The output is the LedringAllResponse text followed by the ledring
     * part.
     */
    fun getLEDRingAll(userName: String, password: String, token: String) {
        loggerRequest("getLEDRingAll", "userName $userName")
        // The first argument to getLEDInfo is null, matching the other device-scoped reads.
        DMKBaseLayer.getLEDInfo(null, constructUserDetailRequest(userName, password),token,  object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val ledringResponse = it as LedringAllResponse
                        val ledRing = ledringResponse.ledring
                        // Uses explicit toString calls. On a null ledring, the safe-call-free
                        // toString on a nullable value still yields "null" rather than throwing,
                        // since Kotlin defines toString for nullable receivers.
                        val result = "${ledringResponse.toString()}${ledRing.toString()}"
                        loggerResponse("getLEDRingAll", result)
                        presenter.showResponse(result)
                    }
                    return
                }

                response.errorData?.let {
                    loggerErrorResponse("getLEDRingAll", "${it.description}")
                    presenter.showError("${it.description}")
                    presenter.showResponse("${it.description}")
                }
            }
        })
    }


    /**
     * Reads backhaul link speed. Before the usual success or error handling, it also logs the raw
     * completion.
     */
    fun getBackHaulLinkSpeedApi(userName: String, password: String, token: String) {
        loggerRequest("getBackHaulLinkSpeedApi", "userName $userName")
        DMKBaseLayer.getBackHaulLinkSpeed(constructUserDetailRequest(userName, password), token, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // When the DMK layer attaches its own logger text, that text is logged through
                // LoggerUtil.loggerCustomResponse. The Gson dump below is then skipped.
                if (response.logger != null) {
                    LoggerUtil.loggerCustomResponse("getBackHaulLinkSpeedApi", response.logger!!)
                } else {
                    // Otherwise the entire response holder is serialised with Gson and logged. The
                    // try keeps a serialisation failure from stopping the success and error
                    // handling that follows.
                    try {
                        val json = Gson().toJson(response)
                        loggerResponse("getBackHaulLinkSpeedApi", json)
                    } catch (e: Exception) {
                        // Only the exception message is logged; an exception with a null message
                        // leaves no log line.
                        e.message?.let {
                            loggerResponse("getBackHaulLinkSpeedApi", it)
                        }
                    }
                }
                // This check runs whatever happened in the logging block above. Logging and result
                // handling are independent.
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val backHaulLinkSpeedResponse = it as BackHaulLinkSpeedResponse
                        // linkspeedbh is read from the cast response; its toString, or "null",
                        // goes into both the log and the shown text.
                        val backHaulLinkSpeedModel = backHaulLinkSpeedResponse.linkspeedbh
                        loggerResponse(
                            "getBackHaulLinkSpeedApi",
                            "Status ${backHaulLinkSpeedResponse.status} Response $backHaulLinkSpeedModel"
                        )
                        // The shown text puts the status on the first line and the link-speed
                        // model on the second.
                        presenter.showResponse(
                            "Status :- ${backHaulLinkSpeedResponse.status}\n${backHaulLinkSpeedModel.toString()}"
                        )
                    }
                    return
                }
                response.errorData?.let {
                    loggerErrorResponse("getBackHaulLinkSpeedApi", "${it.description}")
                    presenter.showError("${it.description}")
                    presenter.showResponse("${it.description}")
                }
            }
        })
    }

    /**
     * Reads extender placement data. Like getNetworkMiscAll, success triggers two showResponse
     * calls: the raw respModel first, then a status line.
     */
    fun getDevicePlacementAll(userName: String, password: String, token: String) {
        loggerRequest("getDevicePlacementAll", "userName $userName")
        DMKBaseLayer.getDevicePlacementAll(constructUserDetailRequest(userName, password),token,  object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    // This raw output happens before the cast, so it is shown even if the cast
                    // fails.
                    presenter.showResponse("${response.responseData?.respModel}")
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val devicePlacementResponse = it as ExtenderPlacementBaseModel
                        // extenderPlacementAllModel may be null; interpolation then prints "null".
                        val extenderAllModel = devicePlacementResponse.extenderPlacementAllModel
                        loggerResponse(
                            "getDevicePlacementAll",
                            "Status  ${devicePlacementResponse.status}  $extenderAllModel"
                        )
                        // The status comes first, then a newline and a space, then the placement
                        // model.
                        presenter.showResponse("Status :- ${devicePlacementResponse.status}\n $extenderAllModel")
                    }
                    return
                }
                response.errorData?.let {
                    loggerErrorResponse("getDevicePlacementAll", "${it.description}")
                    presenter.showError("${it.description}")
                    presenter.showResponse("${it.description}")
                }
            }
        })
    }

    /**
     * Reads guest WiFi through getWiFiGuest24G and logs under the "getGuestWifi24G" name. The key
     * parameter does not reach that call.
     */
    fun getGuestWifi(userName: String, password: String, token: String, key: String) {
        loggerRequest("getGuestWifi24G", "userName $userName")
        DMKBaseLayer.getWiFiGuest24G(constructUserDetailRequest(userName, password),token,  object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        // The payload is a WifiGuestModel, and its toString is both logged and
                        // shown after "Status :- ".
                        val getSpeedTestWanResponse = it as WifiGuestModel
                        loggerResponse("getGuestWifi24G", getSpeedTestWanResponse.toString())
                        presenter.showResponse("Status :- $getSpeedTestWanResponse")
                    }
                    return
                }
                response.errorData?.let {
                    loggerErrorResponse("getGuestWifi24G", "${it.description}")
                    presenter.showError("${it.description}")
                    presenter.showResponse("${it.description}")
                }
            }
        })
    }

    /**
     * Reads the host list and shows HostsResponseModel followed by hostsList.
     */
    fun getAllHosts(userName: String, password: String, token: String) {
        loggerRequest("getAllHosts", "userName $userName")
        DMKBaseLayer.getHostsInfo(constructUserDetailRequest(userName, password),token, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val hostResponse = it as HostsResponseModel
                        val hosts = hostResponse.hostsList
                        // hostsList is interpolated directly, so a null list prints as "null" and
                        // an empty one as whatever its toString gives.
                        val result = "$hostResponse$hosts"
                        loggerResponse("getAllHosts", result)
                        presenter.showResponse(result)
                    }
                    return
                }

                response.errorData?.let {
                    val result ="${it.description}"
                    loggerErrorResponse("getAllHosts", result)
                    presenter.showError(result)
                    presenter.showResponse(result)
                }
            }
        })
    }


    /**
     * Reads the current time zone. Success and error are split with if/else instead of an early
     * return, and the behaviour is the same.
     */
    fun getTimeZone(userName: String, password: String, token: String) {
        loggerRequest("getTimeZone", "userName $userName")
        DMKBaseLayer.getCurrentTimeZone(constructUserDetailRequest(userName, password), token, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val timeZoneResponse =  it as CurrentTimeZoneBaseModel
                        // time is read from the CurrentTimeZoneBaseModel and appended after the
                        // model's own text with no separator.
                        val currentTimeZone = timeZoneResponse.time
                        val result = "$timeZoneResponse$currentTimeZone"
                        loggerResponse("getTimeZone", result)
                        presenter.showResponse(result)
                    }
                }else {
                    // Inside the else branch, ?.let still skips the case where errorData is also
                    // null.
                    response.errorData?.let {
                        val errorResponse = "${it.description}"
                        loggerErrorResponse("getTimeZone", errorResponse)
                        presenter.showError(errorResponse)
                        presenter.showResponse(errorResponse)
                    }
                }
            }
        })
    }

    /**
     * Sends a new time zone and shows the device's reply in the same CurrentTimeZoneBaseModel
     * shape used by getTimeZone.
     */
    fun setTimeZone(userName: String, password: String, token: String,
                    currentTimeZoneRequestModel: CurrentTimeZoneBaseModel) {
        loggerRequest("setTimeZone", "userName $userName")
        // The request model sits between the token and the callback. A trailing value from
        // ArrisUtils.isPuma6Device() is added after the callback and evaluated once when the
        // request is made.
        DMKBaseLayer.setTimeZone(constructUserDetailRequest(userName, password), token,
            currentTimeZoneRequestModel, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        // The reply is cast to the same class as the request model, so the
                        // formatting matches getTimeZone's exactly.
                        val timeZoneResponse =  it as CurrentTimeZoneBaseModel
                        val currentTimeZone = timeZoneResponse.time
                        val result = "$timeZoneResponse$currentTimeZone"
                        loggerResponse("setTimeZone", result)
                        presenter.showResponse(result)
                    }
                }else {
                    response.errorData?.let {
                        val errorResponse = "${it.description}"
                        loggerErrorResponse("setTimeZone", errorResponse)
                        presenter.showError(errorResponse)
                        presenter.showResponse(errorResponse)
                    }
                }
            }
        }, ArrisUtils.isPuma6Device())
    }


    /**
     * Reads metrics and shows the status followed by the metrics model.
     */
    fun getDataMetricsAll(userName: String, password: String, token: String) {
        loggerRequest("getDataMetricsAll", "userName $userName")
        DMKBaseLayer.getMetricsInfo(constructUserDetailRequest(userName, password), token, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val metricsResponse = it as ResponseMetricsAll
                        val metric = metricsResponse.metrics
                        // The log text carries a "listMetrics" label that the shown text does not,
                        // so log and screen differ slightly for the same response.
                        val result = "Status ${metricsResponse.status} listMetrics $metric"
                        loggerResponse("getDataMetricsAll", result)
                        presenter.showResponse("Status ${metricsResponse.status} $metric")
                    }
                    return
                }
                response.errorData?.let {
                    // The presenter is updated before the error is logged here.
                    presenter.showError("${it.description}")
                    presenter.showResponse("${it.description}")
                    loggerErrorResponse("getDataMetricsAll", "${it.description}")
                }
            }
        })
    }

    /**
     * Reads backhaul WiFi settings as a BackHaulWiFiResponseModel, then shows the model followed
     * by wiFiBHModel.
     */
    fun getBackHaulWiFi(userName: String, password: String, token: String) {
        loggerRequest("getBackHaulWiFi", "userName $userName")
        DMKBaseLayer.getWiFiBackHaulInfo(constructUserDetailRequest(userName, password), token, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val backHaulResponseModel = it as BackHaulWiFiResponseModel
                        val backHaulWiFi = backHaulResponseModel.wiFiBHModel
                        // Concatenates the two toString values with no separator.
                        val result = "$backHaulResponseModel$backHaulWiFi"
                        loggerResponse("getBackHaulWiFi", result)
                        presenter.showResponse(result)
                    }
                    return
                }
                response.errorData?.let {
                    loggerErrorResponse("getBackHaulWiFi", "${it.description}")
                    presenter.showError("${it.description}")
                    presenter.showResponse("${it.description}")
                }
            }
        })
    }

    /**
     * Sends backhaul WiFi settings. The reply is parsed and shown in exactly the same way as
     * getBackHaulWiFi, under the "setBackHaulWiFi" log name.
     */
    fun setBackHaulWiFi(userName: String, password: String, token: String,
                        backHaulWiFiRequestModelModel: BackHaulWiFiRequestModel) {
        loggerRequest("setBackHaulWiFi", "userName $userName")
        // The request model follows the token and precedes the callback.
        DMKBaseLayer.setWiFiBackHaulInfo(constructUserDetailRequest(userName, password), token, backHaulWiFiRequestModelModel, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val backHaulResponseModel = it as BackHaulWiFiResponseModel
                        val backHaulWiFi = backHaulResponseModel.wiFiBHModel
                        val result = "$backHaulResponseModel$backHaulWiFi"
                        loggerResponse("setBackHaulWiFi", result)
                        presenter.showResponse(result)
                    }
                    return
                }
                response.errorData?.let {
                    loggerErrorResponse("setBackHaulWiFi", "${it.description}")
                    presenter.showError("${it.description}")
                    presenter.showResponse("${it.description}")
                }
            }
        })
    }

    /**
     * Reads the global parental control settings and shows the response model followed by
     * pcResponse.
     */
    fun getParentalControl(userName: String, password: String, token: String) {
        loggerRequest("getParentalControl", "userName $userName")
        // Calls getGlobalParentalControlInfo with credentials, token and callback, and no leading
        // null.
        DMKBaseLayer.getGlobalParentalControlInfo(constructUserDetailRequest(userName, password), token, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val parentalControlResponseModel = it as ParentalControlResponseModel
                        val pcModel = parentalControlResponseModel.pcResponse
                        // The two parts are joined with no separator, the same format
                        // setParentalControl uses for its reply.
                        val result = "$parentalControlResponseModel$pcModel"
                        loggerResponse("getParentalControl", result)
                        presenter.showResponse(result)
                    }
                    return
                }
                response.errorData?.let {
                    loggerErrorResponse("getParentalControl", "${it.description}")
                    presenter.showError("${it.description}")
                    presenter.showResponse("${it.description}")
                }
            }
        })
    }


    /**
     * Sends new DNS settings and shows the status together with the full reply.
     */
    fun setNetworkDNS(userName: String, password: String, token: String,networkDNSModel: NetworkDNSRequest) {
        loggerRequest("setNetworkDNS", "userName $userName")
        // The DNS request model goes after the token, the same order used by setBackHaulWiFi.
        DMKBaseLayer.setNetworkDNSInfo(constructUserDetailRequest(userName, password), token, networkDNSModel, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        // This local val response shadows the callback's response parameter.
                        // Inside the block, response means the NetworkDNSResponse, and the holder
                        // is no longer reachable by that name.
                        val response = it as NetworkDNSResponse
                        // The status appears both on its own and inside the full toString that
                        // follows RESPONSE:-.
                        val result = "Status :- ${response.status} RESPONSE:-${response.toString()}"
                        loggerResponse("setNetworkDNS", result)
                        presenter.showResponse(result)
                    }
                    return
                }

                response.errorData?.let {
                    loggerErrorResponse("setNetworkDNS", "${it.description}")
                    presenter.showError("${it.description}")
                    presenter.showResponse("${it.description}")
                }
            }
        })
    }

    /**
     * Sends port-forwarding rules. The reply is read from ResponseHolder.data, as in the getter,
     * and only its status is shown.
     */
    fun setPortForwarding(userName: String, password: String, token: String,
                          portForwardingRequest: PortForwardingRequest) {
        loggerRequest("setPortForwarding", "userName $userName")
        // Unlike most setters, the request model comes before the token here. Swapping them would
        // change which value the DMK layer treats as the token.
        DMKBaseLayer.setPortForwardingInfo(constructUserDetailRequest(userName, password), portForwardingRequest, token, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).data.let {
                        val portForwarding = it as PortForwarding
                        val status = portForwarding.status
                        loggerResponse("setPortForwarding", "Success Response Status $status")
                        // status is passed to showResponse directly rather than interpolated, so
                        // it reaches the presenter in its own type.
                        presenter.showResponse(status)
                    }
                    return
                }

                // Without ?., a null errorData still runs this block, and "null" is logged and
                // shown.
                response.errorData.let {
                    loggerErrorResponse("setPortForwarding", "${it?.description}")
                    presenter.showError("${it?.description}")
                    presenter.showResponse("${it?.description}")
                }
            }
        })
    }

    /**
     * Sends miscellaneous network settings. The reply is read from ResponseHolder.data as a
     * NetworkMiscAllResponse.
     */
    fun setNetworkMiscAll(userName: String, password: String, token: String,
                          networkMiscAllRequest: NetworkMiscAllRequest) {
        loggerRequest("setNetworkMiscAll", "userName $userName")
        // As in setPortForwarding, the request model comes before the token.
        DMKBaseLayer.setNetworkMiscInfo(constructUserDetailRequest(userName, password), networkMiscAllRequest, token, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).data.let {
                        val networkMiscResponse = it as NetworkMiscAllResponse
                        val miscAllModel = networkMiscResponse.networkmiscallmodel
                        // Status and model are joined with no label or separator. For example,
                        // status S and model M give "SM".
                        val result = "${networkMiscResponse.status}$miscAllModel"
                        loggerResponse("setNetworkMiscAll", result)
                        presenter.showResponse(result)
                    }
                    return
                }
                // Errors from this call are logged, then passed to showError and showResponse.
                response.errorData.let {
                    // When errorData is null, this block still runs, and the description text is
                    // "null".
                    loggerErrorResponse("setNetworkMiscAll", "${it?.description}")
                    presenter.showError("${it?.description}")
                    presenter.showResponse("${it?.description}")
                }
            }
        })
    }

    /**
     * Sends a static IP reservation and shows the reply in the same format as getLANReservation.
     */
    fun setStaticIPReservation(userName: String, password: String, token: String,
                               staticIpRequestModel: StaticIpRequestModel) {
        loggerRequest("setStaticIPReservation", "userName $userName")
        // The reservation model follows the token, matching setTimeZone's order apart from the
        // trailing flag.
        DMKBaseLayer.setStaticIPReservation(
            constructUserDetailRequest(userName, password), token, staticIpRequestModel,
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
            if (response.responseData != null) {
                (response.responseData?.respModel as ResponseHolder<*>).response.let {
                    val staticIpResponse = it as StaticIpResponseModel
                    val staticIpModel = staticIpResponse.staticIpModel
                    // The response model and staticIpModel are joined with no separator.
                    val result = "$staticIpResponse$staticIpModel"
                    loggerResponse("setStaticIPReservation", result)
                    presenter.showResponse(result)
                }
                return
            }
            response.errorData?.let {
                val result ="${it.description}"
                loggerErrorResponse("setStaticIPReservation", result)
                presenter.showError(result)
                presenter.showResponse(result)
            }
            }
        })
    }


    /**
     * Sends WAN static IP settings. This is the only method here that takes its request model as
     * the first parameter, and it passes that model first to the DMK layer.
     */
    fun setWANStaticIPV(wanRequest: WANRequest, userName: String, password: String, token: String) {
        loggerRequest("setWANStaticIPV", "userName $userName")
        DMKBaseLayer.setWANStaticIPInfo(
            wanRequest,
            constructUserDetailRequest(userName, password),token,
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (response.responseData != null) {
                        (response.responseData?.respModel as ResponseHolder<*>).response.let {
                            // The reply is a WANResponse even though the local name says
                            // staticIpResponse.
                            val staticIpResponse = it as WANResponse
                            val status = staticIpResponse.status
                            // The full reply is logged, but only its status is shown, as "Status
                            // :- " followed by the value.
                            loggerResponse("setWANStaticIPV", "$staticIpResponse")
                            presenter.showResponse("Status :- $status")
                        }
                        return
                    }

                    response.errorData?.let {
                        val result ="${it.description}"
                        loggerErrorResponse("setWANStaticIPV", result)
                        presenter.showError(result)
                        presenter.showResponse(result)
                    }
                }
            })
    }

    /**
     * Sends a device reset request. Success is shown as the raw respModel text, with no unwrapping
     * or cast.
     */
    fun setDeviceRest(userName: String, password: String, token: String,
                      deviceResetRequestModel: DeviceResetRequestModel) {
        loggerRequest("setDeviceRest", "userName $userName")
        DMKBaseLayer.setDeviceReset(constructUserDetailRequest(userName, password), token, deviceResetRequestModel, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    // Because nothing is cast, this success path cannot throw on an unexpected
                    // payload type.
                    loggerResponse("setDeviceRest", "${response.responseData?.respModel}")
                    presenter.showResponse("${response.responseData?.respModel}")
                    return
                }
                response.errorData?.let {
                    loggerErrorResponse("setDeviceRest", "${it.description}")
                    presenter.showError("${it.description}")
                    presenter.showResponse("${it.description}")
                }
            }
        })
    }

    /**
     * Sends a factory reset request. Like setDeviceRest, it only logs and shows the raw respModel
     * text on success.
     */
    fun setFactoryRest(userName: String, password: String, token: String,
                      factoryResetRequestModel: FactoryResetRequestModel) {
        loggerRequest("setFactoryRest", "userName $userName")
        // The reset model follows the token and precedes the callback.
        DMKBaseLayer.setFactoryReset(constructUserDetailRequest(userName, password), token, factoryResetRequestModel, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    loggerResponse("setFactoryRest", "${response.responseData?.respModel}")
                    presenter.showResponse("${response.responseData?.respModel}")

                    return
                }

                response.errorData?.let {
                    loggerErrorResponse("setFactoryRest", "${it.description}")
                    presenter.showError("${it.description}")
                    presenter.showResponse("${it.description}")
                }
            }
        })
    }

    /**
     * Reads front-haul WiFi for both bands. The wifiType parameter does not reach
     * getFrontHaulWiFiAll.
     */
    fun getFrontHaulWiFi(userName: String, password: String, token: String,wifiType:String) {
        loggerRequest("getFrontHaulWiFiAll", "userName $userName")
        DMKBaseLayer.getFrontHaulWiFiAll(constructUserDetailRequest(userName, password),token,
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (response.responseData != null) {
                        (response.responseData?.respModel as ResponseHolder<*>).response.let {
                            // The reply exposes the 2.4 GHz and 5 GHz parts separately as wifi24G
                            // and wifi5G.
                            val frontHaulWiFiResponseModel = it as FrontHaulWiFiResponseModel
                            val wiFi24G = frontHaulWiFiResponseModel.wifi24G
                            val wiFi5G = frontHaulWiFiResponseModel.wifi5G
                            // Three toString values run together in a fixed order: the model, then
                            // wifi24G, then wifi5G.
                            val result = "$frontHaulWiFiResponseModel$wiFi24G$wiFi5G"
                            loggerResponse("getFrontHaulWiFiAll", result)
                            presenter.showResponse(result)
                        }
                        return
                    }
                    response.errorData?.let {
                        loggerErrorResponse("getFrontHaulWiFiAll", "${it.description}")
                        presenter.showError("${it.description}")
                        presenter.showResponse("${it.description}")
                    }
                }
            })
    }

    /**
     * Sends front-haul WiFi settings and shows the reply in the same three-part format as
     * getFrontHaulWiFi.
     */
    fun setFrontHaulWiFi(userName: String, password: String, token: String,
                         frontHaulWiFiRequestModel: FrontHaulWiFiRequestModel) {
        loggerRequest("setFrontHaulWiFi", "userName $userName")
        // Like setTimeZone, it adds ArrisUtils.isPuma6Device() after the callback, evaluated when
        // the request is made.
        DMKBaseLayer.setFrontHaulWiFi(constructUserDetailRequest(userName, password), token, frontHaulWiFiRequestModel, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val frontHaulWiFiResponseModel = it as FrontHaulWiFiResponseModel
                        val wiFi24G = frontHaulWiFiResponseModel.wifi24G
                        val wiFi5G = frontHaulWiFiResponseModel.wifi5G
                        val result = "$frontHaulWiFiResponseModel$wiFi24G$wiFi5G"
                        loggerResponse("setFrontHaulWiFi", result)
                        presenter.showResponse(result)
                    }
                    return
                }

                response.errorData?.let {
                    loggerErrorResponse("setFrontHaulWiFi", "${it.description}")
                    presenter.showError("${it.description}")
                    presenter.showResponse("${it.description}")
                }
            }
        }, ArrisUtils.isPuma6Device())
    }

    /**
     * Reads WAN speed-test data. Only the inner speedTestWanResponse and its speedTestResult are
     * shown, not the outer model.
     */
    fun getSpeedTestWan(userName: String, password: String, token: String) {
        loggerRequest("getSpeedTestWan", "userName $userName")
        DMKBaseLayer.getSpeedTestWan(constructUserDetailRequest(userName, password), token, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val getSpeedTestWanResponse = it as SpeedTestWanAllResponseModel
                        val speedTestWanResponse = getSpeedTestWanResponse.speedTestWanResponse
                        // With a null speedTestWanResponse, the text becomes "nullnull", since
                        // both the safe call and the interpolation print null.
                        val result = "$speedTestWanResponse${speedTestWanResponse?.speedTestResult}"
                        loggerResponse("getSpeedTestWan", result)
                        presenter.showResponse(result)
                    }
                    return
                }

                response.errorData?.let {
                    loggerErrorResponse("getSpeedTestWan", "${it.description}")
                    presenter.showError("${it.description}")
                    presenter.showResponse("${it.description}")
                }
            }
        })
    }

    /**
     * Sends a speed-test request and shows the reply.
     */
    fun setSpeedTestWan(userName: String, password: String, token: String,
                        speedTestWanAllRequestModel: SpeedTestWanAllRequestModel) {
        loggerRequest("setSpeedTestWan", "userName $userName")
        DMKBaseLayer.setSpeedTestWan(constructUserDetailRequest(userName, password), token, speedTestWanAllRequestModel, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val speedTestWanAllResponseModel = it as SpeedTestWanAllResponseModel
                        val speedTestWanResponse = speedTestWanAllResponseModel.speedTestWanResponse
                        // Unlike getSpeedTestWan, the outer model's toString is put in front, so
                        // this shows three concatenated parts instead of two.
                        val result = "$speedTestWanAllResponseModel" +
                                "$speedTestWanResponse${speedTestWanResponse?.speedTestResult}"
                        loggerResponse("setSpeedTestWan", result)
                        presenter.showResponse(result)
                    }
                    return
                }

                response.errorData?.let {
                    loggerErrorResponse("setSpeedTestWan", "${it.description}")
                    presenter.showError("${it.description}")
                    presenter.showResponse("${it.description}")
                }
            }
        })
    }

    /**
     * Sends global parental control settings and shows the reply the same way getParentalControl
     * shows its read.
     */
    fun setParentalControl(userName: String, password: String, token: String, parentalControlRequestModel: ParentalControlRequestModel) {
        loggerRequest("setParentalControl", "userName $userName")
        // The request model follows the token.
        DMKBaseLayer.setGlobalParentalControlInfo(constructUserDetailRequest(userName, password), token, parentalControlRequestModel, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val parentalControlResponseModel = it as ParentalControlResponseModel
                        val pcModel = parentalControlResponseModel.pcResponse
                        val result = "$parentalControlResponseModel$pcModel"
                        loggerResponse("setParentalControl", result)
                        presenter.showResponse(result)
                    }
                    return
                }
                response.errorData?.let {
                    loggerErrorResponse("setParentalControl", "${it.description}")
                    presenter.showError("${it.description}")
                    presenter.showResponse("${it.description}")
                }
            }
        })
    }

    /**
     * Reads WAN static IP configuration, passing the key argument on to getWANStaticIPInfo after
     * the token.
     */
    fun getWANStaticIPVAll(userName: String, password: String, token: String, key: String) {
        loggerRequest("getWANStaticIPVAll", "userName $userName")
        DMKBaseLayer.getWANStaticIPInfo(constructUserDetailRequest(userName, password),token,  key, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    (response.responseData?.respModel as ResponseHolder<*>).response.let {
                        val wanResponse = it as WANResponse
                        val status = wanResponse.status
                        // This val response shadows the callback parameter of the same name. From
                        // here on, response means the wanIPConfigurationModel.
                        val response = wanResponse.wanIPConfigurationModel
                        val result = "$response"
                        loggerResponse("getWANStaticIPVAll", result)
                        // The log gets only the configuration model, while the shown text adds the
                        // status in front.
                        presenter.showResponse("Status :- $status Response :- $response")
                    }
                    return
                }

                response.errorData?.let {
                    loggerErrorResponse("getWANStaticIPVAll", "${it.description}")
                    presenter.showError("${it.description}")
                    presenter.showResponse("${it.description}")
                }
            }
        })
    }

    /**
     * Sends a parental control profile through setmAXParentalControlProfile. Success is shown as
     * the raw respModel text without unwrapping.
     */
    fun setParentalControlProfile(userName: String, password: String, token: String, pcProfileRequestModel: PCProfileRequestModel) {
        loggerRequest("setParentalControlProfile", "userName $userName")
        DMKBaseLayer.setmAXParentalControlProfile(constructUserDetailRequest(userName, password), token, pcProfileRequestModel, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    // No cast is applied, so any payload type is accepted and printed via its
                    // toString.
                    val result = "${response.responseData?.respModel}"
                    loggerResponse("setParentalControlProfile", result)
                    presenter.showResponse(result)
                    return
                }
                response.errorData?.let {
                    val result ="${it.description}"
                    loggerErrorResponse("setParentalControlProfile", result)
                    presenter.showError(result)
                    presenter.showResponse(result)
                }
            }
        })
    }

    /** API logger responses */
    private fun loggerResponse(methodName: String,response: String) {
        // Wraps the text as "Success Response is {…}". For example, "OK" is saved as "Success
        // Response is {OK}", under the tag from TagUtil.shortFrom and the given method name.
        ArrisLog.saveLog(TagUtil.shortFrom(this),methodName,
            String.format("Success Response is {%s}", response)
        )
    }


    /*** API logger error response */
    private fun loggerErrorResponse(methodName: String, response: String) {
        // Uses the same shape with "Error Response is {…}". A description of "null" is therefore
        // saved as "Error Response is {null}".
        ArrisLog.saveLog(TagUtil.shortFrom(this),methodName,
            String.format("Error Response is {%s}",
                response))
    }

    /** API logger request */
    private fun loggerRequest(methodName: String, request: String) {
        // Request lines are saved as "Request params are {…}". Since callers pass "userName " plus
        // the name, a user "u" is logged as "Request params are {userName u}".
        ArrisLog.saveLog(TagUtil.shortFrom(this),methodName, String.format(
            "Request params are {%s}", request))
    }

}
