/*
 * Maps one row of DeviceSettingFeatureAllDB, where each setting is a nullable String column that
 * ORMLite copies to and from the table by column name. A row is tied to a user both by the USERID
 * foreign column and by a plain email_id string, and the id is generated on insert. toString lists
 * the setting values for logging.
 */
package com.calbevel.sbc.ormlite.model.capabilities

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "DeviceSettingFeatureAllDB")
class DeviceSettingFeatureAllDB {
    /**
     * Generated by the database on create and written back into this field. It stays 0 until then.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    var id:Int = 0
    @DatabaseField(columnName = "MSO_CONFIG_FILE")
    var msoConfigFile: String? = null
    @DatabaseField(columnName = "HNC_STATUS")
    var hncStatus: String? = null
    @DatabaseField(columnName = "LED_CONTROL")
    var ledControl: String? = null
    @DatabaseField(columnName = "WEBGUI_ENABLE")
    var webGuiEnable: String? = null
    @DatabaseField(columnName = "HEALTH_METRIC_DATA")
    var healthMetricData: String? = null
    @DatabaseField(columnName = "DATA_LIMIT_PER_DEVICE")
    var dataLimitPerDevice: String? = null
    @DatabaseField(columnName = "AUTHORITY_SCHEME")
    var authorityScheme: String? = null
    @DatabaseField(columnName = "FRIENDLY_NAME_STORAGE")
    var friendlyNameStorage: String? = null
    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null
    /**
     * Free text with no link to the foreign user below, so lookups by email and by USERID can
     * disagree if only one is set.
     */
    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    /**
     * Stores just the referenced USERID of the user. After a query, the rest of UserInfoDB is
     * empty unless refreshed.
     */
    @DatabaseField(columnName = "USERID", foreign = true,dataType = DataType.SERIALIZABLE, foreignColumnName = "USERID")
    var userInfo: UserInfoDB? = null

    /**
     * Joins the fields with a mix of newlines and commas, and null values appear as null. emailId
     * and userInfo are not printed.
     */
    override fun toString(): String {
        return "\n DeviceSettingFeatureAll\n " +
                "msoConfigFile='" + msoConfigFile + '\'' +
                "\n hncStatus='" + hncStatus + '\'' +
                "\n ledControl='" + ledControl + '\'' +
                ", webGuiEnable='" + webGuiEnable + '\'' +
                ", healthMetricData='" + healthMetricData + '\'' +
                "\n dataLimitPerDevice='" + dataLimitPerDevice + '\'' +
                ", authorityScheme='" + authorityScheme + '\'' +
                "\n friendlyNameStorage='" + friendlyNameStorage + '\'' +
                "\n productType='" + productType + '\''
    }
}
