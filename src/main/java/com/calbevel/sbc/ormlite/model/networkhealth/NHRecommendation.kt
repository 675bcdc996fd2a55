/*
 * Stores one recommendation as an ORMLite row: its kind as a nullable number, plus two flags that
 * both start false, so a freshly built entry is neither dismissed nor ignored.
 */
package com.calbevel.sbc.ormlite.model.networkhealth

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

@DatabaseTable
class NHRecommendation:Serializable {
    @DatabaseField(generatedId = true, columnName = "id")
    var id: Int=0

    @DatabaseField(columnName = "ISDISMISSED")
    var isDismissed:Boolean=false

    @DatabaseField(columnName = "ISIGNOREDALL")
    var isIgnoredAll:Boolean=false


    @DatabaseField(columnName = "RECOMMENDATIONTYPE")
    var recommendationType:Int?=null

}
