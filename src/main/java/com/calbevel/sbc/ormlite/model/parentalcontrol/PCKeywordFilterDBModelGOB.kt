/*
 * Maps the PCKeywordFilterDBModelGOB table through ORMLite, with one keyword-filter entry per row.
 * Each entry holds its index, data, date-time, days and start and end times as text, tied to a
 * user and a product type. It is Serializable, and one field lives only in memory.
 */
package com.calbevel.sbc.ormlite.model.parentalcontrol

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = "PCKeywordFilterDBModelGOB")
class PCKeywordFilterDBModelGOB : Serializable {

    @DatabaseField(columnName = "id", generatedId = true)
    var id: Int = 0

    /**
     * This foreign link keeps the UserInfoDB's USERID value in the USERID column.
     */
    @DatabaseField(columnName = "USERID", foreign = true, dataType = DataType.SERIALIZABLE, foreignColumnName = "USERID")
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

    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null

    /**
     * Has no DatabaseField annotation, so ORMLite neither stores nor loads it, and every object
     * read from the table starts as true. Java serialization of the object does carry it.
     */
    var pauseParentalControl: Boolean = true


    constructor()

    override fun toString(): String {
        // Includes userInfo, so printing this object also calls UserInfoDB's toString.
        return "PCKeywordFilterDBModelGOB(id=$id, userInfo=$userInfo, emailId=$emailId," +
                " IDX=$iDX, DATA=$data, DateTime=$dateTime, Days=$days, StartTime=$startTime, EndTime=$endTime," +
                " pauseParentalControl=$pauseParentalControl, productType= $productType)"
    }
}
