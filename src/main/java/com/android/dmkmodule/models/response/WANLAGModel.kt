/*
 * Gson model holding only the ENABLE flag of the LAG setting, as a raw nullable String left null
 * when absent.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WANLAGModel {
    @SerializedName("ENABLE")
    @Expose
    open var enable: String? = null

    override fun toString(): String {
        return "WANLAGModel \nenable='$enable'"
    }
}
