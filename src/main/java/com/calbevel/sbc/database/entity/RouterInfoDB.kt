/*
 * Maps one row of the ROUTERINFO table to a mutable object through ORMLite annotations, which a
 * DAO uses to read and write each property in its named column. Two columns point to other rows:
 * USERID to a user record and ROUTERPARENTID to another router row, so routers can form a parent
 * chain. Nullable boxed types let every column except the generated key hold SQL NULL.
 * Serializable lets instances be passed where Java serialization is required.
 */
package com.calbevel.sbc.database.entity

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

@DatabaseTable(tableName = "ROUTERINFO")
class RouterInfoDB : Serializable {
    /**
     * Stays 0 on a new object until ORMLite's create writes the database-generated key into it.
     * Lookups by id, and foreign links from other rows to this one, only work after that.
     */
    @DatabaseField(generatedId = true, columnName = "ROUTERID")
    var routerId = 0

    /**
     * Only the referenced user's USERID is stored, so a UserInfoDB read back without auto-refresh
     * holds just that key. Together with SERIALNUM it forms the ROUTER_UNIQUE index: one user
     * cannot have two rows with the same serial number, but the same serial may appear under
     * different users.
     */
    @DatabaseField(columnName = "USERID", foreign = true, foreignColumnName = "USERID", uniqueCombo = true, uniqueIndexName = "ROUTER_UNIQUE")
    var userIdDB: UserInfoDB? = null

    /**
     * Self-reference to another ROUTERINFO row by its ROUTERID. The parent must already have its
     * generated id when this row is saved, otherwise its unset id of 0 is what gets written.
     */
    @DatabaseField(columnName = "ROUTERPARENTID", foreign = true, foreignColumnName = "ROUTERID")
    var routerParentIdDB: RouterInfoDB? = null

    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null

    @DatabaseField(columnName = "WANMACADDRESS")
    var wanMacAddress: String? = null

    @DatabaseField(columnName = "IPADDRESS")
    var ipaddress: String? = null

    @DatabaseField(columnName = "LANIPADDRESS")
    var lanipaddress: String? = null

    @DatabaseField(columnName = "MODELNAME")
    var modelName: String? = null

    @DatabaseField(columnName = "MODELNUMBER")
    var modelNumber: String? = null

    @DatabaseField(columnName = "ROUTERTYPE")
    var routerType: String? = null

    /**
     * Defaults to an empty string rather than null. Because it is part of ROUTER_UNIQUE, two rows
     * for one user that both keep this default collide, whereas NULLs in a unique index would not.
     */
    @DatabaseField(columnName = "SERIALNUM", uniqueCombo = true, uniqueIndexName = "ROUTER_UNIQUE")
    var serialNum: String? = ""

    @DatabaseField(columnName = "SERIALKEY")
    var serialKey: String? = null

    @DatabaseField(columnName = "SSID")
    var ssid: String? = null

    @DatabaseField(columnName = "MACADDRESS")
    var macAddress: String? = ""


    @DatabaseField(columnName = "CHANNEL24")
    var channel24: Int? = null

    @DatabaseField(columnName = "CHANNEL5")
    var channel5: Int? = null

    @DatabaseField(columnName = "CHANNEL5_2")
    var channel5_2: Int? = null

    @DatabaseField(columnName = "PARENTENABLE")
    var parentalEnabled: String? = null

    @DatabaseField(columnName = "PRODUCTREGISTRATION")
    var productRegistration: String? = null

    @DatabaseField(columnName = "BANDSTEERING")
    var bandSteering: String? = null

    @DatabaseField(columnName = "TIMEZONEENABLE")
    var isTimeZoneEnabled: String? = null

    @DatabaseField(columnName = "DAYLIGHTENABLE")
    var isDayLightEnabled: String? = null

    @DatabaseField(columnName = "TIMEZONE")
    var timezone: String? = null

    @DatabaseField(columnName = "LEDENABLED")
    var ledenabled: Boolean? = null

    @DatabaseField(columnName = "BRIGHTNESS")
    var brightness: Int? = null

    @DatabaseField(columnName = "FRIENDLYNAME")
    var friendlyName: String? = null

    @DatabaseField(columnName = "FIRMWARE")
    var firmware: String? = null

    @DatabaseField(columnName = "SWVERSION")
    var swversion: String? = ""

    @DatabaseField(columnName = "CHANGELOG")
    var changelog: String? = null

    @DatabaseField(columnName = "LATESTVERSION")
    var latesversion: String? = null

    @DatabaseField(columnName = "LOCALTIMEZONE")
    var localtimezone: String? = null

    @DatabaseField(columnName = "EXTENDERFW")
    var extenderfw: String? = null

    @DatabaseField(columnName = "CLIENTMACADDRESS")
    var clientMacAddress: String? = null

    @DatabaseField(columnName = "BSSID")
    var bssid: String? = null

    @DatabaseField(columnName = "DOWNLOADSPEED")
    var downloadSpeed: String? = null

    @DatabaseField(columnName = "DOWNLOADLINKRATEAVG")
    var downloadLinkRate: String? = null

    @DatabaseField(columnName = "UPLOADSPEED")
    var uploadSpeed: String? = null

    @DatabaseField(columnName = "UPLOADLINKRATEAVG")
    var uploadLinkRate: String? = null

    @DatabaseField(columnName = "ISACTIVE")
    var isActive: Int? = null

    @DatabaseField(columnName = "CREATEDAT")
    var createdAt: Long? = null

    @DatabaseField(columnName = "MODIFIEDAT")
    var modifiedAt: Long? = null

    @DatabaseField(columnName = "WANIPADDRESS")
    var wanipaddress: String? = null

    @DatabaseField(columnName = "NUMCLIENTS")
    var numClients: Int? = null

    @DatabaseField(columnName = "OBCOMPLETE")
    var obCompleted: Int? = null
}
