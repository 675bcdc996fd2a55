/*
 * Maps one LAN static-IP entry to a row of the lanIPConfiguration table. An entry holds an index,
 * an enable flag, an alias, a MAC address and an IPv4 address. It is keyed to a user by USERID and
 * tagged with an email id and a product type.
 */
package com.calbevel.sbc.ormlite.model.networksetting

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "lanIPConfiguration")
class StaticIpDBModel {

    @DatabaseField(generatedId = true, columnName = "id")
    var id: Int = 0

    /**
     * Stores the linked user's USERID value, named by foreignColumnName, rather than that user's
     * id.
     */
    @DatabaseField(columnName = "USERID", dataType = DataType.SERIALIZABLE, foreign = true, foreignColumnName = "USERID")
    var userInfo: UserInfoDB? = null

    @DatabaseField(columnName = "idx")
    var idx: String? = null

    @DatabaseField(columnName = "enable")
    var enable: String? = null

    @DatabaseField(columnName = "alias")
    var alias: String? = null

    @DatabaseField(columnName = "macAddress")
    var macAddress: String? = null

    @DatabaseField(columnName = "ipv4Address")
    var ipv4Address: String? = null


    var swipeToRefresh: Boolean = false


    @DatabaseField(columnName = "email_id")
    var emailId: String? = null


    @DatabaseField(
        columnName = "PRODUCT_TYPE"
    )
    var productType: String? = null

    /**
     * Leaves out idx, emailId, userInfo and swipeToRefresh; a field that is null appears as the
     * text null.
     */
    override fun toString(): String {
        return "\n StaticIpModel Response" +
                "\n enable='$enable', alias='$alias'" +
                "\n macAddress='$macAddress', ipv4Address='$ipv4Address', productType='${productType}'"
    }
}
