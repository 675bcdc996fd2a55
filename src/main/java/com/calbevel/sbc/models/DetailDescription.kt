/*
 * Gson target holding two optional string lists read from the keys default_desc and first_desc;
 * either stays null when its key is missing.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DetailDescription {
    @SerializedName("default_desc")
    @Expose
    var defaultDescription: List<String>? = null
        private set

    @SerializedName("first_desc")
    @Expose
    var listDescriptions: List<String>? = null
        private set
}
