/*
 * Gson model listing the characteristics supported for one type, read from the
 * supported_characterisitics key; type defaults to empty.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SupportedCharacteristicsModel {

    @SerializedName("type")
    @Expose
    val type: String = ""

    @SerializedName("supported_characterisitics")
    @Expose
    var supportedCharacteristics: java.util.ArrayList<CharacteristicModel>? = null
}
