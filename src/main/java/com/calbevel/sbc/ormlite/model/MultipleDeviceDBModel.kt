/*
 * Holds an ORMLite table row for one device: serial number, OUI, model, MAC address and an email,
 * plus an ishnc flag. The database generates id on insert.
 */
package com.calbevel.sbc.ormlite.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "MultipleDeviceDBModel")
class MultipleDeviceDBModel {
    @DatabaseField(columnName = "id", generatedId = true)
    var id: Int = 0
    /**
     * Stored in the column "sn", so column-based queries must use that name rather than the
     * property name.
     */
    @DatabaseField(columnName = "sn")
    var serial_number: String? = ""
    @DatabaseField(columnName = "ishnc")
    var ishnc: Boolean? = false
    @DatabaseField(columnName = "OUI")
    var oui: String? = ""
    @DatabaseField(columnName = "deviceModel")
    var deviceModel: String? = ""
    @DatabaseField(columnName = "macAddress")
    var macAddress: String? = ""
    @DatabaseField(columnName = "email_id")
    var userEmail: String? = ""
}
