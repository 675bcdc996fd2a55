/*
 * Maps one row of the WifiSpeedTestFeatureAllDB table through ORMLite annotations: four nullable
 * string settings, an email and a link to a user row, with toString printing only the four
 * settings.
 */
package com.calbevel.sbc.ormlite.model.capabilities

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "WifiSpeedTestFeatureAllDB")
class WifiSpeedTestFeatureAllDB {

    @DatabaseField(generatedId = true, columnName = "id")
    var id: Int=0

    @DatabaseField(columnName = "email_id")
    var emailId:String?=null

    @DatabaseField(dataType = DataType.SERIALIZABLE, foreign = true, foreignColumnName = "USERID", columnName = "USERID")
    var userInfo: UserInfoDB?=null



    @DatabaseField(columnName = "WIFI_SPEED_TEST_IPERF")
    var wifiSpeedTestIperf:String?=null

    @DatabaseField(columnName = "BH_SPEED_TEST")
    var bhSpeedTest:String?=null

    @DatabaseField(columnName = "TEST_RESULT_STORAGE")
    var testResultStorage:String?=null

    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType:String?=null




    /**
     * The raw string begins with a line break and keeps each line's leading space, a null setting
     * prints as 'null' inside its quotes, and id, emailId and userInfo are left out.
     */
    override fun toString(): String {
        return """
 WifiSpeedTestFeatureAll
 wifiSpeedTestIperf='$wifiSpeedTestIperf', bhSpeedTest='$bhSpeedTest'
 testResultStorage='$testResultStorage'
 productType='$productType'"""
    }
}
