/*
 * Maps the PCDBModel table through ORMLite as a per-user summary of parental control. Each row
 * holds an enable flag plus profile and blocked-URL counts, all stored as strings, with the user
 * link, email and product type. ORMLite fills it through the no-argument constructor.
 */
package com.calbevel.sbc.ormlite.model.parentalcontrol

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "PCDBModel")
class PCDBModel {

    @DatabaseField(columnName = "id", generatedId = true)
    var id: Int = 0

    @DatabaseField(columnName = "USERID", foreign = true, dataType = DataType.SERIALIZABLE, foreignColumnName = "USERID")
    var userInfo: UserInfoDB? = null

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null

    @DatabaseField(columnName = "ENABLE")
    var enable: String? = null

    /**
     * This count and numOfUrlsBlck are stored as text, so callers must parse them before doing
     * arithmetic, and either can be null.
     */
    @DatabaseField(columnName = "NUM_OF_PROFILES")
    var numOfProfiles: String? = null

    @DatabaseField(columnName = "NUM_OF_URLS_BLCK")
    var numOfUrlsBlck: String? = null


    constructor() {
        //Empty Constructor
    }

    override fun toString(): String {
        // Prints only enable, the two counts and productType, leaving out id and the user fields.
        return "\n StaticIpModel Response\n" +
                " enable='$enable', numOfProfiles='$numOfProfiles'\n" +
                " numOfUrlsBlck='$numOfUrlsBlck'\n" +
                " productType='$productType'"
    }
}
