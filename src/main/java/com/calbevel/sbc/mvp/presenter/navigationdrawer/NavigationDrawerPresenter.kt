/*
 * Drives the navigation drawer's layout and its account and ISP lookups. updateView sets the
 * common views, then picks a model-specific layout from the modem string stored in Hawk, and
 * attaches click listeners last. Unknown or missing values fall back to one default layout. AWS
 * user-detail and session requests read stored credentials, and handleAwsErrorExceptions retries
 * the session for expired or unauthenticated errors. ISP lookups keep the caller's listener in a
 * field until handleISPSuccess hands it the result. getPostOnBoardingDetails fetches app-config
 * screen data for the selected model and passes it to the view only when a screen is found.
 */
package com.calbevel.sbc.mvp.presenter.navigationdrawer

import android.util.Log
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.auth.CognitoError
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.salesforce.ProductOperatorsResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.mvp.model.navigationdrawer.NavigationDrawerModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.navigationdrawer.NavigationDrawerView
import com.calbevel.sbc.ui.listeners.ISPListener
import com.calbevel.sbc.utils.LoggerUtil
import com.orhanobut.hawk.Hawk

class NavigationDrawerPresenter : BasePresenter<NavigationDrawerModel, NavigationDrawerView>() {

    /**
     * Only getISPList sets this. Calling handleISPSuccess before any getISPList call throws,
     * because the property is still uninitialized.
     */
    private lateinit var ispListener: ISPListener

    override fun showLoginResponse(response: Any?, apiType: String?) {

    }

    override fun showLoginErrorResponse(response: String?, lastcall: String?) {

    }

    fun updateView() {
        view.setCommonView()
        // A missing key gives an empty string, which lands in the else branch. Several router
        // model strings share one layout method.
        when (Hawk.get("SELECTED_MODEM", "")) {
            "SB8200" -> {
                view.updateSB8200ModemViews()
            }
            "SBG8300" -> {
                view.updateSB8300ModemViews()
            }
            "SB6141" -> {
                view.updateSB6141ModemViews()
            }
            "SB6183" -> {
                view.updateSB6183ModemViews()
            }
            "SB6121" -> {
                view.updateSB6121ModemViews()
            }
            "SB6190" -> {
                view.updateSB6190ModemViews()
            }
            "SBG6950AC2", "SBG7580AC", "SBG7400AC2",
            "SBG7600AC2", "SBG10" -> {
                view.updatePuma6RouterViews()
            }
            "SBV3202" -> {
                view.updateSBV3202ModemViews()
            }
            "SBV2402" -> {
                view.updateSBV2402ModemViews()
            }
            "G34" -> {
                view.updateG34RouterViews()
            }
            "G36" -> {
                view.updateG36RouterViews()
            }
            "T25" -> {
                view.updateT25ModemViews()
            }
            "S33" -> {
                view.updateModemSB33Views()
            }
            else -> view.updateSB8300ModemViews()
        }

        // Listeners are attached only after the layout for the chosen model has been applied.
        view.setOnClickListener()
    }

    fun updateSB6183Modem() {
        // Nothing changes when no variant is stored. Any stored value other than the black variant
        // selects the white layout.
        if (Hawk.contains("MODEM_TYPE")) {
            when (Hawk.get<String>("MODEM_TYPE")) {
                "6183_black" -> {
                    view.updateSB6183BlackModem()

                }
                else -> {
                    view.updateSB6183WhiteModem()
                }
            }

        }
    }

    fun updateSB6190Modem() {
        // Same rule as updateSB6183Modem: no stored key means no update, and anything but the
        // black variant is treated as white.
        if (Hawk.contains("MODEM_TYPE")) {
            when (Hawk.get<String>("MODEM_TYPE")) {
                "6190_black" -> {
                    view.updateSB6190BlackModem()

                }
                else -> {
                    view.updateSB6190WhiteModem()
                }
            }

        }
    }

    fun getAwsUserDetails() {
        view.showProgress(true)
        val emailId: String = Hawk.get("KEY_EMAIL_ID", "")
        val password: String = Hawk.get("KEY_GENERATED_PASSWORD", "")
        model.getAwsUserDetails(emailId, password)

    }

    fun showResponse(response: Any?, apiType: String) {
        view.showProgress(false)
        view.showResponse(response, apiType)
    }

    fun handleAwsErrorExceptions(exception_response: ExceptionResponse?, toString: String, awsApiType: String) {
        view.showProgress(false)
        // A null response or any other error type only clears progress. Both recognised types
        // retry the session and carry the API type through to the model.
        when (exception_response?.exceptionType) {

            CognitoError.ExpiredTokenException.errorType -> {
                getAwsSession(awsApiType)
            }
            CognitoError.NOTAUTENTICATEDERROR.errorType -> {
                getAwsSession(awsApiType)
            }
        }
    }

    fun getAwsSession(awsApiType: String) {
        val emailId: String = Hawk.get("KEY_EMAIL_ID", "")
        val password: String = Hawk.get("KEY_GENERATED_PASSWORD", "")
        model.getAwsSession(emailId, password, awsApiType)
    }

    /* isp api call*/
    fun getISPList(listener: ISPListener) {
        ispListener = listener
        view.showProgress(true)
        LoggerUtil.loggerCustomResponse(
            "Get ISP List API is called",
            "From GOBStepsForActivationPresenter.class"
        )
        model.getISPList()
    }

    fun handleISPSuccess(respModel: ProductOperatorsResponse) {
        view.showProgress(false)
        ispListener.setISPData(respModel)
    }

    fun ispFailure() {
        view.showProgress(false)
    }

    fun getPostOnBoardingDetails(screenName: String, ) {
        // Unlike updateView, this read has no default, so prodModel is null when the key is absent
        // and is passed to findScreen as is.
        val prodModel = Hawk.get<String>("SELECTED_MODEM")
        Log.e("ProductModel", "$prodModel ")
        var screenData = ArrisApplication.getInstance().getAppConfigManager()
            .findScreen(screenName, AppConfigType.POST_ONBOARDING, prodModel)
        // The view is updated only when findScreen returns a screen.
        screenData?.let {
            view.uiChanges(screenData)
        }
    }

}
