/*
 * Drives an error screen shown during Bluetooth onboarding: it reads a JSON error description from
 * a Bundle, finds the matching error entry in the shared
 * StateManagerConstants.genericErrorServiceModel, and pushes its title, text, image, buttons and
 * troubleshooting steps to GenericErrorView. handleStateCall must run first, because it fills
 * mServiceKey, mBobaChar, mActivityFrom and text, which the display, button and help methods all
 * read later. Button clicks are turned into navigation by matching the entry's action strings and
 * checking the selected router category and model from ArrisUtils. A hash map held by ArrisUtils,
 * shared beyond this presenter, records which characteristic errors were already seen, so a repeat
 * can offer a troubleshoot button instead.
 */
package com.calbevel.sbc.mvp.presenter.bleerrorspresenter

import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.text.TextUtils

import com.calbevel.sbc.Const
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.bleerrorsmodel.GenericErrorModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.bleerrorsview.GenericErrorView
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleconnection.ConnectInternetFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.BluetoothStartFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

import org.json.JSONObject

/**
 * Mediates between GenericErrorModel (BLE disconnect and factory reset) and GenericErrorView;
 * navigationListener comes from BasePresenter.
 */
class GenericErrorPresenter : BasePresenter<GenericErrorModel, GenericErrorView>() {
    var isProceedClick = false
    private var mBundle: Bundle? = null
    /**
     * Error entry looked up for mServiceKey and mBobaChar; null until a lookup succeeds, and every
     * button handler does nothing while it is null.
     */
    var mGenericErrorCharactersticModel: GenericErrorCharactersticModel? = null
    /**
     * Stays empty until an error bundle supplies the service key; it is one half of the lookup key
     * for the error entry.
     */
    var mServiceKey = ""
    var mBobaChar = ""
    var mActivityFrom = ""
    /**
     * Overrides the first button title when set to "TROUBLESHOOT"; it is not reset when a repeat
     * check fails, so it keeps its earlier value.
     */
    var text = ""
    /**
     * Action identifiers compared against buttonOneAction and buttonTwoAction of the loaded error
     * entry.
     */
    private val NAVIGATE_TO_SETTING = "navigate_to_settings"
    private val NAVIGATE_SEARCH_OPERATION = "do_search_operation"
    private val NAVIGATE_PREVIOUS_OPERATION = "go_previous_screen"
    private val NAVIGATE_FACTORY_RESET = "factory_reset"
    private val NAVIGATE_HOME_SCREEN_OPERATION = "home_screen"
    private val INTERNET_CONNECTION_CHECK = "internet_connection_check"
    private val ACTIION_CONFIRMED_PASSCODE = "confirm_passcode"
    private val ACTIION_NETWORK_CHECK = "network_check"
    private val ACTIION_SIGN_IN = "sign_in"
    private val ACTIION_SIGN_UP = "sign_up"
    private val CHECK_INTERNET_CONNECTION = "connect_to_network"

