/*
 * Drives the last onboarding steps for an extender: it registers the device with the eco cloud
 * service, then registers the customer with Salesforce, then checks satellite firmware before
 * opening the congratulation screen. Replies reach the presenter through its public handle and
 * error methods. Apart from session refreshes and the first no-internet case, every eco outcome,
 * success or failure, continues into registerSalesForceOperation. Failures that should not stop
 * onboarding are added as soft errors to the shared mErrorKeyParcelable; these are then shown on a
 * soft-error screen, or saved to Hawk when a no-internet error was counted earlier. Hard errors
 * open a connection error screen only once until resetErrorCounter is called.
 */
package com.calbevel.sbc.mvp.presenter.extenderpresenter

import android.text.TextUtils
import android.util.Log
import androidx.core.os.bundleOf
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.api.request.EcoRequestRegisterDevice
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.salesforce.SalesForceCustomer
import com.android.dmkmodule.enums.BLEAttributes
import com.android.dmkmodule.utils.DMKWOBAConst
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.OnboardingStateModel
import com.calbevel.sbc.mvp.model.extendermodel.AllDoneBoardedModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.extenderview.AllDoneBoardedView
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.woba.fragment.ObConnectionErrorFragment
import com.calbevel.sbc.woba.fragment.ObExtenderCongratulationFragment
import com.calbevel.sbc.woba.fragment.WobaSoftErrorFragment
import com.orhanobut.hawk.Hawk
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

class AllDoneBoardedPresenter : BasePresenter<AllDoneBoardedModel, AllDoneBoardedView>() {

    /**
     * Once true, handleErrorNavigation no longer loads its error fragment; only resetErrorCounter
     * sets it back to false.
     */
    private var mIsErrorCalled = false
    /**
     * Collects soft errors from the eco and Salesforce steps across calls; its lists are parallel,
     * so index i in each list describes the same error.
     */
    private var mErrorKeyParcelable = ErrorKeyParcelable()
    /**
     * Counts Salesforce retries; errorRegisteringSalesForce retries while it is below 3, and
     * nothing here resets it.
     */
    private var mSalesfoceRetry = 0
    // registers the eco device
    fun doEcoDeviceRegistration() {
        // Progress stays visible until the navigation and error paths hide it.
        view?.showProgress(true)
        val url = ArrisUtils.getEndPointPostAddDevice()
        val auth = Hawk.get("key_auth_token", "")
        // true makes createRequest include the stored physical hash.
        val request = createRequest(true)
        model?.doEcoDeviceRegistration(
            "https://eco-api.example",
            url,
            "POST",
            auth,
            request
        )
    }

    /**
     * To create the eco request object
     */
    private fun createRequest(isForRegisteration: Boolean): EcoRequestRegisterDevice {
        // A missing MAC or serial becomes an empty string rather than null.
        val macFromHawk = if (Hawk.contains(Const.KEY_CURRENT_MAC_ADDRESS)) {
            Hawk.get<String>(Const.KEY_CURRENT_MAC_ADDRESS)
        } else {
            ""
        }
        val serialno = if (Hawk.contains(Const.KEY_CURRENT_SERIAL_NO)) {
            Hawk.get<String>(Const.KEY_CURRENT_SERIAL_NO)
        } else {
            ""
        }

        // WC4T models and the Mesh category keep the first 8 characters with colons, so
        // aa:bb:cc:dd:ee:ff gives AA:BB:CC; other models drop the colons and keep 6 characters,
        // giving AABBCC.
        val wifiMacAddress: String = if (ArrisUtils.getRouterSelectedModel() == "WC4T" || ArrisUtils.getSelectedRouterCategory()
                .equals("Mesh", true)
        ) {
            // Mesh/WC4T use a different prefix of the MAC address
            if (macFromHawk.length < 8) {
                ""
            } else {
                macFromHawk.substring(0, 8).uppercase(Locale.getDefault())
            }
        } else {
            if (macFromHawk.split("").size < 6) {
                ""
            } else {
                macFromHawk.replace(":", "").substring(0, 6).uppercase(Locale.getDefault())
            }
        }
        // The hash is sent only for registration requests and only when one is stored; otherwise
        // the field is null.
        val physicalHash: String? =
            if (isForRegisteration && Hawk.contains(Const.KEY_PHYSICAL_HASH)) {
                val hash: String = Hawk.get(Const.KEY_PHYSICAL_HASH)
                hash.uppercase(Locale.getDefault())
            } else {
                null
            }

        // isHNC is true while OBA is not completed, and it is sent as the text true or false.
        val isHNC = if (!StateManagerConstants.is_OBA_Completed) true else false
        // Only the GOBA category sends the text true.
        val agentEndpointId: String = when (ArrisUtils.getSelectedRouterCategory()) {
            "GOBA" -> {
                "true"
            }
            else -> {
                "false"
            }
        }
        // Built from the MAC prefix and the upper-cased serial, for example os::AABBCC-SN123.
        val osVersion = "os::$wifiMacAddress-${serialno.uppercase(Locale.getDefault())}"
        val agentId: String = Hawk.get("KEY_GENERATED_PASSWORD", "")

        val agentSubType: String = Hawk.get("current_model_number", "")
        // The full stored MAC goes here, while the first field carries only the shortened prefix.
        val hardware_id: String = Hawk.get(Const.KEY_CURRENT_MAC_ADDRESS, "")
        return EcoRequestRegisterDevice(
            wifiMacAddress,
            serialno,
            osVersion, isHNC.toString(),
            agentId,
            physicalHash,
            agentSubType,
            hardware_id,
            agentEndpointId
        )
    }

