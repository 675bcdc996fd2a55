/*
 * Gson-mapped step with a description, a type and a list of actions. The setters are private, and
 * each field stays null when its key is absent.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VerificationSteps {
    @SerializedName("desc_one")
    @Expose
    var desc_one: String? = null
        private set

    @SerializedName("type")
    @Expose
    var type: String? = null
        private set

    @SerializedName("action")
    @Expose
    var action: List<String>? = null
        private set
}
