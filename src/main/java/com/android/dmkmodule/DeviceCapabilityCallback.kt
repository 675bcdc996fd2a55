/*
 * Routes the device capabilities result, typed as ResponseHolder of
 * GetCapabilitiesAllResponseModel, from DMKGetDataCallback to the caller's completion handler;
 * DeviceCapabilityGobCallback relays the same way but for a different model.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.obaModels.response.GetCapabilitiesAllResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class DeviceCapabilityCallback internal constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<GetCapabilitiesAllResponseModel>>() {

    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        // The holder is forwarded unchanged; nothing here reads the capability list or an error.
        callback.onCompletion(dmkResponse)
    }


}
