package com.android.dmkmodule

import com.android.dmkmodule.models.request.BandSteeringRequestModel
import com.android.dmkmodule.models.request.BridgeModeRequestModel
import com.android.dmkmodule.models.request.DHCPRangeRequest
import com.android.dmkmodule.models.request.ReNewWanDhcpRequest
import com.android.dmkmodule.models.request.RequestHolder
import com.android.dmkmodule.models.request.SubnetRequestModel
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.request.WANIPV6Request
import com.android.dmkmodule.network.ApiInterface
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.services.DMKServices
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody

// DMKServices overrides that get and set the parental control, WAN static IPv6, subnet,
// DHCP range, device mode, re-new WAN and band steering settings through the API interface.
class DMKServiceImpl : DMKServices {
    /**
     * Must be assigned before any service method runs. Reading a lateinit property that is still
     * unset throws UninitializedPropertyAccessException.
     */
    private lateinit var mApiInterface: ApiInterface
    /**
     * Every API call in this class takes this value, trimmed, as its first argument, so a change
     * here reaches all endpoints at once.
     */
    private var mAppendRATURL = ""

    override fun getParentalControlFeatures(
        parentalControlFeatureUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // This runs before the call is built because the same headers map object is then handed to
        // the API call. The caller's map is used directly, not a copy.
        addRATHeader(parentalControlFeatureUserDetail, headers)
        // Each request is addressed by the router serial number taken from the user detail, so
        // every getter and setter needs routerDetails filled in.
        mApiInterface.getParentalControlFeaturesAll(
            mAppendRATURL.trim(), headers, parentalControlFeatureUserDetail.routerDetails.serialNumber
        ).enqueue(ParentalControlFeaturesCallback(completion))
    }

    /**
     * The extra key argument is passed through to the API call unchanged.
     */
    override fun getWANStaticIPV6All(
        wanStaticIPUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        key: String,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(wanStaticIPUserDetail, headers)
        // The key goes between the prefix and the headers here, unlike the other getters, which
        // take no key.
        mApiInterface.getWanStaticIpv6All(
            mAppendRATURL.trim(), key, headers, wanStaticIPUserDetail.routerDetails.serialNumber
        ).enqueue(WanStaticIpv6AllCallback(completion))
    }

