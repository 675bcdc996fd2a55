/*
 * Gson model for the pending request nested in an eco_register entry, with each property mapped to
 * one JSON key, some camelCase and some snake_case. Every field carries Expose, so it is kept even
 * when Gson is set to skip unexposed fields. Gson fills the backing fields by reflection, so the
 * private setters only stop Kotlin callers from changing them.
 */
package com.calbevel.sbc.models.pendingrequestmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class KeyEcoPendingRequest {
    @SerializedName("agentEndpointId")
    @Expose
    var agentEndpointId: String? = null
        private set

    /**
     * Unlike most fields here, this one and macAddress can be reassigned from outside the class.
     */
    @SerializedName("deviceModel")
    @Expose
    var deviceModel: String? = null

    @SerializedName("device_type")
    @Expose
    var deviceType: String? = null
        private set

    @SerializedName("ishnc")
    @Expose
    var ishnc: String? = null
        private set

    @SerializedName("macAddress")
    @Expose
    var macAddress: String? = null

    @SerializedName("oui")
    @Expose
    var oui: String? = null
        private set

    @SerializedName("password")
    @Expose
    var password: String? = null
        private set

    @SerializedName("pending_firmware_version")
    @Expose
    var pendingFirmwareVersion: String? = null
        private set

    @SerializedName("physicalAccessHash")
    @Expose
    var physicalAccessHash: String? = null
        private set

    @SerializedName("sn")
    @Expose
    var sn: String? = null
        private set

}
