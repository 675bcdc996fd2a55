/*
 * Presenter for the Bluetooth scan and pairing screen. It forwards scan start, scan stop and
 * Bluetooth-state checks to the model, and stores the chosen device id before telling the view
 * that pairing succeeded. It also turns scan failures into error screens. Each error method picks
 * its service and characteristic keys by whether StateManagerConstants.is_OBA_Completed is set,
 * builds an error model with defaultErrorHolder and the current screen alias, logs it, and hands
 * it to the onboarding navigation listener. The login callbacks inherited from BasePresenter do
 * nothing here.
 */
package com.calbevel.sbc.mvp.presenter.blescanpresenter

import android.util.Log
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.blescanmodel.BluetoothboardingModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.blescanview.BluetoothboardingView
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk
import java.util.concurrent.atomic.AtomicBoolean

class BluetoothboardingPresenter : BasePresenter<BluetoothboardingModel, BluetoothboardingView>() {
    var mNoOfRetry = NoOfTries.DEFAULT_TRIES.value
    private val mIsphysicalKeyRequired = AtomicBoolean(false)


    fun startScan() {
        model.startScan()
    }

    fun isBluetoothEnable(): Boolean = model.isBluetoothEnable()

    /**
     * The id is written to Hawk under "BLE_device_id" before the view is told, so code reached
     * from successfullyPaired can read it. The view gets 0 only when onboarding is not completed
     * and addMaxFromHome is false; in every other combination it gets 2000.
     */
    fun setDeviceId(deviceId: String) {
        Hawk.put<String>("BLE_device_id", deviceId)
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "BluetoothOnBoardingPreseneterdeviceId-$deviceId")
        if (!StateManagerConstants.is_OBA_Completed && !StateManagerConstants.addMaxFromHome) {
            view.successfullyPaired(0)
        } else {
            view.successfullyPaired((2000).toLong())
        }
    }

    /**
     * The progress indicator is hidden for every detail. Only the exact strings "Device not found"
     * and "DuplicateMaxFragment" lead to a screen; any other text, including a different casing,
     * only hides the progress.
     */
    fun handleErrorResponse(detail: String) {
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "BluetoothOnBoardingPreseneterhandleErrorResponse-$detail")
        handleProgress(false)
        when (detail) {
            "Device not found" -> {
                view.launchDeviceNotFound()
            }

            "DuplicateMaxFragment" -> {
                view.launchDuplicateMaxFragment()
            }
        }
    }

    /**
     * The null check lets this run after the view has gone without throwing.
     */
    fun handleProgress(showProgress: Boolean) {
        Log.d("BluetoothStart", "handleProgress")
        if (null != view) {
            view.showProgress(showProgress)
        }
    }

    fun stopScan() {
        if (null != model) {
            model.stopScan()
        }
    }

    /**
     * For example, when is_OBA_Completed is true the keys are
     * EXTENDER_CONNECTION_TO_PAIRING_SERVICE and EC_EX_CTP_DEVICE_NOT_FOUND, otherwise
     * CONNECTION_SERVICE_ERROR and EC_CSE_DEVICE_NOT_FOUND. If navigationListener is null, the
     * error is only logged.
     */
    fun deviceNotFoundError() {
        val serviceLocalkeys: String? =
            if (StateManagerConstants.is_OBA_Completed) StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE else StateManagerConstants.CONNECTION_SERVICE_ERROR
        val characterstickKeys: String? =
            if (StateManagerConstants.is_OBA_Completed) StateManagerConstants.EC_EX_CTP_DEVICE_NOT_FOUND else StateManagerConstants.EC_CSE_DEVICE_NOT_FOUND
        val errorModel = defaultErrorHolder(
            serviceLocalkeys, characterstickKeys,
            screenMapEntry.screenId.alias
        )
        LoggerUtil.loggerRequest(
            TagUtil.shortFrom(this),
            "BluetoothOnBoardingPreseneterdeviceNotFoundError-" + errorModel
        )
        if (navigationListener != null) {
            navigationListener.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key,
                errorModel
            )
        }
    }

    /**
     * Follows the same key choice as deviceNotFoundError; only the characteristic key differs,
     * naming the duplicate-device case.
     */
    fun errorDuplicateDeviceFound() {
        val basicLocalkey: String? =
            if (StateManagerConstants.is_OBA_Completed) StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE else StateManagerConstants.CONNECTION_SERVICE_ERROR
        val basicCharactersticKey: String? =
            if (StateManagerConstants.is_OBA_Completed) StateManagerConstants.EC_EX_CTP_DUPLICATE_DEVICE_FOUND else StateManagerConstants.EC_CSE_DUPLICATE_DEVICE_FOUND
        val errorModel = defaultErrorHolder(
            basicLocalkey,
            basicCharactersticKey, screenMapEntry.screenId.alias
        )
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "DuplicateDeviceFound-$errorModel")
        if (navigationListener != null) {
            navigationListener.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key,
                errorModel
            )
        }
    }

    /**
     * Reports disabled location services as an error screen, using the same service-key choice as
     * the other error methods.
     */
    fun handleLocationEnable() {
        val errorLocalKeys: String? =
            if (StateManagerConstants.is_OBA_Completed) StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE else StateManagerConstants.CONNECTION_SERVICE_ERROR
        val errorCharacterstickKeys: String? =
            if (StateManagerConstants.is_OBA_Completed) StateManagerConstants.EC_EX_ENABLE_LOCATION_SERVICES else StateManagerConstants.EC_CSE_LOCATION_SERVICE_ERROR_CODE
        val errorModel = defaultErrorHolder(
            errorLocalKeys, errorCharacterstickKeys,
            screenMapEntry.screenId.alias
        )
        LoggerUtil.loggerRequest(
            TagUtil.shortFrom(this),
            "BluetoothStartFragmet -> handleLocationEnable()-" + errorModel
        )
        if (navigationListener != null) {
            navigationListener.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key,
                errorModel
            )
        }
    }

    /**
     * The lookup uses the modem stored under "SELECTED_MODEM". When findScreen finds no screen,
     * the view is left unchanged.
     */
    fun getOnBoardingDetails(screenName: String) {
        val productModel = Hawk.get<String>("SELECTED_MODEM")
        Log.e("ProductModel", productModel + " ")
        val onboardingScreenDetailModel: OnboardingScreenDetailModel? =
            ArrisApplication.getInstance().getAppConfigManager()
                .findScreen(screenName, AppConfigType.ONBOARDING, productModel)
        if (null != onboardingScreenDetailModel) {
            view.uiChanges(onboardingScreenDetailModel)
        }
    }

    override fun showLoginResponse(response: Any?, lastCall: String?) {
    }

    override fun showLoginErrorResponse(detail: String?, lastCall: String) {
    }
}
