/*
 * Adapts a Retrofit call with a raw ResponseBody to a completion typed Any, so the handler must
 * expect either a String or the whole Retrofit Response.
 */
package com.android.dmkmodule

import com.android.dmkmodule.responses.DMKResponseCompletion

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CaptchaInfoAllResponseCallback internal constructor(private val callback: DMKResponseCompletion<Any>) :
    Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // If message is null, Kotlin's toString yields the text "null" rather than throwing.
        callback.onCompletion(t.message.toString())
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

        // Retrofit also delivers non-2xx statuses here, so the whole Response is passed for the
        // handler to check.
        callback.onCompletion(response)
    }


}
