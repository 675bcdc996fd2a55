/*
 * Maps one row of the WanSettingFeatureAllDB table through ORMLite: one string per WAN capability,
 * plus the email, the product type and a USERID link to UserInfoDB. As in the LAN entity, the
 * capability fields and email are non-null and default to empty strings, while productType may be
 * null.
 */
package com.calbevel.sbc.ormlite.model.capabilities

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "WanSettingFeatureAllDB")
class WanSettingFeatureAllDB {

    @DatabaseField(columnName = "id", generatedId = true)
    var id = 0
    /**
     * An object saved without setting these fields writes empty strings, not NULL.
     */
    @DatabaseField(columnName = "STATIC_WANIPv4")
    var staticWanIPV4 = ""

    @DatabaseField(columnName = "STATIC_WANIPv6")
    var staticWanIPV6 = ""

    @DatabaseField(columnName = "RENEW_WANIP")
    var renewWanIP = ""

    @DatabaseField(columnName = "DEVICE_OPER_MODE")
    var deviceOpermode = ""

    @DatabaseField(columnName = "LAC")
    var lac = ""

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
     * The email, id and user link are left out of this summary.
     */
    override fun toString(): String {
        return "\n WanSettingFeatureAll\n" +
                " staticWanIPV4='$staticWanIPV4', staticWanIPV6='$staticWanIPV6'\n" +
                " renewWanIP='$renewWanIP', deviceOpermode='$deviceOpermode'\n" +
                " lac='$lac'\n" +
                " productType='$productType'"
    }


}
