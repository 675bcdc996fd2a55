/*
 * Request body that pairs an operation type with a BLE turn-off value, each written under its
 * upper-case key.
 */
package com.android.dmkmodule.models.request

import com.google.gson.annotations.SerializedName

class BLEStopRequestModel {
    @SerializedName("OPERTYPE")
    var opertype: String? = null
    @SerializedName("TURNOFFBLE")
    var turnoffble: String? = null

    /**
     * Joins turnoffble first and opertype second with "::", so "1" and "SET" give "1::SET", and an
     * unset field prints as "null".
     */
    override fun toString(): String {
        return "$turnoffble" + "::" + "$opertype"
    }
}
