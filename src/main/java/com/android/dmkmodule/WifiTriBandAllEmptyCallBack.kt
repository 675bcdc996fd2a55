/*
 * Implements a Retrofit callback for the tri-band Wi-Fi request that reports every outcome through
 * one shared DMKResponseHolder. A failure fills error data from the throwable message, and a reply
 * of any status fills success data. Both record the URL of the Call given to the constructor
 * rather than the one Retrofit hands in.
 */
@file:Suppress("DEPRECATION_ERROR") // MediaType.parse, Request.url(): OkHttp 3's calls, kept under OkHttp 4

package com.android.dmkmodule

import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.WifiTriBandAllResponse
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.DMKUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class WifiTriBandAllEmptyCallBack(
    private val callbackHandler: Call<*>,
    private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
) : Callback<ResponseHolder<WifiTriBandAllResponse>> {


     /**
      * There is one holder per instance. Retrofit calls either onResponse or onFailure for an
      * enqueued call, so the holder is filled once per call.
      */
     val respHolder =
        DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()

    override fun onFailure(call: Call<ResponseHolder<WifiTriBandAllResponse>?>, t: Throwable) {
        val resEr = DMKErrorResponse()
        resEr.description = t.message
        respHolder.responseData = null
        respHolder.errorData = resEr
        respHolder.requestUrl = if (callbackHandler.request().url() != null)
            callbackHandler.request().url().toString()
        else ""
        callback.onCompletion(respHolder)
    }

    /**
     * Every status is treated as success. For a 500 reply body() is null, so respModel is null
     * while code is 500 and the message comes from checkErrorMessage(500).
     */
    override fun onResponse(call: Call<ResponseHolder<WifiTriBandAllResponse>?>, response: Response<ResponseHolder<WifiTriBandAllResponse>?>) {
        val resObj = DMKSuccessResponse()
        resObj.code = response.code()
        resObj.respModel = response.body()
        resObj.resRespMessage = DMKUtils.checkErrorMessage(response.code())
        respHolder.responseData = resObj
        respHolder.requestUrl = if (callbackHandler.request().url() != null)
            callbackHandler.request().url().toString()
        else ""
        respHolder.errorData = null

        callback.onCompletion(respHolder)
    }

}
