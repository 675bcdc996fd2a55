/*
 * Turns Retrofit's two callback paths into one ResultPair that is passed to the subclass's
 * deliver. onResponse sets first and clears second. onFailure clears first and sets second, so
 * exactly one side is non-null when the pair is delivered.
 */
package com.android.cloudmodule.model

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class ApiCallback<T> : Callback<T> {

    /**
     * One pair is reused for every callback on this instance, so each call to deliver receives the
     * same object.
     */
    private val outcome: ResultPair<ApiResponse?, ErrorResult?> = ResultPair()
    abstract fun deliver(result: ResultPair<ApiResponse?, ErrorResult?>)

    override fun onFailure(call: Call<T>, t: Throwable) {
        val result = ErrorResult()
        result.message = t.message
        outcome.first = null
        if ((result.message) != null) {
            // For example, a throwable whose message is exactly "timeout" is delivered as
            // "server_not_reachable".
            if (result.message.toString().contentEquals("timeout")) {
                result.message = "server_not_reachable"
                outcome.second = result
                deliver(outcome)
                return
            }
        }
        // A null message is compared here as the text "null". It matches neither string, so the
        // message stays null.
        if (result.message.toString().contentEquals("Unable to execute HTTP request")) {
            result.message = "server_not_reachable"
        }
        outcome.second = result
        deliver(outcome)
    }

    /**
     * Every HTTP status lands here, including 4xx and 5xx. statusCode carries the status, and body
     * is null when Retrofit has no successful body.
     */
    override fun onResponse(call: Call<T>, response: Response<T>) {
        outcome.second = null
        val apiResponse = ApiResponse()
        apiResponse.statusCode = response.code()
        apiResponse.body = response.body()
        outcome.first = apiResponse
        deliver(outcome)
    }
}
