/*
 * Requests are described with RequestConfig's chained setters, and send() starts them. It builds a
 * new ApiClient, creates a Retrofit service for the base URL, and passes control to get, post,
 * patch or delete according to the request type. Each of those enqueues an asynchronous Retrofit
 * call. Its callback puts the outcome into a fresh ValueErrorPair: when an HTTP response arrives,
 * value holds a NetworkDetails and error is null; when the call fails, value is null and error
 * holds an ErrorDetail. initRetrofit must run before any request method, because retroClient is
 * lateinit and is also written to the shared NetworkClient.retroClient.
 */
package com.android.cloudmodule.network

import android.text.TextUtils
import android.util.Log
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.android.cloudmodule.network.networkclient.NetworkClient
import com.android.cloudmodule.network.networkclient.Retro
import com.google.gson.JsonElement
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Each instance owns its own service, and send() makes a new instance for every request, but
 * NetworkClient.retroClient keeps whichever service was initialised last.
 */
class ApiClient {

    // Created a Retrofit client
    private lateinit var retroClient: Retro

    /**
     * Retrofit Client builder override base Url with the Url passed as params
     */
    fun initRetrofit(baseUrl: String) {
        // Gson is registered before Scalars, and Retrofit uses the first converter factory that
        // accepts a type, so JsonElement bodies are handled by Gson; the OkHttp client comes from
        // NetworkClient.client().
        retroClient = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(NetworkClient.client())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(Retro::class.java)


        /**
         * Created a Retrofit client to make API Call
         */
        NetworkClient.retroClient =retroClient
    }

