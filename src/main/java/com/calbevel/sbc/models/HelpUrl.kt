/*
 * Reads a help link from the url key; helpUrl stays empty when absent.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HelpUrl {

    @SerializedName("url")
    @Expose
    val helpUrl=""
}