    /**
     * Must run before the other handlers; a null bundle leaves all state unchanged and updates
     * nothing.
     */
    fun handleStateCall(mBundle: Bundle?) {
        this.mBundle = mBundle
        if (mBundle != null) {
            view.showProgress(false)
            if (mBundle.containsKey(Const.default_Error_key)) {
                // The stored value must be a JSON object string, or JSONObject throws
                // JSONException.
                val args = JSONObject(mBundle.getString(Const.default_Error_key, ""))
                if (args.has(Const.BOBA_SERVICE_KEY)) {
                    mServiceKey = args.getString(Const.BOBA_SERVICE_KEY)
                    // Service key and characteristic are also persisted in Hawk storage under
                    // fixed keys.
                    Hawk.put("key_cache_service", mServiceKey)
                }
                if (args.has(Const.BOBA_CHAR_KEY)) {
                    mBobaChar = args.getString(Const.BOBA_CHAR_KEY)
                    LoggerUtil.loggerRequest(
                        TagUtil.shortFrom(mBundle),
                        "GenericErrorFragment :- error_characterstic:- $mBobaChar"
                    )
                    Hawk.put("key_cache_characterstic", mBobaChar)
                }
                // Built before mActivityFrom is replaced below, so it joins the previous origin
                // with the new characteristic.
                val prev = mActivityFrom + mBobaChar
                if (args.has(Const.DEFAULT_ACTIVITY_FROM)) {
                    mActivityFrom = args.getString(Const.DEFAULT_ACTIVITY_FROM)
                    Hawk.put("key_cache_fragment", mActivityFrom)
                    // Repeat detection: a fresh presenter (mActivityFrom "") receiving
                    // characteristic X builds prev "X" and stores X to "X"; a later fresh
                    // presenter receiving X again builds "X", finds it equal and sets text to
                    // TROUBLESHOOT. Within one presenter the second call builds origin plus X,
                    // which does not match.
                    if (ArrisUtils.getHashMap().size > 0 && ArrisUtils.getHashMap()
                            .containsKey(mBobaChar)
                    ) {
                        val value = ArrisUtils.getHashMap()[mBobaChar]
                        if (value!!.contentEquals(prev)) {
                            text = "TROUBLESHOOT"
                        }
                    } else {
                        text = ""
                        ArrisUtils.getHashMap().put(mBobaChar, prev)
                    }
                    view.setNavFrom(mActivityFrom, mBobaChar)
                }
                if (view != null) view.setErroCode(mBobaChar)
            }
            // With no service model loaded yet, the view is asked to obtain it instead of drawing
            // the error now.
            if (StateManagerConstants.genericErrorServiceModel != null) {
                updateGenericErrorDetail(text)
            } else {
                if (view != null) view.updateGenericErrorSerivce()
            }
        }
    }

    /**
     * The text argument replaces the entry's first button title unless it is empty.
     */
    fun updateGenericErrorDetail(text: String) {
        mGenericErrorCharactersticModel =
            StateManagerConstants.genericErrorServiceModel?.getRespectiveMode(mServiceKey, mBobaChar)
        // ArrisUtils may fill the entry with app configuration data for this characteristic before
        // it is read.
        ArrisUtils.populateErrorModelWithAppConfigData(mGenericErrorCharactersticModel, mBobaChar)
        // A null entry also yields a null help URL here, so the help icon is hidden in that case
        // too.
        if (mGenericErrorCharactersticModel?.helpUrl == null) view.hidehelpIcon()
        if (mGenericErrorCharactersticModel != null) {
            val mTitle = mGenericErrorCharactersticModel!!.title
            val mDesc = mGenericErrorCharactersticModel!!.description
            var mButtonOne: String? = text
            if (text.length == 0) mButtonOne = mGenericErrorCharactersticModel!!.buttonOne
            val mButtonTwo = mGenericErrorCharactersticModel!!.buttonTwo
            val linkDesc = mGenericErrorCharactersticModel!!.linkDesc
            val phoneNumber = mGenericErrorCharactersticModel!!.phoneNumber
            val troubleshootSteps = mGenericErrorCharactersticModel!!.troubleshootsteps
            updateView(
                mTitle, mDesc, mButtonOne, mButtonTwo, linkDesc,
                phoneNumber, troubleshootSteps, mGenericErrorCharactersticModel!!.image
            )
        }
    }

