/*
 * Wraps Retrofit's callback so subclasses receive a single DMKResponseHolder holding either a
 * DMKSuccessResponse or a DMKErrorResponse, plus a log string. On failure the error side is filled
 * from the throwable and the success side is cleared. On any HTTP reply the error side is cleared,
 * and the success side records the status code, the body and a message derived from the code by
 * DMKUtils.checkErrorMessage. Holder and builder are fields, so every callback on this object uses
 * the same instances.
 */
package com.android.dmkmodule

import android.util.Log
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.DMKUtils
import javax.net.ssl.SSLHandshakeException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Extended call back for Error and success Response from the Server
 */
abstract class DMKGetDataCallback<T> : Callback<T> {

    val stringBuilder = StringBuilder()
    val responseHolder = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()

    override fun onFailure(call: Call<T>, t: Throwable) {
        val errorResponse = DMKErrorResponse()
        errorResponse.setDescription(t.message)
        Log.d("turnOff", "" + t.message)
        responseHolder.setResponseData(null)
        responseHolder.setErrorData(errorResponse)
        errorResponse.setSSLSocketError(t is SSLHandshakeException)
        stringBuilder.append("DMK Failure:-")
        if (call.request() != null)
            stringBuilder.append("Request:- ${call.request()}")
        if (t.message != null)
            stringBuilder.append(", Error Message :- ${t.message}")

        responseHolder.setLogger("$stringBuilder")
        onCompletionResult(responseHolder)
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {

        // Clearing matters when an earlier failure on this same instance left an error in the
        // shared holder.
        responseHolder.setErrorData(null)
        val successResponse = DMKSuccessResponse()
        successResponse.setCode(response.code())
        successResponse.setRespModel(response.body())
        // The message depends only on the status code, so a non-2xx reply still ends up on the
        // success side with its code.
        successResponse.setResRespMessage(DMKUtils.checkErrorMessage(response.code()))
        stringBuilder.append("DMK Success :- ")
        if (call.request() != null)
            stringBuilder.append("Request:- ${call.request()}")

        if (response.raw() != null)
            stringBuilder.append("RAW:- ${response.raw()}")

        if (response.body() != null)
            stringBuilder.append("BODY:- ${response.body()}")

        response.code()
        stringBuilder.append("Code:- ${response.code()}")

        if (response.headers() != null)
            stringBuilder.append("headers():- ${response.headers()}")

        responseHolder.setResponseData(successResponse)
        responseHolder.setLogger("$stringBuilder")
        onCompletionResult(responseHolder)
    }

    abstract fun onCompletionResult(responseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>)

}
