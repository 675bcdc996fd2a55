/*
 * Drives the soft-error screen of the onboarding flow and carries its state across handleDisplay,
 * handleRetry and handleHelpDialog. handleDisplay remembers the error parcelable and looks up the
 * error's title, description, image and help link from the shared error service model, then pushes
 * them to the view. handleRetry appends one JSON entry per service key to a cache kept in Hawk
 * storage. It then either asks the model for the firmware version or opens the congratulations
 * screen directly. successSurfboardVersion and showErrorResponse handle the version outcome by
 * comparing the reported or stored firmware before navigating. handleDisplay must run first, since
 * the other methods read the state it sets.
 */
package com.calbevel.sbc.mvp.presenter.wobapresenter

import android.text.TextUtils
import android.util.Log

import androidx.core.os.bundleOf

import com.android.dmkmodule.utils.DMKWOBAConst
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.mvp.model.wobamodel.ObWobaSoftErrorModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.wobaview.ObWobaSoftErrorView
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.CongratulationsFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.woba.fragment.ObExtenderCongratulationFragment
import com.orhanobut.hawk.Hawk

import org.json.JSONArray
import org.json.JSONObject

class ObWobaSoftErrorPresenter : BasePresenter<ObWobaSoftErrorModel, ObWobaSoftErrorView>() {

    private var mRecovery: String = ""
    /**
     * Holds the first screenType entry and is mirrored to Hawk under key_woba_error_screen_type.
     */
    private var mScreenMapType: String = ""
    private var mGenericErrorCharactersticModel: GenericErrorCharactersticModel? = null
    /**
     * Kept so that handleRetry can rebuild cache entries from the same keys and requests that were
     * displayed.
     */
    private var mErrorKeyParcelable: ErrorKeyParcelable? = null

    /**
     * Only the first service key and the first characteristic key are used, and only when both
     * lists are non-empty. Otherwise both keys stay empty, the view receives an empty error code,
     * and no lookup or view update happens.
     */
    fun handleDisplay(errorKeyParcelable: ErrorKeyParcelable) {
        mErrorKeyParcelable = errorKeyParcelable
        var localServiceKey = ""
        var localCharacterKey = ""

        if (errorKeyParcelable.localServicesKeys.size > 0 && errorKeyParcelable.localCharactersticKeys.size > 0) {
            localServiceKey = errorKeyParcelable.localServicesKeys[0]
            localCharacterKey = errorKeyParcelable.localCharactersticKeys[0]
            Hawk.put("key_woba_error_service", localServiceKey)
            Hawk.put("key_woba_error_character", localCharacterKey)
        }

        // Runs before the emptiness check, so the view gets a code even when it is empty.
        view?.setErroCode(localCharacterKey)

        if (!TextUtils.isEmpty(localServiceKey) && !TextUtils.isEmpty(localCharacterKey)) {
            // When no shared error service model is set, the error texts and image are left
            // untouched.
            if (StateManagerConstants.wobaGenericErrorServiceModel != null) {
                Log.e("ErrorCode....", "$localServiceKey::: $localCharacterKey::c::${StateManagerConstants.wobaGenericErrorServiceModel}")
                mGenericErrorCharactersticModel = StateManagerConstants.wobaGenericErrorServiceModel
                    ?.getRespectiveMode(localServiceKey, localCharacterKey)!!
                if (mGenericErrorCharactersticModel?.helpUrl == null) {
                    view.hidehelpIcon()
                }
                if (errorKeyParcelable.screenType.size > 0) {
                    mScreenMapType = errorKeyParcelable.screenType[0]
                    Hawk.put("key_woba_error_screen_type", mScreenMapType)
                }
                // Runs before updateErrorView, so anything it writes into the model is what the
                // view shows.
                ArrisUtils.populateErrorModelWithAppConfigData(mGenericErrorCharactersticModel, localCharacterKey)
                mGenericErrorCharactersticModel?.let {
                    view.updateErrorView(it.title!!, mGenericErrorCharactersticModel!!.description!!, mGenericErrorCharactersticModel!!.image!!)
                }
            }
        }
    }

