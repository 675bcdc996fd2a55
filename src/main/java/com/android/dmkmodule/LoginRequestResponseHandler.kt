/*
 * Builds a DMKResponseHolder from the login call result, attaches the collected log text and hands
 * the holder to the observer. The holder carries either success data or the supplied error. On
 * success, any Set-Cookie header is stored on the login model as its token.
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

/**
 * Process the result for the Login API and send the model back to the caller
 * via the [DMKResponseCompletion] callback
 */
internal class LoginRequestResponseHandler (
    private val observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
) : DMKCallbackHandler<ResponseHolder<LoginResponse>>() {

    override fun onCompletionResult(
        response: Response<ResponseHolder<LoginResponse>>?,
        errorResponse: DMKErrorResponse?,
        stringBuilder: StringBuilder
    ) {
        val dmkReponse =
            DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
        // A response with a body counts as success. Retrofit leaves body() null for non-2xx codes,
        // so an error status takes the else branch and carries only errorResponse.
        if (response != null && response.body() != null) {
            val rSuccessResponse = DMKSuccessResponse()
            val loginResponse = response.body()?.data!!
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


        // The log text is copied on both branches, and before onCompletion, because the observer
        // reads the holder at once.
        dmkReponse.logger = stringBuilder.toString()
        observers.onCompletion(dmkReponse)
    }
}
