/*
 * Immutable set of subscription flags, one nullable string per JSON key; a key missing from the
 * response leaves that property null.
 */
package com.android.dmkmodule.models.amazon.response

import com.google.gson.annotations.SerializedName

data class SUBSCRIPTIONSFEATURE(

        @SerializedName("TRENDMICRO")
        val trendMicro: String? = null,
        @SerializedName("AMAZON_FFS")
        val amazonffs: String? = null,
        @SerializedName("COGNITIVE")
        val cognitive: String? = null,
        @SerializedName("McAFEE")
        val mcAFEE: String? = null
)
