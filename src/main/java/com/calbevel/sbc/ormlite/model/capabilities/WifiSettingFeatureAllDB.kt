/*
 * Maps one row of the WifiSettingFeatureAllDB table through ORMLite. Each row holds a nullable
 * string for each Wi-Fi capability, the owning email, the product type and a USERID link to
 * UserInfoDB. Rows are told apart only by the generated id, since nothing here stops two rows from
 * sharing the same email and product type.
 */
package com.calbevel.sbc.ormlite.model.capabilities

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "WifiSettingFeatureAllDB")
class WifiSettingFeatureAllDB {

    @DatabaseField(columnName = "id", generatedId = true)
    var id = 0

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    @DatabaseField(columnName = "BAND_STEERING")
    var bandSteering: String? = null

    @DatabaseField(columnName = "SPOT_METER")
    var spotMeter: String? = null


    @DatabaseField(columnName = "GUEST_WIFI")
    var guestWifi: String? = null

    @DatabaseField(columnName = "SSID_MERGE")
    var ssidMerge: String? = null

    @DatabaseField(columnName = "WIFI_OPTIMIZATION")
    var wifiOptimization: String? = null

    @DatabaseField(columnName = "FH_DFS")
    var fhDfs: String? = null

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
     * Neither fhDfs nor id, emailId and userInfo appear in this summary, so a logged object does
     * not show every stored column.
     */
    override fun toString(): String {
        return "\n WifiSettingFeatureAll\n" +
                " bandSteering='$bandSteering', spotMeter='$spotMeter'\n" +
                " guestWifi='$guestWifi', ssidMerge='$ssidMerge'\n" +
                " wifiOptimization='$wifiOptimization'\n" +
                " productType='$productType'"
    }


}
