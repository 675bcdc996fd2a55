/*
 * Declares the contract the app uses to read and change device settings. It has a few
 * configuration setters, one get or set call per settings group, and two cancel calls. The setters
 * at the top take no completion; they hand the implementation a Context, an ApiInterface, an
 * AccessType, a URL suffix, an IP address and a serial number. No request method takes any of
 * those values as an argument, so a request that depends on one can only read what the
 * implementation stored earlier through these setters. Most request methods take a UserDetail and
 * a headers map, plus a request model or an untyped Any when writing, and end with a completion.
 */
package com.android.dmkmodule.services

import android.content.Context

import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.RDKModels.RDKAdminLoginModel
import com.android.dmkmodule.models.RDKModels.RDKLoginConfigSetModel
import com.android.dmkmodule.models.amazon.request.AmazonFFS
import com.android.dmkmodule.models.obaModels.request.OBTurnOffOBARequestModel
import com.android.dmkmodule.models.request.BackHaulWiFiRequestModel
import com.android.dmkmodule.models.request.BandSteeringRequestModel
import com.android.dmkmodule.models.request.BridgeModeRequestModel
import com.android.dmkmodule.models.request.CaptchaSetRequestModel
import com.android.dmkmodule.models.request.DFSSettingsRequestModel
import com.android.dmkmodule.models.request.DHCPRangeRequest
import com.android.dmkmodule.models.request.DevicePriorityRequestModel
import com.android.dmkmodule.models.request.DeviceQosAllRequestModel
import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.request.FactoryResetRequestModel
import com.android.dmkmodule.models.request.LACRequest
import com.android.dmkmodule.models.request.LedBrightnessChangeRequestModel
import com.android.dmkmodule.models.request.NetworkDNSRequest
import com.android.dmkmodule.models.request.NetworkMiscAllRequest
import com.android.dmkmodule.models.request.PCProfileRequestModel
import com.android.dmkmodule.models.request.ParentBlockOrPauseDeviceRequestModel
import com.android.dmkmodule.models.request.ParentURLFilterAllRequestModel
import com.android.dmkmodule.models.request.ParentalControlRequestModel
import com.android.dmkmodule.models.request.ParentalKeywordFilterAddDeleteRequestModel
import com.android.dmkmodule.models.request.ParentalURLBlockAddorDeleteRequestModel
import com.android.dmkmodule.models.request.PortForwardingRequest
import com.android.dmkmodule.models.request.QOSAllRequestModel
import com.android.dmkmodule.models.request.ReNewWanDhcpRequest
import com.android.dmkmodule.models.request.RemoteConfigRequestModel
import com.android.dmkmodule.models.request.RemoveDeviceRequest
import com.android.dmkmodule.models.request.SpeedTestBHAllRequestModel
import com.android.dmkmodule.models.request.SpeedTestWanAllRequestModel
import com.android.dmkmodule.models.request.StaticIpRequestModel
import com.android.dmkmodule.models.request.SubnetRequestModel
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.request.WANIPV6Request
import com.android.dmkmodule.models.request.WANRequest
import com.android.dmkmodule.models.request.WPSUpdateRequestModel
import com.android.dmkmodule.models.request.WifiTriBandAllRequest
import com.android.dmkmodule.models.request.gatewayonboarding.ParentalGroupProfileRequestModel
import com.android.dmkmodule.models.response.DNSProxyModel
import com.android.dmkmodule.models.response.UpdateAllModel
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.models.superset.WiFiSetAllBaseModel
import com.android.dmkmodule.network.ApiInterface
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.utils.WiFiDfsModel

import org.json.JSONException

/**
 * Every call returns Unit, so results reach the caller only through the completion argument. Most
 * completions are typed DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>, which carries
 * either a success or an error.
 */
interface DMKServices {

    /**
     * Takes an Android Context and returns nothing. getAllTimeZones is the only request method
     * that also takes a Context of its own, next to its user detail and headers.
     */
    fun initAppContext(context: Context)

    /**
     * No request method receives an ApiInterface, so this setter is the only place in the contract
     * where one is passed in.
     */
    fun setApiInterface(apiInterface: ApiInterface)
    /**
     * AccessType is an enum from the enums package and the parameter is non-null, so a Kotlin
     * caller must pass one of its constants and can't clear the value with null.
     */
    fun setAccessType(accessType: AccessType)
    /**
     * Takes a non-null String, as setExtenderIpAddress below does, so a Kotlin caller can't pass
     * null to either of them.
     */
    fun setAppendRatURl(appendUrl: String)
    fun setExtenderIpAddress(ipAddress:String)
    /**
     * This is the only configuration setter whose String parameter is nullable. null is a legal
     * argument here, while the URL and IP setters above reject it at compile time for Kotlin
     * callers.
     */
    fun setRatSerialNumber(serialNumber:String?)