    /**
     * Successful Eco Device Registration response should be captured here.
     * At same time, Register an operation on Salesforce to send configuration details
     */

    fun handleEcoRegisterationResponse(mResopnse: NetworkDetails?, request: String) {
        // An exact token-expired name refreshes the session with lastCall doEcoDeviceRegistration,
        // so handleAwsSessionError can repeat the registration.
        if (mResopnse != null && mResopnse.name == ApiConstants.tokenExpiredMessage) {
            getAwsSession("doEcoDeviceRegistration")
            return
        }
        // A null reply is recorded as a soft error, and onboarding still moves on to Salesforce.
        if (mResopnse == null) {
            handleSalesForceSoftError(request)
            return
        }
        // Double check the required fields
        val agentSubType: String = Hawk.get("current_model_number", "")
        val hardware_id: String = Hawk.get(Const.KEY_CURRENT_MAC_ADDRESS, "")
        val ecoVersion: String = Hawk.get(Const.KEY_CURRENT_SERIAL_NO, "")
        // The checks below run only when model number, MAC and serial are all stored; if any of
        // them is empty, the reply goes straight to Salesforce.
        if (agentSubType.isNotEmpty() && hardware_id.isNotEmpty() && ecoVersion.isNotEmpty()) {
            // Without a stored firmware string the version cannot be compared, so a soft error is
            // recorded.
            if (!Hawk.contains("current_firmware")) {
                handleSalesForceSoftError(request)
                return
            }
            val currentFirwareVersion: Int = ArrisUtils.getActualFirmwareVersion(
                Hawk.get(
                    "current_firmware"
                )
            )

            // A bad-request priority counts as a soft error only when the parsed firmware number
            // is at least ApiConstants.createdStatusCode.
            if (mResopnse.priority == ApiConstants.badRequestCode &&
                currentFirwareVersion >= ApiConstants.createdStatusCode
            ) {
                handleSalesForceSoftError(request)
                return
            }

            if (!mResopnse.name.contains(ApiConstants.elementAlreadyAssociatedException, false)) {
                // A name that only contains the token-expired text refreshes the session with
                // lastCall checkProcess, for which handleAwsSessionError has no branch; Salesforce
                // is not started on this path.
                if (mResopnse.name.contains(ApiConstants.tokenExpiredMessage, false)) {
                    val email: String = Hawk.get("KEY_EMAIL_ID")
                    val password: String = Hawk.get("KEY_GENERATED_PASSWORD", "")
                    model.getAWSSession(email, password, "checkProcess")
                    return
                } else if (mResopnse.name.contains(ApiConstants.elementAlreadyAssociatedException, false)) {
                    handleSalesForceSoftError(request)
                    return
                } else if (mResopnse.priority == ApiConstants.paymentRequiredCode &&
                    currentFirwareVersion >= ApiConstants.createdStatusCode
                ) {
                    handleSalesForceSoftError(request)
                    return
                }
            }
        }
        // Reached by a successful reply and by any reply not caught above.
        registerSalesForceOperation()
    }