    /**
     * The outcome reaches completion through SetWanStaticIpv6Callback, and the other setters pair
     * with their own callbacks in the same way.
     */
    override fun setWANStaticIPV6(
        wanRequest: WANIPV6Request,
        detail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(detail, headers)
        // The model is nested inside RequestHolder.request, so the body sent is the holder object
        // and not the bare model.
        val requestHolder = RequestHolder<Any>()
        requestHolder.request = wanRequest
        // Gson writes the Any-typed request field using its runtime class, so the model's own
        // fields appear in the JSON, and null fields are left out by default. No charset is given,
        // so OkHttp encodes the string as UTF-8 and adds "; charset=utf-8" to the content type.
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestHolder))
        mApiInterface.setIPV6WanConfig(
            mAppendRATURL.trim(), requestBody, headers, detail.routerDetails.serialNumber
        ).enqueue(SetWanStaticIpv6Callback(completion))
    }

    // Subnet IPv4
    override fun getSubnetIpv4Status(
        ipv4SubnetUserDetails: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(ipv4SubnetUserDetails, headers)
        mApiInterface.getSubnetIpv4Status(
            mAppendRATURL.trim(), headers, ipv4SubnetUserDetails.routerDetails.serialNumber
        ).enqueue(SubnetIpv4StatusCallback(completion))
    }

    override fun setSubnetIpv4Status(
        subnetRequestModel: SubnetRequestModel,
        subnetIPV4UserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(subnetIPV4UserDetail, headers)
        val requestHolder = RequestHolder<Any>()
        requestHolder.request = subnetRequestModel
        // This builds the same holder-wrapped JSON body as setWANStaticIPV6, so both setters send
        // one shape.
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestHolder))
        mApiInterface.setSubnetIpv4Status(
            mAppendRATURL.trim(), requestBody, headers, subnetIPV4UserDetail.routerDetails.serialNumber
        ).enqueue(SetSubnetIpv4StatusCallback(completion))
    }

    // Subnet IPv6
    override fun getSubnetIpv6Status(
        ipv4SubnetUserDetails: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(ipv4SubnetUserDetails, headers)
        mApiInterface.getSubnetIpv6Status(
            mAppendRATURL.trim(), headers, ipv4SubnetUserDetails.routerDetails.serialNumber
        ).enqueue(SubnetIpv6StatusCallback(completion))
    }

    override fun setSubnetIpv6Status(
        subnetRequestModel: SubnetRequestModel,
        subnetIPV4UserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(subnetIPV4UserDetail, headers)
        val requestHolder = RequestHolder<Any>()
        requestHolder.request = subnetRequestModel
        // The IPv6 subnet setter sends the same SubnetRequestModel type as the IPv4 one, and only
        // the endpoint differs.
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestHolder))
        mApiInterface.setSubnetIpv6Status(
            mAppendRATURL.trim(), requestBody, headers, subnetIPV4UserDetail.routerDetails.serialNumber
        ).enqueue(SetSubnetIpv6StatusCallback(completion))
    }

    // DHCP Ipv4 Status : Get
    override fun getDHCPRangeIpv4Status(
        dhcpUserDetails: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(dhcpUserDetails, headers)
        mApiInterface.getDHCPStatusIpv4All(
            mAppendRATURL.trim(), headers, dhcpUserDetails.routerDetails.serialNumber
        ).enqueue(DhcpRangeIpv4StatusCallback(completion))
    }

    // DHCP Ipv4 Status : Set
    override fun setDHCPRangeIpv4Status(
        dhcpRangeRequest: DHCPRangeRequest,
        subnetIPV4UserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(subnetIPV4UserDetail, headers)
        val requestHolder = RequestHolder<Any>()
        requestHolder.request = dhcpRangeRequest
        // The DHCP range request is wrapped the same way as the subnet models before it is
        // serialized.
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestHolder))
        mApiInterface.setDHCPIPv4Status(
            mAppendRATURL.trim(), requestBody, headers, subnetIPV4UserDetail.routerDetails.serialNumber
        ).enqueue(SetDhcpRangeIpv4StatusCallback(completion))
    }

    // DHCP Ipv6 : Get
    override fun getDHCPRangeIpv6Status(
        dhcpUserDetails: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(dhcpUserDetails, headers)
        mApiInterface.getDHCPStatusIpv6All(
            mAppendRATURL.trim(), headers, dhcpUserDetails.routerDetails.serialNumber
        ).enqueue(DhcpRangeIpv6StatusCallback(completion))
    }

    // DHCP Ipv6 : Set
    override fun setDHCPRangeIpv6Status(
        dhcpRangeRequest: DHCPRangeRequest,
        subnetIPV4UserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(subnetIPV4UserDetail, headers)
        val requestHolder = RequestHolder<Any>()
        requestHolder.request = dhcpRangeRequest
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestHolder))
        mApiInterface.setDHCPIPv6Status(
            mAppendRATURL.trim(), requestBody, headers, subnetIPV4UserDetail.routerDetails.serialNumber
        ).enqueue(SetDhcpRangeIpv6StatusCallback(completion))
    }

    //Device Mode status
    override fun getDeviceModeStatus(
        bridgeModeUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(bridgeModeUserDetail, headers)
        mApiInterface.getDeviceModeStatus(
            mAppendRATURL.trim(), headers, bridgeModeUserDetail.routerDetails.serialNumber
        ).enqueue(DeviceModeStatusCallback(completion))
    }

    override fun setDeviceModeStatus(
        bridgeModeRequestModel: BridgeModeRequestModel,
        bridgeModeUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(bridgeModeUserDetail, headers)
        val requestHolder = RequestHolder<Any>()
        requestHolder.request = bridgeModeRequestModel
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestHolder))
        mApiInterface.setDeviceModeStatus(
            mAppendRATURL.trim(), requestBody, headers, bridgeModeUserDetail.routerDetails.serialNumber
        ).enqueue(SetDeviceModeStatusCallback(completion))
    }

    /**
     * This method takes the request model after the headers, while every other setter takes the
     * model first. Callers must follow this order.
     */
    override fun setReNewWanDetails(
        reNewWANUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        reNewWanDhcpRequest: ReNewWanDhcpRequest,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(reNewWANUserDetail, headers)
        val requestHolder = RequestHolder<Any>()
        requestHolder.request = reNewWanDhcpRequest
        // This builds the same holder-wrapped JSON body as the other setters.
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestHolder))
        mApiInterface.setReNewWanDetails(
            mAppendRATURL.trim(), requestBody, headers, reNewWANUserDetail.routerDetails.serialNumber
        ).enqueue(ReNewWanDetailsCallback(completion))
    }

    //Band Steering
    override fun getBandSteeringStatus(
        bandSteeringUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(bandSteeringUserDetail, headers)
        mApiInterface.getBandSteeringStatus(
            mAppendRATURL.trim(), headers, bandSteeringUserDetail.routerDetails.serialNumber
        ).enqueue(BandSteeringStatusCallback(completion))
    }

    override fun setBandSteeringStatus(
        bandSteeringRequestModel: BandSteeringRequestModel,
        bandSteeringUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(bandSteeringUserDetail, headers)
        val requestHolder = RequestHolder<Any>()
        requestHolder.request = bandSteeringRequestModel
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestHolder))
        // The arguments keep the prefix, body, headers and serial order used by every setter call
        // here.
        mApiInterface.setBandSteeringStatus(
            mAppendRATURL.trim(),
            requestBody,
            headers,
            bandSteeringUserDetail.routerDetails.serialNumber
        ).enqueue(SetBandSteeringStatusCallback(completion))
    }
}
