/*
 * Gson target for the PARENTAL_CONTROL object of ParentalControlResponseModel: an enable flag and
 * two counts, all kept as strings.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

 class PCModel {
    @SerializedName("ENABLE")
    var enable: String? = null

    @SerializedName("NUM_OF_PROFILES")
    var numOfProfiles: String? = null

    @SerializedName("NUM_OF_URLS_BLCK")
    var numOfUrlsBlck: String? = null

    override fun toString(): String {
        return "\n StaticIpModel Response\n" +
                " enable='" + enable + "'" +
                ", numOfProfiles='" + numOfProfiles + "'" + "\n" +
                " numOfUrlsBlck='" + numOfUrlsBlck + "'"
    }
}
