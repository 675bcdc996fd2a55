/*
 * Drives the firmware-check onboarding step. fetchUpgradeStatus turns reading on and asks the
 * model for status, and status strings then arrive through upgradeStatus. Waiting states return
 * early so that reading continues. Final states stop the view's counters, turn reading off and
 * load the download, downloaded or success fragment. The mStopReading flag is the shared state
 * that keeps reading off until fetchUpgradeStatus clears it. Failures go to the generic error
 * screen with strings chosen by the OBA flag.
 */
package com.calbevel.sbc.mvp.presenter.blefirmwarepresenter

import android.bluetooth.BluetoothAdapter
import android.text.TextUtils
import android.util.Log
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.blefirmwaremodel.CheckFirmwareModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.blefirmwareview.CheckFirmwareView
import com.calbevel.sbc.ui.fragment.bleonboarding.blefirmware.FirmwareDownloadFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blefirmware.FirmwareDownloadedFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blefirmware.FirmwareSuccessFragment
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

class CheckFirmwarePresenter : BasePresenter<CheckFirmwareModel, CheckFirmwareView>() {

    private var mPrevStatus: String? = null
    /**
     * Set by disableUpgradeStatus and cleared only by fetchUpgradeStatus; while it is true,
     * upgradeStatus returns at once.
     */
    private var mStopReading = false
    private var mNumberOfTries = NoOfTries.DEFAULT_TRIES.value

    /**
     * Resets the try count and clears the stop flag before asking the model, so statuses that come
     * back are not dropped; it does nothing if model is null.
     */
    fun fetchUpgradeStatus() {
        if (model != null) {
            mNumberOfTries = NoOfTries.FIRMWARE_CHECK_TRIES.value
            mStopReading = false
            model.fetchUpgradeStatus(true)
        }
    }

    fun upgradeStatus(charValue: String) {
        // Status updates are ignored once reading has been disabled
        if (mStopReading) return;

        Log.d("blue:CheckFirm", charValue)

        // This stored value is itself used as a Hawk key, and the entry under that key is deleted
        // on every branch that navigates.
        val lastCharOrURL = Hawk.get<String>(Const.KEY_LAST_Character_or_url)
        mPrevStatus = charValue
        LoggerUtil.loggerResponse(
            "CheckFirmwareFragment upgradeStatus",
            charValue.lowercase()
        )
        // Both sides are lowercased or uppercased, so matching ignores case: "DOWNLOADCOMPLETE"
        // and "downloadcomplete" both take the DownloadComplete branch.
        if (TextUtils.equals(charValue.lowercase(), "unknown".lowercase())) {
            return
        }
        // LatestSoftwareIinstalled or LATEST skips to the outer else, which loads the success
        // screen.
        if (!TextUtils.equals(
                charValue.uppercase(),
                "LatestSoftwareIinstalled".uppercase()
            )
            && !TextUtils.equals(charValue.uppercase(), "LATEST")
        ) {
            // PENDING, DownloadFailed, up and down all return without stopping, so reading stays
            // on and a later status decides the screen.
            if (TextUtils.equals(charValue.uppercase(), "PENDING")) {
                return
            }
            if (TextUtils.equals(
                    charValue.lowercase(),
                    "InProcess".lowercase()
                )
            ) {
                Hawk.delete(lastCharOrURL)

                // Counters and reading are stopped before the fragment loads, so any later status
                // hits the mStopReading check and cannot navigate a second time.
                stopAllCounters()
                stopUpgrateStatus()
                navigationListener.onboardingNavigationListener
                    .loadFragment(FirmwareDownloadFragment(), true)
            } else if (TextUtils.equals(
                    charValue.lowercase(),
                    "DownloadFailed".lowercase()
                )
            ) {
                return
            } else if (TextUtils.equals(
                    charValue.lowercase(),
                    "DownloadComplete".lowercase()
                )
            ) {
                stopAllCounters()
                stopUpgrateStatus()
                Hawk.delete(lastCharOrURL)
                navigationListener.onboardingNavigationListener
                    .loadFragment(FirmwareDownloadedFragment(), true)
            } else if (TextUtils.equals(charValue.lowercase(), "up".lowercase())) {
                return
            } else if (TextUtils.equals(charValue.lowercase(), "down".lowercase())) {
                return
            } else if (TextUtils.equals(
                    charValue.lowercase(),
                    "NewSoftwareAvailabl".lowercase()
                )
            ) {
                Hawk.delete(lastCharOrURL)

                stopAllCounters()
                stopUpgrateStatus()
                navigationListener.onboardingNavigationListener
                    .loadFragment(FirmwareDownloadFragment(), true)
            } else {
                stopAllCounters()
                stopUpgrateStatus()
                Hawk.delete(lastCharOrURL)

                navigationListener.onboardingNavigationListener
                    .loadFragment(FirmwareSuccessFragment(), true)

            }
        } else {
            stopAllCounters()
            stopUpgrateStatus()
            Hawk.delete(lastCharOrURL)

            navigationListener.onboardingNavigationListener
                .loadFragment(FirmwareSuccessFragment(), true)
        }
    }

