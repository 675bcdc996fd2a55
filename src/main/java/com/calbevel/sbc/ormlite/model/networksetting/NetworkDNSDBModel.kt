/*
 * Maps one row of the NetworkDNS table through ORMLite and keeps a user's DNS settings as nullable
 * text: the dynamicv4 and dynamicv6 values, the IPv4 and IPv6 DNS addresses and server lists, and
 * a product type. ORMLite creates the object through the empty constructor and fills the annotated
 * vars from their columns. The database generates id on insert, and the user is linked through the
 * USERID column.
 */
package com.calbevel.sbc.ormlite.model.networksetting

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "NetworkDNS")
class NetworkDNSDBModel {
    constructor()

    @DatabaseField(generatedId = true, columnName = "id")
    var id = 0

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    @DatabaseField(
            columnName = "USERID",
            foreign = true,
            foreignColumnName = "USERID",
            dataType = DataType.SERIALIZABLE
    )
    var userInfo: UserInfoDB? = null

    @DatabaseField(columnName = "dynamicv4")
    var dynamicv4: String? = null

    @DatabaseField(columnName = "dynamicv6")
    var dynamicv6: String? = null

    @DatabaseField(columnName = "dnsipv4Address")
    var dnsipv4Address: String? = null

    @DatabaseField(columnName = "dnsipv6Address")
    var dnsipv6Address: String? = null

    @DatabaseField(columnName = "dnsipv4servers")
    var dnsipv4servers: String? = null

    @DatabaseField(columnName = "dnsipv6servers")
    var dnsipv6servers: String? = null

    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null

    /**
     * Prints the DNS fields and productType but not id, emailId or userInfo; null fields print as
     * null.
     */
    override fun toString(): String {
        return "NetworkDNSModel " +
                "\ndynamicv4='" + dynamicv4 + '\'' +
                "dynamicv6='" + dynamicv6 + '\'' +
                "dnsipv4Address='" + dnsipv4Address + '\'' +
                "dnsipv6Address='" + dnsipv6Address + '\'' +
                "dnsipv4servers='" + dnsipv4servers + '\'' +
                "dnsipv6servers='" + dnsipv6servers + '\'' +
                "productType='" + productType + '\''
    }
}
