/*
 * Turns Retrofit's two callback paths into one abstract completion hook for subclasses. A failure
 * becomes a DMKErrorResponse built from the throwable and is passed with a null response. Any HTTP
 * reply, including non-2xx status codes, is passed with a null error. Both paths first append a
 * text log of the request and outcome to the instance's builder, then hand that builder along.
 */
package com.android.dmkmodule

import com.android.dmkmodule.responses.DMKErrorResponse
import javax.net.ssl.SSLHandshakeException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal abstract class DMKCallbackHandler<T>: Callback<T> {

    val stringBuilder = StringBuilder()

    override fun onFailure(call: Call<T>, t: Throwable) {
        stringBuilder.append("DMK Failure:-")
        stringBuilder.append("\n")
        if (call.request() != null) {
            stringBuilder.append("Request:- ${call.request()}")
        }
        stringBuilder.append("\n")
        if (t.message != null) {
            stringBuilder.append("Throwable Exception:- ${t.message}")
        }
        val errorResponse = DMKErrorResponse()
        errorResponse.setDescription(t.message)
        // True only when the throwable is an SSLHandshakeException or a subclass of it.
        errorResponse.setSSLSocketError(t is SSLHandshakeException)
        onCompletionResult(null, errorResponse, stringBuilder)
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        stringBuilder.append("DMK Success :- ")
        if (call.request() != null) {
            stringBuilder.append("Request:- ${call.request()}")
        }
        stringBuilder.append("\n")
        stringBuilder.append("\n")
        if (response.raw() != null) {
            stringBuilder.append("RAW Response :- ${response.raw()}")
        }
        onCompletionResult(response, null, stringBuilder)
    }

    abstract fun onCompletionResult(response: Response<T>?, errorResponse: DMKErrorResponse?, builder: StringBuilder)

}
