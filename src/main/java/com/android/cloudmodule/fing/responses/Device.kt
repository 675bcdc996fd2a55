/*
 * Parsed recognition result for one device. Gson fills the val fields by reflection and leaves any
 * absent key null.
 */
package com.android.cloudmodule.fing.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Device {

    @SerializedName("recognition")
    @Expose
    val recognition: Recognition? = null

    @SerializedName("mac")
    @Expose
    val mac: String? = null

    /**
     * A hyphenated JSON key needs SerializedName because it cannot be a Kotlin name.
     */
    @SerializedName("mac-laa")
    @Expose
    val macLaa: String? = null

    override fun toString(): String {
        return "Device(recognition=$recognition, mac=$mac, macLaa=$macLaa)"
    }

}
