/*
 * Maps one row of the NetworkIpDBModel table through ORMLite and holds the LAN, WAN and gateway IP
 * addresses as text, along with the product type, the e-mail and a USERID link to UserInfoDB. The
 * database generates id on insert.
 */
package com.calbevel.sbc.ormlite.model.networksetting

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "NetworkIpDBModel")
class NetworkIpDBModel {
    constructor()
    @DatabaseField(generatedId = true, columnName = "id")
    var id = 0

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null

    @DatabaseField(
            columnName = "USERID",
            foreign = true,
            foreignColumnName = "USERID",
            dataType = DataType.SERIALIZABLE
    )
    var userInfo: UserInfoDB? = null

    @DatabaseField(columnName = "LANIP")
    var lanip:String? = null

    @DatabaseField(columnName = "WANIP")
    var wanip:String? = null

    @DatabaseField(columnName = "GATEWAYIP")
    var gatewayip:String? = null

    /**
     * Unlike the other models, this dump does not quote its values, so a null field prints as a
     * bare null; id, emailId and userInfo are left out.
     */
    override fun toString(): String {
        return "NetworkIp " +
                "\nlanip=" + lanip +
                "wanip=" + wanip +
                "gatewayip=" + gatewayip +
                "productType=" + productType
    }

}
