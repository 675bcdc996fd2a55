/*
 * Re-reads the upgrade firmware version as four chained BLE characteristic reads and passes the
 * joined string to the view. It also exposes the version stored earlier under "current_firmware".
 * getUpgradeFirmware sets the retry budget and starts the chain, and upgradeVersionResp appends
 * each piece and requests the next. handleReadError either restarts the chain or routes to the
 * error screen once the tries run out.
 */
package com.calbevel.sbc.mvp.presenter.blefirmwarepresenter

import android.util.Log
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.ConfigManager
import com.android.dmkmodule.enums.BLEAttributes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.blefirmwaremodel.FirmwareDownloadedModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.blefirmwareview.FirmwareDownloadedView
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

/**
 * Presenter that acts as a middle man between `FirmwareDownloadedModel`
 * and `FirmwareDownloadedView`
 */
class FirmwareDownloadedPresenter : BasePresenter<FirmwareDownloadedModel, FirmwareDownloadedView>() {
    /**
     * Retry budget for version reads. It stays zero until getUpgradeFirmware sets it.
     */
    var mNumberOfTries: Int = 0
    var mUpgradeFirmware : StringBuilder = StringBuilder()

    /**
     * Returns the version stored under "current_firmware" by the download and success presenters,
     * or an empty string when nothing has been stored yet.
     */
    fun getCurrentFirmwareVersion(): String {
        return if (Hawk.contains("current_firmware")) Hawk.get(
            "current_firmware", ""
        ) else ""
    }

    fun getUpgradeFirmware(){
        mNumberOfTries= NoOfTries.DEFAULT_TRIES.value
        model.getUpgradeFirmwareOne()
    }

    /**
     * Uses the same four-step chain as the download presenter, except that the joined version is
     * only passed to the view and is not stored here. For pieces "A", "B", "C", "D" the view
     * receives "ABCD".
     */
    fun upgradeVersionResp(characterstic: String, charValue: String) {
        when {
            characterstic == BLEAttributes.UpgradeVersion_UUID1.value -> {
                mUpgradeFirmware.append(charValue)
                model.getUpgradeFirmwareTwo()
            }
            characterstic == BLEAttributes.UpgradeVersion_UUID2.value -> {
                mUpgradeFirmware.append(charValue)
                model.getUpgradeFirmwareThree()
            }
            characterstic == BLEAttributes.UpgradeVersion_UUID3.value -> {
                mUpgradeFirmware.append(charValue)
                model.getUpgradeFirmwareFour()
            }
            characterstic == BLEAttributes.UpgradeVersion_UUID4.value -> {
                mUpgradeFirmware.append(charValue)
                view.receivedCurrentFirmware(mUpgradeFirmware.toString())

            }
        }
    }

    /**
     * Each error with tries left clears the buffer and restarts at the first piece. With a budget
     * of 1, one error retries and the second records the failure under the UpgradeVersion_UUID1
     * key and switches to the error screen. The screen range and code depend only on whether
     * onboarding is completed.
     */
    fun handleReadError(characterstic: String, charValue: String) {
        if (mNumberOfTries > 0) {
            mUpgradeFirmware.setLength(0)
            model.getUpgradeFirmwareOne()
            mNumberOfTries--
        } else{
            var errScreenid = ""
            var errCode: String? = null
            if (StateManagerConstants.is_OBA_Completed) {
                errScreenid = "2100-2199"
                errCode = "0006-2106"
            } else {
                errScreenid = "1400-1499"
                errCode = "0006-1404"
            }

            val errorMessage = defaultErrorHolder(errScreenid, errCode, screenMapEntry.screenId.alias)
            updateResultMessage(
                BLEAttributes.UpgradeVersion_UUID1.value,
                screenMapEntry.screenId.alias,
                errorMessage
            )
            navigationListener.getOnboardingNavigationListener()
                .switchToErrorScreen(Const.default_Error_key, errorMessage)
        }
    }

    fun disconnectService(){
        model.disConnectBLEService()
    }

    override fun showLoginErrorResponse(code: String?, lastCall: String) {
    }

    override fun showLoginResponse(response: Any?, lastCall: String?) {

    }

    /*
   * Gets onboarding screen details from the app config manager and applies them to the view.
   * */
    fun getOnBoardingDetails(screenName:String){

        // Fails with a null-pointer exception if "SELECTED_MODEM" has not been stored, since the
        // result is assigned to a non-null String.
        val  productModel: String = Hawk.get("SELECTED_MODEM")
        Log.e("ProductModel","${productModel} ")

        val manager: ConfigManager= ArrisApplication.getInstance().appConfigManager
        var screenDetail=
            manager.findScreen(screenName, AppConfigType.ONBOARDING, productModel)
        // If no screen matches, the view is left unchanged.
        if (screenDetail != null) {
            view.uiChanges(screenDetail)
        }

    }

    /**
     * Gets satellite onboarding screen details from the app config manager and applies them to the view.
     */
    fun getSatOnBoardingDetails(screenName:String){

        val  productModel: String = Hawk.get("SELECTED_MODEM")
        Log.e("ProductModel","${productModel} ")

        val manager: ConfigManager= ArrisApplication.getInstance().appConfigManager
        var screenDetail=
            manager.findScreen(screenName, AppConfigType.SATELLITE_ONBOARDING, productModel)
        if (screenDetail != null) {
            view.uiChanges(screenDetail)
        }

    }

}
