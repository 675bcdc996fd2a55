/*
 * Pending-requests payload with do_salesforce and eco_register lists, where a list stays null if
 * Gson finds no key for it.
 */
package com.calbevel.sbc.models.pendingrequestmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PendingRequests {
    @SerializedName("do_salesforce")
    @Expose
    var doSalesforce: List<PendingSalesForceRequest>? = null

    @SerializedName("eco_register")
    @Expose
    var ecoRegister: List<PendingEcoRegister>? = null
}
