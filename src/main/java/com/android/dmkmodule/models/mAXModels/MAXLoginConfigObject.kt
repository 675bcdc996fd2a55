/*
 * The LOGINCFG object: CONTAINER, WEBGUIENABLE, WEBGUIPASSWORD, SSOUSERNAME and SSOPASSWORD. Every
 * value is a string, including the enable flag, and default Gson drops any that are null.
 */
package com.android.dmkmodule.models.mAXModels

import com.google.gson.annotations.SerializedName

class MAXLoginConfigObject {
    @SerializedName("CONTAINER")
    var container: String? = null

    @SerializedName("WEBGUIENABLE")
    var webGUIEnabled: String? = null

    @SerializedName("WEBGUIPASSWORD")
    var webGUIPassword: String? = null

    @SerializedName("SSOUSERNAME")
    var ssoUserName: String? = null

    @SerializedName("SSOPASSWORD")
    var ssoPassword: String? = null
}
