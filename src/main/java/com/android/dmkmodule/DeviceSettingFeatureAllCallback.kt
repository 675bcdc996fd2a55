/*
 * Relays results from a DMKGetDataCallback typed on
 * ResponseHolder<DeviceSettingFeaturesAllResponse> to a caller's DMKResponseCompletion.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.DeviceSettingFeaturesAllResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * The type argument fixes which payload this callback is declared for, and the listener itself is
 * non-null.
 */
class DeviceSettingFeatureAllCallback (private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) : DMKGetDataCallback<ResponseHolder<DeviceSettingFeaturesAllResponse>>()  {
    /**
     * Forwards directly, so any exception thrown by the listener propagates out of this method.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
