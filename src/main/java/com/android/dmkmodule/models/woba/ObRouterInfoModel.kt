/*
 * Gson wrapper for the MAX_ID string that UserInfo reads from OB_ROUTERINFO; maxId stays null when
 * the key is absent.
 */
package com.android.dmkmodule.models.woba

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ObRouterInfoModel {
    @Expose
    @SerializedName("MAX_ID")
    var maxId: String? = null

    override fun toString(): String {
        return "ObRouterInfoModel(status=$maxId)"
    }


}
