/*
 * Holds an ORMLite row for one speed test. It keeps Wi-Fi and internet upload and download speeds
 * as strings, a Long timestamp, a type code, the SSIDs, an email and a product type, and it links
 * the row to a UserInfoDB row. The database generates id on insert.
 */
package com.calbevel.sbc.ormlite.model

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "speedtesthistory")
class SpeedTestHistory {

    @DatabaseField(columnName = "id", generatedId = true)
    var id: Int = 0

    @DatabaseField(columnName = "device_ssid")
    var deviceSsid: String? = null

    @DatabaseField(columnName = "router_ssid")
    var routerSsid: String? = null

    /**
     * A nullable Int type code; the meaning of its values is not defined here.
     */
    @DatabaseField(columnName = "speed_test_type")
    var speedTestType: Int? = null

    /**
     * Speeds are strings, so sorting or comparing them as numbers means parsing them first.
     */
    @DatabaseField(columnName = "wifi_upload_speed")
    var wifiUploadSpeed: String? = null

    @DatabaseField(columnName = "wifi_download_speed")
    var wifiDownloadSpeed: String? = null

    @DatabaseField(columnName = "internet_upload_speed")
    var internetUploadSpeed: String? = null

    @DatabaseField(columnName = "internet_download_speed")
    var internetDownloadSpeed: String? = null

    @DatabaseField(columnName = "date_time_speed_history")
    var dateTimeSpeedHistory: Long? = null

    /**
     * Uses the same column name, email_id, as MultipleDeviceDBModel.
     */
    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null

    /**
     * Maps the linked user through the USERID column on both sides of the link.
     */
    @DatabaseField(
        foreign = true,
        foreignColumnName = "USERID",
        columnName = "USERID",
        dataType = DataType.SERIALIZABLE
    )
    var userInfo: UserInfoDB? = null
}
