/*
 * Gson target for a login reply: six nullable strings read from STATUS, CREDENTIAL, LCA_TYPE,
 * BLESTATUS, OBASTATUS and WOBA_VERSION. Each stays null when its key is absent.
 */
package com.android.dmkmodule.models.woba

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginResponce {
    @Expose
    @SerializedName("STATUS")
    var status: String? = null
    @Expose
    @SerializedName("CREDENTIAL")
    var credential: String? = null
    @Expose
    @SerializedName("LCA_TYPE")
    var lcatype: String? = null
    @Expose
    @SerializedName("BLESTATUS")
    var blestatus: String? = null
    @Expose
    @SerializedName("OBASTATUS")
    var obastatus: String? = null
    @Expose
    @SerializedName("WOBA_VERSION")
    var wobaversion: String? = null
    /**
     * The output starts with the bare status value, with no class name or status= label, then
     * names each other field.
     */
    override fun toString(): String {
        return "$status, credential=$credential, lcatype=$lcatype, blestatus=$blestatus, obastatus=$obastatus, wobaversion=$wobaversion"
    }
}
