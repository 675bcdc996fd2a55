package com.android.cloudmodule.networksettings

import com.google.gson.annotations.SerializedName

/**
 * The network settings model names this class SecurityType.
 */
typealias SecurityType = WiFiSecurityModeResponse

/**
 * DMK Model for api [/appconfig/platform/WifiSecurityMode.json]
 *
 * This is used to generate Security Mode list
 */
class WiFiSecurityModeResponse {

    @SerializedName("security_mode")
    var securityMode: ArrayList<SecurityMode>? = null

    class SecurityMode {

        @SerializedName("model_name")
        var modelName: String? = null

        /**
         * The keys "2.4Ghz" and "5Ghz" are matched literally, dot included.
         */
        @SerializedName("2.4Ghz")
        var band24Ghz: ArrayList<String>? = null

        @SerializedName("5Ghz")
        var band5Ghz: ArrayList<String>? = null
    }
}
