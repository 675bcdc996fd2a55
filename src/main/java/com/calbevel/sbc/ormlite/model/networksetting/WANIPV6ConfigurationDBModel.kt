/*
 * Maps one row of the WanIPV6Configuration table through ORMLite. Each row holds a WAN IPv6 setup
 * (auto-config mode, address, prefix length, gateway, DNS servers and prefix delegation) as
 * nullable text, tied to a user and a product type. ORMLite builds instances through the
 * no-argument constructor and fills each annotated field from its named column.
 */
package com.calbevel.sbc.ormlite.model.networksetting

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "WanIPV6Configuration")
class WANIPV6ConfigurationDBModel {

    /**
     * ORMLite assigns this on insert, so it stays 0 on an object that has not been created yet.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    var id: Int = 0

    /**
     * The USERID column holds the linked UserInfoDB's USERID value rather than that row's
     * generated id.
     */
    @DatabaseField(columnName = "USERID", foreign = true, dataType = DataType.SERIALIZABLE, foreignColumnName = "USERID")
    var userInfo: UserInfoDB? = null

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null

    @DatabaseField(columnName = "AUTOCONFIGMODE")
    var autoconfigmode: String? = null

    @DatabaseField(columnName = "WANIPV6ADDRESS")
    var wanipv6address: String? = null

    @DatabaseField(columnName = "SUBNETPREFIXLEN")
    var subnetprefixlen: String? = null

    @DatabaseField(columnName = "GATEWAYIPV6")
    var gatewayipv6: String? = null

    @DatabaseField(columnName = "DNSIPV6SERVERS")
    var dnsipv6servers: String? = null

    @DatabaseField(columnName = "PREFIXDELEGATION")
    var prefixDelegation: String? = null


    /**
     * ORMLite needs this no-argument constructor to create objects for rows it reads.
     */
    constructor() {
        //Empty Constructor
    }

    override fun toString(): String {
        // Each value is wrapped in single quotes, fields follow one another with no separator, and
        // a null field prints as null. The id, userInfo and emailId fields are left out.
        return "WANIPConfigurationModel \n" +
                "dynamicv6='" + autoconfigmode + '\''.toString() +
                "wanipv6address='" + wanipv6address + '\''.toString() +
                "subnetprefixlen='" + subnetprefixlen + '\''.toString() +
                "gatewayipv6='" + gatewayipv6 + '\''.toString() +
                "dnsipv6servers='" + dnsipv6servers + '\''.toString() +
                "prefixDelegation='" + prefixDelegation + '\''.toString() +
                "productType='" + productType + '\''.toString()
    }
}
