/*
 * Holds the capability flags a device reports, filled by Gson from a JSON object whose upper-case
 * keys map to the properties through @SerializedName. Every property is a nullable String, so a
 * key missing from the payload leaves its property null, and flag values stay as text for callers
 * to interpret. DeviceCapabilitiesResponse wraps one instance under GET_CAPABILITIES.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeviceCapabilities {

    @SerializedName("LCA_TYPE")
    @Expose
    var lcaType: String? = null

    @SerializedName("MODEL")
    @Expose
    var model: String? = null

    @SerializedName("FW_VERSION")
    @Expose
    var fwVersion: String? = null

    @SerializedName("HNC_STATUS")
    @Expose
    var hncStatus: String? = null

    @SerializedName("SHI_STATUS")
    @Expose
    var shiStatus: String? = null

    @SerializedName("WIFI_SPEED_TEST")
    @Expose
    var wifiSpeedTest: String? = null

    @SerializedName("WAN_SPEED_TEST")
    @Expose
    var wanSpeedTest: String? = null

    @SerializedName("BH_SPEED_TEST")
    @Expose
    var bhSpeedTest: String? = null

    @SerializedName("CAPTCHA")
    @Expose
    var captcha: String? = null

    @SerializedName("MSO_CONFIG_FILE")
    @Expose
    var msoConfigFile: String? = null

    @SerializedName("SPOT_METER")
    @Expose
    var spotMeter: String? = null

    @SerializedName("BAND_STEERING")
    @Expose
    var bandSteering: String? = null

    @SerializedName("LED_CONTROL")
    @Expose
    var ledControl: String? = null

    @SerializedName("PRIMARY_WI-FI")
    @Expose
    var primaryWiFi: String? = null

    @SerializedName("GUEST_WI-FI")
    @Expose
    var guestWiFi: String? = null

    @SerializedName("LCA_VERSION")
    @Expose
    var lcaVersion: String? = null

    @SerializedName("USP_AGENT")
    @Expose
    var uspAgent: String? = null

    @SerializedName("STATIC_WANIP")
    @Expose
    var staticWANip: String? = null

    @SerializedName("DHCP_WANIP")
    @Expose
    var dhcpWANip: String? = null

    @SerializedName("PARENTAL_CONTROL")
    @Expose
    var parentalControl: String? = null

    @SerializedName("PARENTALCONTROL_NATIVE")
    @Expose
    var parentalControlNative: String? = null

    @SerializedName("DMK_VERSION")
    @Expose
    var dmkVersion: String? = null

    /**
     * Gson matches this key character for character against the payload; the property name plays
     * no part in parsing.
     */
    @SerializedName("DEVICE_PRIOIRTY")
    @Expose
    var devicePrioirity: String? = null

    @SerializedName("ONBOARDING_MODE")
    @Expose
    var onBoardingMode: String? = null

    @SerializedName("WEBGUI_ENABLE_SUPPORT")
    @Expose
    var webGUIEnableSupport: String? = null

    @SerializedName("CLOUD_ACCOUNT")
    @Expose
    var cloudAccount: String? = null

    /**
     * Builds a multi-line log string from a subset of the properties, alternating newline and
     * comma separators; a null property prints as the word null because string concatenation
     * converts it, and '\''.toString() appends a single quote character.
     */
    override fun toString(): String {
        return "\n DeviceCapabilities\n" +
                " lcaType='" + lcaType + '\''.toString() +
                ", dmkVersion='" + dmkVersion + '\''.toString() +
                "\n lcaVersion='" + lcaVersion + '\''.toString() +
                ", fwVersion='" + fwVersion + '\''.toString() +
                "\n hncStatus='" + hncStatus + '\''.toString() +
                ", shiStatus='" + shiStatus + '\''.toString() +
                "\n wifiSpeedTest='" + wifiSpeedTest + '\''.toString() +
                ", wanSpeedTest='" + wanSpeedTest + '\''.toString() +
                "\n bhSpeedTest='" + bhSpeedTest + '\''.toString() +
                ", captcha='" + captcha + '\''.toString() +
                "\n msoConfigFile='" + msoConfigFile + '\''.toString() +
                ", spotMeter='" + spotMeter + '\''.toString() +
                "\n bandSteering='" + bandSteering + '\''.toString() +
                ", primaryWiFi='" + primaryWiFi + '\''.toString() +
                "\n guestWiFi='" + guestWiFi + '\''.toString() +
                ", lcaVersion='" + lcaVersion + '\''.toString() +
                "\n staticWANip='" + staticWANip + '\''.toString() +
                ", dhcpWANip='" + dhcpWANip + '\''.toString() +
                "\n parentalControl='" + parentalControl + '\''
    }
}
