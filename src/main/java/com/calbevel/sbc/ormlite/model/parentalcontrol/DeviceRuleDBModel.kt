/*
 * Maps the DEVICE table through ORMLite, storing a device's index, name, MAC address and type as
 * text. It is Serializable, which lets PCProfileDBModel keep whole lists of it in one serialized
 * column, and it can also be rebuilt from an Android Parcel.
 */
package com.calbevel.sbc.ormlite.model.parentalcontrol

import android.os.Parcel
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = "DEVICE")
class DeviceRuleDBModel : Serializable {

    @DatabaseField(columnName = "id", generatedId = true)
    var id: Int = 0

    @DatabaseField(columnName = "IDX")
    var idx: String? = null

    @DatabaseField(columnName = "DEVICENAME")
    var deviceName: String? = null

    @DatabaseField(columnName = "MACADDRESS")
    var macAddress: String? = null

    @DatabaseField(columnName = "DEVICETYPE")
    var deviceType: String? = null

    constructor()
    /**
     * Reads the four strings in this fixed order, which must match the order they were written to
     * the Parcel. The id is not read and stays 0.
     */
    constructor(parcel: Parcel) : this() {
        idx = parcel.readString()
        deviceName = parcel.readString()
        macAddress = parcel.readString()
        deviceType = parcel.readString()
    }

    override fun toString(): String {
        return "\n DeviceRuleModel Response\n" +
                " idx='$idx', deviceName='$deviceName'\n" +
                " macAddress='$macAddress'\n" +
                " deviceType='$deviceType'"
    }
}
