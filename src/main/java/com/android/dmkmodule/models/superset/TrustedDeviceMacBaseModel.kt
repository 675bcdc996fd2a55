/*
 * Parses a list of trusted devices, each with an index and a MAC address string, together with a
 * status.
 */
package com.android.dmkmodule.models.superset

import com.google.gson.annotations.SerializedName

class TrustedDeviceMacBaseModel {

    @SerializedName("TRUSTED_DEVICE")
    var trustedDevice: List<TrustedDevice>? = null

    @SerializedName("STATUS")
    var status: String? = null

    class TrustedDevice {
        @SerializedName("IDX")
        var iDX: String? = null

        /**
         * Gson reads either MAC_ADDR or MAC but always writes MAC_ADDR; if both keys appear, the
         * last one read wins.
         */
        @SerializedName(value = "MAC_ADDR", alternate = ["MAC"])
        var macAddress: String? = null

        override fun toString(): String {
            return "TrustedDevice(" +
                    "iDX=$iDX, " +
                    "macAddress=$macAddress)"
        }
    }
}
