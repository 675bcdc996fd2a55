/*
 * Implements each ApiService call by filling a new ApiClient.RequestConfig from the request and
 * calling send on it. Every variant sets the lowercased method, the endpoint, the headers as
 * params, the base URL and the callback. They differ only in the body and one extra field: send
 * and sendWithKey require a body, sendWithKey also sets a tag, sendJson adds the body when
 * present, sendJsonRaw sends none, and sendWithSerial sets a serial number.
 */
package com.android.cloudmodule.api

import com.android.cloudmodule.api.request.ApiRequest
import com.android.cloudmodule.api.request.ApiRequestBody
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.android.cloudmodule.network.ApiClient
import org.json.JSONObject
import java.util.Locale

class ApiServiceImpl : ApiService {
    override fun <T : ApiRequestBody> send(
        request: ApiRequest<T>,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>
    ) {
        // The method is lowercased with the default locale, so GET is passed on as get. A null
        // body throws NullPointerException at setBody, before send, so the callback is never
        // called.
        ApiClient.RequestConfig()
            .setRequestType(request.requestMethod.lowercase(Locale.getDefault()))
            .setEndPoint(request.urlEndPoint)
            .setParams(request.headers)
            .setBaseUrl(request.urlPath)
            .setBody(request.body!!.toJson())
            .setCallback(callBack)
            .send()
    }

    override fun <T : ApiRequestBody> sendWithKey(
        request: ApiRequest<T>,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>
    ) {
        ApiClient.RequestConfig()
            .setRequestType(request.requestMethod.lowercase(Locale.getDefault()))
            .setEndPoint(request.urlEndPoint)
            .setParams(request.headers)
            .setBaseUrl(request.urlPath)
            .setBody(request.body!!.toJson())
            .setCallback(callBack)
            .apply {
                // contentType goes into the config's tag, and otherwise this request matches one
                // built by send.
                tag = request.contentType
            }
            .send()
    }

    override fun sendJson(
        request: ApiRequest<JSONObject>,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>
    ) {
        // The JSON body, when present, is attached along with method, endpoint, headers and base URL.
        ApiClient.RequestConfig()
            .setRequestType(request.requestMethod.lowercase(Locale.getDefault()))
            .setEndPoint(request.urlEndPoint)
            .setParams(request.headers)
            .setBaseUrl(request.urlPath)
            .apply { request.body?.let { setBody(it) } }
            .setCallback(callBack)
            .send()
    }

    override fun sendJsonRaw(
        request: ApiRequest<JSONObject>,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>
    ) {
        // Builds the same configuration as sendJson, but without a body.
        ApiClient.RequestConfig()
            .setRequestType(request.requestMethod.lowercase(Locale.getDefault()))
            .setEndPoint(request.urlEndPoint)
            .setParams(request.headers)
            .setBaseUrl(request.urlPath)
            .setCallback(callBack)
            .send()
    }

    override fun sendWithSerial(
        sn: String,
        request: ApiRequest<JSONObject>,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>
    ) {
        ApiClient.RequestConfig()
            .setRequestType(request.requestMethod.lowercase(Locale.getDefault()))
            .setEndPoint(request.urlEndPoint)
            .setParams(request.headers)
            .setBaseUrl(request.urlPath)
            .apply {
                // The serial number is the only addition. No body is set, so any request.body is
                // not passed on.
                serialNumber = sn
            }
            .setCallback(callBack)
            .send()
    }

}
