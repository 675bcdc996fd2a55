package com.android.dmkmodule

import android.util.Log
import com.android.dmkmodule.enums.DeviceType
import com.android.dmkmodule.models.request.BackHaulWiFiRequestModel
import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.request.FactoryResetRequestModel
import com.android.dmkmodule.models.request.NetworkDNSRequest
import com.android.dmkmodule.models.request.NetworkMiscAllRequest
import com.android.dmkmodule.models.request.PortForwardingRequest
import com.android.dmkmodule.models.request.RequestHolder
import com.android.dmkmodule.models.request.SpeedTestWanAllRequestModel
import com.android.dmkmodule.models.request.StaticIpRequestModel
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.response.NetworkMiscAllResponse
import com.android.dmkmodule.models.response.PortForwarding
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.network.ApiInterface
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.services.DMKServices
import com.android.dmkmodule.utils.MAX_EXTENDER_PLACEMENT_END_POINT
import com.android.dmkmodule.utils.RDK_EXTENDER_PLACEMENT_END_POINT
import com.android.dmkmodule.utils.TST_EXTENDER_PLACEMENT_END_POINT
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call

/**
 * Implements DMKServices by turning each operation into a Retrofit call on mApiInterface. Every
 * call is enqueued, so each method returns before any response arrives and results reach the
 * caller only through the callback built for that call.
 */
class DMKServiceImpl : DMKServices {
    
    /**
     * Being lateinit, this must be assigned before any request method runs. Reading it earlier
     * throws UninitializedPropertyAccessException, and the ?. on each call does not prevent that,
     * because the declared type is non-null.
     */
    private lateinit var mApiInterface: ApiInterface
    /**
     * This is the first argument of every request and is trimmed at each use, so leading or
     * trailing whitespace never reaches the request. For example, " x " is sent as "x".
     */
    private var mAppendRATURL = ""
    
    override fun getBackHaulWiFi(backHaulUserDetail: UserDetail,
                                 headers: Map<String, String>,
                                 completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
        // Every request method calls addRATHeader first, on the same headers map and user detail
        // it later sends. mAppendRATURL is read only after this, so anything the call changes
        // applies to the request below.
        addRATHeader(backHaulUserDetail, headers)
        // Each request targets one router, chosen by routerDetails.serialNumber from the given
        // UserDetail.
        mApiInterface?.getBackHaulWiFi(mAppendRATURL.trim(),
            headers,
            backHaulUserDetail.routerDetails.serialNumber)
            ?.enqueue(getBackHaulWiFiCallBack(completion))
    }
    
    override fun setBackHaulWiFi(backHaulUserDetail: UserDetail,
                                 headers: Map<String, String>,
                                 backHaulWiFiRequestModel: BackHaulWiFiRequestModel,
                                 completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
        addRATHeader(backHaulUserDetail, headers)
        
        // Set calls never send the model bare. It is placed in a RequestHolder and the holder is
        // serialised with Gson.
        val requestHolder = RequestHolder<BackHaulWiFiRequestModel>()
        requestHolder.request = backHaulWiFiRequestModel
        
        // The body is declared as application/json. A new Gson instance is built per call, so no
        // serialiser state carries over between requests.
        val requestBody = RequestBody.create(MediaType.parse("application/json"),
            Gson().toJson(requestHolder))
        mApiInterface?.setBackHaulWiFi(mAppendRATURL.trim(), requestBody,
            headers, backHaulUserDetail.routerDetails.serialNumber)
            ?.enqueue(setBackHaulWiFiCallBack(completion))
    }
    
    override fun getDevicePlacementAll(devicePlacementAll: UserDetail,
                                       headers: Map<String, String>,
                                       completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
        addRATHeader(devicePlacementAll, headers)
        
        // The placement endpoint depends on the shared DMKBaseLayer.deviceType as it is when the
        // call is made. MAX and RDK get their own paths, and any other value falls back to the TST
        // path, including enum values added later.
        var path: String = when (DMKBaseLayer.deviceType) {
            
            /*MAX*/
            DeviceType.MAX -> MAX_EXTENDER_PLACEMENT_END_POINT
            
            /* RDK*/
            DeviceType.RDK -> RDK_EXTENDER_PLACEMENT_END_POINT
            
            else -> TST_EXTENDER_PLACEMENT_END_POINT
            
        }
        
        mApiInterface?.getDevicePlacementAll(mAppendRATURL.trim(),
            path,
            headers, devicePlacementAll.routerDetails.serialNumber)
            ?.enqueue(placementAllCallBack(completion))
    }
    