    /**
     * Unlike most request methods, its completion is typed DMKResponseCompletion<Any> rather than
     * the success/error holder, so the receiver has to check the type of the delivered value
     * itself. A language String sits between the headers and the completion. Two required
     * Booleans, isSuccessTrue and isUpdate, follow the completion and have no defaults, so every
     * call passes both.
     */
    fun set8300AdminCredential(modemUserModel: UserDetail, headers: Map<String, String>,language:String, completion: DMKResponseCompletion<Any>, isSuccessTrue: Boolean,isUpdate:Boolean)

    //super set API's
    fun getDeviceInfoAll(header:String?,modemUserModel: UserDetail, headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * The three guest WiFi reads here and below share one shape: user detail, headers and
     * completion, with no request body and no extra header String.
     */
    fun getWiFiGuestAll(modemUserModel: UserDetail, headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getWiFiGuest5GAll(modemUserModel: UserDetail, headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getWiFiGuest24GAll(modemUserModel: UserDetail, headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * All three parameters are non-null here. The 5G and 24G variants that follow let the user
     * detail and the completion be null.
     */
    fun getFrontHaulWiFiAll(modemUserModel: UserDetail, headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * Both modemUserModel and completion default to null, but headers sits between them with no
     * default. A caller that leaves out the user detail must therefore pass headers by name, as in
     * getFrontHaulWiFi5G(headers = h). That call leaves completion null, so the caller supplies no
     * callback and nothing comes back to it through one. Defaults declared on an interface method
     * apply to every implementation and can't be redeclared on an override.
     */
    fun getFrontHaulWiFi5G(modemUserModel: UserDetail? = null, headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>? = null)

    /**
     * Same defaults as getFrontHaulWiFi5G. For example, getFrontHaulWiFi24G(headers = emptyMap())
     * compiles, with both the user detail and the completion set to null.
     */
    fun getFrontHaulWiFi24G(modemUserModel: UserDetail? = null, headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>? = null)

    /**
     * A read with no request body. setBackHaulWiFi at the end of the interface is the matching
     * write and takes a BackHaulWiFiRequestModel.
     */
    fun getBackHaulWiFi(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * Paired with setBandSteeringStatus further down, which takes its request model first, ahead
     * of the user detail.
     */
    fun getBandSteeringStatus(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * Paired with setDFSSettingsStatus, which puts its DFSSettingsRequestModel first.
     * updateDFSStates takes a different type, WiFiDfsModel, in second position.
     */
    fun getDFSSetting(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getDeviceCapability(modemUserModel: UserDetail, headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * The leading header String is separate from the headers map and may be null.
     */
    fun getLedRingAll(header:String?,modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * Takes the same nullable header String as getLedRingAll, ahead of the user detail.
     * getFirmwareAllGOBA near the end repeats this parameter order exactly.
     */
    fun getFirmwareAll(header:String?,modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * A read with no extra header String. Its cancel call, below, takes nothing that ties it to
     * any one request.
     */
    fun getAllHosts(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * Takes no arguments and no completion, so it can't name a request by parameter. Whatever it
     * stops has to be tracked by the implementation, and the caller gets no confirmation back
     * through this contract.
     */
    fun cancelHostAllCall()

    //AWS with GOB
    fun ratLoginRequestAWS(modemUserModel: UserDetail, headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * httpMethod is a nullable String placed before the completion. null is a legal value, and
     * nothing in the type limits which method names can be passed.
     */
    fun logout(modemUserModel: UserDetail, headers: Map<String, String>, httpMethod: String?, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * Same shape as loginRequestLCAGOBA below: user detail, headers and completion only.
     */
    fun loginRequest(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * The annotation matters to Java callers. org.json.JSONException is a checked exception, so
     * Java code calling setAdminCredentialsGOBA must catch or declare it, while Kotlin callers
     * aren't forced to. This is the only member with such an annotation. rdkAdminLoginModel is
     * nullable, so the call also compiles without a login model.
     */
    @Throws(JSONException::class)
    fun setAdminCredentialsGOBA(modemUserModel: UserDetail,headers: Map<String, String>, rdkAdminLoginModel: RDKAdminLoginModel?,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun loginRequestLCAGOBA(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * The GOBA guest WiFi reads mirror the three guest reads above, parameter for parameter, so
     * only the method name chooses between the two sets.
     */
    fun getWiFiGuestGOBAAll(modemUserModel: UserDetail, headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getWiFiGuest5GGOBAAll(modemUserModel: UserDetail, headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getWiFiGuest24GGOBAAll(modemUserModel: UserDetail, headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * Same parameters as loginRequest and loginRequestLCAGOBA, with no request model.
     */
    fun getAdminLoginGOBA(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * Follows the same order as getDeviceInfoAll: a nullable header String first, then the user
     * detail and headers.
     */
    fun getGOBDeviceInfoAll(header:String?,modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * DNSProxyModel comes from the response models package, so this setter takes a response type
     * as its input. setUpdateAll does the same with UpdateAllModel, while most other setters take
     * a type from the request package.
     */
    fun setDNSProxy(modemUserModel: UserDetail,headers: Map<String, String>,dnsProxyModel: DNSProxyModel, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * Has the same parameters as getCurrentTimeZoneGOBA further down. Only the name decides which
     * of the two is called.
     */
    fun getCurrentTimeZone(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun setUpdateAll(modemUserModel: UserDetail,headers: Map<String, String>, updateAllModel: UpdateAllModel, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getHNCClientSteeringAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getWifiTriBandAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getFeatureCapabilitiesAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * Here the extra header String comes after the headers map and is non-null. In
     * getDeviceInfoAll it comes first and may be null, so passing null from Kotlin fails to
     * compile here. getDeviceQOSAllStatus uses this same position and type.
     */
    fun getQOSAllStatus(modemUserModel: UserDetail,headers: Map<String, String>, header:String,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getQOSFeatureAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getDeviceQOSAllStatus(modemUserModel: UserDetail,headers: Map<String, String>, header:String,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * WiFiSetAllBaseModel comes from the superset models package, as does the DeviceInfoBaseModel
     * that setDeviceInfoRequest takes.
     */
    fun setWiFiAll(modemUserModel: UserDetail,headers: Map<String, String>,wiFiSetAllBaseModel: WiFiSetAllBaseModel, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getDevicePriorityFeatureAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getVendorInfoAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getDevicePriorityAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getDataMetricsAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getFriendlyNames(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * The IPv4 and IPv6 subnet reads have identical parameters. Their setters below also share one
     * request type, SubnetRequestModel.
     */
    fun getSubnetIpv4Status(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getSubnetIpv6Status(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getSubscriptionsFeatureAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * As with the subnet reads, the IPv4 and IPv6 DHCP range reads differ only by name. Both
     * setters take DHCPRangeRequest.
     */
    fun getDHCPRangeIpv4Status(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getDHCPRangeIpv6Status(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getNetworkDNSAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getNetworkMiscAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getNetworkIpAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getLanSettingsFeatureAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * A non-null header String is the third parameter, after headers, as in the QOS status reads.
     * getWANStaticIPV6All keeps the same order, so a null header won't compile for either.
     */
    fun getWANStaticIPVAll(modemUserModel: UserDetail,headers: Map<String, String>,header: String,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getWANStaticIPV6All(modemUserModel: UserDetail,headers: Map<String, String>,header: String,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getOoklaSpeedTestAll(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * The request body is Any?, so the compiler checks neither its type nor whether one is given.
     * isCheckCancelledResponse follows the completion and has no default, so every call must pass
     * it.
     */
    fun setOoklaSpeedTestAll(modemUserModel: UserDetail,headers: Map<String, String>,setOoklaSpeedTestAllModel: Any?, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,isCheckCancelledResponse: Boolean)
    fun getParentGroupDeviceAll(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * getParentKeyWordFilterAll and getParentalKeywordFilterAll are separate members with
     * identical parameters. The compiler can't catch a call to the wrong one, so callers pick by
     * exact name.
     */
    fun getParentKeyWordFilterAll(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getCloudSetting(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * Both captcha calls use DMKResponseCompletion<Any>, like the admin credential setter near the
     * top, so the delivered value isn't typed as the success/error holder. setCaptchaValue takes a
     * non-null CaptchaSetRequestModel.
     */
    fun getCaptchaInfoAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<Any>)
    fun setCaptchaValue(modemUserModel: UserDetail,headers: Map<String, String>,setCaptchaSetAllModel: CaptchaSetRequestModel, completion: DMKResponseCompletion<Any>)

    /**
     * The setLoginConfig body is typed Any?, so any object or null compiles. getLoginConfigAll is
     * its read counterpart with no body.
     */
    fun setLoginConfig(modemUserModel: UserDetail,headers: Map<String, String>,setLoginConfig : Any?, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getLoginConfigAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * getParentURLFilterAll here and getParentalURLFilterAll further down are distinct members
     * with the same parameters. setParentalURLFilterAll takes a nullable
     * ParentURLFilterAllRequestModel.
     */
    fun getParentURLFilterAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun setParentalURLFilterAll(modemUserModel: UserDetail,headers: Map<String, String>,parentURLFilterAllRequestModel: ParentURLFilterAllRequestModel?, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getUpdateAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getParentalBlockDevicesAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * Two overloads share this name. This one takes a nullable
     * ParentBlockOrPauseDeviceRequestModel and defaults isUpdate to false. The next takes a
     * non-null String in that slot and requires isUpdate. A four-argument call such as
     * setParentalBlockOrPauseDevice(user, headers, null, cb) can only match this overload, because
     * null doesn't fit the String and the other overload needs a fifth argument.
     */
    fun setParentalBlockOrPauseDevice(modemUserModel: UserDetail,headers: Map<String, String>,parentBlockUserModel: ParentBlockOrPauseDeviceRequestModel?, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,isUpdate:Boolean = false)
    /**
     * Passing a String as the third argument selects this overload, and isUpdate must then be
     * given explicitly, since it has no default here.
     */
    fun setParentalBlockOrPauseDevice(modemUserModel: UserDetail,headers: Map<String, String>,header:String, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,isUpdate:Boolean)

    /**
     * The request model comes second, between the user detail and headers, and setPortForwarding
     * uses the same order. Other setters put the request first or after headers, so positional
     * arguments must follow each method's own order.
     */
    fun setRemoveDevice(modemUserModel: UserDetail,removeDeviceModel: RemoveDeviceRequest,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun setPortForwarding(modemUserModel: UserDetail,portForwardModel: PortForwardingRequest,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getDataPortForwardingAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * The body is typed Any?, so any object or null compiles. Its shape is checked only by
     * whatever the implementation does with it.
     */
    fun setWIFIOptimization(modemUserModel: UserDetail,headers: Map<String, String>, WIFIOptimizationPostRequestModel: Any?, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getParentalControlFeatureAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * parentLocalModel is a non-null PCProfileRequestModel, placed after headers as in most
     * setters.
     */
    fun setParentalControlProfile(modemUserModel: UserDetail,headers: Map<String, String>, parentLocalModel : PCProfileRequestModel, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getParentalControlFeatures(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    //Misc API's
    fun getWPSFeatureStatus(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    fun getWifiSpeedTestFeatureAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)

    /**
     * Read and write pair. setParentalControl takes a non-null ParentalControlRequestModel.
     */
    fun getParentalControl(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun setParentalControl(modemUserModel: UserDetail,headers: Map<String, String>,parentalControlRequestModel: ParentalControlRequestModel, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * Here the URL block setter needs a non-null ParentalURLBlockAddorDeleteRequestModel. The
     * keyword filter setter below accepts a null model.
     */
    fun getParentalURLBlockAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun setParentalURLBlockAll(modemUserModel: UserDetail,headers: Map<String, String>,parentalURLBlockAddorDeleteRequestModel: ParentalURLBlockAddorDeleteRequestModel, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getParentalKeywordFilterAll(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * The request model is nullable, so the call compiles without one.
     */
    fun setParentalKeywordFilterAddDelete(modemUserModel: UserDetail,headers: Map<String, String>,
        parentalKeywordFilterAddDeleteRequestModel: ParentalKeywordFilterAddDeleteRequestModel?, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * The request comes first here and in setWANStaticIPV, ahead of the user detail.
     * WANIPV6Request and WANRequest are different types, so passing one to the other method is a
     * compile error.
     */
    fun setWANStaticIPV6(wanIPV6Request: WANIPV6Request,
        modemUserModel: UserDetail, headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun setWANStaticIPV(wanRequest: WANRequest,
        modemUserModel: UserDetail, headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * The body is Any?, and isProgressBarBool follows the completion with no default, so every
     * call must supply it.
     */
    fun setIPERFSpeedTestRequest(modemUserModel: UserDetail,headers: Map<String, String>,speedTestWanRequestModel: Any?, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>, isProgressBarBool:Boolean)
    fun getSpeedTestWan(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * The header String may be null and comes first.
     */
    fun getSpeedTestBHAll(header:String?,modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getWanSpeedTestFeatureAll(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * setSpeedTestWan requires a non-null SpeedTestWanAllRequestModel. setSpeedTestBHAll, next,
     * accepts a nullable SpeedTestBHAllRequestModel.
     */
    fun setSpeedTestWan(modemUserModel: UserDetail,headers: Map<String, String>,speedTestWanRequestModel: SpeedTestWanAllRequestModel,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun setSpeedTestBHAll(modemUserModel: UserDetail,headers: Map<String, String>,speedTestBHAllRequestModel: SpeedTestBHAllRequestModel?,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getExtenderPlacement(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getDevicePlacementAll(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * trustedDeviceMac is typed Any?, so neither its type nor its presence is checked.
     * getTrustedDeviceMac, next, reads with no body.
     */
    fun setTrustedDeviceModifyDelete(modemUserModel: UserDetail,headers: Map<String, String>,trustedDeviceMac: Any?, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getTrustedDeviceMac(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getDeviceModeStatus(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getBackHaulLinkSpeedApi(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * timeZone is Any?, and isUpdate follows the completion with no default. setFrontHaulWiFi,
     * setGuestWifi, setDeviceInfoRequest and setWiFiNetworkModeUpdate use the same trailing
     * isUpdate. Unlike the first setParentalBlockOrPauseDevice overload, none of them defaults it.
     */
    fun setTimeZone(modemUserModel: UserDetail,headers: Map<String, String>, timeZone: Any?, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>, isUpdate: Boolean)
    /**
     * request is Any but non-null: any object compiles, but null doesn't. setGuestWifi below has
     * the same rule.
     */
    fun setFrontHaulWiFi(modemUserModel: UserDetail,headers: Map<String, String>, request: Any, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>, isUpdate: Boolean)
    /**
     * This is the only request method that takes its own Context, passed ahead of the user detail
     * and headers.
     */
    fun getAllTimeZones(context: Context,modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun setGuestWifi(modemUserModel: UserDetail,headers: Map<String, String>, request: Any, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>, isUpdate: Boolean)
    fun setDeviceInfoRequest(modemUserModel: UserDetail,headers: Map<String, String>, request: DeviceInfoBaseModel, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>, isUpdate: Boolean)
    /**
     * The next several setters put the request model first, then the user detail and headers. This
     * order covers band steering, DFS settings, device mode, both QOS setters, and the subnet and
     * DHCP range setters.
     */
    fun setBandSteeringStatus(bandSteeringRequestModel: BandSteeringRequestModel,modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun setDFSSettingsStatus(DFSSettingsRequestModel: DFSSettingsRequestModel,modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun setWPSStatus(modemUserModel: UserDetail,headers: Map<String, String>,wpsUpdateRequestModel: WPSUpdateRequestModel,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun setDeviceModeStatus(BridgeModeRequestModel: BridgeModeRequestModel,modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun setWifiTriBandAll(modemUserModel: UserDetail,headers: Map<String, String>,wifiTriBandAllRequest: WifiTriBandAllRequest,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * The network mode is a plain non-null String, not a request model, so its format is not
     * checked by type.
     */
    fun setWiFiNetworkModeUpdate(modemUserModel: UserDetail,headers: Map<String, String>,setWiFiNetworkMode: String, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>, isUpdate: Boolean)
    fun setDevicePriority(modemUserModel: UserDetail,headers: Map<String, String>,devicePriorityRequestModel: DevicePriorityRequestModel,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun setLEDBrightness(modemUserModel: UserDetail,headers: Map<String, String>,ledBrightnessChangeRequestModel: LedBrightnessChangeRequestModel,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun setDeviceQOSAllStatus(deviceQosAllRequestModel: DeviceQosAllRequestModel,modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun setQOSAllStatus(QOSAllRequestModel: QOSAllRequestModel,modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * The IPv4 and IPv6 subnet setters take the same SubnetRequestModel. The compiler therefore
     * doesn't stop an IPv4 request from going to the IPv6 method; only the name tells them apart.
     */
    fun setSubnetIpv4Status(subnetIPRequest: SubnetRequestModel,modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun setSubnetIpv6Status(subnetIPRequest: SubnetRequestModel,modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * The same holds for DHCPRangeRequest in the two DHCP range setters.
     */
    fun setDHCPRangeIpv4Status(dhcpRangeRequest: DHCPRangeRequest,modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun setDHCPRangeIpv6Status(dhcpRangeRequest: DHCPRangeRequest,modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * Order here is user detail, request, then headers. The next FFS setter, setLACDetails and
     * updateDFSStates use the same order.
     */
    fun setNetworkMiscAll(modemUserModel: UserDetail,networkMiscAllRequest: NetworkMiscAllRequest,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun setNetworkDNS(modemUserModel: UserDetail,headers: Map<String, String>,networkDNSRequest: NetworkDNSRequest,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun setRemoteConfig(modemUserModel: UserDetail,headers: Map<String, String>,remoteConfigRequestModel: RemoteConfigRequestModel,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun setAmazonFFFeature(modemUserModel: UserDetail,amazonFFS: AmazonFFS,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getAmazonFFSDetails(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * The StaticIpRequestModel is non-null. getLANIPReservation, next, is the read that takes no
     * body.
     */
    fun setStaticIPReservation(modemUserModel: UserDetail,headers: Map<String, String>,staticIpRequestModel: StaticIpRequestModel,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getLANIPReservation(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun setReNewWanDetails(modemUserModel: UserDetail,headers: Map<String, String>,reNewWanDhcpRequest: ReNewWanDhcpRequest,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * The request type comes from the gatewayonboarding request subpackage and is non-null.
     */
    fun setParentalGroupProfileGOB(modemUserModel: UserDetail,headers: Map<String, String>,parentalGroupProfileRequest: ParentalGroupProfileRequestModel,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun setLACDetails(modemUserModel: UserDetail,lacRequest: LACRequest,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getLACDetails(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * WiFiDfsModel is imported from a utils package outside this module's package tree, not from
     * the module's request models.
     */
    fun updateDFSStates(modemUserModel: UserDetail,wifiDfsModel : WiFiDfsModel,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getCurrentTimeZoneGOBA(modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * The request type comes from the obaModels request package and is non-null.
     */
    fun setTurnOffBLE(modemUserModel: UserDetail,headers: Map<String, String>,turnOffBLERequestModel: OBTurnOffOBARequestModel,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * The header String may be null here, as on getLedRingAll.
     */
    fun getGOBALedRingAll(header:String?,modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * The GOBA network map read and the plain one share parameters. cancelNetworkMapAll, below,
     * takes none.
     */
    fun getNetworkMapGOBAAll(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getNetworkMapAll(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * The two cancel methods are the only members with no parameters. No completion is passed, so
     * a caller learns nothing back from this call itself.
     */
    fun cancelNetworkMapAll()
    /**
     * Same parameters as getDeviceCapability near the top. The name alone picks the GOB variant.
     */
    fun getDeviceCapabilityGOB(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getFrontHaulWiFiGOBAAll(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * The header String may be null and comes first.
     */
    fun getDeviceStatusAll(header:String?,modemUserModel: UserDetail,headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getProfileList(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getLastTimeAccess(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getMcAfeeDeviceIdsAll(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * The two reset calls each take their own request type, DeviceResetRequestModel and
     * FactoryResetRequestModel. A request built for one can't be passed to the other by mistake.
     */
    fun setDeviceRest(modemUserModel: UserDetail,headers: Map<String, String>,deviceResetRequestModel: DeviceResetRequestModel,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun setFactoryRest(modemUserModel: UserDetail,headers: Map<String, String>,factoryResetRequestModel: FactoryResetRequestModel,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getRemoteConfigAll(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * rdkLoginConfigSetModel is nullable, so the call compiles without a model.
     */
    fun setUpdateAccountCredentialsToGateway(modemUserModel: UserDetail,headers: Map<String, String>,rdkLoginConfigSetModel: RDKLoginConfigSetModel?,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * Unlike the other request methods, a required String follows the completion here, so it is
     * the last positional argument.
     */
    fun getSurfboardVersion(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>, surfboardVersion:String)
    fun getDNSProxyInfo(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * Takes a nullable header String first, matching getFirmwareAll's order.
     */
    fun getFirmwareAllGOBA(header:String?,modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getDeviceSettingFeatureAll(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getEncryptionKey(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getParentalURLFilterAll(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getWanSettingsFeatureAll(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    fun getWifiSettingsFeatureAll(modemUserModel: UserDetail,headers: Map<String, String>,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
    /**
     * The BackHaulWiFiRequestModel is non-null and comes after headers. This is the write matching
     * getBackHaulWiFi near the top.
     */
    fun setBackHaulWiFi(modemUserModel: UserDetail,headers: Map<String, String>,backHaulWiFiRequestModel: BackHaulWiFiRequestModel,completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>)
}
