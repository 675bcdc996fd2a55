/*
 * Gson fills fourteen error models, one per coded JSON key, while the registration phase is
 * parsed, and returnCharModel later turns a code string back into its model. The setters are
 * private, so only deserialization populates the fields and callers just read them. Every field
 * appears twice: once as a @SerializedName key and once as a branch in returnCharModel. A code
 * present in only one place either cannot be looked up or always comes back null.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RegisteringDevicePhaseModel {
    /**
     * Any key missing from the JSON leaves its field at the null default.
     */
    @SerializedName("0000-1501")
    @Expose
    var bluetoothPairingFailed: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0001-1500")
    @Expose
    var bluetoothconnectionfailure: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0006-1502")
    @Expose
    var bluetoothreadfailure: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-1505")
    @Expose
    var ecoRegistrationFailed: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0002-1503")
    @Expose
    var internetConnectionIssue: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-1515")
    @Expose
    var invalidCredentials: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-1513")
    @Expose
    var invalidOwenership: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-1517")
    @Expose
    var physicalHashWriteFailMainap: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0002-1507")
    @Expose
    var registerNoInternetConnection: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-1506")
    @Expose
    var salesForceLoginFailed: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0003-1504")
    @Expose
    var satellietEcoServerNotReachable: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-1514")
    @Expose
    var satellietSalesForceServerNotReachable: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-1516")
    @Expose
    var someThingWentWrong: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-1512")
    @Expose
    var writeError: GenericErrorCharactersticModel? = null
        private set

    /**
     * Looks up the model by exact string match against the same codes used in the annotations. For
     * example, "0000-1512" returns writeError and "0006-1502" returns bluetoothreadfailure. An
     * unlisted code such as "0000-1500" falls to else and returns null, and so does a listed code
     * whose JSON key was absent. Callers must therefore handle null in both cases.
     */
    fun returnCharModel(charStic: String): GenericErrorCharactersticModel? {
        return when (charStic) {
            "0000-1501" ->
                bluetoothPairingFailed
            "0001-1500" ->
                bluetoothconnectionfailure
            "0002-1503" ->
                internetConnectionIssue
            "0002-1507" ->
                registerNoInternetConnection
            "0003-1504" ->
                satellietEcoServerNotReachable
            "0006-1502" ->
                bluetoothreadfailure
            "0000-1505" ->
                ecoRegistrationFailed
            "0000-1506" ->
                salesForceLoginFailed
            "0000-1512" ->
                writeError
            "0000-1513" ->
                invalidOwenership
            "0000-1514" ->
                satellietSalesForceServerNotReachable
            "0000-1515" ->
                invalidCredentials
            "0000-1516" ->
                someThingWentWrong
            "0000-1517" ->
                physicalHashWriteFailMainap
            else -> null
        }
    }
}
