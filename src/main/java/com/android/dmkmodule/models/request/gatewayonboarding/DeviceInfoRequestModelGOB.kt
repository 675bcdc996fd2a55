/*
 * Describes a gateway onboarding device-info request that Gson turns into JSON, with an OPERTYPE
 * value beside a nested DEVICE_INFO object. Every field is a nullable String. The toString methods
 * give a readable form for logs, not the JSON sent on the wire.
 */
package com.android.dmkmodule.models.request.gatewayonboarding

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeviceInfoRequestModelGOB {

    @SerializedName("OPERTYPE")
    @Expose
    var operType: String? = null

    @SerializedName("DEVICE_INFO")
    @Expose
    var deviceInfoGOB: DeviceInfoGOB? = null

    override fun toString(): String {
        return "ParentalControlRequestModelGOB(operType=$operType, deviceInfo=$deviceInfoGOB)"
    }

    /**
     * Payload for DEVICE_INFO; each property maps to the upper-case key above it, and any property
     * left unset stays null.
     */
    class DeviceInfoGOB {
        @SerializedName("PRODUCT_REG_STATE")
        @Expose
        var productRegisterState: String? = null

        @SerializedName("BAND_STEERING")
        @Expose
        var bandSteering: String? = null

        @SerializedName("PARENTAL_ENABLE")
        @Expose
        var parentalEnable: String? = null

        @SerializedName("USP_CREDENTIALS")
        @Expose
        var uspCredentials: String? = null

        override fun toString(): String {
            return "DeviceInfo(bandSteering=$bandSteering, parentalEnable=$parentalEnable, productRegisterState=$productRegisterState, uspCredentials=$uspCredentials)"
        }
    }
}
