/*
 * Maps the error entries of one onboarding phase out of Gson-parsed JSON, each stored under a code
 * string such as "0001-2200", and returns one by code through returnCharModel. Gson fills the val
 * fields by reflection after construction, so each keeps its null default when its key is absent
 * from the JSON. The code strings in the @SerializedName annotations and in the when branches must
 * stay identical, since callers look entries up by the same key the JSON used.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ExtenderRegisteringDevicePhaseModel {

    @SerializedName("0001-2200")
    @Expose
    val extenderBluetoothConnectionFailed: GenericErrorCharactersticModel? = null

    @SerializedName("0006-2202")
    @Expose
    val extenderReadFailure: GenericErrorCharactersticModel? = null

    @SerializedName("0000-2201")
    @Expose
    val extenderPairingFailure: GenericErrorCharactersticModel? = null

    @SerializedName("0000-2203")
    @Expose
    val extenderNoInternetConnection: GenericErrorCharactersticModel? = null

    @SerializedName("0003-2205")
    @Expose
    val satelliteEcoServerIsNotReachable: GenericErrorCharactersticModel? = null

    @SerializedName("0000-2206")
    @Expose
    val registerationFailure: GenericErrorCharactersticModel? = null

    @SerializedName("0000-2207")
    @Expose
    val extenderSalesFoceFailed: GenericErrorCharactersticModel? = null

    @SerializedName("0000-2212")
    @Expose
    val satelliteTopologyError: GenericErrorCharactersticModel? = null

    @SerializedName("0000-2213")
    @Expose
    val errorHostAllInfo: GenericErrorCharactersticModel? = null

    @SerializedName("0000-2215")
    @Expose
    val satelliteHostAllError: GenericErrorCharactersticModel? = null

    @SerializedName("0000-2216")
    @Expose
    val satelliteHostAllErrorSecond: GenericErrorCharactersticModel? = null

    @SerializedName("0000-2217")
    @Expose
    val satelliteTurnOffWifi: GenericErrorCharactersticModel? = null

    @SerializedName("0000-2218")
    @Expose
    val satelliteTopologyallTry: GenericErrorCharactersticModel? = null

    @SerializedName("0000-2219")
    @Expose
    val satelliteTopologySecond: GenericErrorCharactersticModel? = null

    /**
     * Matches the whole code string, so "0000-2201" and "0000-2216" are separate entries. An
     * unknown code gives null, and so does a known code whose entry was missing from the JSON, so
     * callers cannot tell the two apart.
     */
    fun returnCharModel(charStic: String): GenericErrorCharactersticModel? =
        when (charStic) {
            "0001-2200" -> extenderBluetoothConnectionFailed
            "0006-2202" -> extenderReadFailure
            "0000-2201" -> extenderPairingFailure
            "0000-2203" -> extenderNoInternetConnection
            "0003-2205" -> satelliteEcoServerIsNotReachable
            "0000-2206" -> registerationFailure
            "0000-2207" -> extenderSalesFoceFailed
            "0000-2212" -> satelliteTopologyError
            "0000-2213" -> errorHostAllInfo
            "0000-2215" -> satelliteHostAllError

            "0000-2216" -> satelliteHostAllErrorSecond
            "0000-2217" -> satelliteTurnOffWifi
            "0000-2218" -> satelliteTopologyallTry
            "0000-2219" -> satelliteTopologySecond
            else -> null
        }


}
