/*
 * Suspending contract for typed config fetches, raw JSON fetches from arbitrary URLs and in-app
 * feedback posts, each returning Retrofit's Response so callers can check status.
 */
package com.android.cloudmodule.appconfig

import okhttp3.ResponseBody

import retrofit2.Response

interface AppConfigService {
    suspend fun getAppConfigJSONFile(
        appConfigType: AppConfigType,
        product: String,
        region: String,
    ): Response<String>

    suspend fun fetchDynamicAppConfigJSON(url: String): Response<ResponseBody>

    suspend fun sendInAppFeedback(url: String, headers: Map<String, String>): Response<String>
}
