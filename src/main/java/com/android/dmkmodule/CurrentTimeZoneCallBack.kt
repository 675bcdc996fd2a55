/*
 * Relays the current time zone result, typed as ResponseHolder of CurrentTimeZoneBaseModel, from
 * DMKGetDataCallback to a module-supplied completion handler; its relay code is the same as
 * CurrentTimeZoneGobaCallBack's.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class CurrentTimeZoneCallBack internal constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<CurrentTimeZoneBaseModel>>() {

    /**
     * The holder is handed over unchanged, so parsing the time zone is left to the handler.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

        callback.onCompletion(dmkResponse)
    }


}
