/*
 * Holds a parental-control group request for Gson, with OPERTYPE beside one PARENT_GROUP_DEVICES
 * object that carries the group's settings as strings and a list of member clients. Callers fill
 * the nested objects through their setters and hand the outer object to Gson. Under Gson's default
 * settings, any property left null is left out of the output.
 */
package com.android.dmkmodule.models.request.gatewayonboarding

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParentalGroupProfileRequestModel {

    @SerializedName("OPERTYPE")
    @Expose
    var operType: String? = null

    @SerializedName("PARENT_GROUP_DEVICES")
    @Expose
    var parentGroupDevices: ParentGroupDevices? = null

    /**
     * The date, domain and keyword values are plain strings here, not arrays, so Gson writes them
     * exactly as the caller set them.
     */
    class ParentGroupDevices {
        @SerializedName("GROUP_IDX")
        @Expose
        var groupIDX: String? = null

        @SerializedName("GROUP_NAME")
        @Expose
        var groupName: String? = null

        @SerializedName("GROUP_ACTIVE")
        @Expose
        var groupActive: String? = null

        @SerializedName("GROUP_PAUSE")
        @Expose
        var groupPause: String? = null

        @SerializedName("GROUP_DATE_TIME")
        @Expose
        var groupDateTime
                : String? = null

        @SerializedName("GROUP_DOMAIN_LIST")
        @Expose
        var groupDomainList
                : String? = null

        @SerializedName("GROUP_KEYWORD_LIST")
        @Expose
        var groupKeyWordList
                : String? = null

        @SerializedName("GROUP_DEVICES_LIST")
        @Expose
        var groupDeviceList
                : List<GroupDeviceList>? = null

        /**
         * One client entry in GROUP_DEVICES_LIST, with its own CLIENT_OPERTYPE kept separate from
         * the outer OPERTYPE.
         */
        class GroupDeviceList {
            @SerializedName("CLIENT_IDX")
            @Expose
            var clientIDX: String? = null

            @SerializedName("CLIENT_NAME")
            @Expose
            var clientName: String? = null

            @SerializedName("CLIENT_OPERTYPE")
            @Expose
            var clientOperatorType
                    : String? = null

            @SerializedName("CLIENT_STATE")
            @Expose
            var clientState: String? = null

            @SerializedName("CLIENT_PHY_ADDRESS")
            @Expose
            var clientPhysicalAddress
                    : String? = null

        }

    }
}
