/*
 * Maps one entry of the HOSTS array into nullable strings, among them its MAC and IP address, host
 * name, lease and last access time, without checking their formats. HostsResponseModel keeps a
 * list of these and joins their toString output.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class HostsList {

    @SerializedName("ACTIVE")
    var active: String? = null

    @SerializedName("APPCLIENT")
    var appClient: String? = null

    @SerializedName("CONTAINER")
    var container: String? = null

    @SerializedName("HOSTNAME")
    var hostName: String? = null

    @SerializedName("IDX")
    var idx: String? = null

    @SerializedName("IPADDRESS")
    var ipAddress: String? = null

    @SerializedName("LASTACCESSED")
    var lastAccessed: String? = null

    @SerializedName("LEASE")
    var lease: String? = null

    @SerializedName("MACADDRESS")
    var macAddress: String? = null
    /**
     * Lists all nine fields, two per line, in a different order from their declaration. Each value
     * is wrapped in single quotes, so a field missing from the JSON shows as 'null'.
     */
    override fun toString(): String {
        return "\n" +
                " HostsList Response\n" +
                " container='" + container + '\''.toString() +
                ", macAddress='" + macAddress + '\''.toString() +
                "\n ipAddress='" + ipAddress + '\''.toString() +
                ", hostName='" + hostName + '\''.toString() +
                "\n active='" + active + '\''.toString() +
                ", lease='" + lease + '\''.toString() +
                "\n lastAccessed='" + lastAccessed + '\''.toString() +
                ", idx='" + idx + '\''.toString() +
                "\n appClient='" + appClient + '\''.toString()
    }
}
