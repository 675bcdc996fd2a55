/*
 * Gson target that reads the string list under errorTypeOne into a private lateinit field.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ErrorListModel {

    @SerializedName("errorTypeOne")
    @Expose
    private lateinit var errorTypeOne: List<String>


}
