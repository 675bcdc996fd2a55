/*
 * An ORMLite row of QOSAllDBModel holds the owner's email and product type, a foreign link to
 * UserInfoDB matched on its USERID column, and three String columns (ENABLE, STATUS, RESET). The
 * code here does not check or convert their values.
 */
package com.calbevel.sbc.ormlite.model.networksetting

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "QOSAllDBModel")
class QOSAllDBModel {
    @DatabaseField(generatedId = true, columnName = "id")
    var id = 0

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null

    @DatabaseField(columnName = "USERID", foreign = true, foreignColumnName = "USERID", dataType = DataType.SERIALIZABLE)
    var userInfo: UserInfoDB? = null

    @DatabaseField(columnName = "ENABLE")
    var enable: String? = null

    @DatabaseField(columnName = "STATUS")
    var status: String? = null

    @DatabaseField(columnName = "RESET")
    var reset: String? = null
}
