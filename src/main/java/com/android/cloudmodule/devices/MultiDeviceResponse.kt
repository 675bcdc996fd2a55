/*
 * Holds a list of device entries, each with a model, an ishnc flag, a MAC address, an OUI and a
 * serial number.
 */
package com.android.cloudmodule.devices

import com.google.gson.annotations.SerializedName

class MultiDeviceResponse {
    private var multiDeviceList: ArrayList<MultiDeviceListEntry> = ArrayList()
    /**
     * Returns the backing list as a read-only view; setMultiDeviceList replaces the reference, not
     * the contents.
     */
    fun getMultiDeviceList() : List<MultiDeviceListEntry> {
        return multiDeviceList
    }
    fun setMultiDeviceList(multiDeviceResponseList: ArrayList<MultiDeviceListEntry>) {
        this.multiDeviceList = multiDeviceResponseList
    }

    /**
     * oUI is read from the uppercase OUI key.
     */
    data class MultiDeviceListEntry(
        val deviceModel: String,
        val ishnc:Boolean,
        val macAddress: String,
        @SerializedName("OUI")
        val oUI:String,
        val serial_number: String
    )
}
