package com.calbevel.sbc.ormlite.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * The devices the account owns, as the cloud lists them. userEmail is the "email_id" column.
 * isSelected is screen state only and is not stored.
 */
@DatabaseTable(tableName = "OwnedDevicesDBModel")
class OwnedDevicesDBModel {
    @DatabaseField(columnName = "id", generatedId = true)
    var id: Int = 0
    @DatabaseField(columnName = "serialNumber")
    var serialNumber: String? = ""
    @DatabaseField(columnName = "macAddress")
    var macAddress: String? = ""
    @DatabaseField(columnName = "operator")
    var operator: String? = ""
    @DatabaseField(columnName = "onboardingStatus")
    var onboardingStatus: String? = ""
    @DatabaseField(columnName = "email_id")
    var userEmail: String? = ""
    var isSelected: Boolean? = false
}
