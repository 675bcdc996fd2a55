/*
 * Top-level Gson target that maps RESPONSE to a UserInfo and holds a WOBAAPITypes value with no
 * annotations.
 */
package com.android.dmkmodule.models.woba

import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserInfoResponceModel
{
    @Expose
    @SerializedName("RESPONSE")
    var mUserInfo       : UserInfo? = null
    var mWOBAType       : WOBAAPITypes? = null


    // Prints only mUserInfo; mWOBAType does not appear in the output.
    override fun toString(): String {
        return "UserInfoResponceModel(mUserInfo=$mUserInfo)"
    }


}
