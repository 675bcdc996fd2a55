/*
 * Reads the upgrade firmware version from the device as four BLE characteristic pieces, joins
 * them, shows the result and stores it, and turns read failures and GATT disconnects into error
 * screens. getUpgradeFirmware starts the chain. Each response that reaches upgradeVersionResp
 * appends its piece to mUpgradeFirmware and asks the model for the next, so the pieces must arrive
 * in order from UUID1 to UUID4. mNumberOfTries, set by getUpgradeFirmware, is the retry budget
 * that handleVersionReadError spends before it gives up.
 */
package com.calbevel.sbc.mvp.presenter.blefirmwarepresenter

import android.util.Log
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.ConfigManager
import com.android.dmkmodule.enums.BLEAttributes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.blefirmwaremodel.FirmwareDownloadModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.blefirmwareview.FirmwareDownloadView
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

/**
 * Presenter that acts as a middle man between `FirmwareDownloadModel`
 * and `FirmwareDownloadView`
 */
class FirmwareDownloadPresenter : BasePresenter<FirmwareDownloadModel, FirmwareDownloadView>() {
   /**
    * Holds the version pieces across responses. Within this class it is cleared only when a read
    * error triggers a retry, so a retried read starts from an empty buffer.
    */
   var mUpgradeFirmware : StringBuilder = StringBuilder()
    /**
     * Retry budget for version reads. It stays zero until getUpgradeFirmware sets it, so a read
     * error before that call goes straight to the error screen.
     */
    var mNumberOfTries: Int = 0

    fun getUpgradeFirmware(){
        // Resets the budget before the first read, so each new read sequence gets the full number
        // of tries.
        mNumberOfTries= NoOfTries.DEFAULT_TRIES.value
        model.getUpgradeFirmware()
    }

    fun setFirmwareNotifyDisable() {
        model.setfirmwareNotifyDisable()
    }

    /**
     * Dispatches on which characteristic answered. Each of the first three appends its piece and
     * requests the next, and the fourth appends the last piece and finishes. For pieces "A", "B",
     * "C", "D" the view receives "ABCD". A characteristic that matches none of the four is
     * ignored.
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
                // Stores the joined version under "current_firmware", the key that
                // FirmwareDownloadedPresenter.getCurrentFirmwareVersion reads back.
                Hawk.put("current_firmware",mUpgradeFirmware.toString())
                ArrisUtils.setFirmwareVersion(mUpgradeFirmware.toString())

            }
        }
    }

    fun downloadFirmwareProgress(){
        model.downloadFirmwareProgress()
    }
    /**
     * Stops firmware download progress .
     * This method should be called on error condition if download has initiated already.
     */
    private fun stopFirmwareDownloadprogress() {
        model.setfirmwareNotifyDisable()
    }
    /**
     * Notifies error to navigation flow fragment on GATT disconnection.
     * This method should be called on error condition.
     */
    fun errorGATTDisconnected(){

        // Disables firmware notifications and stops the view's timer before the error screen is
        // chosen.
        stopFirmwareDownloadprogress()
        view.stopTimer()
        var errScreenid :String  =  ""
        var errCode : String? =  null

       // Two flags choose the error pair: the onboarding flag picks the screen range and the
       // Bluetooth flag picks the code. For example, onboarding not completed with Bluetooth
       // disabled gives "1400-1499" with "0000-1403".
       if(!StateManagerConstants.is_OBA_Completed) {
           errScreenid = "1400-1499"
            if (!StateManagerConstants.isBluetoothEnable){
                errCode = "0000-1403"
            }else{
                errCode = "0001-1402"
            }
        }else{
            errScreenid = "2100-2199"
            if (!StateManagerConstants.isBluetoothEnable){
                errCode = "0000-2105"
            }else{
                errCode = "0001-2104"
            }
       }



        val errorMessage = defaultErrorHolder(
            errScreenid, errCode, screenMapEntry.screenId.alias
        )
        // Navigation happens only when a listener is attached. Without one, the error message is
        // built but not shown.
        if (navigationListener != null) {
            navigationListener.onboardingNavigationListener
                .switchToErrorScreen(
                    Const.default_Error_key, errorMessage
                )
        }

    }
    /**
     * Notifies error to navigation flow fragment on firmware download failed.
     * This method should be called on error condition.
     */
    fun firmwareDownloadFailed(){
        stopFirmwareDownloadprogress()
        view.stopTimer()
        var errScreenid :String  =  ""
        var errCode : String? =  null
        // Here the code depends only on the onboarding flag, not on Bluetooth state as in
        // errorGATTDisconnected.
        if(StateManagerConstants.is_OBA_Completed) {
            errScreenid = "2100-2199"
            errCode = "0000-2107"
        }else {
            errScreenid = "1400-1499"
            errCode = "0000-1405"
        }
        val errorMessage = defaultErrorHolder(
            errScreenid, errCode, screenMapEntry.screenId.alias
        )
        if (navigationListener != null) {
            Log.d("init:FirmwareDownload","firmwareDownloadFailed")
            navigationListener.onboardingNavigationListener
                .switchToErrorScreen(
                    Const.default_Error_key, errorMessage
                )
        }
    }

    /**
     * Each error with tries left clears the buffer, restarts from the first piece and spends one
     * try. With a budget of 2, the first two errors retry and the third shows the error screen. On
     * giving up, it records the failure under the UpgradeVersion_UUID1 key whichever piece failed,
     * then navigates without a null check on navigationListener.
     */
    fun handleVersionReadError(characterstic: String, charValue: String) {
        if (mNumberOfTries > 0) {
            mUpgradeFirmware.setLength(0)
            model.getUpgradeFirmware()
            mNumberOfTries--
        } else{
            view.stopTimer()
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

    fun handleVersionWriteError(characterstic: String, charValue: String) {

    }

    override fun showLoginErrorResponse(code: String?, lastCall: String) {
    }

    override fun showLoginResponse(response: Any?, lastCall: String?) {

    }

    /*
   * Gets onboarding screen details from the app config manager and applies them to the view.
   * */
    fun getOnBoardingDetails(screenName:String){

        // The result is assigned to a non-null String, so this fails with a null-pointer exception
        // if "SELECTED_MODEM" has not been stored.
        val  productModel: String = Hawk.get("SELECTED_MODEM")
        Log.e("ProductModel","${productModel} ")

        val manager: ConfigManager= ArrisApplication.getInstance().appConfigManager
        var screenDetail=
            manager.findScreen(screenName, AppConfigType.ONBOARDING, productModel)
        // If no screen matches this name, config type and model, the view is left unchanged.
        if (screenDetail != null) {
            view.uiChanges(screenDetail)
        }

    }
    /**
     * Gets satellite onboarding screen details from the app config manager and applies them to the view.
     */
    fun getSatOnBoardingDetails(screenName:String){

        // Same requirement: a missing "SELECTED_MODEM" entry fails here with a null-pointer
        // exception.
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
