/*
 * Sends a recognition request asynchronously. It decrypts the API key, serializes the request to
 * JSON, builds the Retrofit service and enqueues the call with an adapter that forwards
 * FingCallback's holder to the caller's listener. Each send builds its own Gson, service and
 * adapter, so calls share no state.
 */
package com.android.cloudmodule.fing

import android.util.Base64
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.fing.requests.FingReuest
import com.android.cloudmodule.fing.responses.FingErrorResponse
import com.android.cloudmodule.fing.responses.FingResponseHolder
import com.android.cloudmodule.fing.responses.FingSuccessResponse
import com.android.cloudmodule.fing.utils.Crypt
import com.android.cloudmodule.fing.utils.FingConstants
import com.android.cloudmodule.model.ResultListener
import com.google.gson.GsonBuilder
import okhttp3.MediaType
import okhttp3.RequestBody

class FingClientImpl : FingClient {
    @Suppress("DEPRECATION_ERROR") // MediaType.parse: OkHttp 3's call, kept under OkHttp 4
    override fun send(
        request: FingReuest,
        callBack: ResultListener<FingResponseHolder<FingSuccessResponse?, FingErrorResponse?>>
    ) {
        // The API key is stored Base64-encoded and encrypted
        val fingKey = Crypt
            .decrypt(String(Base64.decode(FingConstants.getFingPlainText(), Base64.DEFAULT)))
        // A null result from decrypt is sent as an empty header value instead of failing here.
        val headers = mapOf("Content-Type" to "application/json", "X-Api-Key" to fingKey.orEmpty())

        val gson = GsonBuilder().create()
        // Default Gson ignores @Expose and omits null fields, so a request whose devices or
        // networks is null sends JSON without that key.
        val reqBody: RequestBody = RequestBody.create(MediaType.parse("application/json"), gson.toJson(request).toString())
        val retrofit = CloudModule.buildRetrofit()
        // If buildRetrofit returns null, the safe-call chain skips enqueue and the listener is
        // never called.
        val fingApi = retrofit?.create(ApiFingInterface::class.java)
        val callbackAdapter = CallbackAdapter(callBack)
        val call = fingApi?.fingApiCall("https://service.fing.io/2/", headers, reqBody)
        call?.enqueue(callbackAdapter)
    }

    /**
     * Bridges the abstract deliver hook to the caller's ResultListener, passing the holder through
     * unchanged.
     */
    private class CallbackAdapter(private val callBack: ResultListener<FingResponseHolder<FingSuccessResponse?, FingErrorResponse?>>) : FingCallback<String>() {
        override fun deliver(dmkResponse: FingResponseHolder<FingSuccessResponse?, FingErrorResponse?>) {
            callBack.onCompletion(dmkResponse)
        }
    }
}
