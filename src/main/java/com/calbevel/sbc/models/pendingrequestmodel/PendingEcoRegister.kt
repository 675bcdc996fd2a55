/*
 * One eco_register entry: a user name and its pending request, which Gson fills by reflection
 * because both setters are private.
 */
package com.calbevel.sbc.models.pendingrequestmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PendingEcoRegister {
    @SerializedName("key_pending_request")
    @Expose
    var keyPendingRequest: KeyEcoPendingRequest? = null
        private set

    @SerializedName("key_user_name")
    @Expose
    var keyUserName: String? = null
        private set
}
