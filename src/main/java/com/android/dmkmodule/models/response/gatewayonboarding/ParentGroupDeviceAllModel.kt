/*
 * Maps the Gson reply that lists parental control groups: a STATUS string plus
 * PARENT_GROUP_DEVICES, where each group keeps its settings as strings and holds a nested array of
 * client devices. Decoding fills the three levels top-down, ParentGroupDeviceAllModel to
 * ParentGroupDevice to GroupDevicesList, and any missing key leaves its field null. The toString
 * methods serve logging: the top level prints only status, while each group prints its id, name,
 * pause flag, date and a flattened device summary.
 */
package com.android.dmkmodule.models.response.gatewayonboarding

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParentGroupDeviceAllModel {
    @Expose
    @SerializedName("STATUS")
    var status: String? = null

    @Expose
    @SerializedName("PARENT_GROUP_DEVICES")
    var parentGroupDeviceList: List<ParentGroupDevice>? = null

    override fun toString(): String {
        return ("ParentGroupDeviceAllModel \n" +
                "status='" + status + '\'')
    }

    class ParentGroupDevice {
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

        /**
         * Read as one JSON string, so Gson fails the whole parse if this key carries an array
         * instead.
         */
        @SerializedName("GROUP_KEYWORD_LIST")
        @Expose
        var groupKeyWordList: String? = null

        @SerializedName("GROUP_DOMAIN_LIST")
        @Expose
        var groupDomainList: String? = null

        @SerializedName("GROUP_DATE_TIME")
        @Expose
        var groupDateTime: String? = null

        @SerializedName("GROUP_DEVICES_LIST")
        @Expose
        var groupDevicesList: List<GroupDevicesList>? = null

        override fun toString(): String {
            var isNullOrEmpty = false
            var stringBuilder = "GroupDevicesList:="
            // groupDevicesList is a mutable property, so Kotlin cannot smart-cast it after this
            // check and the loop below needs !!.
            if (groupDevicesList == null || groupDevicesList!!.isEmpty()) {
                isNullOrEmpty = true
            }
            if (!isNullOrEmpty) {
                for (deviceAllModel in groupDevicesList!!) {
                    // Each device adds one bracket with nothing between its two parts, e.g. two
                    // devices give [macAddress:AAdeviceName:X],[macAddress:BBdeviceName:Y], with a
                    // trailing comma; a null or empty list leaves just GroupDevicesList:=.
                    stringBuilder =
                        "$stringBuilder[macAddress:${deviceAllModel.clientPhyAddress}deviceName:${deviceAllModel.clientName}],"
                }
            }
            return ("\n ParentGroupDevice Response" +
                    "\n groupIDX=$groupIDX" +
                    "\n groupName=$groupName" +
                    "\n groupPause=$groupPause" +
                    "\n devices=$stringBuilder" +
                    "\n groupDateTime$groupDateTime")
        }

        class GroupDevicesList {
            @SerializedName("CLIENT_IDX")
            @Expose
            var clientIDX: String? = null

            @SerializedName("CLIENT_NAME")
            @Expose
            var clientName: String? = null

            @SerializedName("CLIENT_STATE")
            @Expose
            var clientState: String? = null

            @SerializedName("CLIENT_PHY_ADDRESS")
            @Expose
            var clientPhyAddress: String? = null
        }
    }
}