    private fun stopAllCounters() {
        view?.stopCounters()
    }

    /**
     * Does nothing when model is null, and in that case mStopReading keeps its current value.
     */
    fun stopUpgrateStatus() {
        if (model != null) {
            disableUpgradeStatus()
        }
    }

    /**
     * The flag is set before the model call, so upgradeStatus ignores any status that arrives
     * during that call.
     */
    private fun disableUpgradeStatus() {
        mStopReading = true
        model.dissableUpgradeStatus()
    }

    /**
     * Passes the range first and the code second: with the OBA flag set these are "2100-2199" and
     * "0000-2102", otherwise "1400-1499" and "0000-1401". The error screen is shown only when
     * navigationListener is not null.
     */
    fun displayErrorToGeneric(service: String, charValue: String) {
        stopAllCounters()
        val defaultErrorRange: String
        val errorCode: String
        if (StateManagerConstants.is_OBA_Completed) {
            defaultErrorRange = "2100-2199"
            errorCode = "0000-2102"
        } else {
            defaultErrorRange = "1400-1499"
            errorCode = "0000-1401"
        }

        val errorStr = defaultErrorHolder(
            defaultErrorRange,
            errorCode,
            screenMapEntry.screenId.alias
        )
        if (navigationListener != null) //failure
            navigationListener.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key,
                errorStr
            )
    }

    /**
     * Refreshes isBluetoothEnable from the default adapter before choosing a code. Example: with
     * OBA not completed and Bluetooth off, the code is "0000-1403" and the range is "1400-1499".
     */
    fun errorGATTDisconnected() {
        stopAllCounters()
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        StateManagerConstants.isBluetoothEnable = bluetoothAdapter.isEnabled()

        val defaultErrorRange: String
        val errorCode: String

        if(!StateManagerConstants.is_OBA_Completed) {
            errorCode =
                if (!StateManagerConstants.isBluetoothEnable) "0000-1403" else "0001-1402"
            defaultErrorRange = "1400-1499"
        }else {
            errorCode =
                if (!StateManagerConstants.isBluetoothEnable) "0000-2105" else "0001-2104"
            defaultErrorRange = "2100-2199"
        }

        val errorStr = defaultErrorHolder(
            defaultErrorRange,
            errorCode,
            screenMapEntry.screenId.alias
        )
        if (navigationListener != null) //failure
            navigationListener.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key,
                errorStr
            )
    }


    /**
     * Looks up the ONBOARDING screen config for screenName and the modem saved under
     * SELECTED_MODEM; the view changes only when a screen is found.
     */
    fun getOnBoardingDetails(screenName: String) {
        val modem = Hawk.get<String>("SELECTED_MODEM")

        Log.e("ProductModel", "$modem ")

        val onboarding: OnboardingScreenDetailModel? =
            ArrisApplication.getInstance().appConfigManager.findScreen(
                screenName,
                AppConfigType.ONBOARDING,
                modem
            )
        if (onboarding != null) {
            view.uiChanges(onboarding)
        }
    }


    /**
     * Runs the same lookup against SATELLITE_ONBOARDING config instead.
     */
    fun getSatOnBoardingDetails(screenName: String) {
        val modem = Hawk.get<String>("SELECTED_MODEM")

        Log.e("ProductModel", "$modem ")
        val onboarding: OnboardingScreenDetailModel? =
            ArrisApplication.getInstance().appConfigManager.findScreen(
                screenName,
                AppConfigType.SATELLITE_ONBOARDING,
                modem
            )
        if (onboarding != null) {
            view.uiChanges(onboarding)
        }
    }


    override fun showLoginResponse(response: Any?, message: String?) {
    }

    override fun showLoginErrorResponse(message: String?, lastApiCall: String) {
    }
}
