/*
 * Request body that carries DFS settings under WIFI_FH_DFS plus an operation type, using the same
 * @Expose-marked layout as the other settings requests.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.DFSModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DFSSettingsRequestModel {
    @Expose
    @SerializedName("OPERTYPE")
    var opertype: String? = null
    @Expose
    @SerializedName("WIFI_FH_DFS")
    var dfsModel: DFSModel? = null
}
