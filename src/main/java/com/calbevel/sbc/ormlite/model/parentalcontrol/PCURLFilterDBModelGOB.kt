/*
 * Maps one URL filter rule of a user to the PCURLFilterDBModelGOB table through ORMLite. The rule
 * holds the filtered data, a timestamp, and the days plus start and end times it applies to, each
 * as a nullable string whose format is not checked here.
 */
package com.calbevel.sbc.ormlite.model.parentalcontrol

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = "PCURLFilterDBModelGOB")
class PCURLFilterDBModelGOB : Serializable {

    @DatabaseField(generatedId = true, columnName = "id")
    var id: Int = 0

    @DatabaseField(
        foreign = true,
        foreignColumnName = "USERID",
        columnName = "USERID",
        dataType = DataType.SERIALIZABLE
    )
    var userInfo: UserInfoDB? = null

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    @DatabaseField(columnName = "IDX")
    var iDX: String? = null

    @DatabaseField(columnName = "DATA")
    var data: String? = null

    @DatabaseField(columnName = "DATETIME")
    var dateTime: String? = null

    @DatabaseField(columnName = "DAYS")
    var days: String? = null

    @DatabaseField(columnName = "STARTTIME")
    var startTime: String? = null

    @DatabaseField(columnName = "ENDTIME")
    var endTime: String? = null

    /**
     * Kept only in memory; without a DatabaseField it is not saved, and every loaded row has true.
     */
    var pauseParentalControl: Boolean = true

        /**
         * Stored in PRODUCT_TYPE, as in the other parental-control models.
         */
        @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType:String? = null

    override fun toString(): String {
        return "PCURLFilterDBModelGOB(id=$id, userInfo=$userInfo, emailId=$emailId, IDX=$iDX, DATA=$data, DateTime=$dateTime, Days=$days, StartTime=$startTime, EndTime=$endTime, pauseParentalControl=$pauseParentalControl, productType= $productType)"
    }

}
