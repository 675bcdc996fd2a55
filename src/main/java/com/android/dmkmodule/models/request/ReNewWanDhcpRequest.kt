/*
 * Request body nesting a WANIPCONFIG object beside an OPERTYPE string; both fields carry @Expose
 * for Gson.
 */
package com.android.dmkmodule.models.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReNewWanDhcpRequest{
    @Expose
    @SerializedName("OPERTYPE")
    var opertype :String?=null
    @Expose
    @SerializedName("WANIPCONFIG")
    var wanIpConfigModel :WANIPCONFIGModel?=null
}
