/*
 * Maps a user's IPv6 subnet values to one row of the subnetconfigipv6dbmodel table. These are
 * primary_net, quest_net and a prefix length, stored alongside the email id, the product type and
 * the USERID link.
 */
package com.calbevel.sbc.ormlite.model.networksetting

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "subnetconfigipv6dbmodel")
class SubnetConfigIPV6DBModel {
    @DatabaseField(generatedId = true, columnName = "id")
    var id: Int? = 0

    @DatabaseField(columnName = "USERID", dataType = DataType.SERIALIZABLE, foreign = true, foreignColumnName = "USERID")
    var userInfo: UserInfoDB? = null

    @DatabaseField(columnName = "primary_net")
    var primary_net: String? = null

    @DatabaseField(columnName = "quest_net")
    var quest_net: String? = null


    /**
     * The Kotlin name prefix_length is stored in the lease_time column, so any query written
     * against column names must use lease_time.
     */
    @DatabaseField(columnName = "lease_time")
    var prefix_length: String? = null


    @DatabaseField(columnName = "email_id")
    var emailId: String? = null


    @DatabaseField(
        columnName = "PRODUCT_TYPE"
    )
    var productType: String? = null

    /**
     * Prints prefix_length under that name even though its column is lease_time; null values show
     * as null.
     */
    override fun toString(): String {
        return "SubnetIPV6ConfigurationModel \nprimary_net='$primary_net'" +
                "quest_net='$quest_net'" +
                "prefix_length='$prefix_length'" +
                "productType='$productType'"
    }
}
