/*
 * Wraps a DMKResponseCompletion so it can serve as the DMKGetDataCallback for
 * ResponseHolder<ExtenderPlacementBaseModel> data.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.ExtenderPlacementBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * The type argument only selects the payload type, and the value forwarded is the
 * DMKSuccessResponse/DMKErrorResponse holder rather than that model.
 */
class DevicePlacementAllUserDetailCallback(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<ExtenderPlacementBaseModel>>() {
    /**
     * There is no branching here, so the caller's onCompletion sees exactly what arrives.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
