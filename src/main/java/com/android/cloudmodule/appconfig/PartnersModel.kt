/*
 * Gson model whose partners list comes from the JSON key parteners and starts empty.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PartnersModel {

    @SerializedName("parteners")
    @Expose
    val partners: java.util.ArrayList<ProductConfig> = ArrayList()

}
