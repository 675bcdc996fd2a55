/*
 * Describes one device seen on a network as an ORMLite row, with its addresses, radio readings,
 * ignore flag, timestamps and a link to the NHRouterInfo it belongs to. The router link is stored
 * as that router's ROUTERID value, so device rows join to router rows by that column, and a plain
 * query fills in only the router's id. Implementing Serializable lets the whole object go through
 * Java serialization.
 */
package com.calbevel.sbc.ormlite.model.networkhealth

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

/**
 * With no tableName given, ORMLite names the table after the class, lowercased.
 */
@DatabaseTable
class NHDeviceInfo : Serializable {

    @DatabaseField(generatedId = true, columnName = "id")
    var id: Int=0


    @DatabaseField(columnName = "FRIENDLYNAME")
    var friendlyname:String ?=null
    @DatabaseField(columnName = "MACADDRESS")
    var macaddress :String?=null
    @DatabaseField(columnName = "IPADDRESS")
    var ipaddress:String?=null
    @DatabaseField(columnName = "DEVICETYPE")
    var devicetype:String?=null
    @DatabaseField(columnName = "LASTACCESSED")
    var lastaccessed:String?=null
    @DatabaseField(columnName = "CHANNEL")
    var channel:String?=null
    /**
     * Nullable, so a device with no reading keeps a NULL column rather than 0.
     */
    @DatabaseField(columnName = "RSSI")
    var rssi :Int?=null
    @DatabaseField(columnName = "OPERBAND")
    var operband :String?=null
    @DatabaseField(columnName = "DOWNLOADLINKRATE")
    var downloadlinkRate :String?=null
    @DatabaseField(columnName = "UPLOADLINKRATE")
    var uploadlinkRate:String?=null
    @DatabaseField(columnName = "SIGNALLEVEL")
    var signalLevel:String?=null
    @DatabaseField(columnName = "SECURITYMETHOD")
    var security:String?=null

    @DatabaseField(columnName = "ISACTIVE")
    var isActive:Int?=null

    @DatabaseField(columnName = "LOWRSSIIGNORED")
    var lowRSSIIgnored:Boolean=false

    @DatabaseField(columnName = "PARENTSSID")
    var parentSSID:String?=null

    @DatabaseField(columnName = "CREATEDAT")
    var createdAt: Long? = null
    @DatabaseField(columnName = "MODIFIEDAT")
    var modifiedAt: Long? = null

    /* router this device belongs to */

    @DatabaseField(foreign = true, foreignColumnName = "ROUTERID", columnName = "ROUTERID")
    var routerIdDB: NHRouterInfo?=null
}
