/*
 * Maps the DEVICE_INFO object of a device info reply, reached through DeviceInfoBaseModel, into 25
 * nullable strings covering addresses, identity, versions, remote access, band and parental
 * settings, and USP endpoints. Gson fills each field from the key named in its @SerializedName and
 * leaves null any key the JSON lacks. No field carries @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation would skip every one of them.
 */
package com.android.dmkmodule.models.superset

import com.google.gson.annotations.SerializedName

class DeviceInfo {
    @SerializedName("CONTAINER")
    var container: String? = null

    /**
     * Kotlin names here differ from the JSON keys, as CLIENT_MAC_ADDR and IP_ADDR show; renaming a
     * property is harmless, but the key string must match the sender exactly.
     */
    @SerializedName("CLIENT_MAC_ADDR")
    var clientMacAddress: String? = null

    @SerializedName("IP_ADDR")
    var ipAddress: String? = null

    @SerializedName("SERIAL_KEY")
    var serialKey: String? = null

    @SerializedName("HOST_NAME")
    var hostName: String? = null

    @SerializedName("MODEL_NAME")
    var modelName: String? = null

    @SerializedName("HARDWARE_VERSION")
    var hardwareVersion: String? = null

    @SerializedName("SOFTWARE_VERSION")
    var softwareVersion: String? = null

    @SerializedName("GW_IP")
    var gwIp: String? = null

    @SerializedName("EROUTER_MAC")
    var erouterMac: String? = null

    /**
     * Every value is a String, and Gson turns a JSON number or boolean into text, so REMOTE_PORT:
     * 8080 arrives as "8080" and callers must parse it themselves.
     */
    @SerializedName("REMOTE_PORT")
    var remotePort: String? = null

    @SerializedName("REMOTE_ENABLE")
    var remoteEnable: String? = null

    @SerializedName("BAND_STEERING")
    var bandSteering: String? = null

    @SerializedName("BAND_SELECTION")
    var bandSelection: String? = null

    @SerializedName("PARENTAL_ENABLE")
    var parentalEnable: String? = null

    @SerializedName("LCA_VERSION")
    var lcaVersion: String? = null

    @SerializedName("CUST_ID")
    var custId: String? = null

    @SerializedName("PRODUCT_REG_STATE")
    var productRegState: String? = null

    @SerializedName("WAN_GW_IP")
    var wanGwIp: String? = null

    @SerializedName("LCA_TYPE")
    var lcaType: String? = null

    @SerializedName("OUI")
    var oui: String? = null

    @SerializedName("DUID")
    var duid: String? = null

    @SerializedName("USP_ENDPOINT")
    var uspEndPoint: String? = null

    @SerializedName("USP_CONNECTION")
    var uspConnection: String? = null

    @SerializedName("CONTROLLER_URL")
    var controllerURL: String? = null

    /**
     * Prints all 25 fields in declaration order as name=value pairs, with null shown as null; a
     * new field must be added here by hand to appear in logs.
     */
    override fun toString(): String {
        return "DeviceInfo(" +
                "container=$container, " +
                "clientMacAddress=$clientMacAddress, " +
                "ipAddress=$ipAddress, " +
                "serialKey=$serialKey, " +
                "hostName=$hostName, " +
                "modelName=$modelName, " +
                "hardwareVersion=$hardwareVersion, " +
                "softwareVersion=$softwareVersion, " +
                "gwIp=$gwIp, " +
                "erouterMac=$erouterMac, " +
                "remotePort=$remotePort, " +
                "remoteEnable=$remoteEnable, " +
                "bandSteering=$bandSteering, " +
                "bandSelection=$bandSelection, " +
                "parentalEnable=$parentalEnable, " +
                "lcaVersion=$lcaVersion, " +
                "custId=$custId, " +
                "productRegState=$productRegState, " +
                "wanGwIp=$wanGwIp, " +
                "lcaType=$lcaType, " +
                "oui=$oui, " +
                "duid=$duid, " +
                "uspEndPoint=$uspEndPoint, " +
                "uspConnection=$uspConnection, " +
                "controllerURL=$controllerURL" +
                ")"
    }
}
