/*
 * ORMLite row holding one BSSID reported for a user's router, with that router's MAC or serial
 * number, the product type and the owning user, linked through the foreign USERID column.
 */
package com.calbevel.sbc.ormlite.model.networkmap

import com.calbevel.sbc.database.entity.UserInfoDB
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField

class BSSIDValuesForUser {

    @DatabaseField(columnName = "BSSIDID", generatedId = true)
    var id: Int = 0

    @DatabaseField(columnName = "BSSID")
    var bssid: String? = null

    /**
     * SaveDbTask stores the lowercased router MAC here, or the uppercased serial number when the
     * router reports no MAC.
     */
    @DatabaseField(columnName = "routerMac")
    var routerMAc: String? = null

    @DatabaseField(columnName = "PRODUCT_TYPE")
    var productType: String? = null

    @DatabaseField(columnName = "USERID", foreign = true, foreignColumnName = "USERID", dataType = DataType.SERIALIZABLE)
    var userInfo: UserInfoDB? = null


}
