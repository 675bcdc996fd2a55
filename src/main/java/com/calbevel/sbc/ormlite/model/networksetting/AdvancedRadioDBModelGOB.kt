/*
 * ORMLite entity for the AdvancedRadioSettingsTable table: one row per set of radio settings,
 * keyed by a generated ID, holding band, model name, mode, bandwidth, channel, sideband, DFS state
 * and power. It is Serializable, so instances can also travel outside the database.
 */
package com.calbevel.sbc.ormlite.model.networksetting

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = "AdvancedRadioSettingsTable")
class AdvancedRadioDBModelGOB : Serializable {
    @DatabaseField(columnName = "ID", generatedId = true)
    var id = 0


    @DatabaseField(columnName = "FREQUENCY_BAND")
    var frequencyBand: String?=null

    @DatabaseField(columnName = "MODEL_NAME")
    var modelName: String?=null

    @DatabaseField(columnName = "MODE")
    var mode: String?=null

    @DatabaseField(columnName = "BANDWIDTH")
    var bandWidth: String?=null

    @DatabaseField(columnName = "CHANNEL")
    var channel: String?=null

    @DatabaseField(columnName = "SIDEBAND")
    var sideBand: String?=null

    /**
     * Nullable, so an unknown DFS state is stored as null rather than false.
     */
    @DatabaseField(columnName = "DFSSTATE")
    var dfsState: Boolean?=null

    @DatabaseField(columnName = "POWER")
    var power: String?=null
}
