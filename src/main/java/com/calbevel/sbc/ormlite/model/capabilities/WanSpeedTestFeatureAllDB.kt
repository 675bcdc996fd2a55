/*
 * Maps one row of the WanSpeedTestFeatureAllDB table through ORMLite: nullable strings for the
 * speed-test capabilities, the email and the product type, plus a USERID link to UserInfoDB.
 */
package com.calbevel.sbc.ormlite.model.capabilities

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "WanSpeedTestFeatureAllDB")
class WanSpeedTestFeatureAllDB {

    @DatabaseField(columnName = "id", generatedId = true)
    var id = 0

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    @DatabaseField(columnName = "WAN_TEST_PING")
    var wanTestPing: String? = null

    @DatabaseField(columnName = "WAN_SPEED_TEST_OOKLA")
    var wanSpeedTestOokla: String? = null

    @DatabaseField(columnName = "TEST_RESULT_STORAGE")
    var testResultStorage: String? = null

    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null


    @DatabaseField(
        columnName = "USERID",
        dataType = DataType.SERIALIZABLE,
        foreign = true,
        foreignColumnName = "USERID"
    )
    /**
     * After a query, the only value this UserInfoDB is sure to hold is USERID, because ORMLite
     * stores just that column here.
     */
    var userInfo: UserInfoDB? = null

    /**
     * Logs the three test capabilities and the product type on separate lines, without the id or
     * email.
     */
    override fun toString(): String {
        return "\n WanSpeedTestFeatureAll\n" +
                " wanTestPing='$wanTestPing', wanSpeedTestOokla='$wanSpeedTestOokla'\n" +
                " testResultStorage='$testResultStorage'\n" +
                " productType='$productType'"
    }
}
