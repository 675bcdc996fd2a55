/*
 * Builds a two-level request body: the outer object holds a single REQUEST entry, and its LEDModel
 * carries the operation type, the extender address and an LEDRING block with enable and brightness
 * values.
 */
package com.android.dmkmodule.models.request

import com.google.gson.annotations.SerializedName

class LedBrightnessChangeRequestModel {
    @SerializedName("REQUEST")
    var request: LEDModel? = null

    class LEDModel {
        @SerializedName("OPERTYPE")
        var opertype: String? = null
        @SerializedName("HNEIPADDRESS")
        var extenderIp: String? = null
        /**
         * Starts as an empty instance rather than null, so LEDRING is always written, and with
         * both inner fields unset it serializes as {} under Gson's default null handling.
         */
        @SerializedName("LEDRING")
        var ledRing: LedBrightRequestModel = LedBrightRequestModel()
    }

    class LedBrightRequestModel {
        @SerializedName("ENABLE")
        var enable: String? = null
        @SerializedName("BRIGHTNESS")
        var brightness: String? = null
    }
}
