/*
 * Presents an onboarding error screen and decides where its retry leads. handleDisplay takes the
 * first service key, characteristic key, screen type and error type from an ErrorKeyParcelable and
 * saves them to Hawk. It looks up the matching error model in
 * StateManagerConstants.wobaGenericErrorServiceModel and sends its title, description and image to
 * the view. The model, recovery type and screen type are kept in fields that handleRetry,
 * showTroubleShootScreen and handleHelpDialog read later, so handleDisplay has to run first.
 * StateManagerConstants.mCharKeyMap is shared across calls and records which screen and
 * characteristic pairs have already been shown.
 */
package com.calbevel.sbc.mvp.presenter.wobapresenter

import android.text.TextUtils
import android.util.Log

import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.mvp.model.wobamodel.ObWobaCommongErrorModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.wobaview.ObWobaCommonErrorView
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.woba.fragment.ObConnectToInternetFragment
import com.calbevel.sbc.woba.fragment.ObConnectToNetworkFragment
import com.calbevel.sbc.woba.fragment.ObExtenderSuccessFragment
import com.calbevel.sbc.woba.fragment.ObFirmwareSuccessFragment
import com.orhanobut.hawk.Hawk

class ObWobaCommonErrorPresenter : BasePresenter<ObWobaCommongErrorModel, ObWobaCommonErrorView>() {
    /**
     * Null until handleDisplay's lookup succeeds; the troubleshoot and help methods read it.
     */
    private var mGenericErrorCharactersticModel: GenericErrorCharactersticModel? =
        null
    /**
     * First screenType entry; handleRetry uses it to choose the target screen, and it stays ""
     * when no screen type is given.
     */
    private var mScreenMapType =""
    /**
     * First errorType entry; it selects the branch in handleRetry, where "" falls into the empty
     * else and does nothing.
     */
    private var mRecovery = ""

    /**
     * Both login callbacks are no-ops in this presenter.
     */
    override fun showLoginResponse(response: Any?, message: String?) {

    }

    override fun showLoginErrorResponse(message: String?, lastCall: String) {

    }
    fun handleDisplay(errorKeyParcelable: ErrorKeyParcelable) {

        var mErrorServiceKey = ""
        var mErrorcharacteristics = ""
        var mScreenType = ""
        val mScreenTypeMapKey: String

        // Both lists must be non-empty, and only element 0 of each is used.
        if (errorKeyParcelable.localServicesKeys.isNotEmpty() && (errorKeyParcelable.localCharactersticKeys.isNotEmpty())) {
            mErrorServiceKey = errorKeyParcelable.localServicesKeys[0]
            mErrorcharacteristics = errorKeyParcelable.localCharactersticKeys[0]

            if (errorKeyParcelable.screenType.size > 0) {
                mScreenType = errorKeyParcelable.screenType[0]
            }
            // With screen type "ObFirmwareSuccessFragment" and characteristic "X" the key is
            // "ObFirmwareSuccessFragment_X". With no screen type it is "_X".
            mScreenTypeMapKey = mScreenType + "_" + mErrorcharacteristics
            Hawk.put("key_woba_error_service", mErrorServiceKey)
            Hawk.put("key_woba_error_character", mErrorcharacteristics)
            Hawk.put("key_woba_error_screen_type",mScreenType)
        } else {
            // Empty keys make the check below return before any lookup.
            mErrorServiceKey = ""
            mErrorcharacteristics = ""
            mScreenTypeMapKey = ""
        }

        if (view != null) {
            // The code reaches the view before the early return, so even an empty code is shown.
            view.setErroCode(mErrorcharacteristics)
        }
        // Returns without touching mCharKeyMap or the view content when a key is missing or no
        // service model has been loaded.
        if (TextUtils.isEmpty(mErrorServiceKey) ||
            TextUtils.isEmpty(mErrorcharacteristics) ||
            StateManagerConstants.wobaGenericErrorServiceModel == null
        ) {
            return
        }
        Log.e("ErrorCode....","$mErrorServiceKey::: $mErrorcharacteristics::c::"+StateManagerConstants.wobaGenericErrorServiceModel)
        val genericErrorServiceModel = StateManagerConstants.wobaGenericErrorServiceModel
        // A null result from getRespectiveMode throws here because of the !!.
        mGenericErrorCharactersticModel =
            genericErrorServiceModel?.getRespectiveMode(
                mErrorServiceKey,
                mErrorcharacteristics
            )!!
        // The icon is hidden when no help URL exists, so handleHelpDialog normally runs only when
        // a URL is present.
        if (mGenericErrorCharactersticModel?.helpUrl == null) {
            view.hidehelpIcon()
        }
        // The recovery type is stored and handleViewVisibility(true) is called only when an error
        // type exists.
        if (errorKeyParcelable.errorType.size > 0) {
            mRecovery = errorKeyParcelable.errorType[0]
            Hawk.put("key_woba_error_recovery_type",mRecovery)
            view.handleViewVisibility(true)
        }
        if (errorKeyParcelable.screenType.size > 0) {
            mScreenMapType = errorKeyParcelable.screenType[0]
        }

        // Runs before the title, description and image are read below.
        ArrisUtils.populateErrorModelWithAppConfigData(
            mGenericErrorCharactersticModel,
            mErrorcharacteristics
        )
        val errorCharactersticModel = mGenericErrorCharactersticModel ?: return
        view.updateErrorView(
            errorCharactersticModel.title!!,
            errorCharactersticModel.description!!,
            errorCharactersticModel.image!!
        )
        // On the first display of a key it gets 1. On a later display the stored 1 is above 0, so
        // the troubleshoot button shows if steps exist and the characteristic is not
        // EC_EX_CTP_NETWORK_OFF.
        val mMap = StateManagerConstants.mCharKeyMap

        // An error already seen on this screen offers troubleshooting steps
        if (mMap.containsKey(mScreenTypeMapKey)) {
            val `val` = mMap[mScreenTypeMapKey]!!
            if (`val`>0 &&  errorCharactersticModel?.troubleshootsteps != null && StateManagerConstants.EC_EX_CTP_NETWORK_OFF != mErrorcharacteristics) {
                view.showTroubleShootButton()
                return
            }
        }
        mMap[mScreenTypeMapKey] = 1


    }

