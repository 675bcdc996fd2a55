/*
 * Carries a single TrustedDevice, using the nested class from TrustedDeviceMacBaseModel, with a
 * status and an operation type.
 */
package com.android.dmkmodule.models.superset

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TrustedDeviceRequestBaseModel {
    @SerializedName("TRUSTED_DEVICE")
    var trustedDevice: TrustedDeviceMacBaseModel.TrustedDevice? = null

    @SerializedName("STATUS")
    var status: String? = null

    /**
     * Only operType has Expose here, so a Gson set to skip fields without it would handle operType
     * alone.
     */
    @Expose
    @SerializedName("OPERTYPE")
    var operType: String? = null

    override fun toString(): String {
        return "TrustedDeviceMacBaseModel(" +
                "status=$status, " +
                "operType=$operType, " +
                "trustedDevice=$trustedDevice)"
    }
}
