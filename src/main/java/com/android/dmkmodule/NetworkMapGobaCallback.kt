/*
 * Converts a Retrofit reply with a raw Gson JsonObject payload into the DMK holder sent to a
 * caller's completion. It reads the response the same way as a parsed HNC router list or a STATUS
 * value, but finishes with one onCompletion call at the end instead of returning early. Only a
 * session timeout STATUS produces a model. The holder field is shared by every call on one
 * instance.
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

class NetworkMapGobaCallback(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) : Callback<ResponseHolder<JsonObject>> {

    val respHolder = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
    override fun onFailure(call: Call<ResponseHolder<JsonObject>>, t: Throwable) {

        val respErr = DMKErrorResponse()
        // The description stays null when the throwable has no message.
        respErr.description = t.message

        respHolder.responseData = null
        respHolder.errorData = respErr

        callback.onCompletion(respHolder)
    }

    override fun onResponse(call: Call<ResponseHolder<JsonObject>>, response: Response<ResponseHolder<JsonObject>>) {
        val respSuccess = DMKSuccessResponse()

        respSuccess.code = response.code()
        respSuccess.resRespMessage = DMKUtils.checkErrorMessage(response.code())

        val routerClassList: ArrayList<RouterClassModel> = ArrayList()

        if (response.body() != null) {
            // Only the presence of the HNC key is checked here, not whether its value is JSON
            // null.
            if (response.body()?.data != null && response.body()?.data!!.has("HNC")) {
                RouterClassModel.getObjectFromJson(JSONObject(response.body()?.data!!.get("HNC").toString()), routerClassList)

                // One shared instance, not a new object, so routerClassList and responseJson
                // replace the values left by any earlier response.
                val dataObj = NetWorkMapAllResponse
                dataObj.routerClassList = routerClassList
                dataObj.responseJson = response.body()?.data!!.toString()

                respSuccess.respModel = dataObj
                respHolder.responseData = respSuccess
                respHolder.errorData = null
            }else if(response.body()?.data != null && response.body()?.data!!.has("STATUS")) {
               // toString on a JSON string keeps its quotes, so a value written as
               // "SessionTimeout" with quotes becomes SessionTimeout once they are stripped.
               val  Timeoutsession = response.body()?.data!!.get("STATUS").toString().replace("\"", "")

                // For any other STATUS value, or when data is null or has neither key, the holder
                // is passed on below without being set by this call.
                if (Timeoutsession.equals("SessionTimeout", ignoreCase = true)) {
                    val dataObj = NetworkResponse()
                    dataObj.status = "SessionTimeout"
                    dataObj.networkmaperror = "SessionTimedOut"
                    respSuccess.respModel = dataObj
                    respHolder.responseData = respSuccess
                    respHolder.errorData = null
                }
            }
        } else {
            // Retrofit has no body for non-2xx replies, so they are reported as a server error
            // inside the success data.
            val dataObj = NetworkResponse()

            dataObj.status = "Server Error"
            dataObj.networkmaperror = "Server Error"
            respSuccess.respModel = dataObj
            respHolder.responseData = respSuccess
            respHolder.errorData = null
        }
        // This is the single completion point for every onResponse branch.
        callback.onCompletion(respHolder)
    }
}
