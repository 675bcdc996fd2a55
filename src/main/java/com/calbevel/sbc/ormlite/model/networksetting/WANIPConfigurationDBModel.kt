/*
 * Maps a user's WAN IPv4 configuration to one row of the WanIPConfiguration table. The
 * configuration holds a dynamic flag, the address, the subnet mask, the gateway and the DNS
 * servers. The row also carries the USERID link, an email id and a product type.
 */
package com.calbevel.sbc.ormlite.model.networksetting

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "WanIPConfiguration")
class WANIPConfigurationDBModel {
    @DatabaseField(generatedId = true, columnName = "id")
    var id: Int = 0

    /**
     * Stores the linked user's USERID value, named by foreignColumnName, rather than that user's
     * id.
     */
    @DatabaseField(columnName = "USERID", dataType = DataType.SERIALIZABLE, foreign = true, foreignColumnName = "USERID")
    var userInfo: UserInfoDB? = null

    @DatabaseField(columnName = "dynamicv4")
    var dynamicv4: String? = null

    @DatabaseField(columnName = "wanipv4address")
    var wanipv4address: String? = null


    @DatabaseField(columnName = "subnetmask")
    var subnetmask: String? = null

    @DatabaseField(columnName = "gatewayipv4")
    var gatewayipv4: String? = null

    /**
     * Whatever DNS server text is given is held as a single String in one column.
     */
    @DatabaseField(columnName = "dnsipv4servers")
    var dnsipv4servers: String? = null


    @DatabaseField(columnName = "email_id")
    var emailId: String? = null


    @DatabaseField(
        columnName = "PRODUCT_TYPE"
    )
    var productType: String? = null

    /**
     * After the first line the values run together with no separator; with only dynamicv4 set to
     * "1", the rest reads dynamicv4='1'wanipv4address='null' and so on through productType.
     * emailId and userInfo are not shown.
     */
    override fun toString(): String {
        return "WANIPConfigurationModel" +
                " \ndynamicv4='$dynamicv4'" +
                "wanipv4address='$wanipv4address'" +
                "subnetmask='$subnetmask'" +
                "gatewayipv4='$gatewayipv4'" +
                "dnsipv4servers='$dnsipv4servers'" +
                "productType='$productType'"
    }
}
