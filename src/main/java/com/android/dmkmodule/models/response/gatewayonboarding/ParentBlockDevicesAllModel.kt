/*
 * Holds the Gson-decoded parent block devices reply, where STATUS and the PARENT_BLOCK_DEVICES
 * array sit nested under a RESPONSE object. Callers read through getResponse() and then its
 * fields, and any missing key leaves its field null.
 */
package com.android.dmkmodule.models.response.gatewayonboarding

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParentBlockDevicesAllModel {
    @SerializedName("RESPONSE")
    @Expose
    private var response: Response? = null

    fun getResponse(): Response? = response

    class Response {
        @SerializedName("STATUS")
        @Expose
        var status: String? = null

        @SerializedName("PARENT_BLOCK_DEVICES")
        @Expose
        var parentBlockDevices: List<ParentBlockDevice>? = null

        class ParentBlockDevice {
            @SerializedName("IDX")
            @Expose
            var idx: String? = null

            @SerializedName("DATA")
            @Expose
            var data: String? = null

            @SerializedName("DATE_TIME")
            @Expose
            var dateTime: String? = null

            @SerializedName("HOSTNAME")
            @Expose
            var hostName: String? = null
        }
    }
}
