/*
 * Maps one row of the LANSettingStatus table through ORMLite, storing eight LAN-side items for a
 * user as nullable text: subnet changes, DHCP ranges, address reservations and port forwarding.
 * ORMLite creates the object with the no-argument constructor and fills each annotated var from
 * its column. The database assigns id on insert, and userInfo ties the row to a user by USERID.
 * Property names match their column names exactly.
 */
package com.calbevel.sbc.ormlite.model.networksetting

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "LANSettingStatus")
class LANSettingStatusDBModel {
    constructor()

    @DatabaseField(generatedId = true, columnName = "id")
    var id = 0

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null


    /**
     * Joined on the USERID column of UserInfoDB rather than its primary id.
     */
    @DatabaseField(
            columnName = "USERID",
            foreign = true,
            foreignColumnName = "USERID",
            dataType = DataType.SERIALIZABLE
    )
    var userInfo: UserInfoDB? = null

    @DatabaseField(columnName = "subnets_change")
    var subnets_change: String? = null

    @DatabaseField(columnName = "ipv4_subnet_change")
    var ipv4_subnet_change: String? = null

    @DatabaseField(columnName = "ipv6_subnet_change")
    var ipv6_subnet_change: String? = null

    @DatabaseField(columnName = "ipv4_dhcp_range")
    var ipv4_dhcp_range: String? = null

    @DatabaseField(columnName = "ipv6_dhcp_range")
    var ipv6_dhcp_range: String? = null

    @DatabaseField(columnName = "ipv4_lanreservation")
    var ipv4_lanreservation: String? = null

    @DatabaseField(columnName = "ipv6_lanreservation")
    var ipv6_lanreservation: String? = null

    @DatabaseField(columnName = "port_forwarding")
    var port_forwarding: String? = null


    /**
     * Prints only the eight status fields and leaves out id, emailId and userInfo; a null value
     * prints as null.
     */
    override fun toString(): String {
        return "LANSettingStatusDBModel " +
                "\nsubnets_change='" + subnets_change + '\'' +
                "ipv4_subnet_change='" + ipv4_subnet_change + '\'' +
                "ipv6_subnet_change='" + ipv6_subnet_change + '\'' +
                "ipv4_dhcp_range='" + ipv4_dhcp_range + '\'' +
                "ipv6_dhcp_range='" + ipv6_dhcp_range + '\'' +
                "ipv4_lanreservation='" + ipv4_lanreservation + '\'' +
                "ipv6_lanreservation='" + ipv6_lanreservation + '\'' +
                "port_forwarding='" + port_forwarding + '\''
    }

}
