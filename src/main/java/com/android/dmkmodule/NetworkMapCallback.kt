/*
 * Turns a Retrofit reply whose data is a raw Gson JsonObject into the DMK holder given to a
 * caller's completion. onFailure stores the throwable's message as an error. onResponse records
 * the HTTP code, then picks a model from the body: an HNC object becomes a parsed router list, a
 * STATUS string becomes a NetworkResponse for a timeout or another status, and a missing body
 * becomes a server error.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.NetworkResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.RouterClassModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.DMKUtils
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NetworkMapCallback(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) : Callback<ResponseHolder<JsonObject>> {

    /**
     * Created once per callback instance and changed in place by both handlers, so a caller
     * holding an earlier reference sees later writes.
     */
    val respHolder = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
    override fun onFailure(call: Call<ResponseHolder<JsonObject>>, t: Throwable) {

        val respErr = DMKErrorResponse()
        // The description is null when the throwable carries no message.
        respErr.description = t.message

        respHolder.responseData = null
        respHolder.errorData = respErr

        callback.onCompletion(respHolder)
    }

    override fun onResponse(call: Call<ResponseHolder<JsonObject>>, response: Response<ResponseHolder<JsonObject>>) {
        val respSuccess = DMKSuccessResponse()

        respSuccess.code = response.code()
        // The message is derived from the status code alone, before any body branch is chosen.
        respSuccess.resRespMessage = DMKUtils.checkErrorMessage(response.code())

        val routerClassList: ArrayList<RouterClassModel> = ArrayList()

        if (response.body() != null) {
            if (response.body()?.data != null) {
                // Router map received: report it right away
                if (response.body()?.data!!.has("HNC") && response.body()?.data?.get("HNC")?.isJsonNull == false) {
                    // The HNC value is turned back into text and parsed with org.json, which fills
                    // routerClassList in place.
                    RouterClassModel.getObjectFromJson(JSONObject(response.body()?.data?.get("HNC").toString()), routerClassList)

                    // Referenced without construction, so this is one shared instance whose fields
                    // each HNC response overwrites.
                    val dataObj = NetWorkMapAllResponse
                    dataObj.json = response.body()?.data?.get("HNC").toString()
                    dataObj.responseJson = response.body()?.data?.toString()
                    dataObj.routerClassList = routerClassList

                    respSuccess.respModel = dataObj
                    respHolder.responseData = respSuccess
                    respHolder.errorData = null
                    callback.onCompletion(respHolder)
                    // Returning here keeps the final onCompletion below from firing a second time
                    // for this response.
                    return
                }
                if (response.body()?.data!!.has("STATUS") && response.body()?.data?.get("STATUS") != null) {
                    // The status arrives as a quoted JSON string
                    val Session = response.body()?.data?.get("STATUS").toString().replace("\"","")

                    // The comparison ignores case, so a stripped value of sessiontimeout also
                    // counts as a timeout.
                    if(Session.equals("SessionTimeout", ignoreCase = true))
                    {
                        val dataObj = NetworkResponse()
                        if (response.body() != null) {
                            dataObj.json = response.body().toString()
                        }
                        dataObj.networkmaperror = "SessionTimedOut"
                        dataObj.status = "SessionTimeout"
                        respSuccess.respModel = dataObj
                        respHolder.responseData = respSuccess
                        respHolder.errorData = null
                    }else{
                        val dataObj = NetworkResponse()
                        if (response.body() != null) {
                            dataObj.json = response.body().toString()
                        }
                        // Any other status is kept exactly as stripped and marked with the generic
                        // map error.
                        dataObj.status = Session
                        dataObj.networkmaperror = "NetworkMapError"
                        respSuccess.respModel = dataObj
                        respHolder.responseData = respSuccess
                        respHolder.errorData = null
                    }
                }
            }
        } else {
            // Retrofit gives a null body for non-2xx replies, so those end here as a server error
            // rather than in onFailure.
            val dataObj = NetworkResponse()

            dataObj.status = "Server Error"
            dataObj.networkmaperror = "Server Error"
            respSuccess.respModel = dataObj
            respHolder.responseData = respSuccess
            respHolder.errorData = null
        }
        // Also reached when data is null or has neither HNC nor STATUS; then the holder is sent
        // without this call setting it.
        callback.onCompletion(respHolder)
    }
}
