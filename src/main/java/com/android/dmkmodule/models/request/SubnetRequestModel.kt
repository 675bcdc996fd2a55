/*
 * Top-level subnet request: an OPERTYPE with optional IPv4 and IPv6 subnet models under IPV4SUBNET
 * and IPV6SUBNET. Gson's default null handling leaves out whichever model is null.
 */
package com.android.dmkmodule.models.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubnetRequestModel {

    @Expose
    @SerializedName("OPERTYPE")
    var opertype:String?=null

    @Expose
    @SerializedName("IPV4SUBNET")
    var subnetIPV4RequestModel: SubnetIPV4RequestModel?=null

    @Expose
    @SerializedName("IPV6SUBNET")
    var subnetIPV6RequestModel: SubnetIPV6RequestModel?=null

    override fun toString(): String {
        return "SubnetRequestModel(opertype=$opertype, subnetIPV4RequestModel=$subnetIPV4RequestModel, subnetIPV6RequestModel=$subnetIPV6RequestModel)"
    }


}
