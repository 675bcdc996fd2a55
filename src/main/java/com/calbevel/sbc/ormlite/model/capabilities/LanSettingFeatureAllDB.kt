/*
 * Maps one row of the LanSettingFeatureAllDB table. ORMLite creates, reads and writes the row by
 * reflection over the annotated fields, so the class keeps its implicit no-argument constructor.
 * Each row holds one string per LAN capability, the owning email, the product type and a link to a
 * UserInfoDB row through its USERID column.
 */
package com.calbevel.sbc.ormlite.model.capabilities

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "LanSettingFeatureAllDB")
class LanSettingFeatureAllDB {

    /**
     * The database assigns this on insert, so leave it at 0 on a new object and ORMLite will
     * generate it.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    var id = 0
    /**
     * Capability columns start as empty strings, so a row saved without setting them stores ""
     * rather than NULL.
     */
    @DatabaseField(columnName = "SUBNETS_CHANGE")
    var subnetsChange = ""

    @DatabaseField(columnName = "IPv4_SUBNET_CHANGE")
    var ipv4SubnetChange = ""

    @DatabaseField(columnName = "IPv6_SUBNET_CHANGE")
    var ipv6SubnetChange = ""

    @DatabaseField(columnName = "IPv4_DHCP_RANGE")
    var ipv4DhcpRange = ""

    @DatabaseField(columnName = "IPv6_DHCP_RANGE")
    var ipv6DhcpRange = ""

    @DatabaseField(columnName = "IPV4_LAN_RESERVATION")
    var ipv4LanReservation = ""

    @DatabaseField(columnName = "IPV6_LAN_RESERVATION")
    var ipv6LanReservation = ""

    @DatabaseField(columnName = "PORT_FORWARDING")
    var portForwarding = ""

    @DatabaseField(columnName = "email_id")
    var emailId: String = ""




    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null


    @DatabaseField(
        columnName = "USERID",
        dataType = DataType.SERIALIZABLE,
        foreign = true,
        foreignColumnName = "USERID"
    )
    var userInfo: UserInfoDB? = null

    /**
     * Builds a multi-line summary of the capability columns and product type only; id, emailId and
     * userInfo are left out.
     */
    override fun toString(): String {
        return "\n LanSettingFeatureAll\n" +
                " subnetsChange='$subnetsChange', ipv4SubnetChange='$ipv4SubnetChange', ipv6SubnetChange='$ipv6SubnetChange'\n" +
                " ipv4DhcpRange='$ipv4DhcpRange', ipv6DhcpRange='$ipv6DhcpRange'\n" +
                " ipv4LanReservation='$ipv4LanReservation', ipv6LanReservation='$ipv6LanReservation'\n" +
                " portForwarding='$portForwarding'\n" +
                " productType='$productType'"
    }


}
