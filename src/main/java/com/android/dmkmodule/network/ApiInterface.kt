/*
 * Declares the Retrofit contract the module uses to talk to a device's web service. Retrofit
 * builds the implementation, and each method only returns an unexecuted Call that the caller must
 * execute or enqueue. Most reads are GETs to {api}/getData, where a key query selects a data group
 * that is parsed into a ResponseHolder around a model; the key is either fixed in the annotation
 * or passed in. Most writes POST a caller-built RequestBody to {api}/setData, so the body alone
 * decides what changes. Nearly every method takes a header map, and most also append an sn query;
 * the woba_ group and a few others omit sn.
 */
package com.android.dmkmodule.network

import com.android.dmkmodule.models.RDKModels.RDKLoginConfigSetModel
import com.android.dmkmodule.models.amazon.request.AmazonFFS
import com.android.dmkmodule.models.amazon.response.FfsResponse
import com.android.dmkmodule.models.obaModels.request.OBBackHaulRequestModel
import com.android.dmkmodule.models.obaModels.request.OBDeviceModeRequestModel
import com.android.dmkmodule.models.obaModels.request.OBFrontHaulRequestModel
import com.android.dmkmodule.models.obaModels.request.OBLCAInfoRequestModel
import com.android.dmkmodule.models.obaModels.request.OBRATInfoRequestModel
import com.android.dmkmodule.models.obaModels.request.OBResetRequestModel
import com.android.dmkmodule.models.obaModels.request.OBTimezoneRequestModel
import com.android.dmkmodule.models.obaModels.request.OBTurnOffOBARequestModel
import com.android.dmkmodule.models.obaModels.response.GetCapabilitiesAllResponseModel
import com.android.dmkmodule.models.obaModels.response.GetCapabilitiesAllResponseModelGOB
import com.android.dmkmodule.models.obaModels.response.GetFeatureCapabilitiesAllResponseModel
import com.android.dmkmodule.models.obaModels.response.OBADeviceInfo
import com.android.dmkmodule.models.obaModels.response.OBADeviceMode
import com.android.dmkmodule.models.obaModels.response.OBAPhysicalHash
import com.android.dmkmodule.models.obaModels.response.OBARouterInfo
import com.android.dmkmodule.models.obaModels.response.OBASwupDateStatus
import com.android.dmkmodule.models.obaModels.response.OBAWanStatus
import com.android.dmkmodule.models.request.DevicePriorityRequestModel
import com.android.dmkmodule.models.request.ParentalURLBlockAddorDeleteRequestModel
import com.android.dmkmodule.models.request.RemoveDeviceRequest
import com.android.dmkmodule.models.request.SpeedTestBHAllRequestModel
import com.android.dmkmodule.models.request.WPSUpdateRequestModel
import com.android.dmkmodule.models.response.BackHaulLinkSpeedResponse
import com.android.dmkmodule.models.response.BackHaulWiFiResponseModel
import com.android.dmkmodule.models.response.BandSteeringResponse
import com.android.dmkmodule.models.response.BridgeModeResponse
import com.android.dmkmodule.models.response.CloudSettingFeatureResponse
import com.android.dmkmodule.models.response.DFSSettingResponse
import com.android.dmkmodule.models.response.DHCPRangeResponseModel
import com.android.dmkmodule.models.response.DNSProxyModel
import com.android.dmkmodule.models.response.DevicePriorityFeatureResponse
import com.android.dmkmodule.models.response.DevicePriorityResponseModel
import com.android.dmkmodule.models.response.DeviceQOSAllResponse
import com.android.dmkmodule.models.response.DeviceSettingFeaturesAllResponse
import com.android.dmkmodule.models.response.DeviceStatusResponseModel
import com.android.dmkmodule.models.response.ExtenderPlacementResponseModel
import com.android.dmkmodule.models.response.FirmwareResponseModel
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.LACResponse
import com.android.dmkmodule.models.response.LanSettingFeatureResponse
import com.android.dmkmodule.models.response.LastTimeAccessResponseModel
import com.android.dmkmodule.models.response.LedringAllResponse
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.McAfeeDeviceIdsResponseModel
import com.android.dmkmodule.models.response.NetworkDNSResponse
import com.android.dmkmodule.models.response.NetworkIpResponse
import com.android.dmkmodule.models.response.NetworkMiscAllResponse
import com.android.dmkmodule.models.response.PCProfileResponseModel
import com.android.dmkmodule.models.response.ParentalBlockDevicesResponseModel
import com.android.dmkmodule.models.response.ParentalBlockURLorKeywordBaseModel
import com.android.dmkmodule.models.response.ParentalControlFeatureResponse
import com.android.dmkmodule.models.response.ParentalControlFeaturesResponse
import com.android.dmkmodule.models.response.ParentalControlResponseModel
import com.android.dmkmodule.models.response.ParentalURLBlockResponseModel
import com.android.dmkmodule.models.response.PortForwarding
import com.android.dmkmodule.models.response.QOSAllResponse
import com.android.dmkmodule.models.response.QosFeatureResponse
import com.android.dmkmodule.models.response.ReNewWANDHCPResponse
import com.android.dmkmodule.models.response.RemoteConfigResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.ResponseMetricsAll
import com.android.dmkmodule.models.response.SpeedTestBHResponseModel
import com.android.dmkmodule.models.response.SpeedTestWanAllResponseModel
import com.android.dmkmodule.models.response.StaticIpResponseModel
import com.android.dmkmodule.models.response.SubnetConfigurationModel
import com.android.dmkmodule.models.response.SubscriptionsFeatureResponse
import com.android.dmkmodule.models.response.UpdateAllModel
import com.android.dmkmodule.models.response.VendorInfoResponseModel
import com.android.dmkmodule.models.response.WANIPV6Response
import com.android.dmkmodule.models.response.WANResponse
import com.android.dmkmodule.models.response.WPSUpdateResponseModel
import com.android.dmkmodule.models.response.WanSettingFeatureResponse
import com.android.dmkmodule.models.response.WanSpeedTestFeatureResponse
import com.android.dmkmodule.models.response.WiFiGuestResponseModel
import com.android.dmkmodule.models.response.WifiSettingFeatureResponse
import com.android.dmkmodule.models.response.WifiSpeedTestFeatureResponse
import com.android.dmkmodule.models.response.WifiTriBandAllResponse
import com.android.dmkmodule.models.response.gatewayonboarding.AdminLoginModelResponse
import com.android.dmkmodule.models.response.gatewayonboarding.ParentGroupDeviceAllModel
import com.android.dmkmodule.models.response.gatewayonboarding.ParentKeywordFilterAllModel
import com.android.dmkmodule.models.response.gatewayonboarding.ParentURLFilterAllModel
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.models.superset.ExtenderPlacementBaseModel
import com.android.dmkmodule.models.superset.FriendlyNamesAllBaseModel
import com.android.dmkmodule.models.superset.HNCClientSteeringBaseModel
import com.android.dmkmodule.models.superset.IPERFSpeedTestBaseModel
import com.android.dmkmodule.models.superset.LoginConfigBaseModel
import com.android.dmkmodule.models.superset.TimeZoneAllBaseModel
import com.android.dmkmodule.models.superset.TrustedDeviceMacBaseModel
import com.android.dmkmodule.models.superset.WANSpeedTestBaseModel
import com.android.dmkmodule.models.superset.WiFiSetAllBaseModel
import com.calbevel.sbc.utils.WiFiDfsModel
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Holds no state of its own. Every call to a method yields a new Call, and a Call can run only
 * once, so a retry must use clone() or call the method again. Bodies are decoded by whatever
 * converters are registered on the Retrofit instance that creates this implementation.
 */
interface ApiInterface {

    /**
     * The leading slash resolves /lcaKey against the host of the base URL and drops any base path,
     * unlike the {api}-relative methods. It sends no headers and no sn. The reply is read as a
     * plain String rather than a ResponseHolder.
     */
    @GET("/lcaKey")
    fun getEncryptionKey():Call<String>


