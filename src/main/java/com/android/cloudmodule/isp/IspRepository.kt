/*
 * Loads the operator list by creating the Retrofit service from CloudModule.buildRetrofit. It then
 * enqueues the call with an IspCallback, so the listener is called once the request finishes.
 */
package com.android.cloudmodule.isp

import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.model.ApiResponse
import com.android.cloudmodule.model.ErrorResult
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ResultPair
import com.android.cloudmodule.salesforce.ProductOperatorsResponse
import retrofit2.Call

class IspRepository : IspLoader {
    override fun loadIspList(callBack: ResultListener<ResultPair<ApiResponse?, ErrorResult?>>) {
        // If buildRetrofit returns null, the safe calls below skip the request, and the listener
        // is never called.
        val interfaceInstance = CloudModule.buildRetrofit()?.create(
            APIInternetServiceProviderInterface::class.java
        )
        val getParameters: Call<ProductOperatorsResponse>?
        try {

            getParameters = interfaceInstance?.getISPList()
            val ispCallback = IspCallback(callBack)
            getParameters?.enqueue(ispCallback)

        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
    }
}
