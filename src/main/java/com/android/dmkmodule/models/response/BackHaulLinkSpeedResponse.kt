/*
 * Gson target that pairs a STATUS string with the LINKSPEEDBH list of Linkspeedbh entries.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BackHaulLinkSpeedResponse (

   @SerializedName("STATUS") @Expose val status : String,
   @SerializedName("LINKSPEEDBH") @Expose val linkspeedbh : List<Linkspeedbh>
)
