/*
 * Forwards LAN setting feature results, which the base callback types as
 * ResponseHolder<LanSettingFeatureResponse>, to the caller's completion.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.LanSettingFeatureResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class LanSettingsFeatureCallback(
    private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) : DMKGetDataCallback<ResponseHolder<LanSettingFeatureResponse>>() {

    /**
     * Passes the holder on unchanged, so the caller decides how to handle success versus error
     * data and this override makes no choice between them.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
