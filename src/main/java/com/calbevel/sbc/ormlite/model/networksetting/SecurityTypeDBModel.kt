/*
 * Maps a user's security-type settings to a row of the SecurityTypeDBModel table, linked to the
 * user by USERID. The list of SecurityModeDB entries is serialized into a single column rather
 * than kept in rows of its own.
 */
package com.calbevel.sbc.ormlite.model.networksetting

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = "SecurityTypeDBModel")
class SecurityTypeDBModel : Serializable {
    @DatabaseField(generatedId = true, columnName = "id")
    var id: Int = 0

    @DatabaseField(
        columnName = "PRODUCT_TYPE"
    )
    var productType: String? = null

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null


    /**
     * Since no columnName is given, ORMLite names this column securityMode. SERIALIZABLE stores
     * the whole ArrayList as bytes.
     */
    @DatabaseField(
        dataType = DataType.SERIALIZABLE
    )
    var securityMode: ArrayList<SecurityModeDB>? = null

    @DatabaseField(columnName = "USERID", dataType = DataType.SERIALIZABLE, foreign = true, foreignColumnName = "USERID")
    var userInfo: UserInfoDB? = null

    /**
     * Implements Serializable so it can travel inside the parent's serialized list. Adding or
     * removing fields changes its serialized form, which can stop rows stored earlier from reading
     * back.
     */
    @DatabaseTable(tableName = "SecurityModeDB")
    class SecurityModeDB : Serializable {
        @DatabaseField(columnName = "2.4Ghz")
        var ghz24: ArrayList<String>? = null


        @DatabaseField(columnName = "5Ghz")
        var ghz5: ArrayList<String>? = null

        @DatabaseField(columnName = "router_name")
        var routerName: String? = null
    }
}
