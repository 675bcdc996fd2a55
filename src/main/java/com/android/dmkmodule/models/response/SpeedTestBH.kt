/*
 * Gson model for a speed test status block; each field maps to an upper-case JSON key and stays a
 * raw string, or null when absent.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SpeedTestBH {
    @SerializedName("RESULT")
    @Expose
    var result: String? = null
    @SerializedName("ENABLE")
    @Expose
    var enable: String? = null
    @SerializedName("DIAGSTATE")
    @Expose
    var diagstate: String? = null
    @SerializedName("REVERSE")
    @Expose
    var reverse: String? = null

    /**
     * Lists all four fields in order.
     */
    override fun toString(): String {
        return "SpeedTestBH(result=$result, enable=$enable, diagstate=$diagstate, reverse=$reverse)"
    }
}