    /**
     * Credentials default to empty strings; lastCall names the step that handleAwsSessionError
     * matches to repeat.
     */
    fun getAwsSession(lastCall: String) {
        val email = Hawk.get<String>("KEY_EMAIL_ID", "")
        val password: String = Hawk.get<String>("KEY_GENERATED_PASSWORD", "")
        model.getAWSSession(email, password, lastCall)
    }

    fun handleAwsSessionError(errorMessage: String, repeatCall: String) {
        // Only doEcoDeviceRegistration is repeated; any other value does nothing.
        when (repeatCall) {
            "doEcoDeviceRegistration" -> {
                doEcoDeviceRegistration()
            }
        }
    }

    private fun registerSalesForceOperation() {
        val onboardingState = OnboardingStateModel()
        onboardingState.methodName = "doSalesForceOperation"
        // The current screen alias is stored as the origin of this step.
        onboardingState.activityFrom = screenMapEntry.screenId.alias
        addStateCalls(
            BLEAttributes.DeviceMode_UUID.value,
            onboardingState
        )
        // The step is recorded before the network check, so it is stored even when the network
        // switch error is shown.
        lastRequest("doSalesForceOperation")
        if (!view.isNetworkAvailable()) {
            networkSwitchError()
            return
        } else {
            doSalesForceOperation()
        }
    }

    /**
     * Register an operation on Salesforce to send configuration details
     */
    private fun doSalesForceOperation(
    ) {

        // All values come from Hawk with empty defaults; marketing opt-in defaults to TRUE when it
        // is absent.
        val model_number: String = Hawk.get("current_model_number", "")
        val wanddress: String = Hawk.get(Const.KEY_WANMacAddress, "")
        val serial_number: String = Hawk.get(Const.KEY_CURRENT_SERIAL_NO, "")
        val marketOptin = if (Hawk.contains(Const.KEY_MarketOPTIN)) {
            Hawk.get<String>(Const.KEY_MarketOPTIN, "TRUE")
        } else {
            "TRUE"
        }

        val firstName = if (Hawk.contains("AUTH_NAME")) {
            Hawk.get<String>("AUTH_NAME")
        } else {
            ""
        }
        val lastName = if (Hawk.contains("AUTH_FAMILY_NAME")) {
            Hawk.get<String>("AUTH_FAMILY_NAME")
        } else {
            ""
        }
        // A last name stored as the text null is sent as empty.
        val lastNameToSend = if (lastName == "null") {
            ""
        } else {
            lastName
        }

        val userEmail = if (Hawk.contains("KEY_EMAIL_ID")) {
            Hawk.get<String>("KEY_EMAIL_ID")
        } else {
            ""
        }
        // Model number, WAN MAC and serial are required. If any is empty, the call counts as a
        // failure, and errorRegisteringSalesForce retries this method up to 3 times before
        // recording the error.
        if (model_number.isNotEmpty() && wanddress.isNotEmpty() && serial_number.isNotEmpty()) {
            model.salesforceRegistration(
                firstName,
                lastNameToSend, userEmail, model_number, wanddress,
                serial_number, marketOptin
            )
        } else {
            // The recorded request is a new SalesForceCustomer's string, and true selects the
            // new-account characteristic key when OBA is completed.
            errorRegisteringSalesForce(SalesForceCustomer().toString(), true)
        }
    }

    /**
     * Any soft error gathered earlier, from eco or Salesforce, leads to the soft error screen;
     * otherwise the firmware check runs.
     */
    fun handleSalesForceSuccess() {
        view.showProgress(false)

        if (mErrorKeyParcelable.localServicesKeys.size > 0) {
            displaySoftError()
        } else {
            navigateToCheckExtender()
        }
    }

    fun errorRegisteringSalesForce(jsonObj: String, haserror: Boolean) {
        // The operation is retried while the counter is 0, 1 or 2, so the 4th failure records the
        // error; because the counter then stays at 3, every later failure records immediately.
        if (mSalesfoceRetry < 3) {
            mSalesfoceRetry++
            doSalesForceOperation()
        } else {
            // After giving up, the soft error screen is shown if any soft error exists; otherwise
            // the congratulation screen opens directly, skipping the firmware check.
            addSalesforceError(jsonObj, haserror)
            if (mErrorKeyParcelable.localServicesKeys.size > 0) {
                displaySoftError()
            } else {
                navigateToNewFlow()
            }
        }
    }