    override fun getNetworkMiscAll(networkMiscAllUserDetail: UserDetail,
                                   headers: Map<String, String>,
                                   completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
       
        addRATHeader(networkMiscAllUserDetail, headers)
        
        mApiInterface?.getDeviceNetworkMiscAll(mAppendRATURL.trim(),
            headers, networkMiscAllUserDetail.routerDetails.serialNumber)
            ?.enqueue(getNetworkMiscCallBack(completion))
    
    }
    
    override fun getParentalControl(parentControlUserDetail: UserDetail, headers: Map<String, String>,
                                    completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
       
        addRATHeader(parentControlUserDetail, headers)
        
        mApiInterface?.getParentalControl(mAppendRATURL.trim(),
            headers, parentControlUserDetail.routerDetails.serialNumber)
            ?.enqueue(parentalControlCallBack(completion))
        
    }
    
    override fun setNetworkMiscAll(networkMiscAllDetails: UserDetail,
                                   networkMiscAllRequest: NetworkMiscAllRequest,
                                   headers: Map<String, String>,
                                   completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
       addRATHeader(networkMiscAllDetails, headers)
    
        val nwMiscReq = RequestHolder<NetworkMiscAllRequest>()
        nwMiscReq.request = networkMiscAllRequest
        val gson = Gson()
        val jsonModel = gson.toJson(nwMiscReq)
        val body = RequestBody.create(MediaType.parse("application/json"), jsonModel)
        mApiInterface?.setNetworkMiscAll(mAppendRATURL.trim(),
            body, headers, networkMiscAllDetails.routerDetails.serialNumber)
            ?.enqueue(setNetworkMiscAllCallback(completion))
        
    }
    
    /**
     * Enqueues a network-misc call with the handler that wraps completion. Like the other methods,
     * it returns before the response arrives.
     */
    private fun networkMiscAllCallback(
        call: Call<ResponseHolder<NetworkMiscAllResponse>>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
       

        call.enqueue(networkMiscAllCallbackHandler(completion))
    }
    
    override fun setStaticIPReservation(staticIpUserDetail: UserDetail,
                                        headers: Map<String, String>,
                                        staticIpRequestModel: StaticIpRequestModel,
                                        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
        addRATHeader(staticIpUserDetail, headers)
        
        val requestHolder = RequestHolder<StaticIpRequestModel>()
        requestHolder.request = staticIpRequestModel
        val requestBody = RequestBody.create(MediaType.parse("application/json"),
            Gson().toJson(requestHolder))
        // Same pattern as the other set calls: the headers are prepared first, then the
        // holder-wrapped JSON body is posted for the router's serial number.
        mApiInterface?.setStaticIPReservation(mAppendRATURL.trim(), requestBody, headers, staticIpUserDetail.routerDetails.serialNumber)
            ?.enqueue(staticIpReservationCallBack(completion))
    }
    
    override fun setDeviceRest(deviceResetUserDetail: UserDetail,
                               headers: Map<String, String>,
                               deviceResetRequestModel: DeviceResetRequestModel,
                               completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        addRATHeader(deviceResetUserDetail, headers)
        
        val requestHolder = RequestHolder<DeviceResetRequestModel>()
        requestHolder.request = deviceResetRequestModel
        val requestBody = RequestBody.create(MediaType.parse("application/json"),
            Gson().toJson(requestHolder))
        mApiInterface?.setDeviceRest(mAppendRATURL.trim(), requestBody,
            headers, deviceResetUserDetail.routerDetails.serialNumber)
            ?.enqueue(deviceRestCallBack(completion))
    }
    
    override fun setFactoryRest(factoryResetUserDetail: UserDetail,
                                headers: Map<String, String>,
                                factoryResetRequestModel: FactoryResetRequestModel,
                                completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
        addRATHeader(factoryResetUserDetail, headers)
        
        val requestHolder = RequestHolder<FactoryResetRequestModel>()
        requestHolder.request = factoryResetRequestModel
        val requestBody = RequestBody.create(MediaType.parse("application/json"),
            Gson().toJson(requestHolder))
        mApiInterface?.setFactoryRest(mAppendRATURL.trim(), requestBody,
            headers, factoryResetUserDetail.routerDetails.serialNumber)
            ?.enqueue(factoryRestCallBack())
    }
    
