package com.android.cloudmodule.networksettings

import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.model.ApiCallback
import com.android.cloudmodule.model.ApiResponse
import com.android.cloudmodule.model.ErrorResult
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ResultPair
import retrofit2.Call

/**
 * NetworkSettings DMK call to retrieve Advanced Radio Settings for Frequency
 * and Wi-Fi Security Mode settings
 * */

class NetworkSettingsApi : NetworkSettingsDataSource{

    /**
     * Passes whatever ApiCallback delivers to the listener unchanged.
     */
    private class AdvancedRadioSettingsCallback(private val callBack: ResultListener<ResultPair<ApiResponse?, ErrorResult?>>) : ApiCallback<AdvancedRadioSettingsResponse>() {

        /**
         * [ApiCallback] AdvancedRadioSettingsCallback passes the delivered response to the caller's listener
         * */
        override fun deliver(responseData: ResultPair<ApiResponse?, ErrorResult?>) {

            callBack.onCompletion(responseData)

        }
    }

    private class WiFiSecurityCallback(private val callBack: ResultListener<ResultPair<ApiResponse?, ErrorResult?>>) : ApiCallback<WiFiSecurityModeResponse>() {

        /**
         * [ApiCallback] WiFiSecurityCallback passes the delivered response to the caller's listener
         * */
        override fun deliver(responseData: ResultPair<ApiResponse?, ErrorResult?>) {

            callBack.onCompletion(responseData)

        }
    }


    /**
     * Returns at once, and the response comes back on callBack after the enqueued call finishes.
     * If buildRetrofit() returns null, no request is made and callBack is never invoked.
     */
    override fun getWiFiSecurityType(callBack: ResultListener<ResultPair<ApiResponse?, ErrorResult?>>) {
        val call: Call<WiFiSecurityModeResponse>?
        val apiInterface: APINetworkSettingsServiceInterface? = CloudModule.buildRetrofit()?.create(APINetworkSettingsServiceInterface::class.java)

        // buildRetrofit() and create() run outside this try, so their exceptions reach the caller.
        try {
            //building api call method and sending api request to server data source
            call = apiInterface?.getWiFiSecurityTypeJSON()
            //handling results from server data source

            call?.enqueue(WiFiSecurityCallback(callBack))
        } catch (e: Exception) {
            // A failure while building or enqueuing the call is only printed. callBack is not
            // called in that case.
            e.printStackTrace()
            return
        }

    }

    /**
     * Same flow as getWiFiSecurityType: a null Retrofit means no request and no callback.
     */
    override fun getAdvancedRadioSettings(callBack: ResultListener<ResultPair<ApiResponse?, ErrorResult?>>) {
        val call: Call<AdvancedRadioSettingsResponse>?
        val apiInterface: APINetworkSettingsServiceInterface? = CloudModule.buildRetrofit()?.create(APINetworkSettingsServiceInterface::class.java)

        try {
            //building api call method and sending api request to server data source
            call = apiInterface?.getAdvancedRadioSettingsJSON()
            //handling results from server data source

            call?.enqueue(AdvancedRadioSettingsCallback(callBack))
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
    }

}
