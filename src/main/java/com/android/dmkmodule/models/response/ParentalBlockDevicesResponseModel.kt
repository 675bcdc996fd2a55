/*
 * Top-level Gson target that pairs a STATUS string with the PARENT_BLOCK_DEVICES array.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParentalBlockDevicesResponseModel {
    @SerializedName("STATUS")
    @Expose
    var status: String? = null
    /**
     * The elements are nullable, so a JSON null inside the array becomes a null entry.
     */
    @SerializedName("PARENT_BLOCK_DEVICES")
    @Expose
    var parentBlockDevices : List<ParentBlockDevices?>? = null

    override fun toString(): String {
        return "ParentBlockDevicesAll(status=$status, parentBlockDevices=$parentBlockDevices)"
    }

}
