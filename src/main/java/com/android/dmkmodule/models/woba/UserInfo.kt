/*
 * Gson body of a user-info reply: a STATUS string and the OB_ROUTERINFO object parsed into
 * ObRouterInfoModel. Either one stays null when its key is missing.
 */
package com.android.dmkmodule.models.woba

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserInfo {
    @Expose
    @SerializedName("STATUS")
    var status: String? = null
    @Expose
    @SerializedName("OB_ROUTERINFO")
    var obRouterInfo: ObRouterInfoModel? = null
    override fun toString(): String {
        return "UserInfo(status=$status, ob_router_info=$obRouterInfo)"
    }
}
