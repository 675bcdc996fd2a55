/*
 * Declares the ways of sending an ApiRequest, and each one reports its outcome through a
 * ResultListener holding a ValueErrorPair of NetworkDetails or ErrorDetail. send and sendWithKey
 * take a typed ApiRequestBody, and the others take a JSONObject request. sendWithSerial also
 * carries a serial string sn.
 */
package com.android.cloudmodule.api

import com.android.cloudmodule.api.request.ApiRequest
import com.android.cloudmodule.api.request.ApiRequestBody
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import org.json.JSONObject

interface ApiService {
    fun <T : ApiRequestBody> send(
        request: ApiRequest<T>,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>
    )

    fun sendJson(
        request: ApiRequest<JSONObject>,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>
    )

    fun sendJsonRaw(
        request: ApiRequest<JSONObject>,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>
    )

    fun sendWithSerial(
        sn: String,
        request: ApiRequest<JSONObject>,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>
    )

    fun <T : ApiRequestBody> sendWithKey(
        request: ApiRequest<T>,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>
    )
}
