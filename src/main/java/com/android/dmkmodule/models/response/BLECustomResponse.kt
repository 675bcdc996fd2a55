/*
 * Immutable data class of five strings; only characterstic and data accept null.
 */
package com.android.dmkmodule.models.response

data class BLECustomResponse(
    val characterstic : String?,
    val activityOf : String,
    val data : String?,
    val requestType : String,
    val multipleDeviceFound : String
    )
