/*
 * Holds one device's traffic metrics read from a JSON response, with every value kept as a string.
 * Gson fills the properties by matching each upper-case JSON key from @SerializedName to its
 * Kotlin property, so renaming a property is safe but changing a key string breaks the mapping.
 * @Expose only has an effect when the Gson instance is built to exclude fields that lack it; in
 * that case every property here is still included.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All 29 properties are non-null Strings, and any number such as a rate or byte count must be
 * parsed by the caller. Gson does not call the Kotlin constructor, so a key missing from the JSON
 * leaves that property null despite its type. Each series (bytes sent, bytes received, downlink
 * rate, uplink rate) has five numbered entries and its own NUMBEROFENTRIES field. The data class
 * equals, hashCode and copy compare and copy all 29 properties.
 */
data class Metric(
    @Expose
    @SerializedName("MACADDRESS")
    val macaddress: String,
    @Expose
    @SerializedName("METRICS_DOWNLINKDATARATEAVERAGE")
    val metricsdownlinkdatarateaverage: String,
    @Expose
    @SerializedName("METRICS_UPLINKDATARATEAVERAGE")
    val metricsuplinkdatarateaverage: String,
    @Expose
    @SerializedName("METRICS_BYTESSENTNUMBEROFENTRIES")
    val metricsbytessentnumberofentries: String,
    @Expose
    @SerializedName("METRICS_BYTESRECEIVEDNUMBEROFENTRIES")
    val metricsbytesreceivednumberofentries: String,
    @Expose
    @SerializedName("METRICS_DOWNLINKDATARATENUMBEROFENTRIES")
    val metricsdownlinkdataratenumberofentries: String,
    @Expose
    @SerializedName("METRICS_UPLINKDATARATENUMBEROFENTRIES")
    val metricsuplinkdataratenumberofentries: String,
    @Expose
    @SerializedName("BYTESSENT_1_ENTRY")
    val bytessent1entry: String,
    @Expose
    @SerializedName("BYTESSENT_2_ENTRY")
    val bytessent2entry: String,
    @Expose
    @SerializedName("BYTESSENT_3_ENTRY")
    val bytessent3entry: String,
    @Expose
    @SerializedName("BYTESSENT_4_ENTRY")
    val bytessent4entry: String,
    @Expose
    @SerializedName("BYTESSENT_5_ENTRY")
    val bYTESSENT5ENTRY: String,
    @Expose
    @SerializedName("BYTESRECEIVED_1_ENTRY")
    val bytesreceived1entry: String,
    @Expose
    @SerializedName("BYTESRECEIVED_2_ENTRY")
    val bytesreceived2entry: String,
    @Expose
    @SerializedName("BYTESRECEIVED_3_ENTRY")
    val bytesreceived3entry: String,
    @Expose
    @SerializedName("BYTESRECEIVED_4_ENTRY")
    val bytesreceived4entry: String,
    @Expose
    @SerializedName("BYTESRECEIVED_5_ENTRY")
    val bytesreceived5entry: String,
    @Expose
    @SerializedName("DOWNLINKDATARATE_1_ENTRY")
    val downlinkdatarate1entry: String,
    @Expose
    @SerializedName("DOWNLINKDATARATE_2_ENTRY")
    val downlinkdatarate2entry: String,
    @Expose
    @SerializedName("DOWNLINKDATARATE_3_ENTRY")
    val downlinkdatarate3entry: String,
    @Expose
    @SerializedName("DOWNLINKDATARATE_4_ENTRY")
    val downlinkdatarate4entry: String,
    @Expose
    @SerializedName("DOWNLINKDATARATE_5_ENTRY")
    val downlinkdatarate5entry: String,
    @Expose
    @SerializedName("UPLINKDATARATE_1_ENTRY")
    val uplinkdatarate1entry: String,
    @Expose
    @SerializedName("UPLINKDATARATE_2_ENTRY")
    val uplinkdatarate2entry: String,
    @Expose
    @SerializedName("UPLINKDATARATE_3_ENTRY")
    val uplinkdatarate3entry: String,
    @Expose
    @SerializedName("UPLINKDATARATE_4_ENTRY")
    val uplinkdatarate4entry: String,
    @Expose
    @SerializedName("UPLINKDATARATE_5_ENTRY")
    val uplinkdatarate5entry: String,
    @Expose
    @SerializedName("METRICS_DOWNLINKTRAFFICAVERAGE")
    val metricsdownlinktrafficaverage: String,
    @Expose
    @SerializedName("METRICS_UPLINKTRAFFICAVERAGE")
    val metricsuplinktrafficaverage: String
)
