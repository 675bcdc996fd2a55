/*
 * Models one node of a device tree that is built from org.json objects, and prints it as a
 * brace-wrapped debug string. getObjectFromJson creates a node and adds it to the caller's shared
 * routerCollection. It then fills the node's fields from the JSON held under "data" and passes any
 * "children" array, with the same collection, to parseChildNodes. toString joins the base fields,
 * the client entries and the interface entries, and it writes SSID and bssid while doing so.
 */
package com.android.dmkmodule.models.response

import org.json.JSONArray
import org.json.JSONObject

class RouterClassModel : RootModel() {
    var deviceType: String? = null
    var manufacturer: String? = null
    var modelName: String? = null
    var modelNumber: String? = null
    /**
     * Nullable but starts empty; toString skips it when it is null or empty.
     */
    var interfaceModel: ArrayList<PhysicalInterfaceModel>? = ArrayList()
    val clientDeviceModel = ArrayList<ClientDeviceModel>()
    /**
     * Stays false unless the data object has an OBComplete key.
     */
    var obComplete: Boolean = false
    var MACAddr: String? = null
    var hwRev: String? = null
    var swRev: String? = null
    var serialNum: String? = null
    var WANMACAddr: String? = null
    var IPAddr: String? = null
    var numClients: String? = null
    var hostName: String? = null
    var gwSync: Boolean? = null
    var SSID: String? = null
    var bssid: String? = null
    var parentItem: RouterClassModel? = null

    /**
     * The client and interface sections are added only when their lists are non-empty, so a bare
     * node prints as {<super>,deviceType: ..., bssid: ...}.
     */
    override fun toString(): String {
        var interfaceModelString = ""
        var clientDeviceModelString = ""
        // A null or empty MACAddr prints as No MAC, and a null or empty bssid prints as No bssid;
        // other null fields print as null.
        var result = "{" + super.toString() +
                ",deviceType: $deviceType, manufacturer: $manufacturer, modelName: $modelName" +
                ",modelNumber: $modelNumber,obComplete: $obComplete, MACAddr: ${if (MACAddr.isNullOrEmpty()) "No MAC" else MACAddr}" +
                ",hwRev:$hwRev,swRev: $swRev,serialNum: $serialNum,WANMACAddr: $WANMACAddr,IPAddr: $IPAddr" +
                ",numClients: $numClients,hostName: $hostName,gwSync: $gwSync,bssid: ${if (bssid.isNullOrEmpty()) "No bssid" else bssid}"
        if (clientDeviceModel.isNotEmpty()) {
            for (clientDeviceClass in clientDeviceModel) {
                clientDeviceModelString += clientDeviceClass.toString()
            }
            result += ",clientDeviceModel:[$clientDeviceModelString]"
        }
        val interfaces = interfaceModel
        if (interfaces != null && interfaces.size > 0) {
            // When there are several SSID interfaces, the last one in the list sets SSID and
            // bssid.
            for (pInterface in interfaces) {
                // An SSID interface also updates this router's SSID and BSSID
                if ("SSID".equals(pInterface.ifType, true)) {
                    SSID = pInterface.SSID
                    bssid = pInterface.BSSID
                }
                interfaceModelString += pInterface.toString()
            }
            result += ",interfaceModel:[$interfaceModelString]"
        }
        return "$result}"
    }

    companion object {

        /**
         * Returns the new node; the caller's list gets it even when "data" is missing, and then
         * every parsed field keeps its default.
         */
        fun getObjectFromJson(jsonObject: JSONObject, routerCollection: ArrayList<RouterClassModel>): RouterClassModel {
            val jsonObjectModel = RouterClassModel()
            if (jsonObject.has("text")) {
                jsonObjectModel.text = jsonObject.get("text").toString()
            }
            // Added before its data and children are parsed, so it comes ahead of anything added
            // to the list while its children are handled.
            routerCollection.add(jsonObjectModel)
            if (jsonObject.has("data")) {
                // Taking toString of "data" accepts either a nested object or a JSON string;
                // JSONObject then parses that text and throws JSONException if it is not an
                // object.
                val dataObject: String? = jsonObject.get("data").toString()
                if (dataObject != null) {
                    val json = JSONObject(dataObject)
                    // optString gives an empty string, not null, for a missing key, so these
                    // fields become "" when the key is absent.
                    jsonObjectModel.type = json.optString("type")?.toString()
                    jsonObjectModel.deviceType = json.optString("deviceType")?.toString()
                    jsonObjectModel.manufacturer = json.optString("manufacturer").toString()
                    jsonObjectModel.modelName = json.optString("modelName").toString()
                    jsonObjectModel.modelNumber = json.optString("modelNumber").toString()
                    jsonObjectModel.hwRev = json.optString("hwRev")?.toString()
                    jsonObjectModel.swRev = json.optString("swRev")?.toString()
                    jsonObjectModel.serialNum = json.optString("serialNum")?.toString()
                    jsonObjectModel.hostName = json.optString("hostname")
                    jsonObjectModel.MACAddr = json.optString("MACAddr")?.toString()
                    jsonObjectModel.WANMACAddr = json.optString("WANMACAddr").toString()
                    jsonObjectModel.IPAddr = json.optString("IPAddr")?.toString()
                    // Only the text "true", in any letter case, gives true; a missing key gives ""
                    // and so false.
                    jsonObjectModel.gwSync = json.optString("gwSync")?.toBoolean()
                    jsonObjectModel.numClients = json.optString("numClients")?.toString()
                    jsonObjectModel.bssid = json.optString("BSSID")
                    // A null fallback keeps SSID null when the key is missing, unlike the fields
                    // above.
                    jsonObjectModel.SSID = json.optString("SSID", null)
                    // optBoolean falls back to true, so an OBComplete value that is present but
                    // unreadable counts as complete.
                    if (json.has("OBComplete")) {
                        jsonObjectModel.obComplete = json.optBoolean("OBComplete", true)
                    }
                    // Children are read from the outer object, not from data, and only inside the
                    // data branch; an empty value skips them.
                    if (jsonObject.has("children") && jsonObject.get("children") != null && jsonObject.optString("children").toString() != null && jsonObject.optString("children").toString() != "") {
                        jsonObjectModel.parseChildNodes(JSONArray(jsonObject.optString("children")), jsonObjectModel, routerCollection)
                    }
                }
            }
            return jsonObjectModel
        }
    }
}
