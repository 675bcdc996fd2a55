/*
 * Represents one router as an ORMLite row keyed by a database-generated ROUTERID, carrying
 * identity strings, link-rate averages, per-band channel figures and ignore flags. Routers link to
 * a parent through routerParentIdDB, which points back into this same table, and each router is
 * tied to a user row through USERID. NHDeviceInfo rows refer to a router by this same ROUTERID
 * key, so the column name must stay in step on both sides.
 */
package com.calbevel.sbc.ormlite.model.networkhealth

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

@DatabaseTable
class NHRouterInfo : Serializable {
     /**
      * Stays 0 until ORMLite inserts the row and writes the generated key back into this field.
      */
     @DatabaseField(generatedId = true, columnName = "ROUTERID")
     var routerId: Int=0


     @DatabaseField(foreign = true, foreignColumnName = "USERID", columnName = "USERID")
     var userIdDB: UserInfoDB?=null

     @DatabaseField(columnName = "MACADDRESS")
     var macAddress:String?=null

     @DatabaseField(columnName = "WANMACADDRESS")
     var wanMacAddress:String?=null

     @DatabaseField(columnName = "FRIENDLYNAME")
     var friendlyName:String?=null

     @DatabaseField(columnName = "SSID")
     var ssid:String?=null

     /**
      * A non-null Double with a 0.0 default, unlike the nullable counters further down, so an
      * unset average is saved as 0.0, not NULL.
      */
     @DatabaseField(columnName = "DOWNLOADLINKRATEAVG")
     var downloadLinkRate :Double=0.0


     @DatabaseField(columnName = "UPLOADLINKRATEAVG")
     var uploadLinkRate:Double=0.0

    @DatabaseField(columnName = "LINKRATEAVG")
    var linkRateAvg:Double=0.0

     @DatabaseField(columnName = "ISACTIVE")
     var isActive:Int?=null
     @DatabaseField(columnName = "TIMEZONE")
     var timezone:String?=null

     @DatabaseField(columnName = "NUMCLIENTS")
     var numClients:Int?=null

     @DatabaseField(columnName = "BSSID")
     var bssid:String?=null

     @DatabaseField(columnName = "MODELNAME")
     var modelName:String?=null

     @DatabaseField(columnName = "MODELNUMBER")
     var modelNumber:String?=null

     @DatabaseField(columnName = "CLIENTMACADDRESS")
     var clientMacAddress:String?=null

     @DatabaseField(columnName = "SERIALNUM")
     var serialNum:String?=null

     @DatabaseField(columnName = "FIRMWARE")
     var firmware:String?=null

     @DatabaseField(columnName = "IPADDRESS")
     var ipaddress:String?=null
     @DatabaseField(columnName = "CREATEDAT")
     var createdAt: Long? = null

     @DatabaseField(columnName = "MODIFIEDAT")
     var modifiedAt: Long? = null

     @DatabaseField(columnName = "ROUTERTYPE")
     var routerType: String? = null

     /**
      * Self-reference: the ROUTERPARENTID column holds the parent router's ROUTERID, and null
      * leaves that column empty, as for a router with no parent.
      */
     @DatabaseField(foreign = true, foreignColumnName = "ROUTERID", columnName = "ROUTERPARENTID")
     var routerParentIdDB: NHRouterInfo?=null

     @DatabaseField(columnName = "LOWLINKRATEIGNORED")
     var lowLinkRateIgnored: Boolean=false

     @DatabaseField(columnName = "LOWRSSIIGNORED")
     var lowRSSIIgnored: Boolean=false

     /**
      * Unlike the nullable rssi on NHDeviceInfo, this is a plain Int, so a router without a
      * reading is saved as 0.
      */
     @DatabaseField(columnName = "RSSI")
     var rssi:Int=0

     @DatabaseField(columnName = "OBCOMPLETE")
     var obCompleted: Int? = null

     @DatabaseField(columnName = "CHANNEL24")
     var channel24: Int? = null

     @DatabaseField(columnName = "CHANNELUTILAVG24")
     var channelUtilAvg24: Int? = null

     @DatabaseField(columnName = "CHANNEL5")
     var channel5: Int? = null

     @DatabaseField(columnName = "CHANNELUTILAVG5")
     var channelUtilAvg5: Int? = null

     @DatabaseField(columnName = "CHANNEL5_2")
     var channel5_2: Int? = null

     @DatabaseField(columnName = "CHANNELUTILAVG5_2")
     var channelUtilAvg5_2: Int? = null




}
