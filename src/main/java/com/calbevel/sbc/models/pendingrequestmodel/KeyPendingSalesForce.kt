/*
 * Gson model of a cached registration. Each field maps to the JSON key named in its
 * @SerializedName. A key missing from the JSON leaves its field null.
 */
package com.calbevel.sbc.models.pendingrequestmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A cached Salesforce registration, in the keys SalesForceCustomer.toString writes.
 */
class KeyPendingSalesForce {
    @SerializedName("model_number")
    @Expose
    var modelNumber: String? = null

    @SerializedName("mac_address")
    @Expose
    var macAddress: String? = null

    @SerializedName("serial_numb")
    @Expose
    var serialNumb: String? = null

    /**
     * The opt-in is stored as a string, not a boolean.
     */
    @SerializedName("marketingOptIn")
    @Expose
    var marketingOptIn: String? = null
}
