/*
 * Hands the DFS setting result, typed as ResponseHolder of DFSSettingResponse, from the
 * DMKGetDataCallback base on to a module-supplied completion handler without touching its
 * contents.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.DFSSettingResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class DfsSettingWpsStatusCallBack internal constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<DFSSettingResponse>>() {

    /**
     * The holder object passes straight through, so its success or error content reaches the
     * handler intact.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

        callback.onCompletion(dmkResponse)
    }

}
