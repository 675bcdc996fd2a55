/*
 * Maps the PCProfileDBModel table through ORMLite, with one parental-control profile per row:
 * alias, index, a block-all flag, and the devices and time rules it covers. The two lists are held
 * as Java-serialized blobs inside the row rather than in separate tables, so each list is saved
 * and loaded whole with its profile.
 */
package com.calbevel.sbc.ormlite.model.parentalcontrol

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = "PCProfileDBModel")
class PCProfileDBModel : Serializable {

    @DatabaseField(columnName = "id", generatedId = true)
    var id: Int = 0

    @DatabaseField(columnName = "USERID", foreign = true, dataType = DataType.SERIALIZABLE, foreignColumnName = "USERID")
    var userInfo: UserInfoDB? = null

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    @DatabaseField(columnName = "ALIAS")
    var alias: String? = null

    @DatabaseField(columnName = "IDX")
    var idx: String? = null

    @DatabaseField(columnName = "BLOCKALL")
    var blockAll: String? = null

    /**
     * With no columnName, ORMLite uses the field name as the column. The list and each
     * DeviceRuleDBModel in it are written with Java serialization, so changing that class's fields
     * can stop old rows from loading.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var deviceList: ArrayList<DeviceRuleDBModel>? = null

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var timeRule: ArrayList<TimeRuleDBModel>? = null

    /**
     * This is a persisted column that defaults to true on a new object, and unlike
     * pauseParentalControl it is saved.
     */
    @DatabaseField(columnName = "blockedDevices")
    var blockedDevices: Boolean = true

    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null

    /**
     * Not annotated, so it is not stored in the table, and every profile loaded from it has true
     * here.
     */
    var pauseParentalControl: Boolean = true

    constructor()

    override fun toString(): String {
        return "\n PCProfileModel Response\n" +
                " idx='$idx', alias='$alias'\n" +
                " blockAll='$blockAll'\n" +
                " productType='$productType'"
    }
}
