/*
 * Maps one row of the ParentalControlFeatureAllDB table through ORMLite annotations. Each row
 * holds one nullable string per parental-control capability, plus the email, the product type and
 * a UserInfoDB link. Unlike the LAN and WAN setting entities, every text field here starts as
 * null, so unset columns are stored as NULL.
 */
package com.calbevel.sbc.ormlite.model.capabilities

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "ParentalControlFeatureAllDB")
class ParentalControlFeatureAllDB {

    @DatabaseField(columnName = "id", generatedId = true)
    var id = 0

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    @DatabaseField(columnName = "PARENTAL_CONTROL_TYPE")
    var parentalControlType: String? = null

    @DatabaseField(columnName = "PARENTAL_CONTROL_URL_BLOCK")
    var parentalControlUrlBlock: String? = null

    @DatabaseField(columnName = "PARENTAL_CONTROL_TIME_BLOCK")
    var parentalControlTimeBlock: String? = null

    @DatabaseField(columnName = "PARENTAL_CONTROL_PROFILE")
    var parentalControlProfile: String? = null

    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null


    @DatabaseField(
        columnName = "USERID",
        dataType = DataType.SERIALIZABLE,
        foreign = true,
        foreignColumnName = "USERID"
    )
    /**
     * Only the USERID value of the linked UserInfoDB is stored in this column. After a query, that
     * object has just this field filled in unless it is refreshed from its own table.
     */
    var userInfo: UserInfoDB? = null

    override fun toString(): String {
        return "\n ParentalControlFeatureAll\n" +
                " parentalControlType='$parentalControlType', parentalControlUrlBlock='$parentalControlUrlBlock'\n" +
                " parentalControlTimeBlock='$parentalControlTimeBlock', parentalControlProfile='$parentalControlProfile', " +
                "productType='$productType'"
    }


}
