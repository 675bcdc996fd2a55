/*
 * Software update status reply read by Gson: a STATUS string with the DateStatus details under
 * OB_SWUPDATESTATUS.
 */
package com.android.dmkmodule.models.obaModels.response

import com.google.gson.annotations.SerializedName

class OBASwupDateStatus {
    @SerializedName("STATUS")
    var status: String? = null
    @SerializedName("OB_SWUPDATESTATUS")
    var getdateStatus: DateStatus? = null
    override fun toString(): String {
        return "OBASwupDateStatus(status=$status, getdateStatus=$getdateStatus)"
    }
}
