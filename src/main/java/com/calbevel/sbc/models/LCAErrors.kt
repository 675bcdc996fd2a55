/*
 * Gson target for seven optional string lists, each read from a JSON key of the same name as its
 * property.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LCAErrors {
    @SerializedName("errorTypeFive")
    @Expose
    private val errorTypeFive: List<String>? = null

    @SerializedName("errorTypeFour")
    @Expose
    private val errorTypeFour: List<String>? = null

    @SerializedName("errorTypeOne")
    @Expose
    private val errorTypeOne: List<String>? = null

    @SerializedName("errorTypeSeven")
    @Expose
    private val errorTypeSeven: List<String>? = null

    @SerializedName("errorTypeSix")
    @Expose
    private val errorTypeSix: List<String>? = null

    @SerializedName("errorTypeThree")
    @Expose
    private val errorTypeThree: List<String>? = null

    @SerializedName("errorTypeTwo")
    @Expose
    private val errorTypeTwo: List<String>? = null


}
