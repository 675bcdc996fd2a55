/*
 * Holds the STOMP URL, endpoint ID and two optional update settings, and turns them into the
 * JSONObject that OBRATInfoRequestModel nests under OB_RATINFO.
 */
package com.android.dmkmodule.models.obaModels.request

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class OBRatInfo{
    @SerializedName("STOMP_URL")
    var stompurl:String?=null
    @SerializedName("ENDPOINT_ID")
    var endpoint:String?=null

    @SerializedName("SW_UPDATE_URL")
    var swUpdateUrl:String?=null

    @SerializedName("PROFILE_SYNC_TIMEOUT")
    var profileSyncTimeout:String?=null

    /**
     * Null values are left out, since JSONObject.put with a null value drops the key. For example,
     * a null endpoint gives an object with only STOMP_URL.
     */
    fun getObJsonObject():JSONObject{
        val jsonObject = JSONObject()
        jsonObject.put("STOMP_URL",stompurl)
        jsonObject.put("ENDPOINT_ID",endpoint)
        // The update keys are written only when at least one of the two is set. If only
        // swUpdateUrl is set, only SW_UPDATE_URL appears.
        if(swUpdateUrl!=null || profileSyncTimeout!=null){
            jsonObject.put("SW_UPDATE_URL",swUpdateUrl)
            jsonObject.put("PROFILE_SYNC_TIMEOUT",profileSyncTimeout)
        }
        return jsonObject
    }
}
