/*
 * Builds one client device node from a JSON object whose data field holds a nested JSON string. It
 * copies the device attributes, appends the node to the given router's clientDeviceModel list and
 * recurses into any children through the inherited parseChildNodes. Only type, deviceType,
 * hostname, MACAddr, IPAddr, manufacturer and rssiavg are read here, so ssid, ghzType, channel24,
 * channel5 and bssid keep their defaults.
 */
package com.android.dmkmodule.models.response

import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ClientDeviceModel : RootModel() {
    var deviceType: String? = null
    var hostname: String? = null
    var ssid: String? = null
    var macAddr: String? = null
    var ipAddr: String? = null
    var manufacturer: String? = null
    var rssiavg: Int? = 0
    var ghzType: String? = null
    var channel24: Int? = 0
    var channel5: Int? = 0
    var bssid: String? = null
    override fun toString(): String {
        return ("{" + super.toString()
                + ",deviceType: " + deviceType
                + ", interfaceType: " + InterfaceInfoType
                + ", macAddr: " + macAddr
                + ",ipAddr: " + ipAddr
                + ",manufacturer:" + manufacturer
                + ",rssiavg: " + rssiavg + "}")
    }

    companion object {
        @Throws(JSONException::class)
        fun getObjectFromJson(
            text: String,
            jsonObject: JSONObject,
            root: RouterClassModel,
            routerCollection: ArrayList<RouterClassModel>
        ): RootModel {
            val clientDeviceModel = ClientDeviceModel()
            clientDeviceModel.text = jsonObject.optString("text").toString()
            // data is a JSON-encoded string that is parsed a second time. A missing or malformed
            // value makes this throw JSONException.
            val jsonData = JSONObject(jsonObject.optString("data"))
            clientDeviceModel.type = jsonData.optString("type")
            clientDeviceModel.deviceType = jsonData.optString("deviceType")
            clientDeviceModel.hostname = jsonData.optString("hostname")
            clientDeviceModel.macAddr = jsonData.optString("MACAddr")
            clientDeviceModel.ipAddr = jsonData.optString("IPAddr")
            clientDeviceModel.manufacturer = jsonData.optString("manufacturer")
            // has() guards getString, and the emptiness check skips blank values. For example,
            // "-62" or a numeric -62 yields -62. A non-numeric value throws NumberFormatException,
            // which is not a JSONException.
            if (jsonData.has("rssiavg") && !TextUtils.isEmpty(jsonData.getString("rssiavg"))) {
                clientDeviceModel.rssiavg = jsonData.optString("rssiavg").toInt()
            } else {
                clientDeviceModel.rssiavg = 0
            }
            // The node is attached before its children are parsed, so it precedes its descendants
            // in the list. This throws if root.clientDeviceModel is null.
            root.clientDeviceModel!!.add(clientDeviceModel)
            // optString returns an empty string for a missing key, which skips the recursion.
            // Otherwise the text must parse as a JSON array.
            if (jsonData.optString("children") != "") {
                val jsonArray =
                    JSONArray(jsonData.optString("children").toString())
                clientDeviceModel.parseChildNodes(jsonArray, root, routerCollection)
            }
            return clientDeviceModel
        }
    }
}
