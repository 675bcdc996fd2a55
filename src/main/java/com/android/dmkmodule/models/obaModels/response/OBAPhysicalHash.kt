/*
 * Reply holding STATUS and OB_PHYACCSSHASH, the latter parsed as a DateStatus.
 */
package com.android.dmkmodule.models.obaModels.response

import com.google.gson.annotations.SerializedName

class OBAPhysicalHash {
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("OB_PHYACCSSHASH")
    var physicalHash: DateStatus? = null
}
