/*
 * Sends a registration request. The caller's request text is wrapped as a text/xml body and posted
 * through ApiSalesForceInterface to the path given as key, with the caller's headers. When the
 * call completes, SalesForceCallback passes the result to the caller's listener.
 */
package com.android.cloudmodule.salesforce

import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.model.ApiCallback
import com.android.cloudmodule.model.ApiResponse
import com.android.cloudmodule.model.ErrorResult
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ResultPair
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call

class SalesForceApi : SalesForceDataSource {

    private class SalesForceCallback(private val callBack: ResultListener<ResultPair<ApiResponse?, ErrorResult?>>) : ApiCallback<String?>() {

        /**
         * [ApiCallback] SalesForceCallback passes the delivered response to the caller's listener
         * */
        override fun deliver(responseData: ResultPair<ApiResponse?, ErrorResult?>) {
            callBack.onCompletion(responseData)
        }
    }

    @Suppress("DEPRECATION_ERROR") // MediaType.parse: OkHttp 3's call, kept under OkHttp 4
    override fun registerSalesForce(salesRequest: String, headers: Map<String,String>, key:String,
                           callBack: ResultListener<ResultPair<ApiResponse?, ErrorResult?>> ) {

        // The request string is sent unchanged as the body, labelled with the text/xml media type.
        val body: RequestBody = RequestBody.create(MediaType.parse("text/xml"), salesRequest)

        val call: Call<String?>?

        val apiInterface: ApiSalesForceInterface? = CloudModule.buildRetrofit()?.create(ApiSalesForceInterface::class.java)

        // The key becomes the encoded path of the request, so it selects the endpoint relative to
        // the Retrofit base URL.
        call = apiInterface?.salesForceRegister(key, headers, body)

        // If buildRetrofit returns null, call is null, nothing is enqueued and the listener is
        // never called.
        call?.enqueue(SalesForceCallback(callBack))

    }

}
