/*
 * Gson form of OPERTYPE with a LOGINCFG object made of MAXLoginConfigObject fields.
 */
package com.android.dmkmodule.models.mAXModels

import com.google.gson.annotations.SerializedName

class MAXLoginConfigSetModel {
    @SerializedName("OPERTYPE")
    var operType: String? = null

    @SerializedName("LOGINCFG")
    var loginConfigObject: MAXLoginConfigObject? = null
}
