/*
 * Forwards the cloud setting feature result, typed as ResponseHolder of
 * CloudSettingFeatureResponse, from the DMKGetDataCallback base to the completion handler passed
 * to the internal constructor, with no processing of its own.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.CloudSettingFeatureResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class CloudSettingResponseCallback internal constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<CloudSettingFeatureResponse>>() {

    /**
     * The success or error holder reaches the caller as the same object, with nothing read or
     * changed.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

        callback.onCompletion(dmkResponse)
    }

}
