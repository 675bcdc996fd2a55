/*
 * Reply holding a STATUS string and the OB_DEVICEINFO object, read by Gson.
 */
package com.android.dmkmodule.models.obaModels.response

import com.google.gson.annotations.SerializedName

class OBADeviceInfo {
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("OB_DEVICEINFO")
    var deviceInfo: OBDeviceInfo? = null
}
