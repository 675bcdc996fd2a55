/*
 * Groups three nested error sections that Gson reads from the LCAErrors, AwsError and RATErrors
 * keys; each stays null when its key is absent.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RecoveryActionOneModel {
    @SerializedName("LCAErrors")
    @Expose
    private val lcaErrors: LCAErrors? = null

    @SerializedName("AwsError")
    @Expose
    private val awsError: AwsError? = null

    @SerializedName("RATErrors")
    @Expose
    private val ratErrors: ErrorListModel? = null


}
