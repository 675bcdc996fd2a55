/*
 * Gson model holding the "algo" array as a list, null when the key is absent.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AlgoModel {
    @SerializedName("algo")
    @Expose
    var algos: java.util.ArrayList<UserCharacteristics>? = null
}
