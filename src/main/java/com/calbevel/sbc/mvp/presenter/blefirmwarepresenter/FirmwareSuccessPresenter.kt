/*
 * Reads the device's current firmware version as four chained BLE characteristic reads, stores the
 * joined string, and then moves on to device registration or to an error screen.
 * getCurrentFirmware resets the retry budget, starts the read and registers a state entry.
 * fetchCurrentFirmwareVersion handles each response in order from UUID1 to UUID4 and requests the
 * next. errorReadingfirmware restarts the read until noOfTries reaches zero, and mCurrentFirmware
 * is the buffer shared across those responses.
 */
package com.calbevel.sbc.mvp.presenter.blefirmwarepresenter

import android.text.TextUtils
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.ConfigManager
import com.android.dmkmodule.enums.BLEAttributes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.OnboardingStateModel
import com.calbevel.sbc.mvp.model.blefirmwaremodel.FirmwareSuccessModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.blefirmwareview.FirmwareSuccessView
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bledeviceregister.RegisteringDeviceFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

/**
 * Presenter that acts as a middle man between `FirmwareSuccessModel`
 * and `FirmwareSuccessView`
 */
class FirmwareSuccessPresenter : BasePresenter<FirmwareSuccessModel, FirmwareSuccessView>() {
    /**
     * Retry budget. It starts at DEFAULT_TRIES_ONE, but getCurrentFirmware replaces it with
     * DEFAULT_TRIES.
     */
    private var noOfTries: Int = NoOfTries.DEFAULT_TRIES_ONE.value
    private var mCurrentFirmware: StringBuilder = StringBuilder()

    fun getCurrentFirmware(){
        noOfTries = NoOfTries.DEFAULT_TRIES.value

        model.getCurrentFirmware()
        // The state entry records this method's name and the current screen alias.
        val onboardingStateModel = OnboardingStateModel()
        onboardingStateModel.methodName = "getCurrentFirmware"
        onboardingStateModel.activityFrom = screenMapEntry.screenId.alias
        // register the DeviceMode characteristic in the state calls
        addStateCalls(BLEAttributes.DeviceMode_UUID.value, onboardingStateModel)
    }


    /**
     * The UUID1 response clears the buffer before appending, so a restarted read never keeps
     * pieces from an earlier attempt. In the first three branches the next read is requested
     * before the piece is appended. For pieces "A", "B", "C", "D" the view receives "ABCD", and
     * unmatched characteristics are ignored.
     */
    fun fetchCurrentFirmwareVersion(charStic: String,data:String){
        if(TextUtils.equals(charStic,BLEAttributes.CurrentVersion_UUID1.value)) {

            model.readCurrentVersionUUID2()
            mCurrentFirmware.setLength(0)
            mCurrentFirmware.append(data)

        }else if(TextUtils.equals(charStic,BLEAttributes.CurrentVersion_UUID2.value)) {
            model.readCurrentVersionUUID3()
            mCurrentFirmware.append(data)

        } else if(TextUtils.equals(charStic,BLEAttributes.CurrentVersion_UUID3.value)) {
            model.readCurrentVersionUUID4()
            mCurrentFirmware.append(data)

        } else if(TextUtils.equals(charStic,BLEAttributes.CurrentVersion_UUID4.value)) {
            mCurrentFirmware.append(data)
            // Stored under "current_firmware", where
            // FirmwareDownloadedPresenter.getCurrentFirmwareVersion reads it.
            Hawk.put("current_firmware",mCurrentFirmware.toString())

            val currentFirmwareString=mCurrentFirmware.toString()
            ArrisUtils.setFirmwareVersion(currentFirmwareString)
            // remove the value stored under the last characteristic key
            Hawk.delete(Hawk.get<String>(Const.KEY_LAST_Character_or_url))
            view.currentFirmwareVersion(currentFirmwareString)



        }
    }
    /**
     * Reads the 2.4 GHz primary BSSID through the model.
     */
    private fun getExtenderBSSID() {
        model.readwifi24PrimaryBSSID()
    }
    /**
     * Reads the 5 GHz primary BSSID through the model.
     */
    fun readwifi50PrimaryBSSID() {
        model.readwifi50PrimaryBSSID()
    }

     /**
      * Decrements before retrying, so with a budget of 2 the first two errors restart the read
      * from UUID1 and the third shows the error. The failure is recorded under whatever key is
      * stored at KEY_LAST_Character_or_url in Hawk, not under a fixed characteristic.
      */
     fun errorReadingfirmware(charStic: String, data: String) {
        if (noOfTries != 0) {
            noOfTries--
            model.getCurrentFirmware()
        } else {
             // The code and screen come from StateManagerConstants rather than from the onboarding
             // and Bluetooth flags used elsewhere.
             val errCode : String = StateManagerConstants.EC_EX_CTP_READ_FAIL_EXTENDER_VERSION
             val errScreenid :String  =  StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
             val errorMessage = defaultErrorHolder(
                 errScreenid, errCode, screenMapEntry.screenId.alias
             )
             val alias=Hawk.get<String>(Const.KEY_LAST_Character_or_url)
             updateResultMessage(
                 alias, screenMapEntry.screenId.alias, errorMessage
             )


             navigationListener.onboardingNavigationListener
                 .switchToErrorScreen(
                     Const.default_Error_key, errorMessage
                 )

        }
    }

    fun handleNavigation(){
        // Loads a new RegisteringDeviceFragment through the onboarding navigation listener.
        navigationListener.onboardingNavigationListener
            .loadFragment(
                RegisteringDeviceFragment() as DaggerFragment,
                true
            )



    }



    /**
     * Unlike the download presenter's version, this neither disables notifications nor stops a
     * timer, and it navigates without a null check. The onboarding flag selects the screen range
     * and the Bluetooth flag selects the code. For example, completed onboarding with Bluetooth
     * enabled gives "2100-2199" with "0001-2104".
     */
    fun errorGATTDisconnected(){
        var errScreenid :String  =  ""
        var errCode : String? =  null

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
        navigationListener.onboardingNavigationListener
            .switchToErrorScreen(
                Const.default_Error_key, errorMessage
            )

    }


    override fun showLoginErrorResponse(code: String?, lastCall: String) {
    }

    override fun showLoginResponse(response: Any?, lastCall: String?){

    }

    /*
   * Gets onboarding screen details from the app config manager and applies them to the view.
   * */
    fun getOnBoardingDetails(screenName:String){

        // Fails with a null-pointer exception if "SELECTED_MODEM" has not been stored, since the
        // result is assigned to a non-null String.
        val  productModel: String = Hawk.get("SELECTED_MODEM")
        android.util.Log.e("ProductModel","${productModel} ")

        val manager: ConfigManager=ArrisApplication.getInstance().appConfigManager
        var screenDetail=
            manager.findScreen(screenName,AppConfigType.ONBOARDING,productModel)
        // If no screen matches this name, config type and model, the view is left unchanged.
        if (screenDetail != null) {
            view.uiChanges(screenDetail)
        }

    }

    /**
     * Gets satellite onboarding screen details from the app config manager and applies them to the view.
     */
    fun getSatOnBoardingDetails(screenName:String){

        val  productModel: String = Hawk.get("SELECTED_MODEM")
        android.util.Log.e("ProductModel","${productModel} ")

        val manager: ConfigManager=ArrisApplication.getInstance().appConfigManager
        var screenDetail=
            manager.findScreen(screenName,AppConfigType.SATELLITE_ONBOARDING,productModel)
        if (screenDetail != null) {
            view.uiChanges(screenDetail)
        }

    }

}
