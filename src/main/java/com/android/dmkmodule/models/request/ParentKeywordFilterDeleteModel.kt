/*
 * Names one keyword filter entry by its IDX value. ParentalKeywordFilterDeleteRequestModel nests
 * it to build deletion requests.
 */
package com.android.dmkmodule.models.request

import com.google.gson.annotations.SerializedName

class ParentKeywordFilterDeleteModel {

    @SerializedName("IDX")
    var iDX:String? = null

    override fun toString(): String {
        return "ParentKeywordFilterDeleteModel(iDX=$iDX)"
    }

}
