/*
 * Turns a finished login call into a DMKResponseHolder and passes it to the observer given at
 * construction. onCompletionResult builds success data when a Retrofit response with a body
 * exists, copying any Set-Cookie header into the login model's token; otherwise it forwards the
 * errorResponse argument as the error data.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.DMKUtils

import retrofit2.Response

internal class LoginRequestLcagobaResponseHandler (private val observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>):DMKCallbackHandler<ResponseHolder<LoginResponse>>() {

    override fun onCompletionResult(
        response: Response<ResponseHolder<LoginResponse>>?,
        errorResponse: DMKErrorResponse?,
        stringBuilder: StringBuilder
    ) {

        val dmkReponse =
            DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
        // Retrofit fills body() only for successful (2xx) responses, so an error status such as
        // 404 also lands in the else branch, carrying only errorResponse.
        if (response != null && response.body() != null) {
            val rSuccessResponse = DMKSuccessResponse()
            val loginResponse = response.body()?.data!!
            // OkHttp's Headers.get returns the last value for a name, so with several Set-Cookie
            // headers only the last one becomes mToken.
            if (response.headers().get("Set-Cookie") != null) {
                val cookie: String? = response.headers().get("Set-Cookie")
                loginResponse.mToken = cookie!!
            }
            rSuccessResponse.code = response.code()
            rSuccessResponse.respModel = loginResponse
            rSuccessResponse.resRespMessage = DMKUtils.checkErrorMessage(response.code())
            dmkReponse.responseData = rSuccessResponse
            dmkReponse.errorData = null
        } else {
            dmkReponse.responseData = null
            dmkReponse.errorData = errorResponse
        }
        observers.onCompletion(dmkReponse)
    }


}
