/*
 * Maps a login reply into nullable string properties, one for each upper-case JSON key from STATUS
 * to CUST_ID, and a missing key leaves its property null. Gson builds it through the default
 * constructor and sets fields directly.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginResponse {
    @Expose
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("CREDENTIAL")
    @Expose
    var credential: String? = null

    @Expose
    @SerializedName("LCA_VERSION")
    var lcaVersion: String? = null

    @Expose
    @SerializedName("SUBSCRIPTION")
    var subscription: String? = null

    @Expose
    @SerializedName("LCA_TYPE")
    var lcatype: String? = null

    @Expose
    @SerializedName("BLESTATUS")
    var bleStatus: String? = null

    @Expose
    @SerializedName("OBASTATUS")
    var obStatus: String? = null

    @Expose
    @SerializedName("MODEL_NAME")
    var modelName: String? = null

    @Expose
    @SerializedName("CUST_ID")
    var customerID: String? = null

    var mToken: String? = null

    /**
     * Lists every property in declaration order, credential and mToken included.
     */
    override fun toString(): String {
        return "LoginResponse(" +
                "status=" + status +
                ", credential=" + credential +
                ", lcaVersion=" + lcaVersion +
                ", subscription=" + subscription +
                ", lcatype=" + lcatype +
                ", bleStatus=" + bleStatus +
                ", obStatus=" + obStatus +
                ", modelName=" + modelName +
                ", customerID=" + customerID +
                ", mToken=" + mToken +
                ")"
    }

}
