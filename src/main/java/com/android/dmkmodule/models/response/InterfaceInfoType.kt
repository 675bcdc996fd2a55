/*
 * Sorts a JSON interface description into one of five fixed kinds, with UNKNOWN as the fallback.
 * getType builds a text label from the object, and fromRepresentation matches that label against
 * each constant's value.
 */
package com.android.dmkmodule.models.response

import org.json.JSONObject

enum class InterfaceInfoType(val value: String) {
    UNKNOWN("Unknown"),
    RADIO5GHZ("Radio5GHz"),
    RADIO2P4GHZ("Radio2.4GHz"),
    ETHERNET("Ethernet"),
    WIFIBACKHAUL("WIFI-BACKHAUL");

    companion object {
        /**
         * Scans the constants in order and compares without regard to case; an empty or unmatched
         * string returns UNKNOWN.
         */
        fun fromRepresentation(representation: String): InterfaceInfoType {
            for (interfaceType in values()) {
                if (interfaceType.value.equals(representation, true)) {
                    return interfaceType
                }
            }
            return UNKNOWN
        }

        fun getType(jsonObject: JSONObject): InterfaceInfoType {
            var interfaceRepresentation = jsonObject.optString("SSID").toString()
            // optString returns an empty string for a missing key. Any non-empty SSID is used on
            // its own: "wifi-backhaul" gives WIFIBACKHAUL, and any other SSID gives UNKNOWN rather
            // than falling through to ifType.
            if (interfaceRepresentation != "")
                return fromRepresentation(interfaceRepresentation)
            val type = jsonObject.optString("ifType").toString()
            // ifType "Radio" with operFreqBand "5GHz" builds "Radio5GHz", which gives RADIO5GHZ.
            when (type) {
                "Radio" ->
                    interfaceRepresentation = type + jsonObject.optString("operFreqBand").toString()
                "Ethernet" ->
                    interfaceRepresentation = type
                else ->
                    interfaceRepresentation = UNKNOWN.name
            }
            return fromRepresentation(interfaceRepresentation)
        }
    }
}
