/*
 * Request pairing an OPERTYPE with a WANIPV6ConfigurationModel; Gson writes the wanstaticipv6
 * property under the WANDYNAMICIPV6 key.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.WANIPV6ConfigurationModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WANIPV6Request {
    @Expose
    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @Expose
    @SerializedName("WANDYNAMICIPV6")
    var wanstaticipv6  : WANIPV6ConfigurationModel? = null



}
