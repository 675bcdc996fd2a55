/*
 * Maps a time zone reply with STATUS and OPERTYPE strings and two objects, TIME_ZONE and TIME,
 * both decoded as TimeZoneModel.
 */
package com.android.dmkmodule.models.superset

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CurrentTimeZoneBaseModel {
    @SerializedName("STATUS")
    @Expose
    var status: String? = null

    @SerializedName("OPERTYPE")
    @Expose
    var opertype: String? = null

    @SerializedName("TIME_ZONE")
    @Expose
    var timeZone: TimeZoneModel? = null

    @SerializedName("TIME")
    @Expose
    var time: TimeZoneModel? = null

    /**
     * Parts join with no separators, giving status='OK'TimeZone=...TIME=...; a null object prints
     * as null, others through TimeZoneModel's own toString.
     */
    override fun toString(): String {
        return ("TimeZone \n" +
                "status='" + status + '\'' +
                "TimeZone=" + timeZone +
                "TIME=" + time)
    }
}