    /**
     * Title, description and image are asserted non-null, so an entry missing any of them throws
     * NullPointerException.
     */
    private fun updateView(
        mTitle: String?,
        mDesc: String?,
        mButtonOne: String?,
        mButtonTwo: String?,
        linkDesc: String?,
        phoneNumber: String?,
        troubleshootSteps: TroubleshootSteps?,
        imageUrl: String?
    ) {
        val view = this.view
        view.updateErrorTitle(mTitle!!)
        view.updateErrorMessage(mDesc!!)
        view.updateImage(imageUrl!!)
        if (!TextUtils.isEmpty(mButtonOne)) {
            // The literal must match the value handleStateCall assigns to text; only then does the
            // view show its troubleshoot button.
            if (mButtonOne!!.contentEquals("TROUBLESHOOT")) view.troubleShootButton() else view.updateButtonTitleRetry(
                mButtonOne
            )
        }
        if (!TextUtils.isEmpty(mButtonTwo)) {
            view.updateButtonTitlelater(mButtonTwo!!)
        }
        // The failure description is shown only when both the link text and the phone number are
        // non-empty.
        if (!TextUtils.isEmpty(linkDesc) && !TextUtils.isEmpty(phoneNumber)) view.updateFailDescription(
            linkDesc!!, phoneNumber!!
        )
        if (troubleshootSteps != null) view.updateTroubleShootMessage(troubleshootSteps)
    }

