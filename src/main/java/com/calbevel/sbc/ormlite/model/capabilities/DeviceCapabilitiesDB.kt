/*
 * Holds one row of the DeviceCapabilitiesDB table as a flat record of text values, keyed by an
 * ORMLite-generated id and linked to a user through the USERID column. ORMLite reads and writes
 * each annotated var under its exact column name. Every value column is a nullable String, so
 * nothing is parsed or checked here and any text, including null, is stored as given. toString
 * renders a selection of the values over several lines for logging.
 */
package com.calbevel.sbc.ormlite.model.capabilities

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "DeviceCapabilitiesDB")
class DeviceCapabilitiesDB {
    /**
     * ORMLite sets this after create inserts the row. The default 0 marks an object that has not
     * been stored yet, so it must not be reused as a real key.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    var id:Int = 0
    @DatabaseField(columnName = "LCA_TYPE")
    var lcaType: String? = null
    @DatabaseField(columnName = "DMK_VERSION")
    var dmkVersion: String? = null
    @DatabaseField(columnName = "LCA_VERSION")
    var lcaVersion: String? = null
    @DatabaseField(columnName = "FW_VERSION")
    var fwVersion: String? = null
    @DatabaseField(columnName = "HNC_STATUS")
    var hncStatus: String? = null
    @DatabaseField(columnName = "SHI_STATUS")
    var shiStatus: String? = null
    @DatabaseField(columnName = "WIFI_SPEED_TEST")
    var wifiSpeedTest: String? = null
    @DatabaseField(columnName = "WAN_SPEED_TEST")
    var wanSpeedTest: String? = null
    @DatabaseField(columnName = "BH_SPEED_TEST")
    var bhSpeedTest: String? = null
    @DatabaseField(columnName = "SPOT_METER")
    var spotMeter: String? = null
    @DatabaseField(columnName = "CAPTCHA")
    var captcha: String? = null
    @DatabaseField(columnName = "MSO_CONFIG_FILE")
    var msoConfigFile: String? = null
    @DatabaseField(columnName = "BAND_STEERING")
    var bandSteering: String? = null
    /**
     * ORMLite uses column names exactly as written. Renaming this hyphenated name, or
     * DEVICE_PRIOIRTY further down, changes the table schema and stops existing rows from mapping
     * to these fields.
     */
    @DatabaseField(columnName = "PRIMARY_WI-FI")
    var primaryWiFi: String? = null
    @DatabaseField(columnName = "GUEST_WI-FI")
    var guestWiFi: String? = null
    @DatabaseField(columnName = "STATIC_WANIP")
    var staticWANip: String? = null
    @DatabaseField(columnName = "DHCP_WANIP")
    var dhcpWANip: String? = null
    @DatabaseField(columnName = "MODEL")
    var model: String? = null
    @DatabaseField(columnName = "ONBOARDING_MODE")
    var onBoardingMode: String? = null
    @DatabaseField(columnName = "DEVICE_PRIOIRTY")
    var devicePrioirity: String? = null
    @DatabaseField(columnName = "WEBGUI_ENABLE_SUPPORT")
    var webGUIEnableSupport: String? = null
    @DatabaseField(columnName = "USP_AGENT")
    var uspAgent: String? = null
    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null
    /**
     * Plain text kept beside the USERID link. Nothing in this class keeps the two consistent, so
     * whoever writes the row must set both.
     */
    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    @DatabaseField(columnName = "CLOUD_ACCOUNT")
    var cloudAccount: String? = null

    @DatabaseField(columnName = "PARENTALCONTROL_NATIVE")
    var parentalControlNative: String? = null

    @DatabaseField(columnName = "PARENTAL_CONTROL")
    var parentalControl: String? = null

    @DatabaseField(columnName = "LED_CONTROL")
    var ledControl: String? = null

    /**
     * As a foreign field, only the referenced USERID value of the user is persisted. After a query
     * the UserInfoDB holds that one field until the DAO refreshes it, and a null user leaves the
     * column NULL.
     */
    @DatabaseField(columnName = "USERID", foreign = true,dataType = DataType.SERIALIZABLE, foreignColumnName = "USERID")
    var userInfo: UserInfoDB? = null

    /**
     * Builds the text by plain concatenation, so a null field prints as the word null, e.g.
     * hncStatus='null'. Entries alternate between a newline and a comma separator. Columns such as
     * model, uspAgent, cloudAccount and ledControl are not part of the output.
     */
    override fun toString(): String {
        return "\n DeviceCapabilities\n " +
                "lcaType='" + lcaType + '\'' +
                ", dmkVersion='" + dmkVersion + '\'' +
                "\n lcaVersion='" + lcaVersion + '\'' +
                ", fwVersion='" + fwVersion + '\'' +
                "\n hncStatus='" + hncStatus + '\'' +
                ", shiStatus='" + shiStatus + '\'' +
                "\n wifiSpeedTest='" + wifiSpeedTest + '\'' +
                ", wanSpeedTest='" + wanSpeedTest + '\'' +
                "\n bhSpeedTest='" + bhSpeedTest + '\'' +
                ", captcha='" + captcha + '\'' +
                "\n msoConfigFile='" + msoConfigFile + '\'' +
                ", spotMeter='" + spotMeter + '\'' +
                "\n bandSteering='" + bandSteering + '\'' +
                ", primaryWiFi='" + primaryWiFi + '\'' +
                "\n guestWiFi='" + guestWiFi + '\'' +
                ", lcaVersion='" + lcaVersion + '\'' +
                "\n staticWANip='" + staticWANip + '\'' +
                ", dhcpWANip='" + dhcpWANip + '\'' +
                "\n parentalControl='" + parentalControl + '\'' +
                "\n productType='" + productType + '\''
    }
}
