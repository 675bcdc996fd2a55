/*
 * ORMLite entity for the DhcpIPV4DBModel table: one IPv4 DHCP configuration per row with pool
 * start and end, subnet mask, lease time with its unit and network name, tagged with product type
 * and email and linked to a user through USERID. All values are kept as text.
 */
package com.calbevel.sbc.ormlite.model.networksetting

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "DhcpIPV4DBModel")
class DhcpIPV4DBModel {
    /**
     * Nullable with a 0 default; generatedId lets the database assign the key on insert.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    var id: Int?=0

    @DatabaseField(columnName = "idx")
    var idx: String? = null

    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null

    @DatabaseField(columnName = "startaddress")
    var startaddress: String? = null

    @DatabaseField(columnName = "endaddress")
    var endaddress: String? = null

    @DatabaseField(columnName = "subnetMask")
    var subnetMask: String? = null

    @DatabaseField(columnName = "leasetime")
    var leasetime: String? = null

    @DatabaseField(columnName = "unit")
    var unit: String? = null

    @DatabaseField(columnName = "network")
    var network: String? = null

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    @DatabaseField(columnName = "USERID", foreign = true, foreignColumnName = "USERID", dataType = DataType.SERIALIZABLE)
    var userInfo: UserInfoDB?=null

    /**
     * Prints every field except network, emailId and userInfo, with no separators after the first
     * line.
     */
    override fun toString(): String {
        return ("DhcpIPV4DBModel " +
                "\nidx='" + idx + '\'' +
                "startaddress='" + startaddress + '\'' +
                "endaddress='" + endaddress + '\'' +
                "subnetMask='" + subnetMask + '\'' +
                "leasetime='" + leasetime + '\'' +
                "unit='" + unit + '\'' +
                "productType='" + productType + '\'')
    }
}
