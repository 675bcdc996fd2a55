/*
 * Builds a JSON request body listing devices. Friendly-name entries are always sent, SSO
 * credentials only when non-empty, and owned devices only when the list is non-null. toJson writes
 * into the inherited payload object and returns that same object, so calling it twice overwrites
 * the same keys rather than starting fresh.
 */
package com.android.cloudmodule.api.request

import com.android.cloudmodule.devices.OwnedDeviceResponse
import org.json.JSONArray
import org.json.JSONObject

class EcoDeviceListRequest(
    var friendlyNames: ArrayList<FriendlyNameEntry> = ArrayList(),
    var ssoKey: String = "",
    var ssoEncryptedPassword: String = "",
    private val ownedDevices: ArrayList<OwnedDeviceResponse.OwnedDeviceListEntry>? = ArrayList()
) : EcoRequestBody() {

    class FriendlyNameEntry {
        var macAddress: String? = null
        var friendlyName: String? = null
        var deviceType: String? = null
    }

    override fun toJson(): JSONObject {

        val friendlyNamesArray = JSONArray()
        val ownedDevicesArray = JSONArray()

        for (entry in friendlyNames) {
            val jsonEntry = JSONObject()
            // JSONObject.put with a null value removes the key, so unset entry fields are absent
            // from the entry rather than sent as null.
            jsonEntry.put("macAddress", entry.macAddress)
            jsonEntry.put("friendlyName", entry.friendlyName)
            jsonEntry.put("deviceType", entry.deviceType)
            friendlyNamesArray.put(jsonEntry)
        }

        // A null list leaves out the ownedDevices key entirely, while an empty list sends an empty
        // array.
        if (ownedDevices != null) {
            for (device in ownedDevices) {
                val jsonEntry = JSONObject()
                jsonEntry.put("serialNumber", device.serialNumber)
                jsonEntry.put("macAddress", device.macAddress)
                jsonEntry.put("operator", device.operator)
                jsonEntry.put("onboardingStatus", device.onboardingStatus)
                ownedDevicesArray.put(jsonEntry)
            }
        }

        payload.put("friendlynames", friendlyNamesArray)
        // Empty strings, which are the constructor defaults, keep these keys out of the payload.
        if (ssoKey.isNotEmpty()) {
            payload.put("SSOKey", ssoKey)
        }
        if (ssoEncryptedPassword.isNotEmpty()) {
            payload.put("SSOEncryptedPassword", ssoEncryptedPassword)
        }
        if (ownedDevices != null) {
            payload.put("ownedDevices", ownedDevicesArray)
        }
        return payload
    }
}

/**
 * The app also names EcoDeviceListRequest.FriendlyNameEntry at the package level.
 */
typealias FriendlyNameEntry = EcoDeviceListRequest.FriendlyNameEntry
