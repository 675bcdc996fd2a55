/*
 * Gson model mapping a type name to its string values; a JSON values array replaces the initial
 * list.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * values starts as an empty list.
 */
class TypeValuesModel {

    @SerializedName("type")
    @Expose
    val type: String = ""

    @SerializedName("values")
    @Expose
    val values: java.util.ArrayList<String> = ArrayList()

}
