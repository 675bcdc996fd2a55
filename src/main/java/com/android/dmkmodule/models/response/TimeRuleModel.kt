/*
 * Maps one time rule from JSON and keeps the index, enable flag, start time, end time and days as
 * raw Strings, with no parsing or range checks.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implements Serializable so a rule can be passed through Java serialization; every field is a
 * String, which is serializable too.
 */
class TimeRuleModel : Serializable {
    @SerializedName("IDX")
    var idx: String? = null

    @SerializedName("ENABLE")
    var enable: String? = null

    @SerializedName("STARTTIME")
    var startTime: String? = null

    @SerializedName("ENDTIME")
    var endTime: String? = null

    @SerializedName("DAYS")
    var days: String? = null

    override fun toString(): String {
        return "\n TimeRuleModel Response\n " +
                "idx='$idx', enable='$enable'\n " +
                "startTime='$startTime'\n " +
                "endTime='$endTime'\n " +
                "days='$days'"
    }
}
