/*
 * Retrofit endpoints that fetch app configuration JSON, one streamed download from a full URL, and
 * one feedback POST. Each suspend call returns the Response wrapper, so callers check the status
 * code and body themselves. Paths that begin with a slash resolve from the host root of the base
 * URL, while "inappfeedback" is appended to the base URL's own path.
 */
package com.android.cloudmodule.appconfig

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * AppConfigRetrofitService
 * Interface class for API calls
 */
interface AppConfigRetrofitService {

    @Streaming
    @GET
    suspend fun getAppConfigJSONFileWithDynamicUrl(@Url serverUrl: String):
            Response<ResponseBody>


    @GET("/appconfig/productlist.json")
    suspend fun getProductCategoryList():
            Response<String>


    @GET("/appconfig/{productModel}/onboarding.json")
    suspend fun getOnboardingJSONFile(@Path(value="productModel") productModel:String):
            Response<String>

    @GET("/appconfig/{productModel}/satonboarding.json")
    suspend fun getSatelliteOnboardingJSONFile(@Path(value="productModel") productModel:String):
            Response<String>

    @GET("/appconfig/{productModel}/postonboarding.json")
    suspend fun getPostOnboardingJSONFile(@Path(value="productModel") productModel:String):
            Response<String>

    @GET("/appconfig/{productModel}/troubleshooting.json")
    suspend fun getTroubleshootingJSONFile(@Path(value="productModel") productModel: String):
            Response<String>

    @GET("/appconfig/manifest.json")
    suspend fun getManifestJSONFile():
            Response<String>

    @GET("/appconfig/Services/chatbot_servicedata.json")
    suspend fun getChatBotServiceJSONFile():
            Response<String>

    @GET("/appconfig/global_config.json")
    suspend fun getInAppFeedbackConfigJSONFile():
    Response<String>

    /**
     * The id is spliced straight after "usertype", so "2" requests
     * /appconfig/PPT/ppt_content_usertype2.json.
     */
    @GET("/appconfig/PPT/ppt_content_usertype{user_id}.json")
    suspend fun getPromtionalPassJSONFile(@Path(value="user_id")user_id:String):
            Response<String>

    @GET("/appconfig/PPT/ppt_algo.json")
    suspend fun getPromtionalPassServiceAlgo():
    Response<String>

    /**
     * With the default empty map, this request adds no extra headers.
     */
    @POST("inappfeedback")
    suspend fun sendInAppFeedback(
            @Body requestBody: String,
            @HeaderMap headers: Map<String, String> = emptyMap()
    ):
            Response<String>

}
