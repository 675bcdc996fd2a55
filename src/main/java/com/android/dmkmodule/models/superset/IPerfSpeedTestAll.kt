/*
 * Holds the configure and enable flags as strings; both keys of IPERFSpeedTestBaseModel use this
 * type.
 */
package com.android.dmkmodule.models.superset

import com.google.gson.annotations.SerializedName

class IPerfSpeedTestAll {
    @SerializedName("CONFIGURE")
    var configure: String? = null

    @SerializedName("ENABLE")
    var enable: String? = null

    override fun toString(): String {
        return "IPerfSpeedTestAll(" +
                "configure=$configure, " +
                "enable=$enable" +
                ")"
    }
}