    fun ecoLoginError(
        errorMessage: ErrorDetail,
        request: String,
        isForRegisteration: Boolean
    ) {
        var localServicesKeys = ""
        var localCharactersticKeys = ""
        // A host-resolution failure opens the no-internet screen only the first time; once
        // internetNotFountCount is above zero, it is handled as an ordinary soft error.
        if (errorMessage.description.length > 0) {
            val message = errorMessage.description.lowercase(Locale.getDefault())
            if (message.contains("unable to resolve host", false)) {
                if (StateManagerConstants.internetNotFountCount == 0) {
                    errorNoInternetConnection()
                    return
                }
            }
        }
        // The service and characteristic keys depend on whether OBA is completed and whether the
        // failed call was a registration.
        if (StateManagerConstants.is_OBA_Completed) {
            if (isForRegisteration) {
                localCharactersticKeys = "0003-2205"
            } else {
                localCharactersticKeys = "0000-2206"
            }
            localServicesKeys = "2200-2299"
        } else {
            if (isForRegisteration) {
                localCharactersticKeys = "0000-1505"
            } else {
                localCharactersticKeys = "0003-1504"
            }
            localServicesKeys = "1500-1599"
        }
        // A description equal to ApiConstants.successValue records nothing; an empty description
        // always records the soft error.
        if (!TextUtils.isEmpty(errorMessage.description)) {
            if (!TextUtils.equals(errorMessage.description, ApiConstants.successValue)) {
                addSoftError(
                    localServicesKeys,
                    localCharactersticKeys, "errorTypeOne", "eco_register", request, "soft_error"
                )
            }
        } else {
            addSoftError(
                localServicesKeys,
                localCharactersticKeys, "errorTypeOne", "eco_register", request, "soft_error"
            )
        }
        // Salesforce runs whether or not a soft error was recorded.
        registerSalesForceOperation()
    }

    /**
     * To handle the error from the eco
     */
    fun handleSalesForceSoftError(request: String) {
        var localServicesKeys = ""
        var localCharactersticKeys = ""
        // The keys match those ecoLoginError picks for a registration failure and depend only on
        // OBA completion.
        if (StateManagerConstants.is_OBA_Completed) {
            localServicesKeys = "2200-2299"
            localCharactersticKeys = "0000-2206"
        } else {
            localServicesKeys = "1500-1599"
            localCharactersticKeys = "0000-1505"
        }
        addSoftError(
            localServicesKeys,
            localCharactersticKeys, "errorTypeOne", "eco_register", request, "soft_error"
        )
        registerSalesForceOperation()

    }

    fun addSalesforceError(request: String, isNewAccount: Boolean) {
        var localServicesKeys = ""
        var localCharactersticKeys = ""
        // isNewAccount changes the characteristic key only when OBA is completed.
        if (StateManagerConstants.is_OBA_Completed) {
            localServicesKeys = "2200-2299"
            if (isNewAccount) {
                localCharactersticKeys = "0000-2207"
            } else {
                localCharactersticKeys = "0000-2213"
            }
        } else {
            localServicesKeys = "1500-1599"
            localCharactersticKeys = "0000-1505"

        }
        addSoftError(
            localServicesKeys,
            localCharactersticKeys, "errorTypeOne", "do_salesforce", request, "soft_error"
        )
    }

    /**
     * Add soft errors
     */
    private fun addSoftError(
        localServicesKeys: String,
        localCharactersticKeys: String,
        errorType: String,
        customMsg: String,
        jsonObj: String,
        errorViewType: String
    ) {

        // Each of the seven lists gets one entry so they stay aligned by index; errorViewType
        // fills both errorType and isNeededToShow, while errorType goes into errorRecovery.
        mErrorKeyParcelable.localServicesKeys.add(localServicesKeys)
        mErrorKeyParcelable.localCharactersticKeys.add(localCharactersticKeys)
        mErrorKeyParcelable.errorType.add(errorViewType)
        mErrorKeyParcelable.errorRecovery.add(errorType)
        mErrorKeyParcelable.customMessage.add(customMsg)
        mErrorKeyParcelable.keyRequest.add(jsonObj)
        mErrorKeyParcelable.isNeededToShow.add(errorViewType)
    }

