/*
 * Reads a JSON object whose RESPONSE key holds a GenericStatus; null when absent.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GenericModel {

    @SerializedName("RESPONSE")
    @Expose
    val response:GenericStatus?=null

}
