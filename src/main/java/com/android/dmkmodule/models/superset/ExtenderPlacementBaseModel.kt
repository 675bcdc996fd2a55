/*
 * Wraps an extender placement reply: a STATUS string, a PLACEMENT array and a single
 * EXTENDER_PLACEMENT object, both built from ExtenderPlacementAllModel. Each of these stays null
 * when its key is absent from the JSON.
 */
package com.android.dmkmodule.models.superset

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ExtenderPlacementBaseModel {
    @SerializedName("STATUS")
    @Expose
    var status: String? = null
        private set

    @SerializedName("PLACEMENT")
    @Expose
    var extenderPlacementAllModel: List<ExtenderPlacementAllModel>? = null

    @SerializedName("EXTENDER_PLACEMENT")
    @Expose
    var placementAllModel :ExtenderPlacementAllModel? = null

    /**
     * The list prints through List.toString, which calls each element's multi-line toString inside
     * square brackets.
     */
    override fun toString(): String {
        return ("ExtenderPlacementBaseModel\n " +
                "(status=$status, " +
                "\n extenderPlacementAllModel=$extenderPlacementAllModel)\n" +
                " placementAllModel=$placementAllModel" +
                ")")
    }
}
