/*
 * One do_salesforce entry pairing a user name with its pending request; unlike the eco entry, both
 * properties can be set publicly.
 */
package com.calbevel.sbc.models.pendingrequestmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PendingSalesForceRequest {
    @SerializedName("key_pending_request")
    @Expose
    var keyPendingRequest: KeyPendingSalesForce? = null

    @SerializedName("key_user_name")
    @Expose
    var keyUserName: String? = null
}
