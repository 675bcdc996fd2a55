/*
 * Maps one trusted device of a user (index, MAC, friendly name and type) to the
 * PCTrustedDeviceDBModelGOB table through ORMLite, using nullable string columns and a generated
 * id.
 */
package com.calbevel.sbc.ormlite.model.parentalcontrol

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = "PCTrustedDeviceDBModelGOB")
class PCTrustedDeviceDBModelGOB : Serializable {

    @DatabaseField(generatedId = true, columnName = "id")
    var id: Int = 0

    @DatabaseField(
        foreign = true,
        foreignColumnName = "USERID",
        columnName = "USERID",
        dataType = DataType.SERIALIZABLE
    )
    /**
     * Joined to UserInfoDB by the USERID column, as in the other parental-control models.
     */
    var userInfo: UserInfoDB? = null

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    @DatabaseField(columnName = "IDX")
    var iDX: String? = null

    @DatabaseField(columnName = "MAC")
    var mac: String? = null

    @DatabaseField(columnName = "FRIENDLYNAME")
    var friendlyname: String? = null

    @DatabaseField(columnName = "DEVICETYPE")
    var devicetype: String? = null


    /**
     * Not a database column, so it is not saved and reads back as true after every load.
     */
    var pauseParentalControl: Boolean = true

        @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType:String? = null

    override fun toString(): String {
        return "PCTrustedDeviceDBModelGOB(id=$id, userInfo=$userInfo, emailId=$emailId, IDX=$iDX, MAC=$mac, pauseParentalControl=$pauseParentalControl, productType= $productType)"
    }

}
