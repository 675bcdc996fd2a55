/*
 * Maps one extender placement entry, used for both the PLACEMENT list elements and the single
 * EXTENDER_PLACEMENT object in ExtenderPlacementBaseModel. Every value, rates and signal strength
 * included, is kept as a string. Only macaddress can be reassigned from Kotlin code; the rest have
 * private setters yet are still filled, since Gson writes fields directly by reflection.
 */
package com.android.dmkmodule.models.superset

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ExtenderPlacementAllModel {
    @Expose
    @SerializedName("MACADDRESS")
    var macaddress: String? = null

    @Expose
    @SerializedName("DOWNLINKRATE")
    var downlinkrate: String? = null
        private set

    @Expose
    @SerializedName("UPLINKRATE")
    var uplinkrate: String? = null
        private set

    @Expose
    @SerializedName("ACTIVE")
    var active: String? = null
        private set

    @Expose
    @SerializedName("SIGNALSTRENGTH")
    var signalstrength: String? = null
        private set

    @Expose
    @SerializedName("AUTHSTATUS")
    var authstatus: String? = null
        private set

    @Expose
    @SerializedName("OPSTANDARD")
    var opstandard: String? = null
        private set

    @Expose
    @SerializedName("IDX")
    var idx: String? = null
        private set

    @Expose
    @SerializedName("Gateway_Model")
    var gatewayModel: String? = null
        private set

    @Expose
    @SerializedName("Regulatory_Domain")
    var regulatoryDomain: String? = null
        private set

    /**
     * Puts each field on its own line, so a list of these inside
     * ExtenderPlacementBaseModel.toString spans many lines; null values print as null.
     */
    override fun toString(): String {
        return ("ExtenderPlacementAllModel(" +
                "\nmacaddress=$macaddress, " +
                "\n downlinkrate=$downlinkrate, " +
                "\n uplinkrate=$uplinkrate, " +
                "\n active=$active, " +
                "\n signalstrength=$signalstrength, " +
                "\n authstatus=$authstatus, " +
                "\n opstandard=$opstandard, " +
                "\n idx=$idx, " +
                "\n gatewayModel=$gatewayModel, " +
                "\n regulatoryDomain=$regulatoryDomain" +
                ")")
    }
}
