/*
 * Parsed device recognition details read from hyphenated JSON keys. Every field is nullable
 * because Gson leaves missing keys unset.
 */
package com.android.cloudmodule.fing.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Recognition {

    @SerializedName("mac-vendor")
    @Expose
    val macVendor: String? = null

    @SerializedName("type-group-name")
    @Expose
    val typeGroupName: String? = null

    @SerializedName("type")
    @Expose
    val type: String? = null

    /**
     * Nullable Int, so a missing rank stays null rather than reading as 0. A non-numeric JSON
     * value makes Gson fail the whole parse.
     */
    @SerializedName("rank")
    @Expose
    val rank: Int? = null

    @SerializedName("type-name")
    @Expose
    val typeName: String? = null

    @SerializedName("os-name")
    @Expose
    val osName: String? = null

    @SerializedName("model")
    @Expose
    val model: String? = null

    @SerializedName("brand")
    @Expose
    val brand: String? = null

    override fun toString(): String {
        return "Recognition(brand=$brand, macVendor=$macVendor, model=$model, osName=$osName,\n"+
                "\t rank=$rank, type=$type, typeGroupName=$typeGroupName, typeName=$typeName)"
    }

}
