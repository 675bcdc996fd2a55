/*
 * Abstraction for sending one device-recognition request. The result arrives later through the
 * listener as a holder with either the response data or the error data set.
 */
package com.android.cloudmodule.fing

import com.android.cloudmodule.fing.requests.FingReuest
import com.android.cloudmodule.fing.responses.FingErrorResponse
import com.android.cloudmodule.fing.responses.FingResponseHolder
import com.android.cloudmodule.fing.responses.FingSuccessResponse
import com.android.cloudmodule.model.ResultListener

interface FingClient {
    fun send(
        request: FingReuest,
        callBack: ResultListener<FingResponseHolder<FingSuccessResponse?, FingErrorResponse?>>
    )
}
