/*
 * Adapts the Retrofit callback for the product-operators request to a ResultListener. ApiCallback
 * fills a ResultPair with either a response or an error and calls deliver. Here deliver forwards
 * that pair unchanged to the listener.
 */
package com.android.cloudmodule.isp

import com.android.cloudmodule.model.ApiCallback
import com.android.cloudmodule.model.ApiResponse
import com.android.cloudmodule.model.ErrorResult
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ResultPair
import com.android.cloudmodule.salesforce.ProductOperatorsResponse

class IspCallback(private val listener: ResultListener<ResultPair<ApiResponse?, ErrorResult?>>) :
    ApiCallback<ProductOperatorsResponse>() {
    override fun deliver(result: ResultPair<ApiResponse?, ErrorResult?>) {
        listener.onCompletion(result)
    }
}
