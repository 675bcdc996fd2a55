/*
 * Gson-mapped body of a device reply. It holds a STATUS string plus nested device mode, device
 * info, WAN status and update status objects. Each stays null when its key is missing from the
 * JSON.
 */
package com.android.dmkmodule.models.woba

import com.android.dmkmodule.models.obaModels.response.DateStatus
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeviceInfo {
    @Expose
    @SerializedName("STATUS")

    var status: String? = null

    @Expose
    @SerializedName("OB_DEVICEMODE")
    var mDeviceMode: DeviceModeModel? = null

    @Expose
    @SerializedName("OB_DEVICEINFO")
    var mDeviceInfo: DeviceInfoModel? = null
    @Expose
    @SerializedName("OB_WANSTATUS")
    var mWanStatus: WanStatusModel? = null

    @SerializedName(alternate = ["OB_PHYACCSSHASH"],value="OB_SWUPDATESTATUS")
    var getdateStatus: DateStatus? = null

    override fun toString(): String {
        return "DeviceInfo(status=$status, mDeviceMode=$mDeviceMode, mDeviceInfo=$mDeviceInfo, mWanStatus=$mWanStatus, getdateStatus=$getdateStatus)"
    }
}
