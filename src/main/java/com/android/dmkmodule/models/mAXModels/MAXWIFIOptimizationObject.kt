/*
 * Nested Gson object with ENABLE and CLIENTSTEER strings, sent under HNC.
 */
package com.android.dmkmodule.models.mAXModels

import com.google.gson.annotations.SerializedName

class MAXWIFIOptimizationObject {

    @SerializedName("ENABLE")
    var enable: String? = null

    @SerializedName("CLIENTSTEER")
    var clientStreet: String? = null

    override fun toString(): String {
        return "MAXWIFIOptimizationObject(enable=$enable, clientStreet=$clientStreet)"
    }

}
