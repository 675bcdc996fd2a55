/*
 * Maps one row of the CapabilitiesAllDB table through ORMLite annotations. Every value column is a
 * nullable String, so a missing value is stored as NULL, and toString gives a short text dump for
 * logging.
 */
package com.calbevel.sbc.ormlite.model.capabilities

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "CapabilitiesAllDB")
class CapabilitiesAllDB {
    @DatabaseField(generatedId = true, columnName = "id")
    var id:Int = 0
    @DatabaseField(columnName = "LCA_TYPE")
    var lcaType: String? = null
    @DatabaseField(columnName = "LCA_VERSION")
    var lcaVersion: String? = null
    @DatabaseField(columnName = "FW_VERSION")
    var fwVersion: String? = null
    @DatabaseField(columnName = "CAPTCHA")
    var captcha: String? = null
    @DatabaseField(columnName = "MODEL")
    var model: String? = null
    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    /**
     * This is a foreign link, so the column stores only the user's USERID value, not the whole
     * object. A queried row therefore comes back with a UserInfoDB that has just that field set
     * until it is refreshed.
     */
    @DatabaseField(columnName = "USERID", foreign = true,dataType = DataType.SERIALIZABLE, foreignColumnName = "USERID")
    var userInfo: UserInfoDB? = null

    override fun toString(): String {
        return "\n CapabilitiesAll\n " +
                "lcaType='" + lcaType + '\'' +
                "\n lcaVersion='" + lcaVersion + '\'' +
                ", fwVersion='" + fwVersion + '\'' +
                ", captcha='" + captcha + '\'' +
                ", lcaVersion='" + lcaVersion + '\''
    }
}
