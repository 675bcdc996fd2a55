/*
 * Read-only capability report from the device, filled from the object under GET_CAPABILITIES in
 * GetCapabilitiesAllResponseModelGOB. Each capability, version or status arrives as a raw string
 * and is not parsed or checked here.
 */
package com.android.dmkmodule.models.obaModels.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Capability {
    @SerializedName("LCA_VERSION")
    @Expose
    val versionLCA: String? = null

    @SerializedName("FW_VERSION")
    @Expose
    val versionFW: String? = null

    @SerializedName("HNC_STATUS")
    @Expose
    val statusHNC: String? = null

    @SerializedName("SHI_STATUS")
    @Expose
    val statusSHI: String? = null

    @SerializedName("WIFI_SPEED_TEST")
    @Expose
    val speedTestWiFi: String? = null

    @SerializedName("WAN_SPEED_TEST")
    @Expose
    val speedTestWAN: String? = null

    @SerializedName("MSO_CONFIG_FILE")
    @Expose
    val configFileMSO: String? = null

    @SerializedName("CAPTCHA")
    @Expose
    val captcha: String? = null

    @SerializedName("BAND_STEERING")
    @Expose
    val bandSteering: String? = null

    @SerializedName("SPOT_METER")
    @Expose
    val spotMeter: String? = null

    @SerializedName("CLOUD_ACCOUNT")
    @Expose
    val cloudAccount: String? = null

    @SerializedName("ECO_CLOUD")
    @Expose
    val ecoCloud: String? = null

    @SerializedName("USP_AGENT")
    @Expose
    val agentUSP: String? = null

    override fun toString(): String {
        return "Capability(versionLCA=$versionLCA, versionFW=$versionFW, statusHNC=$statusHNC, statusSHI=$statusSHI, speedTestWiFi=$speedTestWiFi, speedTestWAN=$speedTestWAN, configFileMSO=$configFileMSO, captcha=$captcha, bandSteering=$bandSteering, spotMeter=$spotMeter, cloudAccount=$cloudAccount)"
    }


}
