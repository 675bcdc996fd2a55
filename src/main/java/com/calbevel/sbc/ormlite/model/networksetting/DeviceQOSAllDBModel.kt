/*
 * ORMLite entity for the DeviceQosAllDB table: one row per device QoS entry with index, MAC, host
 * name and priority level, tagged with product type and email and linked to a user through USERID.
 */
package com.calbevel.sbc.ormlite.model.networksetting

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "DeviceQosAllDB")
class DeviceQOSAllDBModel {
    @DatabaseField(columnName = "id", generatedId = true)
    var id = 0

    @DatabaseField(columnName = "idx")
    var idx: String? = null

    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null

    @DatabaseField(columnName = "macAddress")
    var macAddress: String? = null

    @DatabaseField(columnName = "hostName")
    var hostName: String? = null

    @DatabaseField(columnName = "priorityLevel")
    var priorityLevel: String? = null

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    @DatabaseField(columnName = "USERID", foreign = true, foreignColumnName = "USERID", dataType = DataType.SERIALIZABLE)
    var userInfo: UserInfoDB?=null

    /**
     * Prints only idx, followed by a trailing comma.
     */
    override fun toString(): String {
        return ("QOSAllDBModel " +
                "\nidx='" + idx + '\'' + ","
                )
    }

}
