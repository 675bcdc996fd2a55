/*
 * Maps one row of the SubscriptionsFeatureAllDB table through ORMLite. Each row holds one nullable
 * string per subscription service, together with the email, the product type and a USERID link to
 * UserInfoDB.
 */
package com.calbevel.sbc.ormlite.model.capabilities

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "SubscriptionsFeatureAllDB")
class SubscriptionsFeatureAllDB {
    @DatabaseField(columnName = "id", generatedId = true)
    var id = 0

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    @DatabaseField(columnName = "AMAZON_FFS")
    var amazonFfs: String? = null

    @DatabaseField(columnName = "TRENDMICRO")
    var trendMicro: String? = null

    /**
     * The property name differs from the column name. ORMLite goes by columnName, so the property
     * can be renamed freely, but changing the string points the field at another column and loses
     * the stored values.
     */
    @DatabaseField(columnName = "McAFEE")
    var mcCafee: String? = null

    @DatabaseField(columnName = "COGNITIVE")
    var cognitive: String? = null


    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null


    @DatabaseField(
        columnName = "USERID",
        dataType = DataType.SERIALIZABLE,
        foreign = true,
        foreignColumnName = "USERID"
    )
    var userInfo: UserInfoDB? = null

    override fun toString(): String {
        return "\n SubcriptionsFeatureAll\n" +
                " amazonFfs='$amazonFfs', trendMicro='$trendMicro'\n" +
                " mcCafee='$mcCafee', cognitive='$cognitive', productType='$productType'"
    }


}
