/*
 * Maps one Gson-read record of fifteen string fields, covering addresses, byte counters, rates,
 * RSSI, signal strength, an index and an IP address.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Counters and rates are typed String, so callers must parse them before doing arithmetic or
 * comparisons; Gson skips the constructor, so a missing key leaves that non-null field null.
 */
data class Linkspeedbh(
    @Expose
    @SerializedName("CONTAINER")
    val container: String,
    @Expose
    @SerializedName("ACTIVE")
    val active: String,
    @Expose
    @SerializedName("OPSTANDARD")
    val opstandard: String,
    @Expose
    @SerializedName("MACADDRESS")
    val macaddress: String,
    @Expose
    @SerializedName("STAADDRESS")
    val staaddress: String,
    @Expose
    @SerializedName("BYTESSENT")
    val bytessent: String,
    @Expose
    @SerializedName("BYTESRECV")
    val bytesrecv: String,
    @Expose
    @SerializedName("TXRATE")
    val txrate: String,
    @Expose
    @SerializedName("RXRATE")
    val rxrate: String,
    @Expose
    @SerializedName("DOWNLINKRATE")
    val downlinkrate: String,
    @Expose
    @SerializedName("UPLINKRATE")
    val uplinkrate: String,
    @Expose
    @SerializedName("RSSI")
    val rssi: String,
    @Expose
    @SerializedName("SIGNALSTRENGTH")
    val signalstrength: String,
    @Expose
    @SerializedName("IDX")
    val idx: String,
    @Expose
    @SerializedName("IPADDRESS")
    val ipaddress: String,
)
