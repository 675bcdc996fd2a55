/*
 * Gson model holding a status plus IPv4 and IPv6 subnet blocks, each null when its key is absent.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubnetConfigurationModel {
    @SerializedName("STATUS")
    @Expose
    var status: String? = null
        /**
         * Gson sets fields by reflection, so the private setter doesn't stop it.
         */
        private set
    @SerializedName("IPV4SUBNET")
    @Expose
    var ipV4SubnetModel: IPV4SubnetModel? = null

    @SerializedName("IPV6SUBNET")
    @Expose
    var ipV6SubnetModel: IPV6SubnetModel? = null

}
