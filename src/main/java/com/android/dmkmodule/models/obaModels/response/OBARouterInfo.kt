/*
 * Reply holding STATUS and OB_ROUTERINFO, the latter parsed into the woba ObRouterInfoModel type.
 */
package com.android.dmkmodule.models.obaModels.response

import com.android.dmkmodule.models.woba.ObRouterInfoModel
import com.google.gson.annotations.SerializedName

class OBARouterInfo {
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("OB_ROUTERINFO")
    var routerInfo: ObRouterInfoModel? = null
}
