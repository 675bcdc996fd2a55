/*
 * Bridges the all-time-zones request, whose payload type is ResponseHolder of
 * TimeZoneAllBaseModel, to a DMKResponseCompletion by relaying whatever DMKResponseHolder reaches
 * onCompletionResult.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.TimeZoneAllBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class AllTimeZonesCallBack internal constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<TimeZoneAllBaseModel>>() {

    /**
     * The same holder object reaches the caller, so any fields it carries arrive unchanged and
     * nothing is filtered.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

        callback.onCompletion(dmkResponse)
    }


}
