/*
 * Maps one row of the GuestWiFiDB table through ORMLite. Each row stores a guest Wi-Fi network's
 * settings as nullable strings: SSID, passphrase, security mode, method and encryption, band and
 * bandwidth, sideband, channel, power, mode and enable flags. These sit next to the owning user
 * link, the email and the product type. ORMLite creates rows through the no-argument constructor
 * and fills them column by column, and toString prints the settings two per line.
 */
package com.calbevel.sbc.ormlite.model.networksetting

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "GuestWiFiDB")
class WifiGuestDBModel {
    /**
     * ORMLite generates this on create, and it is 0 until the row is inserted.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    var id: Int = 0

    /**
     * This foreign link stores the UserInfoDB's USERID value in the USERID column.
     */
    @DatabaseField(columnName = "USERID", foreign = true, dataType = DataType.SERIALIZABLE, foreignColumnName = "USERID")
    var userInfo: UserInfoDB? = null

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null

    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null

    @DatabaseField(columnName = "CONTAINER")
    var container: String? = null

    @DatabaseField(columnName = "IDX")
    var idx: String? = null

    /**
     * This flag, status, autoChannel and guestNwEn are all kept as text, so any check on them
     * compares the stored string exactly.
     */
    @DatabaseField(columnName = "ENABLE")
    var enable: String? = null

    @DatabaseField(columnName = "STATUS")
    var status: String? = null

    @DatabaseField(columnName = "SSIDNAME")
    var ssidname: String? = null

    @DatabaseField(columnName = "PASSPHRASE")
    var passphrase: String? = null

    @DatabaseField(columnName = "SECURITYMODE")
    var securityMode: String? = null

    @DatabaseField(columnName = "SECURITYMETHOD")
    var securityMethod: String? = null

    @DatabaseField(columnName = "SECURITYENC")
    var securityEnc: String? = null

    @DatabaseField(columnName = "BAND")
    var band: String? = null

    @DatabaseField(columnName = "BANDWIDTH")
    var bandWidth: String? = null

    @DatabaseField(columnName = "SIDEBAND")
    var sideBand: String? = null

    @DatabaseField(columnName = "AUTOCHANNEL")
    var autoChannel: String? = null

    @DatabaseField(columnName = "CHANNEL")
    var channel: String? = null

    @DatabaseField(columnName = "POWER")
    var power: String? = null

    @DatabaseField(columnName = "MODE")
    var mode: String? = null

    @DatabaseField(columnName = "GUEST_NW_EN")
    var guestNwEn: String? = null

    /**
     * ORMLite requires this no-argument constructor to build instances when reading rows.
     */
    constructor() {
        //Empty Constructor
    }

    override fun toString(): String {
        // This leaves out id, userInfo and emailId, and the last three fields share one line,
        // separated by commas.
        return "\n WifiGuestDBModel\n" +
                " container='$container', idx='$idx'\n" +
                " enable='$enable', status='$status'\n" +
                " ssidname='$ssidname', passphrase='$passphrase'\n" +
                " securityMode='$securityMode', securityMethod='$securityMethod'\n" +
                " securityEnc='$securityEnc', band='$band'\n" +
                " bandWidth='$bandWidth', sideBand='$sideBand'\n" +
                " autoChannel='$autoChannel', channel='$channel'\n" +
                " power='$power', mode='$mode'," +
                " guestNwEn='$guestNwEn'," +
                " productType='$productType'"
    }
}
