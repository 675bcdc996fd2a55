/*
 * Builds one network-interface node of a JSON topology tree. getObjectFromJson copies fields from
 * the node's nested data object and adds the model to the owning router's interfaceModel list. It
 * then hands any children array to the inherited parseChildNodes, which can call back here for
 * nested interfaces, so the tree is built depth first.
 */
package com.android.dmkmodule.models.response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PhysicalInterfaceModel : RootModel() {

    var deviceType: String? = null
    var ifType: String? = null
    /**
     * Defaults to false, and the parser stores false for any value other than a case-insensitive
     * "true".
     */
    var enabled: Boolean? = false
    var status: String? = null
    var openFreqBand: String? = null
    var channel: Int? = 0
    var chanUtilAvg: Int? = 0
    var BSSID: String? = null
    var SSID: String? = null
    var numClients: String? = null
    var encryption: String? = null
    var advertise: Boolean? = null
    var interfaceInfoType : InterfaceInfoType? = null

    companion object {
        @Throws(JSONException::class)
        fun getObjectFromJson(
            text: String, jsonObj: JSONObject,
            root: RouterClassModel,
            routerCollection: ArrayList<RouterClassModel>
        ): RootModel {
            val physicalInterfaceModel = PhysicalInterfaceModel()
            physicalInterfaceModel.text = text
            if (jsonObj.get("data") != null) {
                // data is read as a string and parsed again, so it must hold a JSON object,
                // whether nested or stringified.
                val data = JSONObject(jsonObj.optString("data").toString())
                physicalInterfaceModel.type = data.optString("type")
                physicalInterfaceModel.deviceType = data.optString("deviceType")
                physicalInterfaceModel.ifType = data.optString("ifType").toString()
                physicalInterfaceModel.enabled = data.optString("enabled").toBoolean()
                physicalInterfaceModel.status = data.optString("status")
                physicalInterfaceModel.numClients = data.optString("numClients")
                // The JSON key read here is operFreqBand.
                physicalInterfaceModel.openFreqBand = data.optString("operFreqBand")
                var temp = data.optString("channel")
                // Channel keeps its default 0 when the key is absent, and a non-numeric string
                // throws NumberFormatException.
                if (!temp.equals(""))
                    physicalInterfaceModel.channel = temp.toInt()
                if (!data.optString("chanUtilAvg").equals("")) {
                    temp = data.optString("chanUtilAvg")
                    physicalInterfaceModel.chanUtilAvg = temp.toInt()
                }
                // Passing null as the fallback leaves BSSID and SSID null when absent, while the
                // other strings become empty.
                physicalInterfaceModel.BSSID = data.optString("BSSID", null)
                physicalInterfaceModel.SSID = data.optString("SSID", null)
                physicalInterfaceModel.advertise = data.optString("advertise").toBoolean()
                physicalInterfaceModel.encryption = data.optString("encryption")
                physicalInterfaceModel.interfaceInfoType = InterfaceInfoType.getType(data)
            }
            // The model is added to the router's list before its children are parsed, so a parent
            // interface comes before its nested ones.
            root.interfaceModel!!.add(physicalInterfaceModel)
            // optString gives an empty string for a missing key, so only a non-empty children
            // value starts recursion.
            if (jsonObj.optString("children") != null && jsonObj.optString("children") != "")
                physicalInterfaceModel.parseChildNodes(
                    JSONArray(jsonObj.optString("children").toString()),
                    root,
                    routerCollection
                )
            return physicalInterfaceModel
        }
    }

    override fun toString(): String {
        return "{" + super.toString() + ",deviceType: " + deviceType +
                ",  ifType: " + ifType +
                ",enabled: " + enabled +
                ",status:" + status +
                ",openFreqBand: " + openFreqBand +
                ",channel: " + channel +
                ",BSSID: " + BSSID +
                ",SSID: " + SSID +
                ",numClients: " + numClients +
                ",encryption: " + encryption +
                ",advertise: " + advertise +
                "}"

    }

}
