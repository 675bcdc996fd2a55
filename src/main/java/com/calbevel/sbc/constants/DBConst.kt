/*
 * Holds string keys used by the database layer, from table and model names to column names. The
 * values are compared as exact text, so a change to one alters which table or column a lookup
 * hits. Several column keys here have the same text as columns declared on DeviceInfoDB:
 * MACADDRESS, SSID, BSSID, RSSI, FRIENDLYNAME, PRODUCT_TYPE, OPERBAND, ISACTIVE and ROUTERID.
 * Those pairs must stay identical, or queries built from these keys stop matching the annotated
 * columns. The object holds no state, and every member is a compile-time constant.
 */
package com.calbevel.sbc.constants

object DBConst {

    /**
     * Same text as the DeviceInfoDB entity class name.
     */
    const val DeviceInfoDB = "DeviceInfoDB"

    const val WANLAGLACDB = "WANLAGLACDB"

    const val LanSettingFeatureAllDB = "LanSettingFeatureAllDB"
    const val WanSettingFeatureAllDB = "WanSettingFeatureAllDB"
    const val WifiSettingFeatureAllDB = "WifiSettingFeatureAllDB"
    const val FeatureCapabilitiesAllDB = "FeatureCapabilitiesAllDB"
    const val QOSAllDBModel = "QOSAllDBModel"
    const val BandSteeringDBModel = "BandSteeringDBModel"
    const val NHSpeedTest = "NHSpeedTest"

    /**
     * These keys have the same text as the MACADDRESS, SSID, RSSI and BSSID columns of
     * DeviceInfoDB.
     */
    const val MACADDRESS = "MACADDRESS"
    const val SSID = "SSID"
    const val MODEL_NAME = "MODEL_NAME"
    const val RSSI = "RSSI"
    const val USERID = "USERID"
    const val BSSID = "BSSID"

    const val BSSIDValuesForUser = "BSSIDValuesForUser"

    const val DeviceQosAllDB = "DeviceQosAllDB"
    const val TimeZoneDB = "TimeZoneDB"
    const val deviceList = "deviceList"
    const val PCDBModel = "PCDBModel"
    const val DeviceOperModeAllDBModel = "DeviceOperModeAllDBModel"
    const val DeviceCapabilitiesDB = "DeviceCapabilitiesDB"
    const val FrontHaulMainWiFiDB = "FrontHaulMainWiFiDB"
    const val GuestWiFiDB = "GuestWiFiDB"
    const val NetworkDNS = "NetworkDNS"
    const val MODELNUMBER = "MODELNUMBER"
    const val SERIALNUM = "SERIALNUM"
    const val PRODUCTREGISTRATION = "PRODUCTREGISTRATION"

    /**
     * Same text as the OPERBAND column of DeviceInfoDB.
     */
    const val OPERBAND = "OPERBAND"


    const val NetworkIpDBModel = "NetworkIpDBModel"
    const val DhcpIPV4DBModel = "DhcpIPV4DBModel"
    const val speedtesthistory = "speedtesthistory"
    const val DhcpIPV6DBModel = "DhcpIPV6DBModel"
    const val subnetconfigipv4dbmodel = "subnetconfigipv4dbmodel"
    const val subnetconfigipv6dbmodel = "subnetconfigipv6dbmodel"

    // BEGIN Device Priority Info
    const val ROUTERID = "ROUTERID"
    /**
     * ROUTERID has the same text as the foreign key column that ties a DeviceInfoDB row to its
     * router.
     */
    const val ROUTERINFO = "ROUTERINFO"
    /**
     * Same text as the FRIENDLYNAME column of DeviceInfoDB.
     */
    const val FRIENDLYNAME = "FRIENDLYNAME"
    //END DeviceDB Info

    const val PARENTENABLE = "PARENTENABLE"


    //LAC
    const val CURRENT_TIME_ZONE = "CURRENT_TIME_ZONE"
    const val TIME_ZONE_SELECTED = "TIME_ZONE_SELECTED"
    const val PREVIOUS_DATE_TIME = "PREVIOUS_DATE_TIME"



    //Database Networks
    const val DFSSTATE = "DFSSTATE"
    const val BANDWIDTH = "BANDWIDTH"
    const val FREQUENCY_BAND = "FREQUENCY_BAND"
    const val BANDSTEERING = "BANDSTEERING"
    const val DFSSettingsDBModel = "DFSSettingsDBModel"
    const val NetworkMiscAllDB = "NetworkMiscAllDB"

    //DatabaseGroup
    const val GROUPNAME = "GROUPNAME"
    const val GROUPIDX = "GROUPIDX"
    const val GROUPPAUSE = "GROUPPAUSE"
    /**
     * The value is MAC_ADDRESS, which is not the same text as MACADDRESS, so the two keys cannot
     * be swapped.
     */
    const val DEVICE_MAC_ADDRESS = "MAC_ADDRESS"
    /**
     * PRODUCT_TYPE and ISACTIVE have the same text as the DeviceInfoDB columns with those names.
     */
    const val PRODUCT_TYPE = "PRODUCT_TYPE"
    const val ISACTIVE = "ISACTIVE"
    const val GROUPDATETIME = "GROUPDATETIME"
    const val ROUTERPARENTID = "ROUTERPARENTID"

    //PcProfileGOB
    const val PCProfileDBModelGOB = "PCProfileDBModelGOB"
    const val hostName = "hostName"
    const val email_id = "email_id"

    //DeviceFeatureAllDBModel
    const val DeviceSettingFeatureAllDB = "DeviceSettingFeatureAllDB"
    const val ParentalControlFeatureAllDB = "ParentalControlFeatureAllDB"
    const val DevicePriorityFeatureAllDB = "DevicePriorityFeatureAllDB"
    const val SubscriptionsFeatureAllDB = "SubscriptionsFeatureAllDB"
    const val QoSFeatureAllDB = "QoSFeatureAllDB"
    const val WanSpeedTestFeatureAllDB = "WanSpeedTestFeatureAllDB"
    const val WifiSpeedTestFeatureAllDB = "WifiSpeedTestFeatureAllDB"
    const val WanIPV6Configuration = "WanIPV6Configuration"
    const val WanIPConfiguration = "WanIPConfiguration"
    const val lanIPConfiguration = "lanIPConfiguration"
    const val PortForward = "PortForward"

}
