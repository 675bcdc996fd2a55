/*
 * Lets a caller's DMKResponseCompletion serve as the DMKGetDataCallback for
 * ResponseHolder<FriendlyNamesAllBaseModel> data.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.FriendlyNamesAllBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * The payload model comes from models.superset, and only the listener is stored.
 */
class FriendlyNamesCallback(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) : DMKGetDataCallback<ResponseHolder<FriendlyNamesAllBaseModel>>() {
    /**
     * Forwards the same holder object, so the listener sees both success and error through one
     * call.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
