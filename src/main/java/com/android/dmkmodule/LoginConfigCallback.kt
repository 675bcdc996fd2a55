/*
 * Passes login configuration results, typed as ResponseHolder<LoginConfigBaseModel>, from the base
 * callback's hook to the caller.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.LoginConfigBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class LoginConfigCallback(
    private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
        DMKGetDataCallback<ResponseHolder<LoginConfigBaseModel>>(){

    /**
     * The parameter is non-null, so let runs its block exactly once, which is the same as calling
     * onCompletion directly with the holder.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        dmkResponse.let { callback.onCompletion(it) }

    }
}
