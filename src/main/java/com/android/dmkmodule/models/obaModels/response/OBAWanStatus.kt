/*
 * Reply holding STATUS and OB_WANSTATUS, the latter parsed into the woba WanStatusModel type.
 */
package com.android.dmkmodule.models.obaModels.response

import com.android.dmkmodule.models.woba.WanStatusModel
import com.google.gson.annotations.SerializedName

class OBAWanStatus {
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("OB_WANSTATUS")
    var wanStatus: WanStatusModel? = null
}
