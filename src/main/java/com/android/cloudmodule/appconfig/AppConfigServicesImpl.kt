/*
 * Implements AppConfigService over two Retrofit services, one per base URL: typed and dynamic
 * config fetches go to the app-config service, and feedback posts go to the feedback service.
 * getAppConfigJSONFile maps each AppConfigType to its own endpoint and forwards product or region
 * only where that endpoint takes one.
 */
package com.android.cloudmodule.appconfig

import okhttp3.ResponseBody

import retrofit2.Response

class AppConfigServicesImpl(appConfigURL: String, inAppFeedbackURL: String) : AppConfigService {

    /**
     * Both services are built eagerly when this class is constructed, so a malformed base URL
     * fails at construction, not at the first request.
     */
    private val appConfigService = AppConfigServiceProvider.createService(appConfigURL)
    private val inAppFeedbackService = AppConfigServiceProvider.createService(inAppFeedbackURL)

    override suspend fun getAppConfigJSONFile(
        appConfigType: AppConfigType,
        product: String,
        region: String,
    ): Response<String> {

        // The when is an exhaustive expression, so adding an AppConfigType constant will not
        // compile until it gets a branch here.
        return when (appConfigType) {
            AppConfigType.MANIFEST -> {
                appConfigService.getManifestJSONFile()
            }
            AppConfigType.ONBOARDING -> {
                appConfigService.getOnboardingJSONFile(product)
            }
            AppConfigType.POST_ONBOARDING -> {
                appConfigService.getPostOnboardingJSONFile(product)
            }
            AppConfigType.TROUBLESHOOTING -> {
                appConfigService.getTroubleshootingJSONFile(product)
            }
            AppConfigType.SATELLITE_ONBOARDING -> {
                appConfigService.getSatelliteOnboardingJSONFile(product)
            }
            AppConfigType.PRODUCT_CATEGORY -> {
                appConfigService.getProductCategoryList()
            }
            AppConfigType.GLOBAL_CONFIG -> {
                // GLOBAL_CONFIG is served by the in-app feedback config endpoint on the app-config
                // service, not by inAppFeedbackService.
                appConfigService.getInAppFeedbackConfigJSONFile()
            }
            AppConfigType.CHATBOT_SERVICE -> {
                appConfigService.getChatBotServiceJSONFile()
            }
            AppConfigType.PROMOTIONAL_PASS_ALGO -> {
                appConfigService.getPromtionalPassServiceAlgo()
            }
            AppConfigType.PROMOTIONAL_PASS_CONTENT -> {
                appConfigService.getPromtionalPassJSONFile(region)
            }
            // Image types have no JSON endpoint
            AppConfigType.PROMOTIONAL_CONTENT_PROD_IMAGE -> TODO()
            AppConfigType.PROMOTIONAL_CONTENT_LOGO_IMAGE -> TODO()
        }
    }

    /**
     * Returns the raw ResponseBody, which the caller must close after reading it.
     */
    override suspend fun fetchDynamicAppConfigJSON(
        url: String,
    ): Response<ResponseBody> =
        appConfigService.getAppConfigJSONFileWithDynamicUrl(
            serverUrl = url
        )


    override suspend fun sendInAppFeedback(url: String, headers: Map<String, String>): Response<String> =
        inAppFeedbackService.sendInAppFeedback(url, headers = headers)
}