    //action perform on button click.
    fun handleButtonNavigation() {
        // Only the first button's action is handled here; the first four cases match by substring,
        // the rest need exact equality, and earlier cases win.
        if (mGenericErrorCharactersticModel != null) {
            if (!TextUtils.isEmpty(mGenericErrorCharactersticModel!!.buttonOneAction)) {
                // First Button Click
                val mButttonClick = mGenericErrorCharactersticModel!!.buttonOneAction!!
                // Settings path: picks the return screen, registers it with the flow for the
                // router category, then opens system settings.
                if (mButttonClick.contains(NAVIGATE_TO_SETTING, false)) {
                    var wifiFragment =
                        ArrisUtils.returnFragmentByTag(mActivityFrom)
                    // Routers in category WOBA, model WC4T or any category containing "Mesh" (any
                    // case) use the alternative fragment lookup.
                    if (ArrisUtils.getSelectedRouterCategory() == "WOBA" ||
                        ArrisUtils.getRouterSelectedModel() == "WC4T" ||
                        ArrisUtils.getSelectedRouterCategory().contains("Mesh", true)
                    ) {
                        wifiFragment =
                            ArrisUtils.returnWobaFragment(mActivityFrom)
                    }
                    // Only BOBA uses the onboarding listener; every other category records the
                    // fragment on the Wi-Fi onboarding navigation.
                    if (ArrisUtils.getSelectedRouterCategory() == "BOBA") {
                        navigationListener.onboardingNavigationListener
                            .handleLastFragment(wifiFragment)
                    } else {
                        navigationListener.getWifiOnboardingNavigation()
                            .currentFragment = wifiFragment
                    }
                    view.navigateToSettingsScreen()
                } else if (mButttonClick.contains(NAVIGATE_HOME_SCREEN_OPERATION, false)) {
                    navigationListener.showHome()
                } else if (mButttonClick.contains(CHECK_INTERNET_CONNECTION, false)) {
                    // Only the BOBA flow opens ConnectInternetFragment; other categories do
                    // nothing for this action.
                    if (ArrisUtils.getSelectedRouterCategory() == "BOBA") {
                        navigationListener.onboardingNavigationListener
                            .loadFragment(ConnectInternetFragment() as DaggerFragment, true)
                    }
                } else if (mButttonClick.contains(ACTIION_NETWORK_CHECK, false)) {
                    // Returns to the originating screen only when a fragment exists for
                    // mActivityFrom.
                    val mFragment = ArrisUtils.returnFragmentByTag(mActivityFrom)
                    if (mFragment != null) {
                        navigationListener.onboardingNavigationListener
                            .loadCachedFragment(mActivityFrom, mFragment)
                    }
                } else
                    if (mButttonClick == NAVIGATE_SEARCH_OPERATION) {
                        // A device with no Bluetooth adapter gets null and is treated as Bluetooth
                        // disabled; the result is cached in StateManagerConstants.
                        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                        StateManagerConstants.isBluetoothEnable = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled
                        if (StateManagerConstants.isBluetoothEnable) {
                            // With Bluetooth on, a disabled location setting sends the user back
                            // to the originating screen instead of restarting the scan.
                            if (view.isLocationEnabled()) {
                                navigateFromStart()
                            } else {
                                val mFragment = ArrisUtils.returnFragmentByTag(mActivityFrom)
                                navigationListener.onboardingNavigationListener
                                    .handleLastFragment(mFragment)
                            }
                        } else {
                            view.handleBluetoothPermission()
                        }
                    } else if (mButttonClick == NAVIGATE_FACTORY_RESET) {
                        // A reset is sent only while Bluetooth is on and a GATT connection exists;
                        // the view then waits for the device to drop the link.
                        if (StateManagerConstants.isBluetoothEnable && StateManagerConstants.isGATConnected) {
                            model.doFactoryResetDevice()
                            view.showProgress(true)
                            view.waitForDisconnection()
                        } else {
                            view.handleBluetoothPermission()
                        }
                    } else if (mButttonClick == NAVIGATE_PREVIOUS_OPERATION) {
                        // Without a GATT connection the previous step cannot be repeated, so
                        // onboarding restarts from the Bluetooth start screen.
                        if (!StateManagerConstants.isGATConnected) {
                            //retry previous operation 
                            navigateFromStart()
                        } else {
                            var mFragment = ArrisUtils.returnFragmentByTag(mActivityFrom)
                            if (ArrisUtils.getSelectedRouterCategory() == "WOBA" ||
                                ArrisUtils.getRouterSelectedModel() == "WC4T" ||
                                ArrisUtils.getSelectedRouterCategory().contains(
                                    "Mesh",
                                    true
                                )
                            ) {
                                mFragment = ArrisUtils.returnWobaFragment(mActivityFrom)
                            }
                            // Nothing happens when no fragment is found or the category and model
                            // match none of the branches below.
                            if (mFragment != null) {
                                if (ArrisUtils.getSelectedRouterCategory() == "BOBA") {
                                    navigationListener.onboardingNavigationListener
                                        .loadCachedFragment(mActivityFrom, mFragment)
                                } else if (ArrisUtils.getSelectedRouterCategory() == "WOBA") {
                                    navigationListener.wifiOnboardingNavigation
                                        .loadFragment(mFragment, false)
                                } else if (ArrisUtils.getRouterSelectedModel() == "WC4T" ||
                                    ArrisUtils.getSelectedRouterCategory().contains(
                                        "Mesh",
                                        true
                                    )
                                ) {
                                    navigationListener.wifiOnboardingNavigation
                                        .loadFragment(mFragment, false)
                                }
                            }
                        }
                    } else if (mButttonClick == INTERNET_CONNECTION_CHECK) {
                        // Any fragment found for mActivityFrom is made current and reloaded from
                        // the cache.
                        var mFragment = ArrisUtils.returnFragmentByTag(mActivityFrom)
                        if (mFragment != null) {
                            navigationListener.onboardingNavigationListener
                                .setCurrentFragment(mFragment)
                            navigationListener.onboardingNavigationListener
                                .loadCachedFragment(mActivityFrom, mFragment)
                        } else {
                            mFragment = ArrisUtils.returnFragmentByTag(mActivityFrom)
                            // Same category rules as the settings path decide between the two
                            // fragment lookups.
                            if (ArrisUtils.getSelectedRouterCategory() == "WOBA" ||
                                ArrisUtils.getRouterSelectedModel() == "WC4T" ||
                                ArrisUtils.getSelectedRouterCategory().contains(
                                    "Mesh",
                                    true
                                )
                            ) {
                                mFragment = ArrisUtils.returnWobaFragment(mActivityFrom)
                            }
                            if (mFragment != null) {
                                if (ArrisUtils.getSelectedRouterCategory() == "BOBA") {
                                    navigationListener.onboardingNavigationListener
                                        .setCurrentFragment(mFragment)
                                    navigationListener.onboardingNavigationListener
                                        .loadCachedFragment(mActivityFrom, mFragment)
                                } else {
                                    // Non-BOBA flows set the Wi-Fi onboarding current fragment
                                    // before loading it without adding to the back stack.
                                    navigationListener.wifiOnboardingNavigation
                                        .currentFragment = mFragment
                                    navigationListener.wifiOnboardingNavigation
                                        .loadFragment(mFragment, false)
                                }
                            } else {
                                // no fragment to go back to: start over from the Bluetooth start screen
                                navigateFromStart()
                            }
                        }
                    }
            }
        }
    }

