/*
 * Holds five error models read from coded JSON keys. Gson fills each field from its
 * @SerializedName key, and returnCharModel returns the field whose key equals the given string, or
 * null.
 */
package com.calbevel.sbc.models.gatewayonboarding

import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GeneralErrorPhase {

    @Expose
    @SerializedName("0002-1503")
    val noInternet: GenericErrorCharactersticModel? = null

    @Expose
    @SerializedName("0003-1003")
    val noService: GenericErrorCharactersticModel? = null

    @Expose
    @SerializedName("0008-0000")
    val userPoolError: GenericErrorCharactersticModel? = null

    @Expose
    @SerializedName("0015-0000")
    val maxUnAvailable: GenericErrorCharactersticModel? = null

    @Expose
    @SerializedName("0015-1805")
    val someThingWentWrong: GenericErrorCharactersticModel? = null

    fun returnCharModel(characteristics: String): GenericErrorCharactersticModel? {
        // Every key is distinct, so branch order does not matter. "0002-1503" and "0003-1003" also
        // appear in other phase classes, which resolve them independently.
        when(characteristics){
            "0015-1805" -> return  someThingWentWrong
            "0008-0000" -> return  userPoolError
            "0003-1003" -> return  noService
            "0015-0000" -> return  maxUnAvailable
            "0002-1503" -> return  noInternet
        }
        return null
    }
}
