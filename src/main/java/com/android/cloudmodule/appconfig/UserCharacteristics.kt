/*
 * Gson model pairing a user type, 0 when absent, with scores read from the key "characterisitics"
 * exactly as spelled.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserCharacteristics {

    @SerializedName("userType")
    @Expose
    var userType : Int = 0

    @SerializedName("characterisitics")
    @Expose
    var characteristics : ArrayList<CharScore>? = null
}
