/*
 * Software update progress read from OB_SWUPDATESTATUS: upgrade state, current and target
 * versions, progress and a physical access hash. Every value, progress included, stays an unparsed
 * string.
 */
package com.android.dmkmodule.models.obaModels.response

import com.google.gson.annotations.SerializedName

class DateStatus {
    @SerializedName("UPGRADE_STATUS")
    var upgradeStaus: String? = null

    @SerializedName("CURRENT_VERSION")
    var currentVersion: String? = null

    @SerializedName("UPGRADE_VERSION")
    var upgradeVersion: String? = null

    @SerializedName("PROGRESS_PERCENTAGE")
    var progressPercent: String? = null

    @SerializedName("PHYSICAL_ACCESS_HASH")
    var physicalAccessHash: String? = null

    override fun toString(): String {
        return "DateStatus(upgradeStaus=$upgradeStaus, currentVersion=$currentVersion, upgradeVersion=$upgradeVersion, progressPercent=$progressPercent, physicalAccessHash=$physicalAccessHash)"
    }
}