    /**
     * The JSON body is config.body serialised with JSONObject.toString(); config.callback and
     * config.endPoint are lateinit, so reading them before their setters have run throws
     * UninitializedPropertyAccessException.
     */
    @Suppress("DEPRECATION_ERROR") // MediaType.parse: OkHttp 3's call, kept under OkHttp 4
     fun post(config: RequestConfig) {
        val postRequest =
            retroClient.POST(config.endPoint, config.params,
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), config.body.toString()))
        val callback = config.callback
        // A new ValueErrorPair per call keeps concurrent requests from sharing one result object.
        postRequest.enqueue(PostCallback(config,ValueErrorPair(),callback))
    }

    /**
     * Unlike the other callbacks, this one keeps the config so that onResponse can read its tag.
     */
    private class PostCallback(val config: RequestConfig,
                               private val result: ValueErrorPair<NetworkDetails, ErrorDetail>,
                               private val listener: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>) : Callback<JsonElement> {

        /**
         * onResponse runs for any HTTP status, including 4xx and 5xx, so the listener gets a value
         * with no error even for a rejected request; callers must check priority, which holds the
         * status code.
         */
        override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
            val networkDetails = NetworkDetails()

            networkDetails.priority = response.code()


            // The error body is scanned only for a 400-style badRequestCode on a request tagged
            // ecoServiceCallName; a null tag fails TextUtils.equals here. If neither known message
            // matches, name stays at the NetworkDetails default instead of the reason phrase.
            if(response.code()==ApiConstants.badRequestCode && TextUtils.equals(config.tag, ApiConstants.ecoServiceCallName)){
                response.errorBody()?.let {
                    // ResponseBody.string() reads and closes the stream, so the error body can be
                    // read only once.
                    val errorBodyText = it.string()
                    Log.d("message>>>",errorBodyText)

                    // The already-associated message is checked first, so a body that contains
                    // both messages is reported as that one.
                    when {
                        errorBodyText.contains(ApiConstants.elementAlreadyAssociatedException) -> networkDetails.name=ApiConstants.elementAlreadyAssociatedException
                        errorBodyText.contains(ApiConstants.tokenExpiredMessage) -> networkDetails.name=ApiConstants.tokenExpiredMessage
                    }
                }
            }else {
                networkDetails.name = response.message()
            }

            // For error responses body() is null, so hostname becomes the text "null"; domain and
            // address hold the string forms of the raw OkHttp response and the Retrofit response.
            networkDetails.hostname = response.body().toString()
            networkDetails.domain = response.raw().toString()
            networkDetails.address = response.toString()

            result.value = networkDetails
            result.error = null
            listener.onCompletion(result)
        }

        override fun onFailure(call: Call<JsonElement>, t: Throwable) {
            val errorDetail = ErrorDetail()
            // A null message becomes the string "null" and falls through to the else branch,
            // giving errorCode 0 and description "null".
            t.message.toString().run {

                when {
                    // A failure whose message contains this phrase is reported with errorCode 205
                    // and the successValue description, so callers can tell it apart from other
                    // failures, which get errorCode 0 and the raw message.
                    this.contains("205 had non-zero") -> { errorDetail.errorCode = 205; errorDetail.description = ApiConstants.successValue }

                    else -> { errorDetail.errorCode = 0; errorDetail.description = this }
                }
            }



            result.value = null
            result.error = errorDetail
            listener.onCompletion(result)
        }


    }

    /**
     * GET sends no body; only the endpoint and params go to the Retro service.
     */
    fun get(config: RequestConfig) {
        val getRequest = retroClient.GET(config.endPoint, config.params)

        val callback = config.callback
        getRequest.enqueue(GetCallback(ValueErrorPair(), callback))
    }

    /**
     * GetCallback has no tag-based handling, so name is always the HTTP reason phrase.
     */
    private class GetCallback(private val result: ValueErrorPair<NetworkDetails, ErrorDetail>,private val listener: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>) : Callback<JsonElement> {
        override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
            val networkDetails = NetworkDetails()

            networkDetails.priority = response.code()
            networkDetails.name = response.message()
            networkDetails.hostname = response.body().toString()
            networkDetails.domain = response.raw().toString()
            networkDetails.address = response.toString()

            result.value = networkDetails
            result.error = null
            listener.onCompletion(result)
        }

        override fun onFailure(call: Call<JsonElement>, t: Throwable) {
            val errorDetail = ErrorDetail()
            t.message.toString().run {

                when {
                    this.contains("205 had non-zero") -> { errorDetail.errorCode = 205; errorDetail.description = ApiConstants.successValue }

                    else -> { errorDetail.errorCode = 0; errorDetail.description = this }
                }
            }


            result.value = null
            result.error = errorDetail
            listener.onCompletion(result)
        }


    }

    /**
     * PATCH serialises the body the same way post does.
     */
    @Suppress("DEPRECATION_ERROR") // MediaType.parse: OkHttp 3's call, kept under OkHttp 4
    fun patch(config: RequestConfig) {
        val patchRequest=retroClient.PATCH(config.endPoint, config.params, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), config.body.toString()))
        val callback = config.callback

        patchRequest.enqueue(PatchCallback(ValueErrorPair(), callback))
    }

    /**
     * PatchCallback is the only callback that maps timeout and request-execution failures to
     * server_not_reachable.
     */
    private class PatchCallback(private val result: ValueErrorPair<NetworkDetails, ErrorDetail>,
                                private val listener: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>) : Callback<JsonElement> {

        override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
            val networkDetails = NetworkDetails()
            networkDetails.priority=response.code()


         networkDetails.name=response.message()
            networkDetails.hostname = response.body().toString()
            networkDetails.domain =response.raw().toString()
            networkDetails.address = response.toString()

            result.value = networkDetails
            result.error = null
            listener.onCompletion(result)
        }

        override fun onFailure(call: Call<JsonElement>, t: Throwable) {
            val errorDetail = ErrorDetail()
            t.message.toString().run {

                when {
                    this.contains("205 had non-zero") -> { errorDetail.errorCode = 205; errorDetail.description = ApiConstants.successValue }

                    // contentEquals needs the whole message to match, so "timeout" maps to
                    // server_not_reachable but "timeout after 10s" falls to the else branch and
                    // keeps its raw text.
                    this.contentEquals("timeout") -> { errorDetail.errorCode = 0; errorDetail.description = "server_not_reachable" }

                    this.contentEquals("Unable to execute HTTP request") -> { errorDetail.errorCode = 0; errorDetail.description = "server_not_reachable" }

                    else -> { errorDetail.errorCode = 0; errorDetail.description = this }
                }
            }
            result.value = null
            result.error = errorDetail
            listener.onCompletion(result)

        }




    }

    //#region [ Delete API ]
    fun delete(config: RequestConfig) {
        // The serial number is appended as a path segment, so endPoint "devices" with serialNumber
        // "A1" requests "devices/A1". serialNumber has no chained setter and must be assigned
        // directly before delete runs.
        val deleteRequest = retroClient.DELETE(config.endPoint+ "/" +config.serialNumber,config.params)

        val callback = config.callback

        // As with the other verbs, a new ValueErrorPair is created for this call alone.
        deleteRequest.enqueue(DeleteCallback(ValueErrorPair(), callback))
    }

    private class DeleteCallback(private val result: ValueErrorPair<NetworkDetails, ErrorDetail>,
                                 private val listener: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>) : Callback<JsonElement> {
        override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {

            val networkDetails = NetworkDetails()

            networkDetails.priority = response.code()
            networkDetails.name = response.message()
            networkDetails.hostname = response.body().toString()
            networkDetails.domain = response.raw().toString()
            networkDetails.address= response.toString()

            result.value = networkDetails
            result.error = null
            listener.onCompletion(result)

        }

        override fun onFailure(call: Call<JsonElement>, t: Throwable) {
            val errorDetail = ErrorDetail()
            t.message.toString().run {

                when {
                    this.contains("205 had non-zero") -> { errorDetail.errorCode = 205; errorDetail.description = ApiConstants.successValue }
                    else -> { errorDetail.errorCode = 0; errorDetail.description = this }
                }
            }


            result.value = null
            result.error = errorDetail
            listener.onCompletion(result)

        }


    }

    /**
     * endPoint, requestType, callback and baseUrl are lateinit and must all be set before send().
     * params defaults to an empty map, body to an empty JSONObject and tag to null.
     */
    class RequestConfig {
        lateinit var endPoint: String
            private set
        var params = mapOf<String, String>()
        private lateinit var requestType: String
        lateinit var callback: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>
            private set
        var body = JSONObject()
        private lateinit var baseUrl: String
        var tag: String? = null
        lateinit var serialNumber: String


        /**
         * API end point
         *
         * @param endpoint API Endpoint
         */
        fun setEndPoint(endpoint: String): RequestConfig {
            this.endPoint = endpoint
            return this
        }



        /**
         * API request parameters
         *
         * @param request request parameters
         */
        fun setParams(request: Map<String, String>): RequestConfig {
            this.params = request
            return this
        }


        /**
         * API request type, stored in lower case
         *
         * @param type one of the [RequestType] keys
         */
        fun setRequestType(type: String): RequestConfig {
            // The value is lowercased here, and send() also compares ignoring case, so "GET" and
            // "get" behave the same.
            this.requestType = type.toLowerCase()
            return this
        }

        fun setCallback(callback: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>): RequestConfig {
            this.callback = callback
            return this
        }

        fun setBody(request: JSONObject): RequestConfig {
            this.body = request
            return this
        }

        /**
         * Sets the base url of the API call
         *
         * @param url base url
         */
        fun setBaseUrl(url: String): RequestConfig {
            this.baseUrl = url
            return this
        }

        /**
         * A type that matches none of the four keys, such as "put", sends nothing and never
         * invokes the callback, though initRetrofit has still run.
         */
        fun send() {
            val apiClient = ApiClient()
            //set base url
            apiClient.initRetrofit(this.baseUrl)

            //call api
            if (this.requestType.equals(RequestType.GET.key,true)) {
                apiClient.get(this)
            } else if (this.requestType.equals(RequestType.POST.key,true)) {
                apiClient.post(this)
            } else if (this.requestType.equals(RequestType.PATCH.key,true)) {
                apiClient.patch(this)
            } else if (this.requestType.equals(RequestType.DELETE.key,true)) {
                apiClient.delete(this)
            }
        }
    }

    /**
     * Each key is the lowercase name that send() compares against requestType.
     */
    enum class RequestType private constructor(val key: String) {
        GET("get"), POST("post"), PATCH("patch"), DELETE("delete")
    }
}
