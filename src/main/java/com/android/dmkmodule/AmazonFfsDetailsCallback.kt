/*
 * Passes the FFS details result, typed as ResponseHolder of AmazonFFS, from the DMKGetDataCallback
 * base straight to a module-supplied completion handler without converting it.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.amazon.request.AmazonFFS
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class AmazonFfsDetailsCallback internal constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<AmazonFFS>>() {

    /**
     * This is a plain relay: the success and error cases are not told apart at this point.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

        callback.onCompletion(dmkResponse)
    }


}
