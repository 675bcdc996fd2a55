/*
 * Request-side network record whose six string fields are serialized under their SerializedName
 * keys and are fixed once constructed.
 */
package com.android.cloudmodule.fing.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All six parameters are Strings, so swapping two positional arguments still compiles. Named
 * arguments keep dnsip, gatewayip, gatewaymac, internetip, netaddress and nuid in their intended
 * slots.
 */
open class Network (_dnsip:String,_gatewayip:String,_gatewaymac:String,_internetip:String, _netaddress:String,_nuid:String) {

    @SerializedName("dnsip")
    @Expose
    val dnsip = _dnsip

    @SerializedName("gatewayip")
    @Expose
    val gatewayip = _gatewayip

    @SerializedName("gatewaymac")
    @Expose
    val gatewaymac = _gatewaymac

    @SerializedName("internetip")
    @Expose
    val internetip = _internetip

    @SerializedName("netaddress")
    @Expose
    val netaddress = _netaddress

    @SerializedName("nuid")
    @Expose
    val nuid = _nuid

    override fun toString(): String {
        return "Network(dnsip=$dnsip, gatewayip=$gatewayip, gatewaymac=$gatewaymac,\n" +
                "\t internetip=$internetip, netaddress=$netaddress, nuid=$nuid)"
    }
}
