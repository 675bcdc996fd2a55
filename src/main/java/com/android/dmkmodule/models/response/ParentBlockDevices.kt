/*
 * Gson target for one entry of the PARENT_BLOCK_DEVICES array: an index, a host name, data and a
 * date-time, all kept as unparsed strings.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParentBlockDevices {
    @SerializedName("IDX")
    @Expose
    var iDX: String? = null

    @SerializedName("HOSTNAME")
    @Expose
    var hostname: String? = null

    @SerializedName("DATA")
    @Expose
    var data: String? = null

    @SerializedName("DATE_TIME")
    @Expose
    var dateTime: String? = null

    /**
     * A field that was absent prints as null.
     */
    override fun toString(): String {
        return "ParentBlockDevices(iDX=$iDX, hostname = $hostname, data=$data, dateTime=$dateTime)"
    }
}
