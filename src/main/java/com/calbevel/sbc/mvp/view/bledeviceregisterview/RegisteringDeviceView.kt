/*
 * Extends BluetoothBaseView with 23 abstract methods, all returning Unit. Nine take a code string
 * followed by a message string. The rest take one string, an OnboardingScreenDetailModel, a
 * Boolean, three page strings, or an ErrorKeyParcelable. One also pairs that ErrorKeyParcelable
 * with a DaggerFragment. An implementer must supply every one of them.
 */
package com.calbevel.sbc.mvp.view.bledeviceregisterview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.mvp.view.BluetoothBaseView
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable

interface RegisteringDeviceView:BluetoothBaseView {

  fun uiChanges(onboardingScreenDetailModel: OnboardingScreenDetailModel)
  fun handleButtonVisible(page1: String,page2: String,page3: String)
  fun handleNavigation(errorKey: ErrorKeyParcelable)
  /**
   * This is the only method here that takes a list of message strings, and btnName is nullable, so
   * implementations must cope with a null button name.
   */
  fun errorDetail(errocode:String,message:List<String>,
                  errorTitle:String,navPage:String,btnName:String?)
  fun errorFetchingHashKey(errocode:String,message:String)
  fun errorWriteValue(errocode:String,message:String)
  fun hideHelpIcon()
  fun setWriteCompleted(errocode:String,message:String)

  /**
   * Despite the get prefix, this method returns Unit and receives its value as a parameter. The
   * same holds for the three methods after it.
   */
  fun getEncryptionKey(message: String)
  fun getWANMacAddress(message: String)
  fun getModelNumber(modelNumber:String)
  fun getSerialNumber(modelNumber: String)
  fun successReaduserNamePWD(errrocode:String,message:String)
  fun onSuccessWriteTimeZone()
  fun writePhysicalHash()
  fun writeSetType()
  fun successSetTypePhysicalHash(errrocode:String,message:String)
  fun errorReadindEncryptionKey(errrocode:String,message:String)
  fun errorReadindModelNumber(errrocode:String,message:String)
  fun errorReadindSerialNumber(errrocode:String,message:String)
  fun errorReadindWANMacAddress(errrocode:String,message:String)
  fun  handlePhysicalHashKey(isShowPhysicalHashInfo:Boolean)
  fun handlePairRouterNavigation(fragment: DaggerFragment, errorKey: ErrorKeyParcelable)

}
