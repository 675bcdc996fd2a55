package com.android.cloudmodule.networksettings

import retrofit2.Call
import retrofit2.http.GET

/**
 * API Service Interface and Endpoints for get Network Settings DMK API
 * */
interface APINetworkSettingsServiceInterface {

    /**
     * The leading slash makes Retrofit resolve these against the base host only, so any path in
     * the base URL is dropped.
     */
    @GET("/appconfig/platform/RadioNetworkUpdated.json")
    fun getAdvancedRadioSettingsJSON(): Call<AdvancedRadioSettingsResponse>

    @GET("/appconfig/platform/WifiSecurityMode.json")
    fun getWiFiSecurityTypeJSON(): Call<WiFiSecurityModeResponse>

}
