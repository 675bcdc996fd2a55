/*
 * Extends BluetoothBaseView with 28 abstract methods. All of them return Unit except
 * isLocationEnabled, which hands a Boolean back. That makes it the one place where an implementer
 * answers the caller rather than only reacting to a call. The remaining methods either take no
 * arguments or receive strings, a TroubleshootSteps, or a nullable help key.
 */
package com.calbevel.sbc.mvp.view.bleerrorsview

import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.view.BluetoothBaseView

interface GenericErrorView:BluetoothBaseView {
   fun moveToGenricScreen()

   fun updateGenericErrorSerivce()
   fun navigateToSettingsScreen()
   fun resultReadDeviceMode(errocode:String,message:String)
   fun successFactoryReset(errorCode:String,message:String)
   fun bluetoothStateConnected()
   fun alreadyBluetoothFailure()
   fun handleBluetoothPermission()
   fun isLocationEnabled():Boolean
   fun waitForDisconnection()
   fun successfullyConnected()
   fun errorConnection()
   fun setDeviceUid(uid:String)
   fun setErroCode(erroCode:String)
   fun setErrorScanResponse(scanResponseError:String)
   fun setNavFrom(uid: String,navigationFlow:String)

   fun updateErrorTitle(title:String)
   fun updateErrorMessage(message:String)
   fun updateImage(imageUrl:String)
   fun updateButtonTitlelater(title:String)
   fun updateButtonTitleRetry(title:String)
   fun updateFailDescription(errorcode:String,message:String)
   /**
    * Accepts a nullable TroubleshootSteps, whereas updateTroubleShootMessage below requires a
    * non-null one, so only this path must handle null.
    */
   fun updateRecycler(troubleShootSteps: TroubleshootSteps?)
   fun troubleShootButton()
   fun updateTroubleShootMessage(troubleShootSteps: TroubleshootSteps)
   fun openHelpDialog(helpableKey:String?)
   fun hidehelpIcon()
   fun openTroubleshoot()

}
