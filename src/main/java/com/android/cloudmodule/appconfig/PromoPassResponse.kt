/*
 * Gson wrapper for promopassServiceData, which holds the partners list; null if absent.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PromoPassResponse {

    @SerializedName("promopassServiceData")
    @Expose
    var promoPassServiceData: PartnersModel? = null

}
