/*
 * Flags for which device-settings features a device supports, parsed by Gson from the
 * DEVICESETTINGSFEATURE object of DeviceSettingFeaturesAllResponse. Each property is a nullable
 * String, so an absent key leaves it null and callers must interpret the text themselves. Some
 * keys, such as MSO_CONFIG_FILE and HNC_STATUS, also appear in DeviceCapabilities, but the two
 * classes are filled from separate responses.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeviceSettingFeatures {
    @SerializedName("MSO_CONFIG_FILE") @Expose
    var msoConfigFile: String? = null
    @SerializedName("HNC_STATUS") @Expose
    var hncStatus: String? = null
    @SerializedName("LED_CONTROL") @Expose
    var ledControl: String? = null
    @SerializedName("HEALTH_METRIC_DATA") @Expose
    var healthMetricData: String? = null
    @SerializedName("DATA_LIMIT_PER_DEVICE") @Expose
    var dataLimitPerDevice: String? = null
    @SerializedName("AUTHORITY_SCHEME") @Expose
    var authorityScheme: String? = null
    @SerializedName("WEBGUI_ENABLE") @Expose
    var webGuiEnable: String? = null
    @SerializedName("FRIENDLY_NAME_STORAGE") @Expose
    var friendlyNameStorage: String? = null

    /**
     * Prints one property per line; a null property appears as the word null.
     */
    override fun toString(): String {
        return "\n DeviceCapabilities" +
                "\n msoConfigFile='" + msoConfigFile + '\''.toString() +
                "\n hncStatus='" + hncStatus + '\''.toString() +
                "\n ledControl='" + ledControl + '\''.toString() +
                "\n healthMetricData='" + healthMetricData + '\''.toString() +
                "\n dataLimitPerDevice='" + dataLimitPerDevice + '\''.toString() +
                "\n authorityScheme='" + authorityScheme + '\''.toString() +
                "\n friendlyNameStorage='" + friendlyNameStorage + '\''
    }
}
