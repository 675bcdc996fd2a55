/*
 * A contract for a registration call that takes request text, headers and a path key, and reports
 * its result or error to the listener.
 */
package com.android.cloudmodule.salesforce

import com.android.cloudmodule.model.ApiResponse
import com.android.cloudmodule.model.ErrorResult
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ResultPair

interface SalesForceDataSource {

    fun registerSalesForce(salesRequest: String, headers: Map<String, String>, key: String, callBack: ResultListener<ResultPair<ApiResponse?, ErrorResult?>>)

}