    /**
     * Stores the serial and router category as JSON text under KEY_STORE_ROUTER_TYPE, for example
     * {"serial_number":"SN1","wobaType":"Mesh"}; a missing serial is stored as empty.
     */
    fun updateRouterTypeDetail() {

        val keySerialNumber: String =
            if (Hawk.contains(Const.KEY_CURRENT_SERIAL_NO)) {
                Hawk.get(Const.KEY_CURRENT_SERIAL_NO, "")
            } else {
                ""
            }
        val jsonObj = JSONObject()
        jsonObj.put("serial_number", keySerialNumber)
        jsonObj.put("wobaType", ArrisUtils.getSelectedRouterCategory())
        Hawk.put(Const.KEY_STORE_ROUTER_TYPE, jsonObj.toString())
    }

    // to remove the element from error dialog option
    private fun removeElement(key: String, charkey: String) {
        // Finds the first entry whose service and characteristic keys both match, then removes
        // that index from every list so they stay aligned; if nothing matches, nothing changes.
        Log.d("char::service", "$key:::$charkey")
        var index = -1
        for (i in 0 until mErrorKeyParcelable.localServicesKeys.size) {
            if (TextUtils.equals(
                    key,
                    mErrorKeyParcelable.localServicesKeys[i]
                ) && TextUtils.equals(
                    charkey,
                    mErrorKeyParcelable.localCharactersticKeys[i]
                )
            ) {
                index = i
                break
            }
        }
        if (index >= 0) {
            mErrorKeyParcelable.localServicesKeys.removeAt(index)
            mErrorKeyParcelable.localCharactersticKeys.removeAt(index)
            mErrorKeyParcelable.errorType.removeAt(index)
            mErrorKeyParcelable.errorRecovery.removeAt(index)
            mErrorKeyParcelable.customMessage.removeAt(index)
            mErrorKeyParcelable.keyRequest.removeAt(index)
            mErrorKeyParcelable.isNeededToShow.removeAt(index)
        }
    }

    /**
     * Navigate to Soft Error Screen WobaSoftErrorFragment
     */
    private fun displaySoftError(
    ) {
        // The whole accumulated parcelable is passed under keyErrorValues.
        val softErrorView: WobaSoftErrorFragment = WobaSoftErrorFragment()
        softErrorView.setArguments(
            bundleOf(
                Pair(
                    "keyErrorValues",
                    mErrorKeyParcelable
                )
            )
        )
        // Once a no-internet error has been counted, the soft errors are cached to Hawk and the
        // firmware check runs instead of this screen.
        if (StateManagerConstants.internetNotFountCount > 0) {
            cacheLaterCalls()
            return
        }
        view?.showProgress(false)
        navigationListener.wifiOnboardingNavigation.loadFragment(softErrorView, false)
    }

    /**
     * reset the error counter to process the next step
     */
    fun resetErrorCounter() {
        mIsErrorCalled = false
    }

    fun handleErrorNavigation(
        serviceKey: String,
        charactersticKey: String,
        recoveryKey: WOBAAPITypes,
        errorKey: String,
        screeType: String
    ) {
        // Builds a one-entry hard-error parcelable that is separate from the soft-error list.
        view.showProgress(false)
        val errorKeyParcelable =
            ErrorKeyParcelable()
        errorKeyParcelable.localServicesKeys.add(serviceKey)
        errorKeyParcelable.localCharactersticKeys.add(charactersticKey)
        errorKeyParcelable.errorType.add(recoveryKey.value)
        errorKeyParcelable.errorRecovery
            .add(errorKey)
        errorKeyParcelable.screenType
            .add(screeType)
        errorKeyParcelable.isNeededToShow.add("hard_error")
        errorKeyParcelable.customMessage.add("")
        errorKeyParcelable.keyRequest.add("")
        val errorFragment =
            ObConnectionErrorFragment()
        errorFragment.arguments = bundleOf(
            Pair(
                "keyErrorValues",
                errorKeyParcelable
            )
        )
        // The current fragment is set on every call, but the fragment is loaded only by the first
        // call after resetErrorCounter.
        navigationListener.wifiOnboardingNavigation.setCurrentFragment(errorFragment)
        if (!mIsErrorCalled) {
            mIsErrorCalled = true
            view?.showProgress(false)
            navigationListener.wifiOnboardingNavigation.loadFragment(errorFragment, false)
        }
    }

