/*
 * Declares the callbacks an about screen implements: plain messages, login and API results, a
 * network map response, onboarding screen details, and API error codes.
 */
package com.calbevel.sbc.mvp.view.networktopology

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.calbevel.sbc.mvp.view.BaseView

interface AboutView: BaseView {
    fun showResponse(message: String)
    fun showLoginResponse(response: Any?)
    fun showApiResponse(response: Any)
    /**
     * This overloads the String version of showResponse. Kotlin chooses between them by the static
     * type of the argument, so a NetWorkMapAllResponse typed as Any would not match either
     * overload.
     */
    fun showResponse(response: NetWorkMapAllResponse)
    fun uiChanges(screen: OnboardingScreenDetailModel)
    fun showAPiErrorResponse(responseCode:Any?)
}
