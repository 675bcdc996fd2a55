/*
 * Adapts a raw Retrofit callback for the admin credential update to DMKResponseCompletion<Any>,
 * which receives a String on failure and the whole Response on a reply.
 */
package com.android.dmkmodule

import com.android.dmkmodule.responses.DMKResponseCompletion

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class Set8300AdminCredentialUpdateUserAccCallBack(
    private val callBack: DMKResponseCompletion<Any>
) : Callback<ResponseBody?> {

    /**
     * A null throwable message becomes the text "null".
     */
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        callBack.onCompletion(t.message.toString())
    }

    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
        callBack.onCompletion(response)
    }
}