    // to handle the no internet connection error
    fun errorNoInternetConnection() {
        // The count is raised before navigating; ecoLoginError reads it to avoid repeating this
        // screen, and displaySoftError reads it to switch to caching.
        StateManagerConstants.internetNotFountCount += 1
        val localServicesKeys = "2200-2299"
        val localCharactersticKeys = "0000-2203"
        handleErrorNavigation(
            localServicesKeys,
            localCharactersticKeys,
            WOBAAPITypes.NO_INTERNET_CONNECTION,
            "",
            screenMapEntry.screenId.alias
        )
    }

    /*
connect to home wifi failed
*
* */
    fun networkSwitchError() {
        // Used when registerSalesForceOperation finds no network.
        handleErrorNavigation(
            StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
            StateManagerConstants.EC_EX_CTP_UNABLE_TO_FIND_HOME_WIFI,
            WOBAAPITypes.OB_EXTENDER_REGISTERATION,
            "",
            screenMapEntry.screenId.alias
        )
    }

    fun cacheLaterCalls() {
        var jsonObj: JSONObject? = null
        var service: JSONObject? = null
        val email: String = Hawk.get("KEY_EMAIL_ID")
        // Each soft error is added to a JSON object keyed by its customMessage, such as
        // {"eco_register":[...],"do_salesforce":[...]}. The object is read from Hawk and written
        // back on every pass, so earlier cached entries are kept.
        for (i in 0 until mErrorKeyParcelable.localServicesKeys.size) {
            val customMessage = mErrorKeyParcelable.customMessage[i]
            var requestJson = mErrorKeyParcelable.keyRequest[i]
            if (Hawk.contains("soft_error_cache")) {
                val cachedData = Hawk.get<String>("soft_error_cache")
                jsonObj = JSONObject(cachedData)
            } else {

                jsonObj = JSONObject()
            }
            // The keyRequest text is parsed as a JSON object; eco entries also get
            // pending_firmware_version, which is empty when no firmware is stored.
            service = JSONObject(requestJson)
            if (TextUtils.equals(customMessage, "eco_register")) {
                if (Hawk.contains("current_firmware")) {
                    service.put(
                        "pending_firmware_version",
                        ArrisUtils.getActualFirmwareVersion(
                            Hawk.get(
                                "current_firmware"
                            )
                        )
                    )
                } else {
                    service.put("pending_firmware_version", "")
                }
            }
            // The entry and email go through ArrisUtils.getSoftErrorJson, and its result is what
            // gets cached.
            service = ArrisUtils.getSoftErrorJson(email, service)
            var jsonArray = JSONArray()

            if (jsonObj.has(customMessage)) {
                jsonArray = jsonObj.getJSONArray(customMessage)
            }
            jsonArray.put(service)
            jsonObj.put(customMessage, jsonArray)
            Hawk.put("soft_error_cache", jsonObj.toString())
        }
        // After caching, onboarding continues with the firmware check instead of stopping.
        navigateToCheckExtender()
    }

    /**
     * Requests the satellite firmware version before choosing the flow.
     */
    private fun navigateToCheckExtender() {
        // The satellite upgrade URL is set before the stored upgrade URL is read and used for the
        // version request.
        NetworkUtil.dmkUrlUpgradeSatellite(DMKWOBAConst.SATELLITE_UPGRADE_URL)
        val UPGRADE_URL: String = Hawk.get("KEY_UPGRADE_FIRMWARE_URL")
        model.getSurfboardVersion(UPGRADE_URL)
    }

    fun successSurfboardVersion(responseDetails: String) {
        // Without a stored firmware string, showErrorResponse chooses the flow.
        if (Hawk.contains("current_firmware")) {
            val FIRMWARE_VERSION: String =
                Hawk.get("current_firmware", "")
            LoggerUtil.loggerResponse(
                screenMapEntry.screenId.alias,
                "getSurfboardVersion Const.FIRMWARE_VERSION == $FIRMWARE_VERSION"
            )
            LoggerUtil.loggerResponse(
                screenMapEntry.screenId.alias,
                "responseDetails == $responseDetails"
            )
            var firmwareVersion = responseDetails
            // A wildcard reply of version=* falls back to the stored firmware string.
            if (responseDetails == "version=*") {
                firmwareVersion = FIRMWARE_VERSION
            }
            handleFirmwareCheck(firmwareVersion)
        } else {
            showErrorResponse()
        }
    }

