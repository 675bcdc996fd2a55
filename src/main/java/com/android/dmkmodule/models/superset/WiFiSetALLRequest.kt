/*
 * Holds Wi-Fi settings that are set together: an enable flag, an SSID name, a passphrase and a
 * security mode, all as strings mapped by Gson.
 */
package com.android.dmkmodule.models.superset

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WiFiSetALLRequest {
    @SerializedName("ENABLE")
    @Expose
    var enable: String? = null

    @SerializedName("SSIDNAME")
    @Expose
    var ssidname: String? = null

    @SerializedName("PASSPHRASE")
    @Expose
    var passphrase: String? = null

    @SerializedName("SECURITYMODE")
    @Expose
    var securitymode: String? = null

    /**
     * Shows **** for a passphrase that is set and "null" when it is unset, so this method never
     * prints the passphrase itself.
     */
    override fun toString(): String {
        return "WiFiSetALLRequest(enable=$enable, ssidname=$ssidname, passphrase=${if (passphrase == null) "null" else "****"}, securitymode=$securitymode)"
    }
}
