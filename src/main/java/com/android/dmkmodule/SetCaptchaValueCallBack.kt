package com.android.dmkmodule

import com.android.dmkmodule.responses.DMKResponseCompletion

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SetCaptchaValueCallBack (private val callback: DMKResponseCompletion<Any>) :
    Callback<ResponseBody?> {

    /**
     * On failure the caller gets the throwable's message as a String, or "null" when it has none.
     */
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        callback.onCompletion(t.message.toString())
    }

    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
        // Only the body is forwarded, not the status code. Without a body, the status message is forwarded.
        callback.onCompletion(response.body() ?: response.message().toString())
    }

}
