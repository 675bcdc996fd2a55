/*
 * Gson model of six nullable error entries, each keyed by a code string and fetched through
 * returnCharModel by that same code. Entries missing from the JSON stay null.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CommonErrorPhase {
    @Expose
    @SerializedName("0019-0000")
    var notAuthorizedException: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0020-0000")
    var userNotConfirmed: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0021-0000")
    var accountNotFound: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0003-0000")
    var serverNotReachAble: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0015-0000")
    var autoConnectionIssue: GenericErrorCharactersticModel? = null
        private set

    /**
     * Unlike the other keys, this one is a symbolic name. The annotation and the when branch below
     * must spell it identically.
     */
    @Expose
    @SerializedName("EC_CSE_WRONG_SSID_CONNECTION")
    var wifiWrongSSIDConnection: GenericErrorCharactersticModel? = null
        private set

    /**
     * Uses an exact string match, so any other code, including one in a different letter case,
     * returns null.
     */
    fun returnCharModel(charStic: String): GenericErrorCharactersticModel? {
        when (charStic) {
            "0019-0000" -> return notAuthorizedException
            "0020-0000" -> return userNotConfirmed
            "0021-0000" -> return accountNotFound
            "0003-0000" -> return serverNotReachAble
            "0015-0000" -> return autoConnectionIssue
            "EC_CSE_WRONG_SSID_CONNECTION" -> return wifiWrongSSIDConnection
            else -> return null
        }
    }
}
