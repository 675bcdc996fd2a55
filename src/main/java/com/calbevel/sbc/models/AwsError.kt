/*
 * Gson model with three optional string lists read from keys errorTypeOne, errorTypeTwo and
 * errorTypeThree. The last two land in differently named private fields.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AwsError {
    @Expose
    @SerializedName("errorTypeOne")
    private var errorTypeOne: List<String>? = null

    @Expose
    @SerializedName("errorTypeTwo")
    private var signInError: List<String>? = null

    @Expose
    @SerializedName("errorTypeThree")
    private var registerationError: List<String>? = null

}
