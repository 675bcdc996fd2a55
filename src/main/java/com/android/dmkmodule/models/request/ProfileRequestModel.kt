/*
 * Parental-control profile entry holding an index, alias and block-all flag, plus lists of time
 * rules and device entries.
 */
package com.android.dmkmodule.models.request

import com.google.gson.annotations.SerializedName

class ProfileRequestModel {
    @SerializedName("IDX")
    var idx: String? = null

    @SerializedName("ALIAS")
    var alias: String? = null

    @SerializedName("BLOCKALL")
    var blockAll: String? = null

    /**
     * A null list is left out of the JSON under Gson's default null handling, while an empty list
     * is written as [].
     */
    @SerializedName("TIMERULE")
    var timeRule: ArrayList<TimeRuleRequestModel>? = null

    @SerializedName("DEVICE")
    var deviceList: ArrayList<DeviceRuleRequestModel>? = null

    /**
     * Prints only idx, alias and blockAll and leaves out both lists.
     */
    override fun toString(): String {
        return "\n PCProfileModel Response\n idx='$idx', alias='$alias'\n blockAll='$blockAll'"
    }
}
