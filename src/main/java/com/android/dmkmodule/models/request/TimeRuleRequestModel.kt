/*
 * Time-rule request with IDX, ENABLE, STARTTIME, ENDTIME, DAYS and OPERTYPE strings, plus a
 * TimeBlockModel for the day choice.
 */
package com.android.dmkmodule.models.request

import com.google.gson.annotations.SerializedName

class TimeRuleRequestModel {
    var timeBlock: TimeBlockModel? = null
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
    @SerializedName("OPERTYPE")
    var opertype:String?=null

    override fun toString(): String {
        return "\n TimeRuleModel Response\n idx='$idx', enable='$enable'" +
                "\n startTime='$startTime'" +
                "\n endTime='$endTime'" +
                "\n days='$days'"
    }


}
