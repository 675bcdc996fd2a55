/*
 * Holds the error entries Gson reads for one phase, keyed by codes like "0009-1906", and returns
 * one by code; a field stays null when the JSON lacks its key.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ExtenderUnpackingandPlugPhaseModel {

    @SerializedName("0009-1906")
    @Expose
    val routerisnotreachable: GenericErrorCharactersticModel? = null

    @SerializedName("0010-1904")
    @Expose
    val routerresponseisunsuccessful: GenericErrorCharactersticModel? = null


    @SerializedName("0010-1907")
    @Expose
    val setrouterresponseisunsuccessful: GenericErrorCharactersticModel? = null

    @SerializedName("0011-1905")
    @Expose
    val routerconfigurationisnotcompleted: GenericErrorCharactersticModel? = null

    @SerializedName("0010-3000")
    @Expose
    val getfirmwarerouterresponseisunsuccessful: GenericErrorCharactersticModel? = null

    /**
     * Codes sharing a prefix, such as "0010-1904" and "0010-1907", take different branches because
     * the full string is compared; anything unmatched returns null.
     */
    fun returnCharModel(charStic: String): GenericErrorCharactersticModel? =
        when (charStic) {
            "0009-1906" -> routerisnotreachable
            "0010-1904" -> routerresponseisunsuccessful
            "0010-1907" -> setrouterresponseisunsuccessful
            "0011-1905" -> routerconfigurationisnotcompleted
            "0010-3000" -> getfirmwarerouterresponseisunsuccessful
            else -> null
        }
}