    fun handleRetry() {
        when (mRecovery) {
            WOBAAPITypes.WOBA_CONNECT.value,
            WOBAAPITypes.WIFI_MISMATCH.value,
            WOBAAPITypes.MULTIPLE_DEVICE_FOUND.value,
            WOBAAPITypes.WOBA_SCAN.value,
            WOBAAPITypes.WIFI_DISCONNECTED.value ->
           view.CheckForWifiConnect(mScreenMapType)

            WOBAAPITypes.CRITICAL_INSTALATION_FAILED.value ->
                navigationListener.wifiOnboardingNavigation
                    .loadFragment(ObConnectToNetworkFragment(), false)

            // The extender success screen needs both a finished OBA and that screen type.
            // Otherwise the firmware success screen is used if it matches, and the network
            // connection screen if not.
            WOBAAPITypes.POST_RAT_INFO.value, WOBAAPITypes.GET_PHYSICAL_HASH.value,
            WOBAAPITypes.POST_LCA_INFO.value, WOBAAPITypes.GET_DEVICE_INFO.value ->
                if (StateManagerConstants.is_OBA_Completed && mScreenMapType == "ObExtenderSuccessFragment") {
                    navigationListener.wifiOnboardingNavigation
                        .loadFragment(ObExtenderSuccessFragment(), false)
                } else if (mScreenMapType == "ObFirmwareSuccessFragment") {
                    navigationListener.wifiOnboardingNavigation
                        .loadFragment(ObFirmwareSuccessFragment(), false)
                } else {
                    navigationListener.wifiOnboardingNavigation
                        .loadFragment(ObConnectToNetworkFragment(), false)
                }
            WOBAAPITypes.NO_INTERNET_CONNECTION.value -> {
                // ArrisUtils maps the stored screen type to the fragment to return to.
                val obFragment =
                    ArrisUtils.returnWobaFragment(mScreenMapType)
                navigationListener.wifiOnboardingNavigation
                    .loadFragment(obFragment, false)

            }
            WOBAAPITypes.POST_BH_INFO.value, WOBAAPITypes.POST_DEVICE_MODE.value,
            WOBAAPITypes.GET_SW_UPDATE_STATUS.value ->
               navigationListener.wifiOnboardingNavigation
                    .loadFragment(ObExtenderSuccessFragment(), false)

            WOBAAPITypes.FIRMWARE_DOWNLOAD_FAILED.value ->
                navigationListener.wifiOnboardingNavigation
                    .loadFragment(ObConnectToInternetFragment(), false)

            else -> {

            }
        }
    }

    /**
     * Passes the key unchanged to the navigation listener.
     */
    fun callCustomerSupport(mErrorKey: String) {
        navigationListener.callCustomerSupport(mErrorKey)
    }

    fun handleWifiDisconnectError() {
        TODO("not implemented")
    }

    fun showTroubleShootScreen() {
        // Reached through the troubleshoot button, which is shown only when troubleshootsteps was
        // non-null.
        view.showTroubleShootScreen(mGenericErrorCharactersticModel!!.troubleshootsteps!!, mGenericErrorCharactersticModel!!.title)
    }

    fun handleHelpDialog() {
        // The safe calls pass null to the view when no help URL is set.
        view.openHelpDialog(mGenericErrorCharactersticModel?.helpUrl?.helpUrl)
    }




}
