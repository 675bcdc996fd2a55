/*
 * Maps one row of the QoSFeatureAllDB table through ORMLite: a single QoS capability string for
 * each email and product type, linked to a UserInfoDB row by USERID.
 */
package com.calbevel.sbc.ormlite.model.capabilities

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "QoSFeatureAllDB")
class QoSFeatureAllDB {

    /**
     * The database assigns this when the row is created, and it stays 0 on objects not yet saved.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    var id = 0

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    @DatabaseField(columnName = "DEVICE_QoS_ENABLED")
    var deviceQoSEnabled: String? = null



    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null


    @DatabaseField(
        columnName = "USERID",
        dataType = DataType.SERIALIZABLE,
        foreign = true,
        foreignColumnName = "USERID"
    )
    var userInfo: UserInfoDB? = null

    override fun toString(): String {
        return "\n QoSFeatureAll\n" +
                " deviceQoSEnabled='$deviceQoSEnabled'\n" +
                " productType='$productType'"
    }


}
