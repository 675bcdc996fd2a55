/*
 * Gson model for one named parameter and its typed values; values stays null when the key is
 * absent.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConfigParameter {

    @SerializedName("param_name")
    @Expose
    val paramName: String = ""

    @SerializedName("values")
    @Expose
    var values : ArrayList<TypeValuesModel>? = null

}
