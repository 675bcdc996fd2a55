/*
 * Routes the hosts list result, typed as ResponseHolder of HostsResponseModel, from
 * DMKGetDataCallback to the caller's completion handler; the internal constructor keeps creation
 * within the module.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class AllHostsCallback internal constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<HostsResponseModel>>() {

    /**
     * Nothing is unwrapped here; the caller reads the success or error side from the holder
     * itself.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

        callback.onCompletion(dmkResponse)
    }


}
