/*
 * Lists the kinds of remote app configuration, each paired with a string id; AppConfigServicesImpl
 * switches on the constant to pick the endpoint to fetch.
 */
package com.android.cloudmodule.appconfig

/**
 * The app's screens also name this enum ConfigSection and OnboardingFlow.
 */
typealias ConfigSection = AppConfigType
typealias OnboardingFlow = AppConfigType

/**
 * The ids mix camelCase and snake_case, so compare them exactly as written.
 */
enum class AppConfigType(val id: String) {
    MANIFEST("manifest"),
    ONBOARDING("onboarding"),
    POST_ONBOARDING("postOnboarding"),
    TROUBLESHOOTING("troubleShooting"),
    SATELLITE_ONBOARDING("satOnboarding"),
    PRODUCT_CATEGORY("productList"),
    GLOBAL_CONFIG("global_config"),
    CHATBOT_SERVICE("chatbot_service"),
    PROMOTIONAL_PASS_ALGO("promotional_pass_algo"),
    PROMOTIONAL_PASS_CONTENT("promotional_pass_content"),
    PROMOTIONAL_CONTENT_PROD_IMAGE("promotional_content_prod"),
    PROMOTIONAL_CONTENT_LOGO_IMAGE("promotional_content_logo")

}
