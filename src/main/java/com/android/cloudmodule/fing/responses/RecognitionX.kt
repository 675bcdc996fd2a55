/*
 * Network-side recognition wrapper holding only the InternetInfo object. It is read from a
 * capitalized JSON key, unlike the hyphenated keys in Recognition.
 */
package com.android.cloudmodule.fing.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RecognitionX {

    @SerializedName("InternetInfo")
    @Expose
    val internetInfo: InternetInfo? = null

    override fun toString(): String {
        return "Recognition(internetInfo=$internetInfo)"
    }
}
