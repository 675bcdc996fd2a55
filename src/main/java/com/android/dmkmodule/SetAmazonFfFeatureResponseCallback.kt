/*
 * Passes the holder for the FFS feature request to the caller's callback. The class is public,
 * unlike the internal callbacks beside it.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.amazon.response.FfsResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class SetAmazonFfFeatureResponseCallback(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<FfsResponse>>() {
    /**
     * The holder is forwarded unchanged.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }

}
