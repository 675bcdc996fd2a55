/*
 * Converts the login call result into a DMKResponseHolder for the observer and tells three
 * outcomes apart. A response with a body yields success data, with the Set-Cookie value as the
 * token. A response without a body yields an error built from its status code and error body text.
 * No response at all yields a holder with both fields null. The collected log text is attached in
 * every case.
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

internal class RatLoginRequestAwsResponseHandler(
    private val observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
) : DMKCallbackHandler<ResponseHolder<LoginResponse>>() {

    override fun onCompletionResult(
        response: Response<ResponseHolder<LoginResponse>>?,
        errorResponse: DMKErrorResponse?,
        stringBuilder: StringBuilder
    ) {
        val dmkReponse =
            DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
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
        } else if (response != null) {
            val errorDescription = DMKErrorResponse()
            // The description is the text of the error body. With no error body it
            // becomes the text "null".
            errorDescription.description = response.errorBody()?.string().toString()
            errorDescription.code = response.code()
            dmkReponse.responseData = null
            dmkReponse.errorData = errorDescription
        } else {
            // With no response, the holder carries neither data nor error, so the observer must
            // handle both being null.
            dmkReponse.responseData = null
            dmkReponse.errorData = null
        }


        dmkReponse.logger = stringBuilder.toString()
        observers.onCompletion(dmkReponse)
    }
}
