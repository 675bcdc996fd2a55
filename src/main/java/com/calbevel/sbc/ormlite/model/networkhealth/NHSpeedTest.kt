/*
 * Records one speed test result as an ORMLite row: the SSIDs involved, the test kind, download,
 * upload and average figures, and when it ran. Each result is tied to a user both by email and by
 * the USERID link.
 */
package com.calbevel.sbc.ormlite.model.networkhealth

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField

class NHSpeedTest {

    @DatabaseField(generatedId = true, columnName = "id")
    var id: Int=0

    @DatabaseField(columnName = "router_ssid")
    var routerSsid:String?=null

    @DatabaseField(columnName = "device_ssid")
    var deviceSsid:String?=null
    @DatabaseField(columnName = "speed_test_type")
    var speedTestType:Int?=null

    /**
     * All three speed figures default to 0.0, so a value that was never set is stored as zero.
     */
    @DatabaseField(columnName = "internet_download_speed")
    var internetDownloadSpeed: Double=0.0

    @DatabaseField(columnName = "internet_upload_speed")
    var internetUploadSpeed: Double=0.0

    @DatabaseField(columnName = "internet_average_speed")
    var internetAverageSpeed: Double=0.0
    @DatabaseField(columnName = "date_time_speed_history")
    var dateTimeSpeedHistory:Long?=null

    @DatabaseField(columnName = "email_id")
    var emailId:String?=null

    @DatabaseField(dataType = DataType.SERIALIZABLE, foreign = true, foreignColumnName = "USERID", columnName = "USERID")
    var userInfo: UserInfoDB?=null


    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType:String?=null
}
