/*
 * ORMLite entity for one device row, tied to a router through a foreign key. It is Serializable,
 * so whole rows can be passed as one object.
 */
package com.calbevel.sbc.database.entity

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

/**
 * With no table name given, ORMLite derives the table name from the class name.
 */
@DatabaseTable
class DeviceInfoDB : Serializable {

    /**
     * The database assigns the id on insert, and 0 means the row has not been saved yet.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    var id: Int = 0

    /**
     * This column and ROUTERID share a unique index. The same MAC can therefore appear once per
     * router, but not twice under one router.
     */
    @DatabaseField(columnName = "MACADDRESS", uniqueCombo = true, uniqueIndexName = "ROUTER_DEVICE_MAC")
    var macaddress: String? = null

    @DatabaseField(columnName = "CHANNEL")
    var channel: String? = null

    @DatabaseField(columnName = "IPADDRESS")
    var ipaddress: String? = null

    @DatabaseField(columnName = "FRIENDLYNAME")
    var friendlyname: String? = null

    @DatabaseField(columnName = "SSID")
    var ssid: String? = null

    @DatabaseField(columnName = "BSSID")
    var bssid: String? = null

    @DatabaseField(columnName = "SIGNALLEVEL")
    var signalLevel: String? = null

    @DatabaseField(columnName = "RSSI")
    var rssi: Int? = null

    @DatabaseField(columnName = "DOWNLOADLINKRATE")
    var downloadlinkRate: String? = null

    @DatabaseField(columnName = "UPLOADLINKRATE")
    var uploadlinkRate: String? = null

    @DatabaseField(columnName = "SECURITYMETHOD")
    var security: String? = null

    @DatabaseField(columnName = "LASTACCESSED")
    var lastaccessed: String? = null

    @DatabaseField(columnName = "ACCESSIBLETYPE")
    var accessibleType: String? = null

    @DatabaseField(columnName = "DEVICETYPE")
    var devicetype: String? = null

    @DatabaseField(columnName = "PARENTSSID")
    var parentSSID: String? = null

    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null

    @DatabaseField(columnName = "OPERBAND")
    var operband: String? = null

    @DatabaseField(columnName = "ISBLOCKED")
    var isBlocked: Boolean? = null

    /**
     * Active state is held as a nullable Int, while the blocked flag above is a nullable Boolean.
     */
    @DatabaseField(columnName = "ISACTIVE")
    var isActive: Int? = null

    @DatabaseField(columnName = "CREATEDAT")
    var createdAt: Long? = null

    @DatabaseField(columnName = "MODIFIEDAT")
    var modifiedAt: Long? = null

    /**
     * As a foreign field, only the router's ROUTERID value is stored. Without auto-refresh, a
     * loaded RouterInfoDB has just that field filled, and it also completes the MAC uniqueness
     * pair.
     */
    @DatabaseField(
        columnName = "ROUTERID",
        foreign = true,
        foreignColumnName = "ROUTERID",
        uniqueCombo = true,
        uniqueIndexName = "ROUTER_DEVICE_MAC"
    )
    var routerIdDB: RouterInfoDB? = null
}
