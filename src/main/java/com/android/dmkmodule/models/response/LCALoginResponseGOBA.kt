/*
 * Holds a login reply that Gson maps from upper-case keys: status, credential, version, model
 * name, subscription and customer id, all as nullable strings.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LCALoginResponseGOBA {

    @Expose
    @SerializedName("STATUS")
    var status: String? = null

    @Expose
    @SerializedName("CREDENTIAL")
    var credential: String? = null

    @Expose
    @SerializedName("LCA_VERSION")
    var lcaVersion: String? = null

    @Expose
    @SerializedName("MODEL_NAME")
    var modelName: String? = null

    @Expose
    @SerializedName("SUBSCRIPTION")
    var subscription: String? = null

    @Expose
    @SerializedName("CUST_ID")
    var customerID: String? = null

    /**
     * Has no SerializedName, so Gson can fill it only from a key named mToken. It also lacks
     * Expose, so a Gson set to require Expose leaves it null.
     */
    var mToken: String? = null

    /**
     * Prints every field, including credential and mToken, as name=value pairs.
     */
    override fun toString(): String {
        return "LCALoginResponseGOBA(status=" + status + ", credential=" + credential +
                ", lcaVersion=" + lcaVersion + ", modelName=" + modelName +
                ", subscription=" + subscription + ", customerID=" + customerID +
                ", mToken=" + mToken + ")"
    }


}
