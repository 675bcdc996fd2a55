/*
 * Holds time zone settings mapped by Gson, all as nullable strings: an enable flag, a container
 * value, the local, selected and current zones and a daylight saving flag.
 */
package com.android.dmkmodule.models.superset

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TimeZoneModel {
    /**
     * Every field here carries Expose, so all of them stay in use even with a Gson built to drop
     * fields that lack it.
     */
    @Expose
    @SerializedName("ENABLE")
    var enable: String? = null

    @Expose
    @SerializedName("CONTAINER")
    var container: String? = null

    @SerializedName("LOCALTIMEZONE")
    @Expose
    var localTimeZone: String? = null

    @SerializedName("TIMEZONE")
    @Expose
    var timeZone: String? = null

    @SerializedName("DSTENABLE")
    @Expose
    var dstEnable: String? = null

    @SerializedName("TIME_ZONE_SELECTED")
    @Expose
    var timezoneSelected: String? = null

    @SerializedName("CURRENT_TIME_ZONE")
    @Expose
    var currenttimezone: String? = null

    override fun toString(): String {
        return "TimeZoneModel(enable=$enable, container=$container, localTimeZone=$localTimeZone, timeZone=$timeZone, dstEnable=$dstEnable, timezoneSelected=$timezoneSelected, currenttimezone=$currenttimezone)"
    }

}
