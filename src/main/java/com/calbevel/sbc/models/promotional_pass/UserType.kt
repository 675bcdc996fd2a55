/*
 * Links a characteristic id to a numeric user type with a mandatory flag, and keys missing from
 * the JSON leave zero or false.
 */
package com.calbevel.sbc.models.promotional_pass

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserType {

    @SerializedName("charid")
    @Expose
    var charid = 0

    @SerializedName("isMandatory")
    @Expose
    var isMandatory = false

    @SerializedName("usertype")
    @Expose
    var userType = 0
}
