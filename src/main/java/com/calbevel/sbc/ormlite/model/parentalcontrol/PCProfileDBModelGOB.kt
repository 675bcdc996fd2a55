/*
 * Maps one parental-control profile row to the PCProfileDBModelGOB table through ORMLite, keyed by
 * a generated id and linked to a user through the USERID column. Group settings, keyword and
 * domain lists, and times are all kept as nullable strings, while deviceList is stored whole as
 * one serialized value.
 */
package com.calbevel.sbc.ormlite.model.parentalcontrol

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = "PCProfileDBModelGOB")
class PCProfileDBModelGOB : Serializable {

    @DatabaseField(generatedId = true, columnName = "id")
    var id: Int = 0

    @DatabaseField(
        foreign = true,
        foreignColumnName = "USERID",
        columnName = "USERID",
        dataType = DataType.SERIALIZABLE
    )
    /**
     * Links the row to a UserInfoDB through the shared USERID column.
     */
    var userInfo: UserInfoDB? = null

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    @DatabaseField(columnName = "GROUPIDX")
    var groupIDX: String? = null

    @DatabaseField(columnName = "GROUPNAME")
    var groupName: String? = null

    @DatabaseField(columnName = "GROUPACTIVE")
    var groupActive: String? = null

    @DatabaseField(columnName = "GROUPPAUSE")
    var groupPause: String? = null

    @DatabaseField(columnName = "GROUPKEYWORDLIST")
    var groupKeyWordList: String? = null

    @DatabaseField(columnName = "GROUPDOMAINLIST")
    var groupDomainList: String? = null

    @DatabaseField(columnName = "GROUPDATETIME")
    var groupDateTime: String? = null

    @DatabaseField(columnName = "PREVIOUS_DATE_TIME")
    var previousDateTime: String? = null

    @DatabaseField(columnName = "MAC_ADDRESS")
    var macAddress: String? = null

    /**
     * Written as a single serialized column named after the field, so every DeviceRuleDBModelGOB
     * in the list must itself be serializable or persisting fails.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var deviceList: ArrayList<DeviceRuleDBModelGOB>? = null

    /**
     * Has no DatabaseField, so it is never stored, and every row read back starts with true.
     */
    var pauseParentalControl: Boolean = true

        @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType:String? = null

    override fun toString(): String {
        return "PCProfileDBModelGOB(id=$id, userInfo=$userInfo, emailId=$emailId, groupIDX=$groupIDX, groupName=$groupName, groupActive=$groupActive, groupPause=$groupPause, groupKeyWordList=$groupKeyWordList, groupDomainList=$groupDomainList, groupDateTime=$groupDateTime, deviceList=$deviceList, pauseParentalControl=$pauseParentalControl, productType= $productType)"
    }

}
