/*
 * Maps one LEDRING object with Gson; because no constructor runs, container and enable can be null
 * despite their types.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Ledring(
    @Expose
    @SerializedName("CONTAINER")
    var container: String,
    @Expose
    @SerializedName("ENABLE")
    var enable: String,
    @Expose
    @SerializedName("BRIGHTNESS")
    var brightness: String? = null,
)