    fun showErrorResponse() {
        LoggerUtil.loggerResponse(
            screenMapEntry.screenId.alias,
            "getSurfboardVersion = Error :: showErrorResponse"
        )
        // With a stored firmware string, the same new-firmware, listed-build and Mesh tests as
        // handleFirmwareCheck pick the flow, but SATELLITE_NEW_FLOW is written only by the flow
        // that is chosen.
        if (Hawk.contains("current_firmware")) {

            val FIRMWARE_VERSION: String =
                Hawk.get("current_firmware", "")
            if (ArrisUtils.isNewSatelliteFirmwareVerson(FIRMWARE_VERSION)) {
                navigateToNewFlow()
            } else if (TextUtils.equals(
                    FIRMWARE_VERSION,
                    "AXR.0330.200904.1857-dev"
                ) || TextUtils.equals(
                    FIRMWARE_VERSION,
                    "AXR.0330.200911.1014-dev"
                ) || ArrisUtils.getSelectedRouterCategory().equals("Mesh", true)
            ) {
                navigateToNewFlow()
            } else {
                navigateToOldFlow()
            }
        } else {
            navigateToOldFlow()

        }
    }

    /**
     * Logic to decide Old or New flow
     */
    private fun handleFirmwareCheck(FIRMWARE_VERSION: String) {
        // The new flow is chosen when the firmware is recognised as new, matches one of two listed
        // builds with or without a version= prefix, or the category is Mesh; the flag is stored
        // before navigating.
        if (ArrisUtils.isNewSatelliteFirmwareVerson(FIRMWARE_VERSION)) {
            Hawk.put("SATELLITE_NEW_FLOW", true)
            navigateToNewFlow()
        } else if (TextUtils.equals(
                FIRMWARE_VERSION,
                "AXR.0330.200904.1857-dev"
            ) || TextUtils.equals(FIRMWARE_VERSION, "AXR.0330.200911.1014-dev") || TextUtils.equals(
                FIRMWARE_VERSION,
                "version=AXR.0330.200904.1857-dev"
            ) || TextUtils.equals(
                FIRMWARE_VERSION,
                "version=AXR.0330.200911.1014-dev"
            ) || ArrisUtils.getSelectedRouterCategory().equals("Mesh", true)
        ) {
            Hawk.put("SATELLITE_NEW_FLOW", true)
            navigateToNewFlow()
        } else {
            Hawk.put("SATELLITE_NEW_FLOW", false)
            navigateToOldFlow()
        }
    }

    /**
     * Old flow now runs the new flow
     */
    private fun navigateToOldFlow() {
        // Delegates to navigateToNewFlow, so both branches open the congratulation screen and
        // store SATELLITE_NEW_FLOW as true.
        navigateToNewFlow()
    }

    /**
     * Execute new flow
     */
    private fun navigateToNewFlow() {
        LoggerUtil.loggerRequest(screenMapEntry.screenId.alias, "New Flow")
        // The flag is passed both as a fragment argument and through Hawk; loadFragment gets true
        // here, while the error screens pass false.
        val nextfragment = ObExtenderCongratulationFragment()
        nextfragment.arguments = bundleOf(
            Pair(
                "SATELLITE_NEW_FLOW",
                true
            )
        )
        Hawk.put("SATELLITE_NEW_FLOW", true)
        navigationListener.wifiOnboardingNavigation.setCurrentFragment(nextfragment)
        view?.showProgress(false)
        navigationListener.wifiOnboardingNavigation.loadFragment(nextfragment, true)
    }

    fun getSatOnBoardingDetails(screenName: String) {
        // The stored modem selects the per-model screen configuration.
        val productModel: String = Hawk.get("SELECTED_MODEM")
        Log.e("ProductModel", "$productModel ")

        val getScreenElements =
            ArrisApplication.instance.appConfigManager.findScreen(
                screenName,
                AppConfigType.SATELLITE_ONBOARDING,
                productModel
            )
        // When no screen configuration is found, the view is left unchanged.
        if (getScreenElements != null) {
            view.uiChanges(getScreenElements)
        }
    }

    /**
     * Left empty, so login replies change nothing for this presenter.
     */
    override fun showLoginResponse(response: Any?, lastAPICall: String?) {

    }

    override fun showLoginErrorResponse(result: String?, lastCall: String) {

    }
}
