/*
 * Feature capability flags read under FEATURECAPABILITIES in
 * GetFeatureCapabilitiesAllResponseModel. They cover settings areas, speed tests, priority, QoS,
 * cloud, parental control and subscriptions, and each flag stays an unparsed string.
 */
package com.android.dmkmodule.models.obaModels.response

import com.google.gson.annotations.SerializedName

class GetFeatureCapabilitiesAllModel {
    @SerializedName("SAT_ONBOARDING_MODE")
    var staticOnBoardingMode: String? = null

    @SerializedName("DEVICE_SETTINGS ")
    var deviceSetting: String? = null

    @SerializedName("WAN_SETTINGS")
    var wanSetting: String? = null

    @SerializedName("WAN_SPEED_TEST")
    var wanSpeedTest: String? = null

    @SerializedName("LAN_SETTINGS")
    var lanSetting: String? = null

    @SerializedName("WIFI_SETTINGS")
    var wifiSetting: String? = null

    @SerializedName("WIFI_SPEED_TEST")
    var wifiSpeedTest: String? = null

    @SerializedName("DEVICE_PRIORITY")
    var devicePriority: String? = null

    /**
     * Gson matches names case-sensitively, so only a JSON key spelled exactly "QoS" fills this
     * field.
     */
    @SerializedName("QoS")
    var qos: String? = null

    @SerializedName("CLOUD_SETTINGS")
    var cloudSettings: String? = null

    @SerializedName("PARENTAL_CONTROL")
    var parentalControl: String? = null

    @SerializedName("SUBSCRIPTIONS")
    var subscriptions: String? = null

    /**
     * Every field after the first starts on a new line, except subscriptions, which follows
     * parentalControl on the same line. A null field prints as null.
     */
    override fun toString(): String {
        return ("\n getFeatureCapabilitiesAllModel Response \n(staticOnBoardingMode=" + staticOnBoardingMode +
                ", \n deviceSetting=" + deviceSetting +
                ", \n wanSetting=" + wanSetting +
                ", \n wanSpeedTest=" + wanSpeedTest +
                ", \n lanSetting=" + lanSetting +
                ", \n wifiSetting=" + wifiSetting +
                ", \n wifiSpeedTest=" + wifiSpeedTest +
                ", \n devicePriority=" + devicePriority +
                ", \n qos=" + qos +
                ", \n cloudSettings=" + cloudSettings +
                ", \n parentalControl=" + parentalControl +
                ", subscriptions=" + subscriptions +
                ')')
    }
}
