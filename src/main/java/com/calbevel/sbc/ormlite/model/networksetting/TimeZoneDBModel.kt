/*
 * Maps a user's time-zone settings to one row of the TimeZoneDB table, linked to the user by
 * USERID. The settings are an enable flag, the local and chosen zones, a DST flag, the selected
 * zone and the current zone. All values are kept as text.
 */
package com.calbevel.sbc.ormlite.model.networksetting

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "TimeZoneDB")
class TimeZoneDBModel {

    @DatabaseField(generatedId = true, columnName = "id")
    var id: Int = 0

    /**
     * Stores the linked user's USERID value, named by foreignColumnName, rather than that user's
     * id.
     */
    @DatabaseField(columnName = "USERID", dataType = DataType.SERIALIZABLE, foreign = true, foreignColumnName = "USERID")
    var userInfo: UserInfoDB? = null


    /**
     * enable and dstEnable are Strings rather than Booleans, so any comparison has to match the
     * stored text exactly.
     */
    @DatabaseField(columnName = "ENABLE")
    var enable: String? = null

    @DatabaseField(columnName = "LOCALTIMEZONE")
    var localTimeZone: String? = null

    @DatabaseField(columnName = "TIMEZONE")
    var timeZone: String? = null

    @DatabaseField(columnName = "DSTENABLE")
    var dstEnable: String? = null

    @DatabaseField(columnName = "TIME_ZONE_SELECTED")
    var timezoneSelected: String? = null

    @DatabaseField(columnName = "CURRENT_TIME_ZONE")
    var currentTimeZone: String? = null


    @DatabaseField(columnName = "email_id")
    var emailId: String? = null


    @DatabaseField(
        columnName = "PRODUCT_TYPE"
    )
    var productType: String? = null

    /**
     * Leaves out timezoneSelected, currentTimeZone, emailId and userInfo, so two rows that differ
     * only in those fields print the same.
     */
    override fun toString(): String {
        return "\n TIME Response" +
                "\n enable='$enable', localTimeZone='$localTimeZone'" +
                "\n timeZone='$timeZone', dstEnable='$dstEnable', productType='${productType}'"
    }
}
