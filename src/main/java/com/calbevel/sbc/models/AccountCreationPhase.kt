/*
 * Gson-mapped set of error entries, each a nullable GenericErrorCharactersticModel read from the
 * JSON under a code string. Gson fills the fields by reflection. returnCharModel then lets callers
 * fetch an entry by that same code instead of by property name. An entry absent from the JSON
 * stays null, and returnCharModel passes that null through unchanged.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AccountCreationPhase {
    @Expose
    @SerializedName("0002-1008")
    var createAccountInternetConnection: GenericErrorCharactersticModel? = null
        /**
         * The private setter keeps callers read-only. Gson writes the backing field directly, so
         * deserialization still fills it.
         */
        private set

    @Expose
    @SerializedName("0003-1009")
    var awsSignUpServerNotReachable: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0008-1017")
    var awsResourceNotFoundException: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1016")
    var awsToomanyRequestException: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0003-1014")
    var awsServerNotReachable: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0002-1013")
    var otpInternetException: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1029")
    var internelServerError: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1028")
    var factoryReset: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1027")
    var unAbleToFetchInformation: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1026")
    var loginNotApplicable: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1025")
    var captchaRequired: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1024")
    var maxLockoutAttempt: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1023")
    var maxLoginAttempt: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1022")
    var maxActiveUserExcede: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1021")
    var alreadyLoginModel: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1020")
    var incorrectCredentials: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0002-1002")
    var noInternetConnection: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0003-1003")
    var serverNotReachAble: GenericErrorCharactersticModel? = null
        private set

    /**
     * "0015-1805" and the "0015-1805_migrated_data" key below are separate entries with separate
     * fields.
     */
    @Expose
    @SerializedName("0015-1805")
    var incorrectCredentialsSplash: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0002-1700")
    var splashInternetException: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0003-1701")
    var awsSplashServerNotReachable: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0015-1805_migrated_data")
    var migratedDataError: GenericErrorCharactersticModel? = null
        private set

    /**
     * Maps a code to the field whose SerializedName equals it. A field added above also needs a
     * branch here, or it can be parsed but never looked up. The parameter is non-null, so a null
     * code cannot reach the when.
     */
    fun returnCharModel(charStic : String) : GenericErrorCharactersticModel?
    {
        // Matching is exact and case-sensitive on the whole string. "0000-1020" returns
        // incorrectCredentials. "0015-1805_migrated_data" returns migratedDataError rather than
        // incorrectCredentialsSplash. An unknown code such as "0000-9999" falls to else and
        // returns null, the same result as a known code whose JSON entry was missing.
        when(charStic)
        {
           "0002-1008"->
            return createAccountInternetConnection
            "0003-1009"->
            return awsSignUpServerNotReachable
            "0008-1017"->
                return awsResourceNotFoundException
            "0000-1016"->
                return awsToomanyRequestException
            "0003-1014"->
                return awsServerNotReachable
            "0002-1013"->
                return otpInternetException
            "0000-1029"->
                return internelServerError
            "0000-1028"->
                return factoryReset
            "0000-1027"->
                return unAbleToFetchInformation
            "0000-1026"->
                return loginNotApplicable
            "0000-1025"->
                return captchaRequired
            "0000-1024"->
                return maxLockoutAttempt
            "0000-1023"->
                return maxLoginAttempt
            "0000-1022"->
                return maxActiveUserExcede
            "0000-1021"->
                return alreadyLoginModel
            "0000-1020"->
                return incorrectCredentials
            "0002-1002"->
                return noInternetConnection
            "0003-1003"->
                return serverNotReachAble
            "0015-1805"->
                return incorrectCredentialsSplash
            "0002-1700"->
                return splashInternetException
            "0003-1701"->
                return awsSplashServerNotReachable
            "0015-1805_migrated_data"->
               return migratedDataError
            else ->
                    return null
        }
    }



}
