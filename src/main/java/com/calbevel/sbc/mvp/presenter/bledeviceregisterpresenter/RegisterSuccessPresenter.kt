/*
 * Handles the registration-success step. navigateToPlacement clears this screen's stored Hawk
 * entry and moves on to the Wi-Fi creation fragment. errorGATTDisconnected sends a lost connection
 * to the generic error screen, and hands off to errorBluetoothDisable when Bluetooth is flagged as
 * off, which uses different range strings.
 */
package com.calbevel.sbc.mvp.presenter.bledeviceregisterpresenter

import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.bledeviceregistermodel.RegisterSuccessModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.bledeviceregisterview.RegisterSuccessView
import com.calbevel.sbc.ui.fragment.bleonboarding.createwifi.CreateWifiFragment
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

class RegisterSuccessPresenter : BasePresenter<RegisterSuccessModel, RegisterSuccessView?>() {

     fun navigateToPlacement() {
        // The Hawk key is this screen's alias, so its stored entry is removed before the screen is
        // left.
        Hawk.delete(screenMapEntry.screenId.alias);
        navigationListener.onboardingNavigationListener
            .loadFragment(CreateWifiFragment(), true)
    }

    fun errorGATTDisconnected() {
        // Reads the cached isBluetoothEnable flag and does not query the adapter.
        if(!StateManagerConstants.isBluetoothEnable){
            errorBluetoothDisable()
        } else{
            val errorCode: String
            val defaultErrorRange: String

            // Example: with the OBA flag set, defaultErrorHolder receives "2200-2299", then
            // "0001-2200", then the screen alias, with the code first and the range second.
            if(StateManagerConstants.is_OBA_Completed){
                errorCode = "2200-2299"
                defaultErrorRange = "0001-2200"
            }else{
                errorCode = "1500-1599"
                defaultErrorRange = "0001-1500"
            }

            val errorStr: String = defaultErrorHolder(
                errorCode,
                defaultErrorRange,
                screenMapEntry.screenId.alias
            )
            navigationListener.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key,
                errorStr
            )
        }
    }

    /**
     * Uses the same code strings as errorGATTDisconnected, but the ranges end in 2201 or 1501
     * instead of 2200 or 1500.
     */
    private fun errorBluetoothDisable() {
        val errorCode: String
        val defaultErrorRange: String

        if(StateManagerConstants.is_OBA_Completed){
            errorCode = "2200-2299"
            defaultErrorRange = "0000-2201"
        }else{
            errorCode = "1500-1599"
            defaultErrorRange = "0000-1501"
        }

        val errorStr: String = defaultErrorHolder(
            errorCode,
            defaultErrorRange,
            screenMapEntry.screenId.alias
        )
        navigationListener.onboardingNavigationListener.switchToErrorScreen(
            Const.default_Error_key,
            errorStr
        )
    }


    override fun showLoginResponse(response: Any?, message: String?) {
    }

    override fun showLoginErrorResponse(message: String?, lastCall: String) {
    }

}