    override fun getSpeedTestWan(speedTestWanUserDetail: UserDetail,
                                 headers: Map<String, String>,
                                 completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
        addRATHeader(speedTestWanUserDetail, headers)
        
        // The speed-test read and write use separate callbacks, speedTestWanCallBack and
        // speedTestWanSetCallBack, even though both report through the same completion type.
        mApiInterface?.getSpeedTestWanAll(mAppendRATURL.trim(),
            headers, speedTestWanUserDetail.routerDetails.serialNumber)
            ?.enqueue(speedTestWanCallBack(completion))
    }
    
    override fun setSpeedTestWan(speedTestWanUserDetail: UserDetail,
                                 headers: Map<String, String>,
                                 speedTestWanAllRequestModel: SpeedTestWanAllRequestModel,
                                 completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
        Log.e("Tag", "UserDetail ---- $speedTestWanUserDetail")
        Log.e("Tag", "speedTestWanAllRequestModel ---- $speedTestWanAllRequestModel")
        addRATHeader(speedTestWanUserDetail, headers)
        
        val speedTestReq = RequestHolder<SpeedTestWanAllRequestModel>()
        speedTestReq.request = speedTestWanAllRequestModel
        val gson = Gson()
        val jsonModel = gson.toJson(speedTestReq)
        val body = RequestBody.create(MediaType.parse("application/json"), jsonModel)
        mApiInterface?.setSpeedTestWan(mAppendRATURL.trim(), body,
            headers, speedTestWanUserDetail.routerDetails.serialNumber)?.enqueue(speedTestWanSetCallBack(completion))
        
    }
    
    override fun setNetworkDNS(networkDNSAllUserDetail: UserDetail,
                               headers: Map<String, String>,
                               networkDNSModel: NetworkDNSRequest,
                               completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
        addRATHeader(networkDNSAllUserDetail, headers)
        
        val networkDNSRequest = RequestHolder<NetworkDNSRequest>()
        networkDNSRequest.request = networkDNSModel
        val requestBody = RequestBody.create(MediaType.parse("application/json"),
            Gson().toJson(networkDNSRequest))
        mApiInterface?.setDeviceNetworkDNS(mAppendRATURL.trim(), requestBody,
            headers, networkDNSAllUserDetail.routerDetails.serialNumber)
            ?.enqueue(networkDNSCallBack(completion))
    }
    
    override fun getDataPortForwardingAll(portForwardingDetails: UserDetail,
                                          headers: Map<String, String>,
                                          completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
        
        addRATHeader(portForwardingDetails, headers)
        
        // The get and set port-forwarding calls both yield Call<ResponseHolder<PortForwarding>>,
        // so they share portForwardingCallback for enqueueing. Unlike the ?. calls elsewhere, the
        // call is passed on directly.
        portForwardingCallback(mApiInterface.let { it.getDevicePortForwardingAll(mAppendRATURL.trim(),
            headers, portForwardingDetails.routerDetails.serialNumber)
        }, completion)
        
    }
    
    override fun setPortForwarding(portForwardingDetails: UserDetail,
                                   portForwardingRequestBody: PortForwardingRequest,
                                   headers: Map<String, String>,
                                   completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
        addRATHeader(portForwardingDetails, headers)
        
        val portForwardingRequest = RequestHolder<PortForwardingRequest>()
        portForwardingRequest.request = portForwardingRequestBody
        val gson = Gson()
        val jsonModel = gson.toJson(portForwardingRequest)
        val requestBody = RequestBody.create(MediaType.parse("application/json"), jsonModel)
        portForwardingCallback(mApiInterface.let {
            it.setDataPortForwarding(mAppendRATURL.trim(),
                requestBody, headers, portForwardingDetails.routerDetails.serialNumber)
        }, completion)
        
    }
    
    /**
     * This is the single enqueue point for both port-forwarding requests. Any change to how
     * port-forwarding responses reach completion applies to both the read and the write.
     */
    private fun portForwardingCallback(
        call: Call<ResponseHolder<PortForwarding>>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
      
        call.enqueue(portForwardingResponseCallBack(completion))
    }
}
