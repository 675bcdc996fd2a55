/*
 * Describes one parental-control profile that Gson reads from each PC_PROFILE entry, together with
 * its device and time-rule lists. It is Serializable, so Java serialization also walks both lists
 * and their elements.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

 class PCProfileModel : Serializable {

    @SerializedName("IDX")
    var idx: String? = null

    @SerializedName("ALIAS")
    var alias:String? = null

    @SerializedName("BLOCKALL")
    var blockAll:String? = null

    var blockedDevices = true

    @SerializedName("DEVICE")
    var deviceList: ArrayList<DeviceRuleModel>? = null

    @SerializedName("TIMERULE")
    var timeRule: ArrayList<TimeRuleModel>? = null

    override fun toString(): String {

        // With two devices the result is
        // "Devices:=[macAddress:m1deviceName:n1],[macAddress:m2deviceName:n2],", with a comma
        // after each entry. A null or empty list leaves just the prefix.
        var macDevices = "Devices:="
        if(!deviceList.isNullOrEmpty()){
            deviceList!!
            deviceList?.forEach {device->
            macDevices +="[macAddress:${device.macAddress}" +
                    "deviceName:${device.deviceName}]," }
        }
         // Stays empty when timeRule is null or empty.
         var timeRules = ""
         if(!timeRule.isNullOrEmpty()){
             timeRule!!
             timeRule?.forEach {
                 timeRules +="[idx=${it.idx}" +
                     "enable=${it.enable}" +
                     "startTime=${it.startTime}" +
                     "\n endTime='${it.endTime}" +
                     "\n days='${it.days}]"
            }
        }
        return "\n PCProfileModel Response\n " +
                "idx=$idx" + "\n" +
                " alias=$alias" + "\n" +
                " blockAll=$blockAll" + "\n" +
                " devices=$macDevices" + "\n" +
                " timeStringTIMERULE:=$timeRules"


    }

}
