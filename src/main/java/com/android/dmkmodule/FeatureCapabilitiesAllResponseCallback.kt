/*
 * Turns a DMKResponseCompletion into the DMKGetDataCallback for
 * ResponseHolder<GetFeatureCapabilitiesAllResponseModel>, passing each result along.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.obaModels.response.GetFeatureCapabilitiesAllResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * The payload model comes from models.obaModels.response rather than models.response, but
 * forwarding works the same way.
 */
class FeatureCapabilitiesAllResponseCallback (private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) : DMKGetDataCallback<ResponseHolder<GetFeatureCapabilitiesAllResponseModel>>() {
    /**
     * Direct delegation, so the listener receives the holder on this call's thread.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
