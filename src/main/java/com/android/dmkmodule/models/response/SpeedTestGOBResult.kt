/*
 * Gson model of a speed test's upstream and downstream figures and completion percentages, all
 * kept as raw strings without parsing.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class SpeedTestGOBResult {
    @SerializedName("UPSTREAM_DATA")
    var upStream: String? = null

    @SerializedName("DOWNSTREAM_DATA")
    var downStream: String? = null

    @SerializedName("UPSTREAMPERCENT")
    var percentCompleteUS: String? = null

    @SerializedName("DOWNSTREAMPERCENT")
    var percentCompleteDS: String? = null

    @SerializedName("Error")
    var error: String? = null

    /**
     * Prints the fields in pairs over lines for logging; a null field prints as 'null' inside
     * quotes, for example error='null'.
     */
    override fun toString(): String {
        return "\n SpeedTest Response"+
                ", upStream='$upStream'" +
                "\n downStream='$downStream'" +
                ", percentCompleteUS='$percentCompleteUS'" +
                "\n percentCompleteDS='$percentCompleteDS'" +
                ", error='$error'"
    }
}