    /**
     * Always disconnects the BLE service and hides progress; only the BOBA flow is then reset to
     * BluetoothStartFragment, cached under that class's simple name.
     */
    fun navigateFromStart() {
        disconnectService()
        val mBtStartFragment = BluetoothStartFragment()
        if (view != null) view.showProgress(false)
        if (ArrisUtils.getSelectedRouterCategory() == "BOBA") {
            navigationListener.onboardingNavigationListener
                .setCurrentFragment(BluetoothStartFragment())
            navigationListener.onboardingNavigationListener
                .handleLastFragment(BluetoothStartFragment())
            navigationListener.onboardingNavigationListener
                .loadCachedFragment(
                    mBtStartFragment.javaClass.simpleName,
                    BluetoothStartFragment()
                )
        }
    }

    //handles the second (later) button click
    fun handleLaterFun() {
        // The second button handles only the exact home screen action; any other action does
        // nothing.
        if (mGenericErrorCharactersticModel != null) {
            if (!TextUtils.isEmpty(mGenericErrorCharactersticModel!!.buttonTwoAction)) {
                val mButtonLaterClick = mGenericErrorCharactersticModel!!.buttonTwoAction
                if (mButtonLaterClick == NAVIGATE_HOME_SCREEN_OPERATION) {
                    navigationListener.showHome()
                }
            }
        }
    }


    /**
     * Any successful factory reset reply restarts onboarding from the Bluetooth start screen,
     * whatever characteristic or data it carries.
     */
    fun successFactoryReset(chacterStic: String, data: String) {
        navigateFromStart()
    }

    /**
     * Refreshes the cached Bluetooth state and asks for Bluetooth only when it is off and no GATT
     * connection exists.
     */
    fun errorFactoryReset(service: String, characterstic: String) {
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        StateManagerConstants.isBluetoothEnable = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled
        if (!StateManagerConstants.isBluetoothEnable && !StateManagerConstants.isGATConnected) view.handleBluetoothPermission()
    }

    /**
     * Null until an error entry has been loaded.
     */
    val trubleshootSteps: TroubleshootSteps?
        get() = if (mGenericErrorCharactersticModel != null) mGenericErrorCharactersticModel!!.troubleshootsteps else null

    fun disconnectService() {
        model.disConnectBLEService()
    }

    /**
     * Looks the entry up again from the current service model instead of reusing the loaded one,
     * so a model loaded since display is picked up.
     */
    fun handleHelpDialog() {
        mGenericErrorCharactersticModel =
            StateManagerConstants.genericErrorServiceModel?.getRespectiveMode(mServiceKey, mBobaChar)
        ArrisUtils.populateErrorModelWithAppConfigData(mGenericErrorCharactersticModel, mBobaChar)
        val helpUrl =
            if (mGenericErrorCharactersticModel != null) mGenericErrorCharactersticModel!!.helpUrl else null
        // The view receives null when either the entry or its help URL object is missing.
        view.openHelpDialog(helpUrl?.helpUrl)
    }

    fun isProcedClick(isProceedClick: Boolean) {
        this.isProceedClick = isProceedClick
    }

    /**
     * BasePresenter declares these response callbacks; this presenter leaves them empty.
     */
    override fun showLoginResponse(response: Any?, apiName: String?) {}
    override fun showLoginErrorResponse(errorResponse: String?, lastCall: String) {}
}
