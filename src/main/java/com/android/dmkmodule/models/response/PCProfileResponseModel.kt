/*
 * Top-level Gson target for a STATUS string and the PC_PROFILE array, which Gson reads as a list
 * of PCProfileModel.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

 class PCProfileResponseModel : Serializable {

    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("PC_PROFILE")
    var profileList: List<PCProfileModel>? = null

    /**
     * Prints only the status, not the profiles.
     */
    override fun toString(): String {
        return "PCProfileResponseModel \n" +
                "status='$status'"
    }


}
