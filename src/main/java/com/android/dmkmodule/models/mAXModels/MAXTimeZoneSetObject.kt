/*
 * The TIME object: ENABLE, LOCALTIMEZONE, TIMEZONE and DSTENABLE, all strings, so flags travel as
 * text rather than JSON booleans.
 */
package com.android.dmkmodule.models.mAXModels

import com.google.gson.annotations.SerializedName

class MAXTimeZoneSetObject {
    @SerializedName("ENABLE")
    var enable: String? = null

    @SerializedName("LOCALTIMEZONE")
    var localTimeZone: String? = null

    @SerializedName("TIMEZONE")
    var timeZone: String? = null

    @SerializedName("DSTENABLE")
    var dstEnable: String? = null
}
