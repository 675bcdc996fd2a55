/*
 * Relays the capabilities result typed as ResponseHolder of GetCapabilitiesAllResponseModelGOB, a
 * different model from DeviceCapabilityCallback's, to the completion handler passed in through the
 * internal constructor.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.obaModels.response.GetCapabilitiesAllResponseModelGOB
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class DeviceCapabilityGobCallback internal constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<GetCapabilitiesAllResponseModelGOB>>() {

    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        // Same pass-through as its sibling class: the holder goes to the caller as is, with any
        // success or error data inside it.
        callback.onCompletion(dmkResponse)
    }


}
