/*
 * Holds owned device entries with serial, MAC, operator and onboarding status, each starting as an
 * empty string.
 */
package com.android.cloudmodule.devices

import java.util.ArrayList

class OwnedDeviceResponse {
    private var ownedDeviceList = ArrayList<OwnedDeviceListEntry>()

    data class OwnedDeviceListEntry(
        val serialNumber: String? = "",
        val macAddress: String? = "",
        val operator: String = "",
        val onboardingStatus: String = ""
    )
}
