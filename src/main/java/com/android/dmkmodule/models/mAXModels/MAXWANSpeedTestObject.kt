/*
 * Nested Gson object that carries only the WAN speed test diagnostic state string, sent under
 * SPEEDTESTWAN.
 */
package com.android.dmkmodule.models.mAXModels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MAXWANSpeedTestObject {

    @SerializedName("DIAGSTATE")
    @Expose
    var diagState: String? = null

    override fun toString(): String {
        return "MAXWANSpeedTestObject(diagState=$diagState)"
    }
}
