/*
 * Parsed network entry holding only its recognition object, typed as RecognitionX rather than the
 * device-side Recognition.
 */
package com.android.cloudmodule.fing.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Network {

    @SerializedName("recognition")
    @Expose
    val recognition: RecognitionX? = null

    override fun toString(): String {
        return "Network(recognition=$recognition)"
    }
}
