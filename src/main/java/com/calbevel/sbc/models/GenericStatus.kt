/*
 * Reads the STATUS string of a response object, null when the key is missing.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GenericStatus {

    @SerializedName("STATUS")
    @Expose
    val status:String?=null

}
