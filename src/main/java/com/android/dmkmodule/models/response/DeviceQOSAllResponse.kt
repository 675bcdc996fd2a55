/*
 * Wraps the DEVICEQoS list of DeviceQOSAllModel entries together with a STATUS string.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeviceQOSAllResponse {

    @SerializedName("DEVICEQoS")
    @Expose
    var qosAllModel: ArrayList<DeviceQOSAllModel>? = null

    @SerializedName("STATUS")
    @Expose
    var status: String? = null
        /**
         * Gson writes the backing field by reflection, so the private setter still lets parsing
         * set status while blocking assignment from other code.
         */
        private set


    override fun toString(): String {
        return "QOSAllResponse " +
                "\nstatus='" + status + '\''.toString()
    }
}
