/*
 * Relays the admin login profile list result, typed as ResponseHolder of AdminLoginModelResponse,
 * from the DMKGetDataCallback base to a completion handler that only code inside this module can
 * supply.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.gatewayonboarding.AdminLoginModelResponse
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class AdminLoginGobaProfileListCallBack internal constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<AdminLoginModelResponse>>() {

    /**
     * The holder is passed on as is, with no mapping or checks, so the caller sees exactly what
     * arrived here.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

        callback.onCompletion(dmkResponse)
    }


}
