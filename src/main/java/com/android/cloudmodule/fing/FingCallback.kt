/*
 * Merges Retrofit's two callback outcomes into one holder and passes it to the subclass's deliver.
 * A transport failure fills errorData and clears responseData. Any HTTP reply fills responseData
 * and clears errorData, so exactly one slot is set when deliver runs.
 */
package com.android.cloudmodule.fing

import com.android.cloudmodule.fing.responses.FingErrorResponse
import com.android.cloudmodule.fing.responses.FingResponseHolder
import com.android.cloudmodule.fing.responses.FingSuccessResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class FingCallback<T> : Callback<T> {

    /**
     * One holder per callback instance, overwritten in place on each outcome rather than replaced.
     */
    private val responseModel = FingResponseHolder<FingSuccessResponse?, FingErrorResponse?>()

    override fun onFailure(call: Call<T>, t: Throwable) {
        val errorResponse = FingErrorResponse()
        errorResponse.description = t.message
        responseModel.responseData = null
        // Timeouts and unreachable hosts are reported with a common error code
        if (errorResponse.description != null) {
            // This is an exact match only, so a message such as "connect timed out" passes through
            // unchanged. A null message skips this branch, and because toString then gives "null"
            // it also fails the next check.
            if (errorResponse.description.toString().contentEquals("timeout")) {
                errorResponse.description = "server_not_reachable"
                responseModel.errorData = errorResponse
                deliver(responseModel)
                return
            }
        }
        if (errorResponse.description.toString().contentEquals("Unable to execute HTTP request")) {
            errorResponse.description = "server_not_reachable"
        }
        responseModel.errorData = errorResponse
        deliver(responseModel)
    }

    /**
     * Retrofit calls this for every HTTP reply, error statuses included, so code carries the
     * status. respModel is null for non-2xx replies, whose body Retrofit keeps in errorBody
     * instead.
     */
    override fun onResponse(call: Call<T>, response: Response<T>) {
        responseModel.errorData = null
        val successResponse = FingSuccessResponse()
        successResponse.code = response.code()
        successResponse.respModel = response.body()
        responseModel.responseData = successResponse
        deliver(responseModel)
    }

    abstract fun deliver(dmkResponse: FingResponseHolder<FingSuccessResponse?, FingErrorResponse?>)
}
