/*
 * Maps one row of FeatureCapabilitiesAllDB, a set of feature values for a product type, each kept
 * as a nullable String column. ORMLite creates the id on insert, matches fields to columns by the
 * exact names in the annotations, and links the row to a user through the USERID foreign column.
 * The file has no methods beyond toString, so any meaning of the stored text is decided by the
 * code that writes and reads these rows.
 */
package com.calbevel.sbc.ormlite.model.capabilities

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "FeatureCapabilitiesAllDB")
class FeatureCapabilitiesAllDB {
    @DatabaseField(generatedId = true, columnName = "id")
    var id:Int = 0
    @DatabaseField(columnName = "SAT_ONBOARDING_MODE")
    var satOnboardingMode: String? = null
    @DatabaseField(columnName = "DEVICE_SETTINGS")
    var deviceSettings: String? = null
    @DatabaseField(columnName = "WAN_SETTINGS")
    var wanSettings: String? = null
    @DatabaseField(columnName = "LAN_SETTINGS")
    var lanSettings: String? = null
    @DatabaseField(columnName = "WIFI_SETTINGS")
    var wifiSettings: String? = null
    @DatabaseField(columnName = "DEVICE_PRIORITY")
    var devicePriority: String? = null
    @DatabaseField(columnName = "WIFI_SPEED_TEST")
    var wifiSpeedTest: String? = null
    @DatabaseField(columnName = "WAN_SPEED_TEST")
    var wanSpeedTest: String? = null
    /**
     * Unlike its neighbours, this column name is in mixed case. ORMLite uses it verbatim, so raw
     * queries and schema changes must spell it QoS.
     */
    @DatabaseField(columnName = "QoS")
    var qos: String? = null
    @DatabaseField(columnName = "CLOUD_SETTINGS")
    var cloudSettings: String? = null
    @DatabaseField(columnName = "SUBSCRIPTIONS")
    var subscriptions: String? = null
    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null
    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    /**
     * Declared after emailId, yet still printed by toString, just before productType.
     */
    @DatabaseField(columnName = "PARENTAL_CONTROL")
    var parentalControl: String? = null

    /**
     * The foreign link keeps only the user's USERID value in this column. A fetched row holds a
     * UserInfoDB with that one field set, and a null user stores NULL.
     */
    @DatabaseField(columnName = "USERID", foreign = true,dataType = DataType.SERIALIZABLE, foreignColumnName = "USERID")
    var userInfo: UserInfoDB? = null

    /**
     * Concatenates a header and thirteen value fields, mostly two per line. A null field shows as
     * the text null, e.g. qos='null', while emailId and userInfo are left out.
     */
    override fun toString(): String {
        return "\n FeatureCapabilitiesAll\n " +
                "satOnboardingMode='" + satOnboardingMode + '\'' +
                ", deviceSettings='" + deviceSettings + '\'' +
                "\n wanSettings='" + wanSettings + '\'' +
                ", lanSettings='" + lanSettings + '\'' +
                "\n wifiSettings='" + wifiSettings + '\'' +
                ", devicePriority='" + devicePriority + '\'' +
                "\n wifiSpeedTest='" + wifiSpeedTest + '\'' +
                ", wanSpeedTest='" + wanSpeedTest + '\'' +
                "\n qos='" + qos + '\'' +
                ", cloudSettings='" + cloudSettings + '\'' +
                "\n subscriptions='" + subscriptions + '\'' +
                "\n parentalControl='" + parentalControl + '\'' +
                "\n productType='" + productType + '\''
    }
}