    /**
     * Shows progress first; every path below either hides it again or leaves it to the model
     * request.
     */
    fun handleRetry() {
        view.showProgress(true)

        val salesEmailId = Hawk.get<String>("KEY_EMAIL_ID")

        mErrorKeyParcelable?.let {
            val serviceSize = it.localServicesKeys.size

            // customMessage and keyRequest are read at the same position as each service key, so
            // each must have at least localServicesKeys.size entries.
            for (i in 0 until serviceSize) {
                val errorKey = it.customMessage[i]
                val statusKey = it.keyRequest[i]
                // The cache is reloaded on every pass, so entries written earlier in this loop are
                // kept.
                val oldObj = if (Hawk.contains("soft_error_cache")) JSONObject(Hawk.get<String>("soft_error_cache")) else JSONObject()
                // statusKey must be JSON object text; its fields become the header of the cached
                // entry.
                val objHeader = JSONObject(statusKey)

                if (errorKey == "eco_register") {
                    // An empty pending_firmware_version is written only when no current firmware
                    // is stored and the view's updateFirmwareVersion returns false.
                    if (!Hawk.contains("current_firmware") && !view.updateFirmwareVersion()) {
                        objHeader.put("pending_firmware_version", "")
                    } else {
                        val modelActualName: String = Hawk.get<String>("current_firmware")
                        objHeader.put("pending_firmware_version", ArrisUtils.getActualFirmwareVersion(modelActualName))
                    }
                }
                val jsonObject = ArrisUtils.getSoftErrorJson(salesEmailId, objHeader)

                var js = JSONArray()
                // Entries are grouped by error key and appended. If the first retry produces
                // {"eco_register":[a]}, the next one produces {"eco_register":[a,b]}.
                if (oldObj.has(errorKey)) {
                    js = oldObj.getJSONArray(errorKey)
                }
                js.put(jsonObject)
                oldObj.put(errorKey, js)
                Hawk.put("soft_error_cache", oldObj.toString())
            }
        }

        // Only a completed onboarding triggers the firmware check; otherwise progress ends and the
        // congratulations fragment loads right away.
        if (StateManagerConstants.is_OBA_Completed) {
            //Call the satellite firmware up gradation check
            NetworkUtil.dmkUrlUpgradeSatellite(DMKWOBAConst.SATELLITE_UPGRADE_URL)
            val url = Hawk.get<String>("KEY_UPGRADE_FIRMWARE_URL")
            LoggerUtil.loggerRequest(screenMapEntry.screenId.alias, "Request FirmwareVersion :: getSurfboardVersion")
            model.getSurfboardVersion(url)
        } else {
            view.showProgress(false)
            navigationListener.getWifiOnboardingNavigation().loadFragment(CongratulationsFragment(), true)
        }

    }

    override fun showLoginResponse(responseDetails: Any?, lastCall: String?) {
    }


    override fun showLoginErrorResponse(error: String?, lastCall: String) {
    }

    fun callCustomerSupport(mErrorKey: String) {
        navigationListener.callCustomerSupport(mErrorKey)
    }

    /**
     * handle Help dialog link
     */
    fun handleHelpDialog() {
        // Null when no model was found or it has no help link; the null is passed on to the view
        // unchanged.
        val url = mGenericErrorCharactersticModel?.helpUrl?.helpUrl
        view.openHelpDialog(url)
    }

    /**
     * A response of exactly "version=*" is replaced by the stored firmware. Any other response is
     * checked as it is. Without a stored firmware, this falls back to showErrorResponse.
     */
    fun successSurfboardVersion(responseDetails: String) {
        if (Hawk.contains("current_firmware")) {
            val firmwareVersion = Hawk.get<String>("current_firmware", "")
            LoggerUtil.loggerResponse(screenMapEntry.screenId.alias, "getSurfboardVersion Const.FIRMWARE_VERSION == $firmwareVersion")
            LoggerUtil.loggerResponse(screenMapEntry.screenId.alias, "responseDetails == $responseDetails")
            val updatedResponseDetails = if (responseDetails.equals("version=*")) firmwareVersion else responseDetails
            handleFirmwareCheck(updatedResponseDetails)
        } else {
            showErrorResponse()
        }
    }

    /**
     * Falls back to the stored firmware string, which is compared without a "version=" prefix. It
     * also takes the new flow when the selected router category is Mesh, ignoring case.
     */
    fun showErrorResponse() {
        LoggerUtil.loggerResponse(screenMapEntry.screenId.alias, "getSurfboardVersion = Error :: showErrorResponse")
        if (Hawk.contains("current_firmware")) {
            val firmwareVersion = Hawk.get<String>("current_firmware", "")
            if (ArrisUtils.isNewSatelliteFirmwareVerson(firmwareVersion) ||
                    TextUtils.equals(firmwareVersion, "AXR.0330.200904.1857-dev") ||
                    TextUtils.equals(firmwareVersion, "AXR.0330.200911.1014-dev") ||
                    ArrisUtils.getSelectedRouterCategory().equals("Mesh", ignoreCase = true)) {
                navigateToNewFlow()
                return
            }
        }

        navigateToOldFlow()
    }

    /**
     * Matches the listed versions both with and without the "version=" prefix, because the
     * response may arrive in either form.
     */
    private fun handleFirmwareCheck(responseDetails: String) {
        if (ArrisUtils.isNewSatelliteFirmwareVerson(responseDetails) ||
                TextUtils.equals(responseDetails, "AXR.0330.200904.1857-dev") ||
                TextUtils.equals(responseDetails, "AXR.0330.200911.1014-dev") ||
                TextUtils.equals(responseDetails, "version=AXR.0330.200904.1857-dev") ||
                TextUtils.equals(responseDetails, "version=AXR.0330.200911.1014-dev") ||
                ArrisUtils.getSelectedRouterCategory().equals("Mesh", ignoreCase = true)) {
            navigateToNewFlow()
        } else {
            navigateToOldFlow()
        }
    }

    private fun navigateToOldFlow() {
        navigateToNewFlow()
    }

    /**
     * The SATELLITE_NEW_FLOW argument is set to true so the extender congratulations fragment can
     * tell which flow opened it.
     */
    private fun navigateToNewFlow() {
        LoggerUtil.loggerRequest(screenMapEntry.screenId.alias, "New Flow")
        view.showProgress(false)
        val congratulationsFragment = ObExtenderCongratulationFragment()
        val args = bundleOf("SATELLITE_NEW_FLOW" to true)
        congratulationsFragment.arguments = args
        navigationListener.wifiOnboardingNavigation.setCurrentFragment(congratulationsFragment)
        navigationListener.wifiOnboardingNavigation.loadFragment(congratulationsFragment, true)
    }
}
