package com.android.dmkmodule

import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

import org.json.JSONObject

/**
 * Callback that forwards the result of the setAdminCredentials update user account http request
 * to the caller using [DMKResponseCompletion]
 */
internal class SetAdminCredentialsGobaUpdateUserAccCallBack(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<JSONObject>>() {
    /**
     * Forwards the holder unchanged. The JSONObject type argument only names the expected body
     * type of the request.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
