/*
 * Gson model for a named product list, its rank calculation rules and its user-type identification
 * algorithms.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductConfig {

    @SerializedName("name")
    @Expose
    private val name: String = ""

    /**
     * Starts as an empty list when the key is missing, unlike the two nullable lists below.
     */
    @SerializedName("products")
    @Expose
     val products : ArrayList<SupportedCharacteristicsModel> = ArrayList()

    @SerializedName("rankCalculation")
    @Expose
     var rankCalculation : ArrayList<RankedCharacteristics>? = null

    @SerializedName("usertype_identification")
    @Expose
    var usertypeIdentification : ArrayList<AlgoModel>? = null


}
