package com.android.dmkmodule

import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.HNCClientSteeringBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * Adapts the DMKGetDataCallback base to the caller's completion. The holder is passed on
 * unchanged, so success or error is already settled before this point.
 */
internal class WifiOptimizationCallBack (
   private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
): DMKGetDataCallback<ResponseHolder<HNCClientSteeringBaseModel>>() {
    override fun onCompletionResult(
        dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>
    ) {
        callback.onCompletion(dmkResponse)
    }
}
