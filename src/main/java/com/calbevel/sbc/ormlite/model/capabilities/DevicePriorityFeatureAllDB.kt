/*
 * Maps one row of DevicePriorityFeatureAllDB, holding two device-priority values and a product
 * type as nullable Strings. Each row has an ORMLite-generated id and is tied to a user by USERID.
 */
package com.calbevel.sbc.ormlite.model.capabilities

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "DevicePriorityFeatureAllDB")
class DevicePriorityFeatureAllDB {
    @DatabaseField(generatedId = true, columnName = "id")
    var id:Int = 0
    @DatabaseField(columnName = "DEVICE_PRIORITY_TIMEBASED")
    var devicePriorityTimeBased: String? = null
    @DatabaseField(columnName = "DEVICE_PRIORITY_ALLTIME")
    var devicePriorityAllTime: String? = null
    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null
    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    /**
     * Only the user's USERID value is written to this column, and a loaded row carries a
     * UserInfoDB with just that field filled.
     */
    @DatabaseField(columnName = "USERID", foreign = true,dataType = DataType.SERIALIZABLE, foreignColumnName = "USERID")
    var userInfo: UserInfoDB? = null

    /**
     * Prints the three value fields on one line after a header line. A null field shows as the
     * text null.
     */
    override fun toString(): String {
        return "\n DevicePriorityFeatureAll\n " +
                "devicePriorityTimeBased='" + devicePriorityTimeBased + '\'' +
                ", devicePriorityAllTime='" + devicePriorityAllTime + '\'' +
                ", productType='" + productType + '\''
    }
}
