/*
 * Gson model pairing a rank, 0 when absent, with the characteristic indicators listed under chars.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RankedCharacteristics {

    @SerializedName("rank")
    @Expose
    var rank = 0

    @SerializedName("chars")
    @Expose
    var characteristics: java.util.ArrayList<CharIndicators>? = null
}
