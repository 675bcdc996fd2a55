/*
 * Holds the selected time zone and a DST enable flag as Gson-mapped strings.
 */
package com.android.dmkmodule.models.RDKModels

import com.google.gson.annotations.SerializedName

class RDKTimeZoneSetObject {
    @SerializedName("TIME_ZONE_SELECTED")
    var timezoneSelected:String?=null
    @SerializedName("DSTENABLE")
    var dstEnable:String?=null
}
