/*
 * ORMLite entity for the DhcpIPV6DBModel table: one IPv6 DHCP configuration per row with pool
 * start and end and lease time, tagged with product type and email and linked to a user through
 * USERID. Values are kept as text.
 */
package com.calbevel.sbc.ormlite.model.networksetting

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "DhcpIPV6DBModel")
class DhcpIPV6DBModel {
    @DatabaseField(columnName = "id", generatedId = true)
    var id: Int?=0

    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null

    @DatabaseField(columnName = "startaddress")
    var startaddress: String? = null

    @DatabaseField(columnName = "endaddress")
    var endaddress: String? = null

    @DatabaseField(columnName = "leasetime")
    var leasetime: String? = null

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    @DatabaseField(columnName = "USERID", foreign = true, foreignColumnName = "USERID", dataType = DataType.SERIALIZABLE)
    var userInfo: UserInfoDB?=null

    /**
     * Prints the pool bounds, lease time and product type, with no separators after the first
     * line.
     */
    override fun toString(): String {
        return ("DhcpIPV6DBModel " +
                "\nstartaddress='" + startaddress + '\'' +
                "endaddress='" + endaddress + '\'' +
                "leasetime='" + leasetime + '\'' +
                "productType='" + productType + '\'')
    }
}
