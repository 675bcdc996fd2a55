/*
 * ORMLite entity for the DeviceInfoDBModel table holding one gateway's device-info values, tied to
 * a user through a foreign USERID and tagged with product type and email. Every value is a
 * nullable string, so numbers and flags keep the text form they arrived in.
 */
package com.calbevel.sbc.ormlite.model.networksetting

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "DeviceInfoDBModel")
class DeviceInfoDBModel {
    /**
     * generatedId lets the database assign the key on insert; 0 marks an object not yet stored.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    var id = 0

    @DatabaseField(columnName = "GW_IP")
    var gwIp: String? = null

    @DatabaseField(columnName = "WAN_GW_IP")
    var wanGwIp: String? = null

    @DatabaseField(columnName = "CLIENT_MAC_ADDR")
    var clientMacAddress: String? = null

    @DatabaseField(columnName = "EROUTER_MAC")
    var erouterMac: String? = null

    @DatabaseField(columnName = "IP_ADDR")
    var ipAddress: String? = null

    @DatabaseField(columnName = "SOFTWARE_VERSION")
    var softwareVersion: String? = null

    @DatabaseField(columnName = "CUST_ID")
    var custId: String? = null

    @DatabaseField(columnName = "DUID")
    var duid: String? = null

    @DatabaseField(columnName = "HARDWARE_VERSION")
    var hardwareVersion: String? = null

    @DatabaseField(columnName = "LCA_TYPE")
    var lcaType: String? = null

    @DatabaseField(columnName = "LCA_VERSION")
    var lcaVersion: String? = null

    @DatabaseField(columnName = "MODEL_NAME")
    var modelName: String? = null

    @DatabaseField(columnName = "HOST_NAME")
    var hostName: String? = null

    @DatabaseField(columnName = "PARENTAL_ENABLE")
    var parentalEnable: String? = null

    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null

    @DatabaseField(columnName = "PRODUCT_REG_STATE")
    var productRegState: String? = null

    @DatabaseField(columnName = "REMOTE_ENABLE")
    var remoteEnable: String? = null

    @DatabaseField(columnName = "REMOTE_PORT")
    var remotePort: String? = null

    @DatabaseField(columnName = "SERIAL_KEY")
    var serialKey: String? = null

    @DatabaseField(columnName = "USP_CONNECTION")
    var uspConnection: String? = null

    @DatabaseField(columnName = "USP_ENDPOINT")
    var uspEndPoint: String? = null

    @DatabaseField(columnName = "BAND_SELECTION")
    var bandSelection: String? = null

    @DatabaseField(columnName = "CONTAINER")
    var container: String? = null

    @DatabaseField(columnName = "BAND_STEERING")
    var bandSteering: String? = null

    @DatabaseField(columnName = "OUI")
    var oui: String? = null

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    /**
     * foreign = true stores only the linked user's key in this row, and foreignColumnName makes
     * that key the user's USERID column instead of its ID field.
     */
    @DatabaseField(columnName = "USERID", foreign = true, foreignColumnName = "USERID", dataType = DataType.SERIALIZABLE)
    var userInfo: UserInfoDB?=null

    /**
     * Only parentalEnable and productType are printed, under the label BandSteeringModel, with no
     * separator between the two values.
     */
    override fun toString(): String {
        return ("BandSteeringModel " +
                "\nparentalEnable='" + parentalEnable + '\'' +
                "productType='" + productType + '\'')
    }

}
