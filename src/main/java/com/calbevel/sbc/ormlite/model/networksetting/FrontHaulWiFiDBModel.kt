/*
 * Maps one row of the FrontHaulMainWiFiDB table to a Kotlin object through ORMLite annotations: a
 * set of front-haul Wi-Fi settings (SSID, passphrase, security, band, channel, power and flags)
 * plus the owning e-mail and a user link. ORMLite builds an instance with the no-argument
 * constructor and then fills each annotated property from its column, so every field is a mutable
 * var that starts as null. Each setting is a nullable String, so numbers and flags are stored as
 * text and any conversion is left to callers. toString gives a multi-line dump for logging.
 */
package com.calbevel.sbc.ormlite.model.networksetting

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "FrontHaulMainWiFiDB")
class FrontHaulWiFiDBModel {

    /**
     * ORMLite needs a no-argument constructor so it can create the object before it sets the
     * columns of a queried row.
     */
    constructor()

    /**
     * generatedId lets the database assign the key on insert, and ORMLite reads 0 as not yet
     * assigned.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    var id = 0

    @DatabaseField(columnName = "email_id")
    var emailId: String? = null


    /**
     * Links the row to a user through the USERID column, matched by foreignColumnName against the
     * USERID field of UserInfoDB rather than its primary id.
     */
    @DatabaseField(
            columnName = "USERID",
            foreign = true,
            foreignColumnName = "USERID",
            dataType = DataType.SERIALIZABLE
    )
    var userInfo: UserInfoDB? = null

    @DatabaseField(columnName = "CONTAINER")
    var container: String? = null

    @DatabaseField(columnName = "IDX")
    var idx: String? = null

    @DatabaseField(columnName = "ENABLE")
    var enable: String? = null

    @DatabaseField(columnName = "STATUS")
    var status: String? = null

    @DatabaseField(columnName = "SSIDNAME")
    var ssidName: String? = null

    @DatabaseField(columnName = "PASSPHRASE")
    var passPhrase: String? = null

    @DatabaseField(columnName = "SECURITYMODE")
    var securityMode: String? = null

    @DatabaseField(columnName = "SECURITYMETHOD")
    var securityMethod: String? = null

    @DatabaseField(columnName = "SECURITYENC")
    var securityEnc: String? = null

    @DatabaseField(columnName = "BAND")
    var band: String? = null

    @DatabaseField(columnName = "MODE")
    var mode: String? = null

    @DatabaseField(columnName = "BANDWIDTH")
    var bandWidth: String? = null

    @DatabaseField(columnName = "SIDEBAND")
    var sideBand: String? = null

    @DatabaseField(columnName = "AUTOCHANNEL")
    var autoChannel: String? = null

    @DatabaseField(columnName = "CHANNEL")
    var channel: String? = null

    @DatabaseField(columnName = "WLCHANNEL")
    var wlChannel: String? = null

    @DatabaseField(columnName = "POWER")
    var power: String? = null

    @DatabaseField(columnName = "OPERFREQBAND")
    var operFreqBand: String? = null

    @DatabaseField(columnName = "SSIDADVERTISEMENTENABLED")
    var ssidAdvertisementEnabled: String? = null

    @DatabaseField(columnName = "GUEST_NW_EN")
    var guestNwEn: String? = null

    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null

    /**
     * Concatenating a null property yields the text null, so an unset field shows as 'null' inside
     * its quotes. The dump leaves out id, emailId, userInfo, operFreqBand and guestNwEn, and it
     * prints fields two to a line.
     */
    override fun toString(): String {
        return "\n FrontHaulWiFiDB Response\n" +
                " container='" + container + '\'' +
                ", idx='" + idx + '\'' +
                "\n enable='" + enable + '\'' +
                ", status='" + status + '\'' +
                "\n ssidName='" + ssidName + '\'' +
                ", passPhrase='" + passPhrase + '\'' +
                "\n securityMode='" + securityMode + '\'' +
                ", securityMethod='" + securityMethod + '\'' +
                "\n securityEnc='" + securityEnc + '\'' +
                ", band='" + band + '\'' +
                "\n mode='" + mode + '\'' +
                ", bandWidth='" + bandWidth + '\'' +
                "\n sideBand='" + sideBand + '\'' +
                ", autoChannel='" + autoChannel + '\'' +
                "\n channel='" + channel + '\'' +
                ", wlChannel='" + wlChannel + '\'' +
                "\n power='" + power + '\'' +
                ", ssidAdvertisementEnabled='" + ssidAdvertisementEnabled + '\'' +
                "\n productType='" + productType + '\''
    }
}