    /**
     * Posts the caller's body to /loginAction at the host root. Retrofit skips a null sn, so the
     * URL then carries no query at all; otherwise it becomes /loginAction?sn=<value>.
     */
    @POST("/loginAction")
    fun login(@Body parameters: RequestBody,
              @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<LoginResponse>>

    /**
     * Performs the same login exchange as login, but under the caller's api prefix. The segment is
     * inserted unencoded, so slashes in api stay path separators: api "a/b" with sn "7" yields
     * a/b/loginAction?sn=7, resolved against the base URL.
     */
    @POST("{api}/loginAction")
    fun ratLoginAWS(@Path(value = "api", encoded = true) api: String,
                    @Body requestBody: RequestBody,
                    @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<LoginResponse>>

    @POST()
    fun loginGOB(
        @Url url: String?,
        @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?
    ): Call<ResponseHolder<LoginResponse>>

    /**
     * GET counterpart of loginGOB with a required, non-null url. Because a GET has no body,
     * anything the server needs for login has to travel in that url, the headers or sn.
     */
    @GET()
    fun loginFor7580(@Url url: String, @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?) : Call<ResponseHolder<LoginResponse>>

    /**
     * Sends uuid as the _uuid query before sn, for example /logoutAction?_uuid=u1&sn=7; either
     * value is dropped when null. The Void result discards the body, so callers can judge the
     * outcome only from the HTTP status.
     */
    @GET("/logoutAction")
    fun logout(@Query("_uuid") uuid: String?,
               @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<Void>

    /**
     * Logout for the woba_ endpoints at the host root. It has no api prefix, no uuid and no sn,
     * only headers, and the Void result again ignores the body.
     */
    @GET("/woba_logoutAction")
    fun obLogout(@HeaderMap headerMap: Map<String, String>): Call<Void>

    /**
     * The woba_ login posts to the host root without sn. It still parses the reply into the same
     * ResponseHolder<LoginResponse> as login, so one handler can read both replies.
     */
    @POST("/woba_loginAction")
    fun obLogin(
        @Body requestBody: RequestBody,
        @HeaderMap headerMap: Map<String, String>
    ): Call<ResponseHolder<LoginResponse>>

    /**
     * Unlike the fixed-key getters, the key comes from the caller, so one method can fetch any
     * group whose reply fits WANResponse. For example, key "K" and sn "7" give
     * {api}/getData?key=K&sn=7.
     */
    @GET("{api}/getData")
    fun getWANStaticIPV4All(@Path(value = "api", encoded = true) api: String, @Query("key") key: String,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<WANResponse>>

    /**
     * Posts WAN settings and parses the reply into the same WANResponse model that
     * getWANStaticIPV4All uses.
     */
    @POST("{api}/setData")
    fun setWANStaticIPV4All(@Path(value = "api", encoded = true) api: String, @Body requestBody: RequestBody,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<WANResponse>>

    /**
     * Shares its URL with every other setData write, so only the body decides the action. The
     * reply is left as a raw Gson JsonElement for the caller to inspect without a model.
     */
    @POST("{api}/setData")
    fun setFactoryRest(@Path(value = "api", encoded = true) api: String,
                            @Body requestBody: RequestBody,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<JsonElement>

    /**
     * Identical to setFactoryRest in URL, parameters and reply type; the two differ only in the
     * body each caller builds.
     */
    @POST("{api}/setData")
    fun setDeviceRest(@Path(value = "api", encoded = true) api: String,
                       @Body requestBody: RequestBody,
                       @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<JsonElement>

    /**
     * Caller-keyed read shaped like getWANStaticIPV4All, decoded as WANIPV6Response instead.
     */
    @GET("{api}/getData")
    fun getWanStaticIpv6All(@Path(value = "api", encoded = true) api: String, @Query("key") key: String,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<WANIPV6Response>>

    /**
     * Write paired with getWanStaticIpv6All; both decode into WANIPV6Response.
     */
    @POST("{api}/setData")
    fun setIPV6WanConfig(@Path(value = "api", encoded = true) api: String, @Body requestBody: RequestBody,
                         @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<WANIPV6Response>>

    /**
     * The key is written into the annotation. Retrofit keeps that literal query and appends sn
     * after it, giving {api}/getData?key=LASTACCESSTIME_ALL&sn=7, or no sn part when sn is null.
     */
    @GET("{api}/getData?key=LASTACCESSTIME_ALL")
    fun getLastTimeAccess(@Path(value = "api", encoded = true) api: String,
                                 @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<LastTimeAccessResponseModel>>

    /**
     * Fixed-key read of HOSTS_ALL into HostsResponseModel; only api, headers and sn vary between
     * calls.
     */
    @GET("{api}/getData?key=HOSTS_ALL")
    fun getDeviceHostsAll(@Path(value = "api", encoded = true) api: String,
                       @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<HostsResponseModel>>

    /**
     * Reads STATICIP_ALL. setStaticIPReservation decodes into the same StaticIpResponseModel, so
     * the list read here and the write reply share one type.
     */
    @GET("{api}/getData?key=STATICIP_ALL")
    fun getLANIPReservation(@Path(value = "api", encoded = true) api: String,
                          @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<StaticIpResponseModel>>

    /**
     * Posts reservation changes through the generic setData path. The URL holds only api and sn,
     * so the body must carry everything that identifies the change.
     */
    @POST("{api}/setData")
    fun setStaticIPReservation(@Path(value = "api", encoded = true) api: String,
                             @Body requestBody: RequestBody,
                             @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<StaticIpResponseModel>>


    /**
     * Reads WANSPEEDTESTFEATURE_ALL. Like the other *FEATURE_ALL getters that follow, it differs
     * from them only in key and response model.
     */
    @GET("{api}/getData?key=WANSPEEDTESTFEATURE_ALL")
    fun getWanSpeedTestFeatureAll(@Path(value = "api", encoded = true) api: String,
                              @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<WanSpeedTestFeatureResponse>>

    /**
     * Reads SPEEDTESTWAN_ALL; setSpeedTestWan decodes its reply into the same
     * SpeedTestWanAllResponseModel.
     */
    @GET("{api}/getData?key=SPEEDTESTWAN_ALL")
    fun getSpeedTestWanAll(@Path(value = "api", encoded = true) api: String,
                                  @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<SpeedTestWanAllResponseModel>>

    /**
     * Posts a WAN speed test request whose reply shares the model of getSpeedTestWanAll.
     */
    @POST("{api}/setData")
    fun setSpeedTestWan(@Path(value = "api", encoded = true) api: String,
                              @Body requestBody: RequestBody,
                              @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<SpeedTestWanAllResponseModel>>

    /**
     * Fixed-key read of WANSETTINGSFEATURE_ALL into WanSettingFeatureResponse.
     */
    @GET("{api}/getData?key=WANSETTINGSFEATURE_ALL")
    fun getWanSettingsFeatureAll(@Path(value = "api", encoded = true) api: String,
                              @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<WanSettingFeatureResponse>>


    /**
     * LAN counterpart, keyed LANSETTINGSFEATURE_ALL and decoded into LanSettingFeatureResponse.
     */
    @GET("{api}/getData?key=LANSETTINGSFEATURE_ALL")
    fun getLanSettingsFeatureAll(@Path(value = "api", encoded = true) api: String,
                                 @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<LanSettingFeatureResponse>>

    /**
     * Reads WIFISETTINGSFEATURE_ALL into WifiSettingFeatureResponse.
     */
    @GET("{api}/getData?key=WIFISETTINGSFEATURE_ALL")
    fun getWifiSettingsFeatureAll(@Path(value = "api", encoded = true) api: String,
                                  @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<WifiSettingFeatureResponse>>

    /**
     * Reads CLOUDSETTINGSFEATURE_ALL; unlike its neighbours the method name has no All suffix, but
     * the key still does.
     */
    @GET("{api}/getData?key=CLOUDSETTINGSFEATURE_ALL")
    fun getCloudSettingFeature(@Path(value = "api", encoded = true) api: String,
                               @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<CloudSettingFeatureResponse>>

    /**
     * Reads SUBSCRIPTIONSFEATURE_ALL into SubscriptionsFeatureResponse.
     */
    @GET("{api}/getData?key=SUBSCRIPTIONSFEATURE_ALL")
    fun getSubscriptionsFeatureAll(@Path(value = "api", encoded = true) api: String,
                                 @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<SubscriptionsFeatureResponse>>


    /**
     * Reads WIFISPEEDTESTFEATURE_ALL into WifiSpeedTestFeatureResponse.
     */
    @GET("{api}/getData?key=WIFISPEEDTESTFEATURE_ALL")
    fun getWifiSpeedTestFeatureAll(@Path(value = "api", encoded = true) api: String,
                                    @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<WifiSpeedTestFeatureResponse>>


    /**
     * The key is spelled QoSFEATURE_ALL with mixed case, exactly as sent.
     */
    @GET("{api}/getData?key=QoSFEATURE_ALL")
    fun getQOSFeatureAll(@Path(value = "api", encoded = true) api: String,
                         @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<QosFeatureResponse>>


    /**
     * Reads DEVICESETTINGSFEATURE_ALL into DeviceSettingFeaturesAllResponse.
     */
    @GET("{api}/getData?key=DEVICESETTINGSFEATURE_ALL")
    fun getDeviceSettingFeatureAll(@Path(value = "api", encoded = true) api: String,
                         @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<DeviceSettingFeaturesAllResponse>>



    /**
     * Reads PARENTALCONTROLFEATURE_ALL into ParentalControlFeatureResponse.
     */
    @GET("{api}/getData?key=PARENTALCONTROLFEATURE_ALL")
    fun getParentalControlFeatureAll(@Path(value = "api", encoded = true) api: String,
                                   @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<ParentalControlFeatureResponse>>

    /**
     * Sends exactly the same request as getParentalControlFeatureAll. Only the model Gson fills
     * from the reply differs, ParentalControlFeaturesResponse here.
     */
    @GET("{api}/getData?key=PARENTALCONTROLFEATURE_ALL")
    fun getParentalControlFeaturesAll(@Path(value = "api", encoded = true) api: String,
                                      @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<ParentalControlFeaturesResponse>>


    /**
     * Reads PARENT_BLOCK_DEVICES_ALL. Both block or pause setters below decode into this same
     * ParentalBlockDevicesResponseModel.
     */
    @GET("{api}/getData?key=PARENT_BLOCK_DEVICES_ALL")
    fun getParentalBlockDevicesAll(@Path(value = "api", encoded = true) api: String,
                               @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<ParentalBlockDevicesResponseModel>>


    /**
     * Reads PC_PROFILE_ALL; setParentalControlProfile reuses PCProfileResponseModel for its reply.
     */
    @GET("{api}/getData?key=PC_PROFILE_ALL")
    fun getProfileList(@Path(value = "api", encoded = true) api: String,
                                   @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<PCProfileResponseModel>>



    /**
     * Reads PC_URLS_BLOCKED_ALL into ParentalURLBlockResponseModel. The matching write,
     * setParentalURLBlock, decodes into a different type.
     */
    @GET("{api}/getData?key=PC_URLS_BLOCKED_ALL")
    fun getParentalURLBlockAll(@Path(value = "api", encoded = true) api: String,
                       @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<ParentalURLBlockResponseModel>>




    /**
     * Reads PARENTAL_CONTROL_ALL; setParentalControl shares ParentalControlResponseModel.
     */
    @GET("{api}/getData?key=PARENTAL_CONTROL_ALL")
    fun getParentalControl(@Path(value = "api", encoded = true) api: String,
                               @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<ParentalControlResponseModel>>


    /**
     * Reads PARENT_URL_FILTER_ALL into ParentURLFilterAllModel. getParentalURLFilterAll sends the
     * identical request but decodes into ParentalBlockURLorKeywordBaseModel.
     */
    @GET("{api}/getData?key=PARENT_URL_FILTER_ALL")
    fun getParentURLFilterAll(@Path(value = "api", encoded = true) api: String,
                               @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<ParentURLFilterAllModel>>

    /**
     * Reads PARENT_GROUP_DEVICES_ALL; addParentalControlProfileGOB decodes its reply into the same
     * model.
     */
    @GET("{api}/getData?key=PARENT_GROUP_DEVICES_ALL")
    fun getParentGroupDeviceAll(@Path(value = "api", encoded = true) api: String,
                              @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<ParentGroupDeviceAllModel>>

    /**
     * Reads PARENT_KEYWORD_FILTER_ALL. getParentalKeywordFilterAll sends the identical request
     * with another model.
     */
    @GET("{api}/getData?key=PARENT_KEYWORD_FILTER_ALL")
    fun getParentKeyWordFilterAll(@Path(value = "api", encoded = true) api: String,
                                @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<ParentKeywordFilterAllModel>>


    /**
     * The URL carries a bare query name with no value ahead of sn, for example
     * {api}/setData?PARENT_BLOCK_DEVICES&sn=7. That marker is the only request difference from
     * setParentalBlockOrPauseDevice, which takes the same body and reply type.
     */
    @POST("{api}/setData?PARENT_BLOCK_DEVICES")
    fun setParentalBlockOrPauseDevicePuma6(@Path(value = "api", encoded = true) api: String,
                               @Body requestBody: RequestBody,
                               @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<ParentalBlockDevicesResponseModel>>

    /**
     * Plain setData form of the block or pause write, with no marker query before sn.
     */
    @POST("{api}/setData")
    fun setParentalBlockOrPauseDevice(@Path(value = "api", encoded = true) api: String,
                                           @Body requestBody: RequestBody,
                                           @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<ParentalBlockDevicesResponseModel>>


    /**
     * Posts profile changes; the reply is decoded into PCProfileResponseModel, the same type
     * getProfileList returns.
     */
    @POST("{api}/setData")
    fun setParentalControlProfile(@Path(value = "api", encoded = true) api: String,
                                       @Body requestBody: RequestBody,
                                       @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<PCProfileResponseModel>>


    /**
     * Posts URL block additions or deletions. The reply is decoded into
     * ParentalURLBlockAddorDeleteRequestModel, not the response model of getParentalURLBlockAll.
     */
    @POST("{api}/setData")
    fun setParentalURLBlock(@Path(value = "api", encoded = true) api: String,
                                       @Body requestBody: RequestBody,
                                       @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<ParentalURLBlockAddorDeleteRequestModel>>


    /**
     * Parental control write, paired with getParentalControl through a shared model.
     */
    @POST("{api}/setData")
    fun setParentalControl(@Path(value = "api", encoded = true) api: String,
                               @Body requestBody: RequestBody,
                               @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<ParentalControlResponseModel>>

    /**
     * Reads VENDOR_INFO_ALL into VendorInfoResponseModel.
     */
    @GET("{api}/getData?key=VENDOR_INFO_ALL")
    fun getVendorInfoAll(@Path(value = "api", encoded = true) api: String,
                      @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<VendorInfoResponseModel>>

    /**
     * The key is WPS without the _ALL suffix most keys carry; the reply fills
     * WPSUpdateResponseModel.
     */
    @GET("{api}/getData?key=WPS")
    fun getWPSStatusAll(@Path(value = "api", encoded = true) api: String,
                                   @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<WPSUpdateResponseModel>>

    /**
     * WPS write whose reply is decoded into WPSUpdateRequestModel, not the model getWPSStatusAll
     * reads.
     */
    @POST("{api}/setData")
    fun setWPSStatus(@Path(value = "api", encoded = true) api: String,
                                @Body requestBody: RequestBody,
                                @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<WPSUpdateRequestModel>>

    /**
     * Reads DEVICEPRIORITY_ALL into DevicePriorityResponseModel.
     */
    @GET("{api}/getData?key=DEVICEPRIORITY_ALL")
    fun getDevicePriorityAll(@Path(value = "api", encoded = true) api: String,
                     @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<DevicePriorityResponseModel>>

    /**
     * Uses the separate key DEVICEPRIORITYFEATURE_ALL with its own model, so it is not
     * interchangeable with getDevicePriorityAll.
     */
    @GET("{api}/getData?key=DEVICEPRIORITYFEATURE_ALL")
    fun getDevicePriorityFeatureAll(@Path(value = "api", encoded = true) api: String,
                             @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<DevicePriorityFeatureResponse>>


    /**
     * Priority write whose reply is typed as DevicePriorityRequestModel.
     */
    @POST("{api}/setData")
    fun setDevicePriority(@Path(value = "api", encoded = true) api: String,
                         @Body requestBody: RequestBody,
                         @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<DevicePriorityRequestModel>>

    /**
     * Reads METRICS_ALL into ResponseMetricsAll.
     */
    @GET("{api}/getData?key=METRICS_ALL")
    fun getDataMetricsAll(@Path(value = "api", encoded = true) api: String,
                                           @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<ResponseMetricsAll>>

    /**
     * Reads NETWORKDNS_ALL with sn appended.
     */
    @GET("{api}/getData?key=NETWORKDNS_ALL")
    fun getNetworkDNSAll(@Path(value = "api", encoded = true) api: String,
                       @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<NetworkDNSResponse>>

    /**
     * Same key and model as getNetworkDNSAll but without sn, so the URL ends at the fixed key.
     */
    @GET("{api}/getData?key=NETWORKDNS_ALL")
    fun getDeviceNetworkDNSAll(@Path(value = "api", encoded = true) api: String,
                               @HeaderMap headerMap: Map<String, String>): Call<ResponseHolder<NetworkDNSResponse>>

    /**
     * DNS write; its reply shares NetworkDNSResponse with both DNS readers.
     */
    @POST("{api}/setData")
    fun setDeviceNetworkDNS(@Path(value = "api", encoded = true) api: String,
                            @Body requestBody: RequestBody,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<NetworkDNSResponse>>

    /**
     * Adds ip between the fixed key and sn in parameter order:
     * {api}/getData?key=SPEEDTESTBH_ALL&ip=X&sn=7. A null ip or sn is left out.
     */
    @GET("{api}/getData?key=SPEEDTESTBH_ALL")
    fun getSpeedTestBHAll(@Path(value = "api", encoded = true) api: String,
                         @Query("ip") ip: String?,
                         @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<SpeedTestBHResponseModel>>

    /**
     * Posts the speed test request; the reply is typed as SpeedTestBHAllRequestModel rather than
     * the read model.
     */
    @POST("{api}/setData")
    fun setSpeedTestBHAll(@Path(value = "api", encoded = true) api: String,
                        @Body requestBody: RequestBody,
                        @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<SpeedTestBHAllRequestModel>>


    /**
     * Reads NETWORKIP_ALL into NetworkIpResponse; no setter for this group appears here.
     */
    @GET("{api}/getData?key=NETWORKIP_ALL")
    fun getDeviceNetworkIpAll(@Path(value = "api", encoded = true) api: String,
                       @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<NetworkIpResponse>>

    /**
     * Reads NETWORKMISC_ALL; setNetworkMiscAll decodes into the same NetworkMiscAllResponse.
     */
    @GET("{api}/getData?key=NETWORKMISC_ALL")
    fun getDeviceNetworkMiscAll(@Path(value = "api", encoded = true) api: String,
                              @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<NetworkMiscAllResponse>>


    /**
     * Write for the NETWORKMISC group, sharing the reader's model.
     */
    @POST("{api}/setData")
    fun setNetworkMiscAll(@Path(value = "api", encoded = true) api: String,
                              @Body requestBody: RequestBody,
                              @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<NetworkMiscAllResponse>>

    /**
     * Reads DEVICEOPERMODE_ALL into BridgeModeResponse; setDeviceModeStatus reuses that model.
     */
    @GET("{api}/getData?key=DEVICEOPERMODE_ALL")
    fun getDeviceModeStatus(@Path(value = "api", encoded = true) api: String,
                       @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<BridgeModeResponse>>

    /**
     * Mode write through the generic setData path; only the body picks the mode.
     */
    @POST("{api}/setData")
    fun setDeviceModeStatus(@Path(value = "api", encoded = true) api: String,
                        @Body requestBody: RequestBody,
                        @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<BridgeModeResponse>>


    /**
     * Reads IPV4SUBNET_ALL. IPv4 and IPv6 subnet reads and writes all share
     * SubnetConfigurationModel, so only the key or body says which address family is meant.
     */
    @GET("{api}/getData?key=IPV4SUBNET_ALL")
    fun getSubnetIpv4Status(@Path(value = "api", encoded = true) api: String,
                       @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<SubnetConfigurationModel>>

    /**
     * IPv6 counterpart, keyed IPV6SUBNET_ALL.
     */
    @GET("{api}/getData?key=IPV6SUBNET_ALL")
    fun getSubnetIpv6Status(@Path(value = "api", encoded = true) api: String,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<SubnetConfigurationModel>>

    /**
     * Reads IPV4DHCPRANGE_ALL. IPv4 and IPv6 DHCP reads and writes all share
     * DHCPRangeResponseModel.
     */
    @GET("{api}/getData?key=IPV4DHCPRANGE_ALL")
    fun getDHCPStatusIpv4All(@Path(value = "api", encoded = true) api: String,
                             @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<DHCPRangeResponseModel>>

    /**
     * IPv6 counterpart, keyed IPV6DHCPRANGE_ALL.
     */
    @GET("{api}/getData?key=IPV6DHCPRANGE_ALL")
    fun getDHCPStatusIpv6All(@Path(value = "api", encoded = true) api: String,
                             @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<DHCPRangeResponseModel>>


    /**
     * IPv4 subnet write; the URL is identical to the IPv6 one, so the body decides the family.
     */
    @POST("{api}/setData")
    fun setSubnetIpv4Status(@Path(value = "api", encoded = true) api: String,
                            @Body requestBody: RequestBody,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<SubnetConfigurationModel>>


    /**
     * IPv6 subnet write, same URL and types as setSubnetIpv4Status.
     */
    @POST("{api}/setData")
    fun setSubnetIpv6Status(@Path(value = "api", encoded = true) api: String,
                            @Body requestBody: RequestBody,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<SubnetConfigurationModel>>


    /**
     * IPv4 DHCP range write; only the body distinguishes it from setDHCPIPv6Status.
     */
    @POST("{api}/setData")
    fun setDHCPIPv4Status(@Path(value = "api", encoded = true) api: String,
                            @Body requestBody: RequestBody,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<DHCPRangeResponseModel>>


    /**
     * IPv6 DHCP range write, same URL and types as the IPv4 one.
     */
    @POST("{api}/setData")
    fun setDHCPIPv6Status(@Path(value = "api", encoded = true) api: String,
                          @Body requestBody: RequestBody,
                          @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<DHCPRangeResponseModel>>

    /**
     * Reads HNC_CLIENT_STEERING_ALL into HNCClientSteeringBaseModel.
     */
    @GET("{api}/getData?key=HNC_CLIENT_STEERING_ALL")
    fun getHNCClientSteeringAll(@Path(value = "api", encoded = true) api: String,
                         @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<HNCClientSteeringBaseModel>>


    /**
     * Posts through setData and decodes into the client steering model that
     * getHNCClientSteeringAll reads.
     */
    @POST("{api}/setData")
    fun setWIFIOptimization(@Path(value = "api", encoded = true) api: String,
                         @Body requestBody: RequestBody,
                         @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<HNCClientSteeringBaseModel>>

    /**
     * Reads WIFI_TRIBAND_ALL into WifiTriBandAllResponse.
     */
    @GET("{api}/getData?key=WIFI_TRIBAND_ALL")
    fun getWifiTriBandAll(@Path(value = "api", encoded = true) api: String,
                       @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<WifiTriBandAllResponse>>

    /**
     * Takes a nullable api, but Retrofit refuses a null path value, so api must be set for the
     * request to be built. The header map comes before the body here; parameter order does not
     * change the URL.
     */
    @POST("{api}/setData")
    fun setWiFiTriBrandAll(@Path(value = "api", encoded = true) api: String?,
                            @HeaderMap headerMap: Map<String, String>,
                            @Body requestBody: RequestBody, @Query("sn") sn : String?): Call<ResponseHolder<WifiTriBandAllResponse>>


    /**
     * Reads FRIENDLY_NAMES_ALL into FriendlyNamesAllBaseModel.
     */
    @GET("{api}/getData?key=FRIENDLY_NAMES_ALL")
    fun getFriendlyNamesAll(@Path(value = "api", encoded = true) api: String,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<FriendlyNamesAllBaseModel>>

    /**
     * Reads DEVICE_INFO_ALL with an optional ip before sn. getGOBDeviceInfoAll sends the identical
     * request.
     */
    @GET("{api}/getData?key=DEVICE_INFO_ALL")
    fun getDeviceInfoAll(@Path(value = "api", encoded = true) api: String,
                     @Query("ip") ip: String?,
                     @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<DeviceInfoBaseModel>>

    /**
     * Device info write sharing DeviceInfoBaseModel with the readers.
     */
    @POST("{api}/setData")
    fun setDeviceInfoRequest(@Path(value = "api", encoded = true) api: String,
                            @Body requestBody: RequestBody,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<DeviceInfoBaseModel>>

    /**
     * Same body and reply as setDeviceInfoRequest, but the URL carries the bare ParentalControl
     * marker before sn.
     */
    @POST("{api}/setData?ParentalControl")
    fun setDeviceInfoRequestPuma6(@Path(value = "api", encoded = true) api: String,
                             @Body requestBody: RequestBody,
                             @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<DeviceInfoBaseModel>>

    /**
     * Device removal through setData; the reply is typed as RemoveDeviceRequest.
     */
    @POST("{api}/setData")
    fun setRemoveDevice(@Path(value = "api", encoded = true) api: String,
                        @Body requestBody: RequestBody,
                        @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<RemoveDeviceRequest>>



    /**
     * Reads PARM_TRUSTED_DEVICE_MAC, a key without the _ALL suffix, into
     * TrustedDeviceMacBaseModel.
     */
    @GET("{api}/getData?key=PARM_TRUSTED_DEVICE_MAC")
    fun getTrustedDeviceMac(@Path(value = "api", encoded = true) api: String,
                         @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<TrustedDeviceMacBaseModel>>

    /**
     * The bare TRUSTED_DEVICE marker precedes sn. The reply comes back as a plain String instead
     * of a ResponseHolder, so callers parse or compare it themselves.
     */
    @POST("{api}/setData?TRUSTED_DEVICE")
    fun setTrustedDeviceModifyDelete(@Path(value = "api", encoded = true) api: String,
                        @Body requestBody: RequestBody,
                        @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<String>

    /**
     * Reads MA_DEVICE_IDS_ALL into McAfeeDeviceIdsResponseModel.
     */
    @GET("{api}/getData?key=MA_DEVICE_IDS_ALL")
    fun getMcAfeeDeviceIdsAll(@Path(value = "api", encoded = true) api: String,
                        @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<McAfeeDeviceIdsResponseModel>>

    /**
     * The key is caller-chosen and nullable. A null key is dropped, leaving {api}/getData?sn=7.
     */
    @GET("{api}/getData")
    fun getLoginConfigAll(@Path(value = "api", encoded = true) api: String,
                           @Query("key") key: String?,
                           @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<LoginConfigBaseModel>>

    /**
     * Login config write sharing LoginConfigBaseModel with getLoginConfigAll.
     */
    @POST("{api}/setData")
    fun setLoginConfig(@Path(value = "api", encoded = true) api: String,
                            @Body requestBody: RequestBody,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<LoginConfigBaseModel>>


    /**
     * Time zone list read with a caller key. getDeviceCurrentTimeZone has the same request shape
     * but decodes CurrentTimeZoneBaseModel, so the key passed must match the expected model.
     */
    @GET("{api}/getData")
    fun getDeviceTimeZoneAll(@Path(value = "api", encoded = true) api: String,
                          @Query("key") key: String?,
                          @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<TimeZoneAllBaseModel>>

    /**
     * Current zone read; the key chosen by the caller must return data that fits
     * CurrentTimeZoneBaseModel.
     */
    @GET("{api}/getData")
    fun getDeviceCurrentTimeZone(@Path(value = "api", encoded = true) api: String,
                             @Query("key") key: String?,
                             @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<CurrentTimeZoneBaseModel>>

    /**
     * Time zone write whose reply is decoded as the current zone model.
     */
    @POST("{api}/setData")
    fun setTimeZone(@Path(value = "api", encoded = true) api: String,
                    @Body requestBody: RequestBody,
                    @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<CurrentTimeZoneBaseModel>>

    /**
     * Marker variant with a bare setTimeZone query name before sn; otherwise identical to
     * setTimeZone.
     */
    @POST("{api}/setData?setTimeZone")
    fun setTimeZonePuma6(@Path(value = "api", encoded = true) api: String,
                    @Body requestBody: RequestBody,
                    @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<CurrentTimeZoneBaseModel>>

     /**
      * Reads FEATURECAPABILITIES_ALL into GetFeatureCapabilitiesAllResponseModel.
      */
     @GET("{api}/getData?key=FEATURECAPABILITIES_ALL")
    fun getFeatureCapabilitiesAll(@Path(value = "api", encoded = true) api: String,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<GetFeatureCapabilitiesAllResponseModel>>

    /**
     * Reads CAPABILITIES_ALL into GetCapabilitiesAllResponseModel.
     */
    @GET("{api}/getData?key=CAPABILITIES_ALL")
    fun getDeviceCapability(@Path(value = "api", encoded = true) api: String,
            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<GetCapabilitiesAllResponseModel>>

    /**
     * Uses a different key, GET_CAPABILITIES_ALL, and its own model, so it is not interchangeable
     * with getDeviceCapability.
     */
    @GET("{api}/getData?key=GET_CAPABILITIES_ALL")
    fun getDeviceCapabilityGOB(@Path(value = "api", encoded = true) api: String,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<GetCapabilitiesAllResponseModelGOB>>

    /**
     * Reads PORTFORWARDING_ALL; setDataPortForwarding shares the PortForwarding model.
     */
    @GET("{api}/getData?key=PORTFORWARDING_ALL")
    fun getDevicePortForwardingAll(@Path(value = "api", encoded = true) api: String,
                              @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<PortForwarding>>

    /**
     * Port forwarding write; any rule identity must be in the body.
     */
    @POST("{api}/setData")
    fun setDataPortForwarding(@Path(value = "api", encoded = true) api: String,
                          @Body requestBody: RequestBody,
                          @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<PortForwarding>>

    /**
     * Reads DEVICESTATUS_ALL with an optional ip before sn.
     */
    @GET("{api}/getData?key=DEVICESTATUS_ALL")
    fun getDeviceStatusAll(@Path(value = "api", encoded = true) api: String,
                            @Query("ip") ip: String?,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<DeviceStatusResponseModel>>

    /**
     * Same request shape and model as getDeviceCurrentTimeZone; only the method name differs.
     */
    @GET("{api}/getData")
    fun getGOBADeviceCurrentTimeZone(@Path(value = "api", encoded = true) api: String,
                                 @Query("key") key: String?,
                                 @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<CurrentTimeZoneBaseModel>>

    /**
     * Sends the same request and decodes the same model as getDeviceInfoAll.
     */
    @GET("{api}/getData?key=DEVICE_INFO_ALL")
    fun getGOBDeviceInfoAll(@Path(value = "api", encoded = true) api: String,
                         @Query("ip") ip: String?,
                         @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<DeviceInfoBaseModel>>

    /**
     * QoS read with a caller key into QOSAllResponse. getDeviceQOSAllStatus has the same URL shape
     * but decodes DeviceQOSAllResponse, so the key must suit the model.
     */
    @GET("{api}/getData")
    fun getQOSAllStatus(@Path(value = "api", encoded = true) api: String,
                          @Query("key") key: String?,
                          @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<QOSAllResponse>>

    /**
     * QoS write sharing QOSAllResponse with the reader.
     */
    @POST("{api}/setData")
    fun setQOSAllStatus(@Path(value = "api", encoded = true) api: String,
                          @Body requestBody: RequestBody,
                          @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<QOSAllResponse>>

    /**
     * Per-device QoS read with a caller key.
     */
    @GET("{api}/getData")
    fun getDeviceQOSAllStatus(@Path(value = "api", encoded = true) api: String,
                        @Query("key") key: String?,
                        @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<DeviceQOSAllResponse>>

    /**
     * Per-device QoS write sharing DeviceQOSAllResponse.
     */
    @POST("{api}/setData")
    fun setDeviceQOSAllStatus(@Path(value = "api", encoded = true) api: String,
                        @Body requestBody: RequestBody,
                        @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<DeviceQOSAllResponse>>

    /**
     * Reads UPDATE_ALL into UpdateAllModel.
     */
    @GET("{api}/getData?key=UPDATE_ALL")
    fun getUpdateAll(@Path(value = "api", encoded = true) api: String,
                           @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<UpdateAllModel>>

    /**
     * Update settings write sharing UpdateAllModel.
     */
    @POST("{api}/setData")
    fun setUpdateAll(@Path(value = "api", encoded = true) api: String,
                           @Body requestBody: RequestBody,
                     @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<UpdateAllModel>>

    /**
     * Reads REMOTE_CONFIG_ALL into RemoteConfigResponseModel.
     */
    @GET("{api}/getData?key=REMOTE_CONFIG_ALL")
    fun getRemoteConfigAll(@Path(value = "api", encoded = true) api: String,
                     @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<RemoteConfigResponseModel>>

    /**
     * Remote config write sharing the reader's model.
     */
    @POST("{api}/setData")
    fun setRemoteConfig(@Path(value = "api", encoded = true) api: String,
                           @Body requestBody: RequestBody,
                          @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<RemoteConfigResponseModel>>

    /**
     * Reads FIRMWARE_ALL with an optional ip. getGOBADeviceFirmwareAll sends the identical
     * request.
     */
    @GET("{api}/getData?key=FIRMWARE_ALL")
    fun getDeviceFirmwareAll(@Path(value = "api", encoded = true) api: String,
                     @Query("ip") ip: String?,
                     @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<FirmwareResponseModel>>

    /**
     * Same URL, parameters and model as getDeviceFirmwareAll.
     */
    @GET("{api}/getData?key=FIRMWARE_ALL")
    fun getGOBADeviceFirmwareAll(@Path(value = "api", encoded = true) api: String,
                             @Query("ip") ip: String?,
                             @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<FirmwareResponseModel>>
    /**
     * Wi-Fi write whose reply is decoded into WiFiSetAllBaseModel.
     */
    @POST("{api}/setData")
    fun setWiFiAll(@Path(value = "api", encoded = true) api: String,
                              @Body requestBody: RequestBody,
                              @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<WiFiSetAllBaseModel>>

    /**
     * Requests two groups at once through a comma-separated key, and decodes both into a single
     * FrontHaulWiFiResponseModel. The single-band getters below use that same model.
     */
    @GET("{api}/getData?key=WIFI_24G_ALL,WIFI_5G_ALL")
    fun getFrontHaulWiFiAll(@Path(value = "api", encoded = true) api: String,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<FrontHaulWiFiResponseModel>>

    /**
     * Identical request and model to getFrontHaulWiFiAll.
     */
    @GET("{api}/getData?key=WIFI_24G_ALL,WIFI_5G_ALL")
    fun getFrontHaulWiFiGOBAAll(@Path(value = "api", encoded = true) api: String,
                                @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<FrontHaulWiFiResponseModel>>

    /**
     * Fetches only WIFI_24G_ALL into the shared fronthaul model.
     */
    @GET("{api}/getData?key=WIFI_24G_ALL")
    fun getFrontHaulWiFi_24G(@Path(value = "api", encoded = true) api: String,
                             @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<FrontHaulWiFiResponseModel>>

    /**
     * Fetches only WIFI_5G_ALL into the shared fronthaul model.
     */
    @GET("{api}/getData?key=WIFI_5G_ALL")
    fun getFrontHaulWiFi_5G(@Path(value = "api", encoded = true) api: String,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<FrontHaulWiFiResponseModel>>

    /**
     * Fronthaul write through plain setData.
     */
    @POST("{api}/setData")
    fun setFrontHaulWiFi(@Path(value = "api", encoded = true) api: String,
                         @Body requestBody: RequestBody,
                         @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<FrontHaulWiFiResponseModel>>

    /**
     * Marker variant carrying the bare WiFiFiveGHz query name before sn.
     */
    @POST("{api}/setData?WiFiFiveGHz")
    fun setFrontHaulWiFiPuma6(@Path(value = "api", encoded = true) api: String,
                              @Body requestBody: RequestBody,
                              @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<FrontHaulWiFiResponseModel>>

    /**
     * Marker variant carrying WiFiFiveGHzRadio; same body and reply type as setFrontHaulWiFiPuma6.
     */
    @POST("{api}/setData?WiFiFiveGHzRadio")
    fun setFrontHaulWiFiRadioPuma6(@Path(value = "api", encoded = true) api: String,
                                   @Body requestBody: RequestBody,
                                   @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<FrontHaulWiFiResponseModel>>

    /**
     * Posts to the single path segment setDataWiFiSetAll rather than setData with a query, and
     * sends no sn.
     */
    @POST("{api}/setDataWiFiSetAll")
    fun setWiFiNetwork(@Path(value = "api", encoded = true) api: String,
                          @Body requestBody: RequestBody,
                          @HeaderMap headerMap: Map<String, String>): Call<ResponseHolder<FrontHaulWiFiResponseModel>>



    /**
     * Reads LEDRING_ALL with an optional ip. getGOBALedRingAll sends the identical request.
     */
    @GET("{api}/getData?key=LEDRING_ALL")
    fun getLedRingAll(@Path(value = "api", encoded = true) api: String,
                      @Query("ip") ip: String?,
                      @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<LedringAllResponse>>

    /**
     * Same URL, parameters and model as getLedRingAll.
     */
    @GET("{api}/getData?key=LEDRING_ALL")
    fun getGOBALedRingAll(@Path(value = "api", encoded = true) api: String,
                          @Query("ip") ip: String?,
                      @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<LedringAllResponse>>

    /**
     * The NETWORKMAP_ALL payload stays a Gson JsonObject inside ResponseHolder, leaving its
     * structure to the caller. getNetworkMapAll sends the same request.
     */
    @GET("{api}/getData?key=NETWORKMAP_ALL")
    fun getNetworkMapGOBAAll(@Path(value = "api", encoded = true) api: String,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<JsonObject>>

    /**
     * setData write whose reply is a raw JsonElement rather than a model.
     */
    @POST("{api}/setData")
    fun setStopBLE(@Path(value = "api", encoded = true) api: String, @Body requestBody: RequestBody,
                   @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String? ): Call<JsonElement>

    /**
     * Same URL and raw JsonElement reply as setStopBLE; the body alone separates the two.
     */
    @POST("{api}/setData")
    fun setLEDBrightness(@Path(value = "api", encoded = true) api: String, @Body requestBody: RequestBody,
                   @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String? ): Call<JsonElement>


    /**
     * Reads WIFI_GUEST_24G_ALL. Every guest getter here decodes into WiFiGuestResponseModel.
     */
    @GET("{api}/getData?key=WIFI_GUEST_24G_ALL")
    fun getGetWiFiGuest24GAll(@Path(value = "api", encoded = true) api: String,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<WiFiGuestResponseModel>>

    /**
     * Identical request and model to getGetWiFiGuest24GAll.
     */
    @GET("{api}/getData?key=WIFI_GUEST_24G_ALL")
    fun getGetWiFiGuest24GGOBAAll(@Path(value = "api", encoded = true) api: String,
                               @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<WiFiGuestResponseModel>>

    /**
     * Reads WIFI_GUEST_5G_ALL into the shared guest model.
     */
    @GET("{api}/getData?key=WIFI_GUEST_5G_ALL")
    fun getGetWiFiGuest5GAll(@Path(value = "api", encoded = true) api: String,
                              @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<WiFiGuestResponseModel>>

    /**
     * Identical request and model to getGetWiFiGuest5GAll.
     */
    @GET("{api}/getData?key=WIFI_GUEST_5G_ALL")
    fun getGetWiFiGuest5GGOBAAll(@Path(value = "api", encoded = true) api: String,
                                 @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<WiFiGuestResponseModel>>

    /**
     * Asks for both guest bands in one comma-separated key, decoded into one
     * WiFiGuestResponseModel.
     */
    @GET("{api}/getData?key=WIFI_GUEST_24G_ALL,WIFI_GUEST_5G_ALL")
    fun getWiFiGuestAll(@Path(value = "api", encoded = true) api: String,
                        @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<WiFiGuestResponseModel>>

    /**
     * Identical request and model to getWiFiGuestAll.
     */
    @GET("{api}/getData?key=WIFI_GUEST_24G_ALL,WIFI_GUEST_5G_ALL")
    fun getWiFiGuestGOBAAll(@Path(value = "api", encoded = true) api: String,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<WiFiGuestResponseModel>>

    /**
     * Guest network write through plain setData.
     */
    @POST("{api}/setData")
    fun setGuestNetwork(@Path(value = "api", encoded = true) api: String, @Body requestBody: RequestBody,
                     @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String? ): Call<ResponseHolder<WiFiGuestResponseModel>>

    /**
     * Marker variant with the bare WiFiGuestTwoFourGHz query name before sn.
     */
    @POST("{api}/setData?WiFiGuestTwoFourGHz")
    fun setGuestNetworkPuma6(@Path(value = "api", encoded = true) api: String, @Body requestBody: RequestBody,
                             @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String? ): Call<ResponseHolder<WiFiGuestResponseModel>>


    /**
     * Reads WIFI_FH_BANDSTEERING_ALL into BandSteeringResponse.
     */
    @GET("{api}/getData?key=WIFI_FH_BANDSTEERING_ALL")
    fun getBandSteeringStatus(@Path(value = "api", encoded = true) api: String,
                       @HeaderMap headerMap: Map<String, String>,
                              @Query("sn") sn : String?): Call<ResponseHolder<BandSteeringResponse>>

    /**
     * Band steering write sharing BandSteeringResponse.
     */
    @POST("{api}/setData")
    fun setBandSteeringStatus(@Path(value = "api", encoded = true) api: String,
                              @Body requestBody: RequestBody,
                              @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<BandSteeringResponse>>

    /**
     * Reads the WANLAG_ALL key into LACResponse.
     */
    @GET("{api}/getData?key=WANLAG_ALL")
    fun getLACDetails(@Path(value = "api", encoded = true) api: String,
                              @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<LACResponse>>

    /**
     * Write for the same group, sharing LACResponse.
     */
    @POST("{api}/setData")
    fun setLACDetails(@Path(value = "api", encoded = true) api: String,
                              @Body requestBody: RequestBody,
                              @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<LACResponse>>

    /**
     * Reads WIFI_BH_ALL into BackHaulWiFiResponseModel.
     */
    @GET("{api}/getData?key=WIFI_BH_ALL")
    fun getBackHaulWiFi(@Path(value = "api", encoded = true) api: String,
                              @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<BackHaulWiFiResponseModel>>

    /**
     * Backhaul Wi-Fi write sharing the reader's model.
     */
    @POST("{api}/setData")
    fun setBackHaulWiFi(@Path(value = "api", encoded = true) api: String,
                       @Body requestBody: RequestBody,
                       @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<BackHaulWiFiResponseModel>>

    /**
     * Reads LINKSPEEDBH_ALL; this interface has no matching setter.
     */
    @GET("{api}/getData?key=LINKSPEEDBH_ALL")
    fun getBackHaulLinkSpeedApi(@Path(value = "api", encoded = true) api: String,
                             @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<BackHaulLinkSpeedResponse>>

    /**
     * Placement read with a caller key into ExtenderPlacementBaseModel. getExtenderPlacementAll
     * has the same shape but decodes ExtenderPlacementResponseModel.
     */
    @GET("{api}/getData")
    fun getDevicePlacementAll(@Path(value = "api", encoded = true) api: String,
                              @Query("key") key: String?,
                              @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<ExtenderPlacementBaseModel>>

    /**
     * Same request shape as getDevicePlacementAll with a different result model.
     */
    @GET("{api}/getData")
    fun getExtenderPlacementAll(@Path(value = "api", encoded = true) api: String,
                                @Query("key") key: String?,
                                @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<ExtenderPlacementResponseModel>>

    /**
     * Carries a bare marker query name before sn. The reply model is the one getOoklaSpeedTestAll
     * reads back.
     */
    @POST("{api}/setData?OOKLA_SPEED_TEST")
    fun setOoklaSpeedTestAll(@Path(value = "api", encoded = true) api: String,
                       @Body requestBody: RequestBody,
                        @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<WANSpeedTestBaseModel>>

    /**
     * Identical URL, parameters and types to setOoklaSpeedTestAll.
     */
    @POST("{api}/setData?OOKLA_SPEED_TEST")
    fun setOoklaSpeedTestAllPuma6(@Path(value = "api", encoded = true) api: String,
                             @Body requestBody: RequestBody,
                             @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<WANSpeedTestBaseModel>>

    /**
     * Marker variant with the bare IPERF_SPEED_TEST name before sn.
     */
    @POST("{api}/setData?IPERF_SPEED_TEST")
    fun setIPERFSpeedTestRequestPuma6(@Path(value = "api", encoded = true) api: String,
                                 @Body requestBody: RequestBody,
                                 @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<IPERFSpeedTestBaseModel>>

    /**
     * Plain setData form of the iperf request, with no marker.
     */
    @POST("{api}/setData")
    fun setIPERFSpeedTestRequest(@Path(value = "api", encoded = true) api: String,
                             @Body requestBody: RequestBody,
                             @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<IPERFSpeedTestBaseModel>>

    /**
     * Returns the raw OkHttp ResponseBody, which holds the connection until the caller closes it.
     */
    @POST("{api}/setData")
    fun setCaptchaRequest(@Path(value = "api", encoded = true) api: String,
                                 @Body requestBody: RequestBody,
                                 @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseBody>

    /**
     * The reply is typed with org.json's JSONObject inside ResponseHolder, unlike the Gson
     * JsonObject used by the network map getters.
     */
    @POST("{api}/setData")
    fun setAdminCredentialsGOBA(@Path(value = "api", encoded = true) api: String,
                             @Body requestBody: RequestBody,
                             @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<JSONObject>>

    /**
     * Profile add whose reply is decoded into ParentGroupDeviceAllModel, the type
     * getParentGroupDeviceAll reads.
     */
    @POST("{api}/setData")
    fun addParentalControlProfileGOB(@Path(value = "api", encoded = true) api: String,
                                     @Body requestBody: RequestBody,
                                     @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<ParentGroupDeviceAllModel>>

    /**
     * Sends no sn. The reply is typed with org.json's JSONObject.
     */
    @POST("{api}/setData")
    fun modifyParentalControlProfileGOB(@Path(value = "api", encoded = true) api: String,
                                     @Body requestBody: RequestBody,
                                     @HeaderMap headerMap: Map<String, String>): Call<ResponseHolder<JSONObject>>

    /**
     * Same URL, parameters and types as modifyParentalControlProfileGOB, so the body decides
     * between modify and delete.
     */
    @POST("{api}/setData")
    fun deleteParentalControlProfileGOB(@Path(value = "api", encoded = true) api: String,
                                   @Body requestBody: RequestBody,
                                   @HeaderMap headerMap: Map<String, String>): Call<ResponseHolder<JSONObject>>

    /**
     * Plain setData credential write returning a raw ResponseBody that the caller must close.
     */
    @POST("{api}/setData")
    fun set8300AdminCredentials(@Path(value = "api", encoded = true) api: String,
                                              @Body requestBody: RequestBody,
                                              @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseBody>

    /**
     * Carries the bare UpdateAdminUsername marker before sn; the raw body must be closed.
     */
    @POST("{api}/setData?UpdateAdminUsername")
    fun set8300AdminCredentialsUser(@Path(value = "api", encoded = true) api: String,
                                @Body requestBody: RequestBody,
                                @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseBody>

    /**
     * Carries the bare UpdateAdminPassword marker. The three credential writes share body and
     * reply types and differ only in this marker.
     */
    @POST("{api}/setData?UpdateAdminPassword")
    fun set8300AdminCredentialsPuma6(@Path(value = "api", encoded = true) api: String,
                                @Body requestBody: RequestBody,
                                @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseBody>

    /**
     * Credential write whose reply is decoded into RDKLoginConfigSetModel.
     */
    @POST("{api}/setData")
    fun setUpdateUserCredentials(@Path(value = "api", encoded = true) api: String,
                                @Body requestBody: RequestBody,
                                @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<RDKLoginConfigSetModel>>

    /**
     * Reads DNSPROXY_ALL into DNSProxyModel.
     */
    @GET("{api}/getData?key=DNSPROXY_ALL")
    fun getDNSProxyAll(@Path(value = "api", encoded = true) api: String,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<DNSProxyModel>>

    /**
     * DNS proxy write sharing DNSProxyModel.
     */
    @POST("{api}/setData")
    fun setDNSProxy(@Path(value = "api", encoded = true) api: String,
                                        @Body requestBody: RequestBody,
                                        @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<DNSProxyModel>>

    /**
     * DFS write whose reply shares DFSSettingResponse with getDfsSetting.
     */
    @POST("{api}/setData")
    fun setDFSSettings(@Path(value = "api", encoded = true) api: String,
                                @Body requestBody: RequestBody,
                                @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<DFSSettingResponse>>

    /**
     * Sends no sn, and decodes the reply into WiFiDfsModel rather than DFSSettingResponse.
     */
    @POST("{api}/setData")
    fun dfsStatusUpdate(@Path(value = "api", encoded = true) api: String,
                        @Body requestBody: RequestBody,
                        @HeaderMap headerMap: Map<String, String>): Call<ResponseHolder<WiFiDfsModel>>

    /**
     * Reads WIFI_FH_DFS_ALL into DFSSettingResponse.
     */
    @GET("{api}/getData?key=WIFI_FH_DFS_ALL")
    fun getDfsSetting(@Path(value = "api", encoded = true) api: String,
                      @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<DFSSettingResponse>>


    /**
     * First of the woba_getData reads. They use their own path, take no sn, and here fetch
     * OB_DEVICEMODE_ALL.
     */
    @GET("{api}/woba_getData?key=OB_DEVICEMODE_ALL")
    fun getOBDeviceModeAll(@Path(value = "api", encoded = true) api: String,
                           @HeaderMap headerMap: Map<String, String>): Call<ResponseHolder<OBADeviceMode>>

    /**
     * Reads OB_ROUTERINFO_ALL into OBARouterInfo.
     */
    @GET("{api}/woba_getData?key=OB_ROUTERINFO_ALL")
    fun getOBRouterInfoAll(@Path(value = "api", encoded = true) api: String,
                           @HeaderMap headerMap: Map<String, String>): Call<ResponseHolder<OBARouterInfo>>

    /**
     * Reads OB_DEVICEINFO_ALL into OBADeviceInfo.
     */
    @GET("{api}/woba_getData?key=OB_DEVICEINFO_ALL")
    fun getOBDeviceInfoAll(@Path(value = "api", encoded = true) api: String,
                           @HeaderMap headerMap: Map<String, String>): Call<ResponseHolder<OBADeviceInfo>>

    /**
     * Reads OB_WANSTATUS_ALL into OBAWanStatus.
     */
    @GET("{api}/woba_getData?key=OB_WANSTATUS_ALL")
    fun getOBWanStatusAll(@Path(value = "api", encoded = true) api: String,
                           @HeaderMap headerMap: Map<String, String>): Call<ResponseHolder<OBAWanStatus>>

    /**
     * Reads OB_PHYACCSSHASH_ALL into OBAPhysicalHash.
     */
    @GET("{api}/woba_getData?key=OB_PHYACCSSHASH_ALL")
    fun getOBPhyAccessHashsAll(@Path(value = "api", encoded = true) api: String,
                           @HeaderMap headerMap: Map<String, String>): Call<ResponseHolder<OBAPhysicalHash>>

    /**
     * Reads OB_SWUPDATESTATUS_ALL into OBASwupDateStatus.
     */
    @GET("{api}/woba_getData?key=OB_SWUPDATESTATUS_ALL")
    fun getOBSWUpdateStatus(@Path(value = "api", encoded = true) api: String,
                               @HeaderMap headerMap: Map<String, String>): Call<ResponseHolder<OBASwupDateStatus>>

    /**
     * First of the woba_setData writes. They share one URL, so each call's body chooses the
     * action; the reply here is typed as OBDeviceModeRequestModel.
     */
    @POST("{api}/woba_setData")
    fun setOBDeviceMode(@Path(value = "api", encoded = true) api: String,
                           @Body requestBody: RequestBody,
                           @HeaderMap headerMap: Map<String, String>): Call<ResponseHolder<OBDeviceModeRequestModel>>

    /**
     * woba_ fronthaul write whose reply is typed as OBFrontHaulRequestModel.
     */
    @POST("{api}/woba_setData")
    fun setOBFHWiFi(@Path(value = "api", encoded = true) api: String,
                           @Body requestBody: RequestBody,
                           @HeaderMap headerMap: Map<String, String>): Call<ResponseHolder<OBFrontHaulRequestModel>>

    /**
     * woba_ backhaul write whose reply is typed as OBBackHaulRequestModel.
     */
    @POST("{api}/woba_setData")
    fun setOBBHWiFi(@Path(value = "api", encoded = true) api: String,
                           @Body requestBody: RequestBody,
                           @HeaderMap headerMap: Map<String, String>): Call<ResponseHolder<OBBackHaulRequestModel>>

    /**
     * woba_ time zone write whose reply is typed as OBTimezoneRequestModel.
     */
    @POST("{api}/woba_setData")
    fun setOBTimeZone(@Path(value = "api", encoded = true) api: String,
                           @Body requestBody: RequestBody,
                           @HeaderMap headerMap: Map<String, String>): Call<ResponseHolder<OBTimezoneRequestModel>>

    /**
     * woba_ write whose reply is typed as OBLCAInfoRequestModel.
     */
    @POST("{api}/woba_setData")
    fun setOBLCAInfo(@Path(value = "api", encoded = true) api: String,
                           @Body requestBody: RequestBody,
                           @HeaderMap headerMap: Map<String, String>): Call<ResponseHolder<OBLCAInfoRequestModel>>

    /**
     * woba_ write whose reply is typed as OBRATInfoRequestModel.
     */
    @POST("{api}/woba_setData")
    fun setOBRATInfo(@Path(value = "api", encoded = true) api: String,
                     @Body requestBody: RequestBody,
                     @HeaderMap headerMap: Map<String, String>): Call<ResponseHolder<OBRATInfoRequestModel>>


    /**
     * woba_ write whose reply is typed as OBTurnOffOBARequestModel.
     */
    @POST("{api}/woba_setData")
    fun setTurnOffOBA(@Path(value = "api", encoded = true) api: String,
                      @Body requestBody: RequestBody,
                      @HeaderMap headerMap: Map<String, String>): Call<ResponseHolder<OBTurnOffOBARequestModel>>

    /**
     * woba_ reset write whose reply is typed as OBResetRequestModel.
     */
    @POST("{api}/woba_setData")
    fun setOBReset(@Path(value = "api", encoded = true) api: String,
                 @Body requestBody: RequestBody,
                 @HeaderMap headerMap: Map<String, String>): Call<ResponseHolder<OBResetRequestModel>>

    /**
     * WAN renewal through plain setData, decoded into ReNewWANDHCPResponse.
     */
    @POST("{api}/setData")
    fun setReNewWanDetails(@Path(value = "api", encoded = true) api: String,
                           @Body requestBody: RequestBody,
                           @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<ReNewWANDHCPResponse>>


    /**
     * Both api and key are nullable. A null key is just omitted, but a null api prevents Retrofit
     * from building the request.
     */
    @GET("{api}/getData")
    fun getOoklaSpeedTestAll(@Path(value = "api", encoded = true) api: String? ,
                              @Query("key") key: String?,
                              @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<WANSpeedTestBaseModel>>

    /**
     * Reads CAPTCHA_INFO_ALL as a raw ResponseBody, which the caller must read and close.
     */
    @GET("{api}/getData?key=CAPTCHA_INFO_ALL")
    fun getCaptchaInfoAll(@Path(value = "api", encoded = true) api: String,
                                        @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseBody>

    /**
     * Reads ADMIN_LOGIN_ALL into AdminLoginModelResponse.
     */
    @GET("{api}/getData?key=ADMIN_LOGIN_ALL")
    fun getAdminLoginGOBA(@Path(value = "api", encoded = true) api: String,
                          @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<AdminLoginModelResponse>>


    /**
     * Same request as getParentKeyWordFilterAll, decoded into ParentalBlockURLorKeywordBaseModel
     * instead.
     */
    @GET("{api}/getData?key=PARENT_KEYWORD_FILTER_ALL")
    fun getParentalKeywordFilterAll(@Path(value = "api", encoded = true) api: String,
                                    @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<ParentalBlockURLorKeywordBaseModel>>

    /**
     * Same request as getParentURLFilterAll, decoded into ParentalBlockURLorKeywordBaseModel
     * instead.
     */
    @GET("{api}/getData?key=PARENT_URL_FILTER_ALL")
    fun getParentalURLFilterAll(@Path(value = "api", encoded = true) api: String,
                                    @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<ParentalBlockURLorKeywordBaseModel>>

    /**
     * Carries the bare PARENT_KEYWORD_FILTER marker before sn and returns the reply as a plain
     * String.
     */
    @POST("{api}/setData?PARENT_KEYWORD_FILTER")
    fun setParentalKeywordFilterAdd(@Path(value = "api", encoded = true) api: String,
                                    @Body requestBody: RequestBody,
                                    @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<String>

    /**
     * Carries the bare PARENT_URL_FILTER marker before sn and returns the reply as a plain String.
     */
    @POST("{api}/setData?PARENT_URL_FILTER")
    fun setParentalURLFilterAll(@Path(value = "api", encoded = true) api: String,
                                @Body requestBody: RequestBody,
                                @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<String>

    /**
     * Caller-keyed read with a nullable api and key; a null api prevents Retrofit from building
     * the request.
     */
    @GET("{api}/getData")
    fun getAmazonFFSDetails(@Path(value = "api", encoded = true) api: String? ,
                             @Query("key") key: String?,
                             @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<AmazonFFS>>

    /**
     * Write with a nullable api, which must still be non-null for the request to be built.
     */
    @POST("{api}/setData")
    fun setAmazonFFFeature(@Path(value = "api", encoded = true) api: String? ,
                            @Body requestBody: RequestBody,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<FfsResponse>>


    /**
     * Identical request and JsonObject payload to getNetworkMapGOBAAll.
     */
    @GET("{api}/getData?key=NETWORKMAP_ALL")
    fun getNetworkMapAll(@Path(value = "api", encoded = true) api: String,
                            @HeaderMap headerMap: Map<String, String>, @Query("sn") sn : String?): Call<ResponseHolder<JsonObject>>

    @GET
    fun getSurfboardMaxVersion(@Url surfboardDetailsUrl: String,
                                     @HeaderMap headerMap: Map<String, String>): Call<String>
}
