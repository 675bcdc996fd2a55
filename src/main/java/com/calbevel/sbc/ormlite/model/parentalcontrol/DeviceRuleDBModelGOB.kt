/*
 * Maps the DEVICEGOB table through ORMLite, describing a client device by index, name, physical
 * address, state and product type, all as nullable text. It implements Serializable, and ORMLite
 * builds it through the no-argument constructor.
 */
package com.calbevel.sbc.ormlite.model.parentalcontrol

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = "DEVICEGOB")
class DeviceRuleDBModelGOB : Serializable {

    /**
     * ORMLite generates this on insert, and unlike in the other device models it appears in
     * toString.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    var id: Int = 0

    @DatabaseField(columnName = "CLIENTIDX")
    var clientIDX: String? = null

    @DatabaseField(columnName = "CLIENTNAME")
    var clientDeviceName: String? = null

    @DatabaseField(columnName = "CLIENTPHYSICALADDRESS")
    var clientPhysicalAddress: String? = null

    @DatabaseField(columnName = "CLIENTSTATE")
    var clientState: String? = null

    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null

    constructor()

    override fun toString(): String {
        return "DeviceRuleDBModelGOB(id=$id, clientIDX=$clientIDX, clientDeviceName=$clientDeviceName," +
                " clientPhysicalAddress=$clientPhysicalAddress, clientState=$clientState, productType=$productType)"
    }
}
