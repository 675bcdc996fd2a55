/*
 * Routes the result of each Bluetooth LE operation reported by the DMK module to whichever
 * onboarding screen is showing at that moment. onCompletion takes a holder with a success side and
 * an error side and casts the model to BLECustomResponse. It then picks a branch by the event
 * source (activityOf), then by the status text (data), and finally by the GATT characteristic UUID
 * (characterstic) together with requestType. The screen comes from BaseActivityView, and a screen
 * callback runs only when that fragment's class is one listed for the branch; any other screen
 * gets nothing. Adapter and connection flags in StateManagerConstants are updated here, and the
 * private helpers handle scanning, service discovery and disconnection for the main callback.
 */
package com.calbevel.sbc.utils.bluetoothutils

import android.bluetooth.BluetoothAdapter
import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.Fragment

import com.android.dmkmodule.enums.BLEAttributes
import com.android.dmkmodule.models.response.BLECustomResponse
import com.android.dmkmodule.responses.BLEDMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.view.blescanview.BaseActivityView
import com.calbevel.sbc.ui.fragment.bleonboarding.ConnectingToMainApFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.PairRouterErrorFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.PairRouterSuccessFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.RegistringWifiFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleconnection.BluetoothPairingFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleconnection.ConnectInternetFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bledeviceregister.RegisterSuccessFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bledeviceregister.RegisteringDeviceFailure
import com.calbevel.sbc.ui.fragment.bleonboarding.bledeviceregister.RegisteringDeviceFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleerrors.GenericErrorFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blefirmware.CheckFirmwareFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blefirmware.FirmwareDownloadFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blefirmware.FirmwareDownloadedFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blefirmware.FirmwareSuccessFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.BluetoothStartFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.createwifi.CreateWifiFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.createwifi.DuplicateSSIDErrorFragment
import com.calbevel.sbc.ui.fragment.extender.CheckExtenderInNetworkErrorFragment
import com.calbevel.sbc.ui.fragment.extender.CheckExtenderInNetworkFragment
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil

import java.util.Locale

import javax.inject.Inject

/**
 * Receives every DMK completion it is registered for and turns each one into at most one screen
 * callback plus some StateManagerConstants updates. baseActivityView is the only source of the
 * target screen; each read of the fragment property below asks it again for the current fragment.
 */
class BluetoothReceiver @Inject constructor(
    val baseActivityView: BaseActivityView,
    val containerId: Int
) :
    DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, BLEDMKErrorResponse>> {

    /**
     * Logging and dispatch choose differently when both sides are set: the logging block prefers
     * errorData, while dispatch checks responseData first and returns. When both sides are null,
     * nothing is logged and nothing is dispatched. Whichever model is dispatched must be a
     * BLECustomResponse, because the casts below throw ClassCastException for any other type.
     */
    override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, BLEDMKErrorResponse>) {
        // The whole holder is logged first, before it is known which side is filled, so both
        // success and error events leave this entry.
        Log.e("TAG", "ContentValues----------$response")
        // errorData is checked first, so a holder carrying both sides is logged as an error even
        // though the dispatch below treats it as a success.
        if (response.errorData != null) {
            Log.e("ContentValues", "Error:- " + response.errorData!!.errorModel.toString())
            // The same error text goes to three sinks: the platform log at error level, LoggerUtil
            // under the tag from TagUtil.shortFrom(this), and the platform log again at debug
            // level.
            LoggerUtil.loggerResponse(
                TagUtil.shortFrom(this),
                "ContentValuesError:- " + response.errorData!!.errorModel.toString()
            )
            Log.d(
                "ContentValues",
                "Error:- " + response.errorData!!.errorModel.toString()
            )
        } else if (response.responseData != null) {
            // Success text goes to the same three sinks as the error text, with respModel in place
            // of errorModel.
            Log.e("ContentValues", "Response:- " + response.responseData!!.respModel.toString())
            LoggerUtil.loggerResponse(
                TagUtil.shortFrom(this),
                "ContentValuesResponse:- " + response.responseData!!.respModel.toString()
            )
            Log.d(
                "ContentValues",
                "Response:- " + response.responseData!!.respModel
            )
        }
        // to getCurrent Screen when interact

        val currentFragment = fragment
        // Success path. It always ends at the return below, so errorData is never examined for a
        // holder that also has responseData.
        if (response.responseData != null) {
            // All later routing reads four fields of this model: activityOf picks the source, data
            // holds a status text or a characteristic value, characterstic holds the UUID string,
            // and requestType is compared with "read" and "write".
            val customResponse = response.responseData!!.respModel as BLECustomResponse

            // The cast model is logged through loggerRequest, not loggerResponse, after the cast
            // has already succeeded.
            LoggerUtil.loggerRequest(
                TagUtil.shortFrom(this),
                "Custom ResponseResponse Data:-" + customResponse.toString()
            )


            // Scan events. The status "ON" only raises the adapter flag, and any other data is
            // treated as a scan result that names a device or reports several.
            if (customResponse.activityOf.equals("from Device Scan")
            ) {
                if (customResponse.data.equals("ON")) {
                    // Only the shared flag changes here; no screen is called when the adapter
                    // reports that it is on.
                    StateManagerConstants.isBluetoothEnable = true
                } else {
                    // handleSuccessScanning decides between handing the device id to the screen
                    // and reporting that several devices were found.
                    handleSuccessScanning(customResponse)

                }

            } else if (customResponse.activityOf.equals("from bindservice")
            ) {
                // For service-binding events, the three status texts are tested before any UUID. A
                // characteristic result whose data happens to equal one of these texts is
                // therefore taken as a status event and never reaches the UUID chain.
                if (customResponse.data.equals("Connected To GATT")
                ) {
                    // Counts repeated connections. Example: on the first event the status is
                    // neither value, so it becomes TYPE_CONNECTED. The next event finds
                    // TYPE_CONNECTED and sets TYPE_RE_CONNECTED, and later events keep
                    // TYPE_RE_CONNECTED as long as nothing else changes the status.
                    if (customResponse.data.equals("Connected To GATT") &&
                        (StateManagerConstants.connectionStatus == Const.TYPE_CONNECTED ||
                                StateManagerConstants.connectionStatus == Const.TYPE_RE_CONNECTED)
                    ) {
                        StateManagerConstants.connectionStatus = Const.TYPE_RE_CONNECTED
                    } else {
                        StateManagerConstants.connectionStatus = Const.TYPE_CONNECTED
                    }

                    // The status is settled before isGATConnected is raised. No screen callback
                    // runs for a connection event.
                    handleGattConnected(customResponse)
                } else if (customResponse.data.equals("Disconnected from GATT")
                ) {
                    // handle error of GAT disconnection
                    if (currentFragment != null)
                        // The disconnect is handled in full only when a fragment is showing. With
                        // no fragment, only isGATConnected is cleared.
                        handleGAttDisConnection(currentFragment)
                    else
                        StateManagerConstants.isGATConnected = false
                } else if (customResponse.data.equals("Bluetooth Services Discovered")
                ) {
                    // handle Bluetooth Service discovery
                    handleServiceDiscoveredSuccess(
                        customResponse
                    )
                } else if (customResponse.characterstic == BLEAttributes.MAXAPPNAME_UUID.value
                ) {
                    // The MAXAPPNAME value goes only to the pairing screen. toString() turns a
                    // null value into the text "null" rather than skipping the call, and the same
                    // holds for every data.toString() argument below.
                    if (currentFragment is BluetoothPairingFragment)
                        currentFragment?.maxAppNameProcessData(
                            customResponse.data.toString()
                        )
                } else if (customResponse.characterstic == BLEAttributes.DeviceMode_UUID.value
                ) {
                    // Device-mode reads go first to the router-pairing success screen, then to the
                    // main-AP connecting screen. Only the first matching type is called, and a
                    // requestType other than "read" or "write" is ignored.
                    if (customResponse.requestType == "read") {
                        if (currentFragment is PairRouterSuccessFragment)
                            currentFragment?.resultReadDeviceMode(
                                customResponse.characterstic.toString(),
                                customResponse.data.toString()
                            )
                        else {
                            if (currentFragment is ConnectingToMainApFragment)
                                currentFragment?.resultReadDeviceMode(
                                    customResponse.characterstic.toString(),
                                    customResponse.data.toString()
                                )
                        }
                    } else if (customResponse.requestType == "write") {
                        // Write results follow the same screen order as reads but use
                        // resultWriteDeviceMode. The characteristic string is passed with the
                        // value.
                        if (currentFragment is PairRouterSuccessFragment) currentFragment?.resultWriteDeviceMode(
                            customResponse.characterstic.toString(),
                            customResponse.data.toString()
                        ) else {
                            if (currentFragment is ConnectingToMainApFragment)
                                currentFragment?.resultWriteDeviceMode(
                                    customResponse.characterstic.toString(),
                                    customResponse.data.toString()
                                )
                        }
                    }
                } else if (customResponse.characterstic == BLEAttributes.WanStatus_UUID
                        .value) {
                    // WAN status reads are lowercased with the default locale before they reach
                    // ConnectInternetFragment, so "Connected" arrives as "connected". Because
                    // toString() follows the safe call, a null value arrives as "null". Write
                    // results fall into an empty branch.
                    if (customResponse.requestType == "read") {
                        if (currentFragment is ConnectInternetFragment)
                            currentFragment?.handleWANStatusValue(
                                customResponse.data?.lowercase(Locale.getDefault()).toString()
                            )
                    } else if (customResponse.requestType == "write") {

                    }
                } else if (customResponse.characterstic == BLEAttributes.UpgradeStatus_UUID
                        .value) {
                    // Upgrade status goes to the firmware check screen for any requestType, and it
                    // is passed as data only.
                    if (currentFragment is CheckFirmwareFragment)
                        currentFragment?.upgradeStatus(
                            customResponse.data.toString()
                        )
                } else if (customResponse.characterstic
                    == BLEAttributes
                        .UpgradeVersion_UUID1.value
                    || customResponse.characterstic == BLEAttributes
                        .UpgradeVersion_UUID2
                        .value
                    || customResponse
                        .characterstic == BLEAttributes.UpgradeVersion_UUID3.value
                    || customResponse
                        .characterstic == BLEAttributes.UpgradeVersion_UUID4.value
                ) {
                    // The four upgrade-version UUIDs share one handler. The characteristic string
                    // is the only thing that tells the screen which of the four answered, so it is
                    // passed with the value.
                    if (currentFragment is FirmwareDownloadedFragment) currentFragment?.upgradeVersionResp(
                        customResponse.characterstic.toString(),
                        customResponse.data.toString()
                    )
                    else {
                        if (currentFragment is FirmwareDownloadFragment)
                            currentFragment?.upgradeVersionResp(
                                customResponse.characterstic.toString(),
                                customResponse.data.toString()
                            )
                    }
                } else if (customResponse
                        .characterstic == BLEAttributes.CurrentVersion_UUID1
                        .value ||
                    customResponse
                        .characterstic == BLEAttributes.CurrentVersion_UUID2
                        .value ||
                    customResponse.characterstic
                    == BLEAttributes
                        .CurrentVersion_UUID3.value ||
                    customResponse.characterstic
                    == BLEAttributes
                        .CurrentVersion_UUID4.value
                ) {
                    // Current-version results are tried in this order: firmware success,
                    // router-pairing success, main-AP connecting. The first matching type is the
                    // only one called, and requestType is not checked.
                    if (currentFragment is FirmwareSuccessFragment) currentFragment?.fetchCurrentFirmwareVersion(
                        customResponse.characterstic.toString(),
                        customResponse.data.toString()
                    )
                    else {
                        if (currentFragment is PairRouterSuccessFragment) currentFragment?.fetchCurrentFirmwareVersion(
                            customResponse.characterstic.toString(),
                            customResponse.data.toString()

                        )
                        else {
                            if (currentFragment is ConnectingToMainApFragment) currentFragment?.fetchCurrentFirmwareVersion(
                                customResponse.characterstic.toString(),
                                customResponse.data.toString()
                            )
                        }
                    }
                } else if (customResponse
                        .characterstic == BLEAttributes.WanMac_UUID.value
                ) {
                    // The WAN MAC value is used only on the device-registration screen. On any
                    // other screen the result is dropped.
                    if (currentFragment is RegisteringDeviceFragment)
                        currentFragment?.getWANMacAddress(
                            customResponse.data.toString()
                        )
                } else if (customResponse
                        .characterstic == BLEAttributes.SerialNo_UUID.value
                ) {
                    // The serial number reaches the registration screen as data alone through
                    // getSerialNumber. The two router screens get the characteristic as well,
                    // through resultSerialNumber.
                    if (currentFragment is RegisteringDeviceFragment)
                        currentFragment?.getSerialNumber(
                            customResponse.data.toString()
                        )
                    else {
                        if (currentFragment is PairRouterSuccessFragment) currentFragment?.resultSerialNumber(
                            customResponse.characterstic.toString(),
                            customResponse.data.toString()
                        ) else {
                            if (currentFragment is ConnectingToMainApFragment)
                                currentFragment?.resultSerialNumber(
                                    customResponse.characterstic.toString(),
                                    customResponse.data.toString()
                                )
                        }
                    }
                } else if (customResponse
                        .characterstic == BLEAttributes.Encryption_Key_UUID.value
                ) {
                    // The encryption key value is passed only to the device-registration screen,
                    // as data alone.
                    if (currentFragment is RegisteringDeviceFragment)
                        currentFragment?.getEncryptionKey(
                            customResponse.data.toString()
                        )
                } else if (customResponse
                        .characterstic == BLEAttributes.ModelNumber_UUID.value
                ) {
                    // The model number follows the same rule as the WAN MAC and encryption key:
                    // only RegisteringDeviceFragment receives it.
                    if (currentFragment is RegisteringDeviceFragment)
                        currentFragment?.getModelNumber(
                            customResponse.data.toString()
                        )
                } else if (customResponse
                        .characterstic == BLEAttributes.SET_TYPE_UUID.value
                    || customResponse.characterstic == BLEAttributes.P11_USER_NAME_PWD_UUID.value
                    || customResponse.characterstic == BLEAttributes.P12_USER_NAME_PWD_UUID.value
                    || customResponse.characterstic == BLEAttributes.P13_USER_NAME_PWD_UUID.value
                    || customResponse.characterstic == BLEAttributes.P14_USER_NAME_PWD_UUID.value
                ) {
                    // The set-type and the four P1x user-name/password UUIDs share one handler.
                    // Reads feed the two registration screens through successReaduserNamePWD.
                    if (customResponse.requestType == "read") {
                        if (currentFragment is RegisteringDeviceFragment)
                            currentFragment?.successReaduserNamePWD(
                                customResponse.characterstic.toString(),
                                customResponse.data.toString()
                            )
                        else {
                            if (currentFragment is RegisteringDeviceFailure)
                                currentFragment?.successReaduserNamePWD(
                                    customResponse.characterstic.toString(),
                                    customResponse.data.toString()
                                )
                        }
                    } else if (customResponse.requestType == "write") {
                        // For the same UUID set, writes reach five screen types with two
                        // callbacks. The extender, create-Wi-Fi and duplicate-SSID screens get
                        // setWriteCompleted, and the two registration screens get
                        // successSetTypePhysicalHash. Only the first matching type in this order
                        // is called.
                        if (currentFragment is CheckExtenderInNetworkFragment) currentFragment.setWriteCompleted(
                            customResponse.characterstic.toString(),
                            customResponse.data.toString()
                        ) else {
                            if (currentFragment is CreateWifiFragment) currentFragment?.setWriteCompleted(
                                customResponse.characterstic.toString(),
                                customResponse.data.toString()
                            )
                            else {
                                if (currentFragment is DuplicateSSIDErrorFragment) currentFragment?.setWriteCompleted(
                                    customResponse.characterstic.toString(),
                                    customResponse.data.toString()
                                )
                                else {
                                    if (currentFragment is RegisteringDeviceFragment) currentFragment?.successSetTypePhysicalHash(
                                        customResponse.characterstic.toString(),
                                        customResponse.data.toString()
                                    )
                                    else {
                                        if (currentFragment is RegisteringDeviceFailure) currentFragment?.successSetTypePhysicalHash(
                                            customResponse.characterstic.toString(),
                                            customResponse.data.toString()
                                        )
                                    }
                                }
                            }
                        }
                    }
                } else if (customResponse.characterstic == BLEAttributes.FriendlyName_UUID.value) {

                } else if (customResponse.characterstic == BLEAttributes.RouterPassword_UUID.value) {
                    // RouterPassword results for any requestType are reported as
                    // successFactoryReset, first to the generic error screen, then to the internet
                    // screen.
                    if (currentFragment is GenericErrorFragment)
                        currentFragment?.successFactoryReset(
                            customResponse.characterstic.toString(),
                            customResponse.data.toString()
                        )
                    else {
                        if (currentFragment is ConnectInternetFragment) currentFragment?.successFactoryReset(
                            customResponse.characterstic.toString(),
                            customResponse.data.toString()
                        )
                    }
                } else if (customResponse.characterstic == BLEAttributes.SetTimeZone_UUID.value) {
                    // Time-zone writes notify one of four screens through onSuccessWriteTimeZone
                    // without passing the value. Read results for this UUID are ignored.
                    if (customResponse.requestType == "write") {
                        if (currentFragment is CheckExtenderInNetworkFragment)
                            currentFragment.onSuccessWriteTimeZone()
                        else {
                            if (currentFragment is CreateWifiFragment)
                                currentFragment?.onSuccessWriteTimeZone()
                            else {
                                if (currentFragment is DuplicateSSIDErrorFragment)
                                    currentFragment?.onSuccessWriteTimeZone()
                                else {
                                    if (currentFragment is RegisteringDeviceFragment)
                                        currentFragment?.onSuccessWriteTimeZone()
                                }
                            }
                        }
                    }
                } else if (customResponse.characterstic == BLEAttributes.OBA_COMPLETE_UUID.value) {
                    // OBA_COMPLETE writes are confirmed through successWriteComplete on the
                    // extender screen, the extender error screen or the Wi-Fi registration screen,
                    // in that order.
                    if (customResponse.requestType == "write") {
                        if (currentFragment is CheckExtenderInNetworkFragment) currentFragment?.successWriteComplete(
                            customResponse.characterstic.toString(),
                            customResponse.data.toString()
                        )
                        else {
                            if (currentFragment is CheckExtenderInNetworkErrorFragment) currentFragment?.successWriteComplete(
                                customResponse.characterstic.toString(),
                                customResponse.data.toString()
                            )
                            else {
                                if (currentFragment is RegistringWifiFragment) currentFragment?.successWriteComplete(
                                    customResponse.characterstic.toString(),
                                    customResponse.data.toString()
                                )
                            }
                        }
                    }

                } else if (customResponse.characterstic == BLEAttributes.DownloadProgress_UUID.value) {
                    // Progress counts for every requestType except "write", so reads and any other
                    // type, including a missing one, all update the download screen.
                    if (customResponse.requestType != "write") {
                        if (currentFragment is FirmwareDownloadFragment) {
                            // Here fragment is a local name that hides the class property of the
                            // same name. It holds the already-checked currentFragment.
                            val fragment = currentFragment as FirmwareDownloadFragment?
                            fragment?.progressViewUpdate(
                                customResponse.characterstic.toString(),
                                customResponse.data.toString()
                            )

                        }
                    }

                } else if (customResponse
                        .characterstic == BLEAttributes.BSSID24_UUID.value
                ) {
                    // BSSID24 reads are lowercased and passed to captureBSSID. Without a trailing
                    // toString(), a null value stays null.
                    if (customResponse.requestType == "read") {
                        if (currentFragment is RegistringWifiFragment) currentFragment?.captureBSSID(
                            customResponse.data?.lowercase(Locale.getDefault())
                        )
                    }
                } else if (customResponse.characterstic == BLEAttributes.BSSID50_UUID.value) {
                    // BSSID50 reads go to captureSSID, lowercased the same way. Results for any
                    // other requestType are dropped.
                    if (customResponse.requestType == "read") {
                        if (currentFragment is RegistringWifiFragment) currentFragment?.captureSSID(
                            customResponse.data?.lowercase(Locale.getDefault())
                        )
                    }
                } else if (customResponse.characterstic == BLEAttributes.P14BHWifiSSID_UUID.value ||
                    customResponse.characterstic == BLEAttributes.P13BHWifiSSID_UUID.value ||
                    customResponse.characterstic == BLEAttributes.P12BHWifiSSID_UUID.value ||
                    customResponse.characterstic == BLEAttributes.P11BHWifiSSID_UUID.value ||
                    customResponse.characterstic == BLEAttributes.P11BHWifiSSID_UUID.value ||
                    customResponse.characterstic == BLEAttributes.P14WifiSSID_UUID.value ||
                    customResponse.characterstic == BLEAttributes.P13WifiSSID_UUID.value ||
                    customResponse.characterstic == BLEAttributes.P12WifiSSID_UUID.value ||
                    customResponse.characterstic == BLEAttributes.P11WifiSSID_UUID.value ||
                    customResponse.characterstic ==
                    BLEAttributes
                        .P14WifiPASSPHRASE_UUID.value ||
                    customResponse.characterstic ==
                    BLEAttributes
                        .P13WifiPASSPHRASE_UUID.value ||
                    customResponse
                        .characterstic ==
                    BLEAttributes
                        .P12WifiPASSPHRASE_UUID
                        .value ||
                    customResponse.characterstic ==
                    BLEAttributes
                        .P11WifiPASSPHRASE_UUID
                        .value
                ) {
                    // the value may be a passphrase, so only the characteristic is logged
                    Log.d(
                        "ImportantTest",
                        customResponse.characterstic.toString()
                    )
                    // This UUID set covers the backhaul and plain P11–P14 SSIDs plus the plain
                    // passphrases. Writes go to successWriteBHWifiSSID on the two router screens
                    // or to setWriteWifiCompleted on the two Wi-Fi creation screens, with the
                    // first matching type winning.
                    if (customResponse.requestType == "write") {


                        // The router-pairing success screen is checked before the main-AP
                        // connecting screen, and the two Wi-Fi creation screens only after both
                        // router screens.
                        if (currentFragment is PairRouterSuccessFragment) currentFragment.successWriteBHWifiSSID(
                            customResponse.characterstic.toString(),
                            customResponse.data.toString()
                        )
                        else {
                            if (currentFragment is ConnectingToMainApFragment) currentFragment?.successWriteBHWifiSSID(
                                customResponse.characterstic.toString(),
                                customResponse.data.toString()
                            )

                            else {
                                if (currentFragment is CreateWifiFragment) currentFragment?.setWriteWifiCompleted(
                                    customResponse.characterstic.toString(),
                                    customResponse.data.toString()
                                )

                                else {
                                    if (currentFragment is DuplicateSSIDErrorFragment) currentFragment?.setWriteWifiCompleted(
                                        customResponse.characterstic.toString(),
                                        customResponse.data.toString()
                                    )

                                }
                            }
                        }
                    } else {
                        // Every requestType other than "write", including a missing one, is
                        // handled as a read here. The result reaches bhWifiSSIDResponse on one of
                        // the two router screens only.
                        if (currentFragment is PairRouterSuccessFragment) currentFragment.bhWifiSSIDResponse(
                            customResponse.characterstic.toString(),
                            customResponse.data.toString()
                        )
                        else {
                            if (currentFragment is ConnectingToMainApFragment) currentFragment?.bhWifiSSIDResponse(
                                customResponse.characterstic.toString(),
                                customResponse.data.toString()
                            )

                        }
                    }
                } else if (customResponse.characterstic == BLEAttributes.P11BHWifiPASSPHRASE_UUID.value ||
                    customResponse.characterstic == BLEAttributes.P12BHWifiPASSPHRASE_UUID.value ||
                    customResponse.characterstic == BLEAttributes.P13BHWifiPASSPHRASE_UUID.value ||
                    customResponse.characterstic ==
                    BLEAttributes.P14BHWifiPASSPHRASE_UUID.value
                ) {
                    // Backhaul passphrases report only write results. This branch comes after the
                    // SSID branch in the chain, so a UUID listed in both would always be taken by
                    // the earlier branch.
                    if (customResponse.requestType == "write") {

                        // The router-pairing success screen is checked first, then the main-AP
                        // connecting screen. Both use successWriteWifiPASSPHRASE with the
                        // characteristic and value.
                        if (currentFragment is PairRouterSuccessFragment) currentFragment.successWriteWifiPASSPHRASE(
                            customResponse.characterstic.toString(),
                            customResponse.data.toString()
                        )
                        else {
                            if (currentFragment is ConnectingToMainApFragment) currentFragment.successWriteWifiPASSPHRASE(
                                customResponse.characterstic.toString(),
                                customResponse.data.toString()
                            )
                        }
                    }
                }

            }

            // Ends the success path whether or not any screen matched, which keeps a holder that
            // also carries errorData out of the error branch.
            return
        } else {
            // Error path. It is reached only when responseData is null and ignored when errorData
            // is null too.
            if (response.errorData != null) {
                // The error model must also be a BLECustomResponse. It is read with the same four
                // fields as on the success side.
                val customResponse = response.errorData!!.errorModel as BLECustomResponse
                // Scan errors: "OFF" is handled alone and returns, and every other scan error text
                // goes through handleErrorScanning.
                if (customResponse.activityOf.equals("from Device Scan")) {
                    if (customResponse.data.equals("OFF")) {
                        // The "OFF" error returns immediately, so no characteristic dispatch runs
                        // for it. When no fragment is showing, oFFBluetoothCall is skipped and
                        // only isBluetoothEnable is cleared.
                        if (currentFragment != null)
                            oFFBluetoothCall(currentFragment)
                        else
                            StateManagerConstants.isBluetoothEnable = false
                        return
                    } else {
                        // For these two stop texts on the start screen, unableToScan runs and then
                        // handleErrorScanning runs as well. BluetoothStartFragment therefore
                        // receives both errorScanningDevice and setErrorResp for the same event.
                        if (customResponse.data.equals("DEVICE SCANNING STOPED") ||
                            customResponse.data.equals("BLE Scanning Error")
                        ) {
                            if (currentFragment is BluetoothStartFragment)
                                // data!! cannot fail here, because equals has just matched it
                                // against a literal, which a null value never does.
                                unableToScan(customResponse.data!!)
                        }
                        // This runs for every scan error except "OFF", even when the start screen
                        // was already told through unableToScan.
                        handleErrorScanning(customResponse)
                    }
                } else if (customResponse.activityOf.equals("from bindservice")) {
                    // A failed service discovery is passed to handleServiceDiscoveredError, which
                    // picks between the start screen and the generic error screen.
                    if (customResponse.data.equals("Bluetooth Services NOT Discovered")
                    ) {
                        handleServiceDiscoveredError(customResponse)
                    } else if (customResponse.data.equals("Reconnect Device")) {
                        // The reconnect request is passed on only while the pairing screen is
                        // showing. It carries no value.
                        if (currentFragment is BluetoothPairingFragment) currentFragment?.reConnectionRequest()
                    }
                }


                // Unlike the success path, this UUID chain sits outside the activityOf checks. It
                // runs for every error except scan "OFF", after any scan or binding handling
                // above. An error whose characteristic matches none of these UUIDs gets no further
                // call.
                if (customResponse.characterstic == BLEAttributes.MAXAPPNAME_UUID.value) {
                    // A MAXAPPNAME error on the pairing screen opens its error screen, with the
                    // characteristic and the error text passed on.
                    if (currentFragment is BluetoothPairingFragment) currentFragment?.showErrorScreen(
                        customResponse.characterstic.toString(),
                        customResponse.data.toString()
                    )
                } else if (customResponse.characterstic == BLEAttributes.DeviceMode_UUID.value) {
                    // Device-mode read errors go to the two router screens in the same order as on
                    // the success path. Write errors have an empty branch.
                    if (customResponse.requestType == "read") {
                        if (currentFragment is PairRouterSuccessFragment) currentFragment?.errorReadingDeviceMode(
                            customResponse.characterstic.toString(),
                            customResponse.data.toString()
                        )
                        else {
                            if (currentFragment is ConnectingToMainApFragment) currentFragment?.errorReadingDeviceMode(
                                customResponse.characterstic.toString(),
                                customResponse.data.toString()
                            )
                        }
                    } else if (customResponse.requestType == "write") {

                    }
                } else if (customResponse.characterstic == BLEAttributes.WanStatus_UUID
                        .value
                ) {
                    // WAN status read errors reach only the internet screen, unlowercased,
                    // together with the characteristic.
                    if (customResponse.requestType == "read") {
                        if (currentFragment is ConnectInternetFragment) currentFragment?.errorReadingWANNetwork(
                            customResponse.characterstic.toString(),
                            customResponse.data.toString()
                        )
                    } else if (customResponse.requestType == "write") {

                    }
                } else if (customResponse.characterstic == BLEAttributes.UpgradeStatus_UUID
                        .value
                ) {

                } else if (customResponse.characterstic
                    == BLEAttributes
                        .UpgradeVersion_UUID1.value
                    || customResponse.characterstic == BLEAttributes
                        .UpgradeVersion_UUID2
                        .value
                    || customResponse
                        .characterstic == BLEAttributes.UpgradeVersion_UUID3.value
                    || customResponse
                        .characterstic == BLEAttributes.UpgradeVersion_UUID4.value
                ) {
                    // Upgrade-version errors from any of the four UUIDs are reported to the
                    // downloaded screen first, then to the download screen, through
                    // versionReadError.
                    if (currentFragment is FirmwareDownloadedFragment) currentFragment?.versionReadError(
                        customResponse.characterstic.toString(),
                        customResponse.data.toString()
                    )
                    else {
                        if (currentFragment is FirmwareDownloadFragment) currentFragment?.versionReadError(
                            customResponse.characterstic.toString(),
                            customResponse.data.toString()
                        )
                    }
                } else if (customResponse
                        .characterstic == BLEAttributes.CurrentVersion_UUID1
                        .value ||
                    customResponse
                        .characterstic == BLEAttributes.CurrentVersion_UUID2
                        .value ||
                    customResponse.characterstic
                    == BLEAttributes
                        .CurrentVersion_UUID3.value ||
                    customResponse.characterstic
                    == BLEAttributes
                        .CurrentVersion_UUID4.value
                ) {

                    // The firmware success screen reports current-version errors through
                    // errorReadingfirmware. The two router screens use
                    // errorReadingDeviceCurrentVersion instead.
                    if (currentFragment is FirmwareSuccessFragment) currentFragment?.errorReadingfirmware(
                        customResponse
                            .characterstic.toString(),
                        customResponse.data.toString()
                    )
                    else {
                        if (currentFragment is PairRouterSuccessFragment) currentFragment?.errorReadingDeviceCurrentVersion(
                            customResponse.characterstic
                                .toString(),
                            customResponse.data.toString()
                        )
                        else {
                            if (currentFragment is ConnectingToMainApFragment) currentFragment?.errorReadingDeviceCurrentVersion(
                                customResponse.characterstic.toString(),
                                customResponse.data.toString()
                            )
                        }
                    }
                } else if (customResponse
                        .characterstic == BLEAttributes.WanMac_UUID.value
                ) {
                    // WAN MAC, serial number, encryption key and model number read errors all go
                    // only to RegisteringDeviceFragment, each through its own callback with
                    // characteristic and text. On the success path, the serial number also reaches
                    // the router screens.
                    if (currentFragment is RegisteringDeviceFragment)
                        currentFragment?.errorReadindWANMacAddress(
                            customResponse.characterstic
                                .toString(),
                            customResponse.data.toString()
                        )
                } else if (customResponse
                        .characterstic == BLEAttributes.SerialNo_UUID.value
                ) {
                    // A serial-number error reaches only the registration screen, even though a
                    // successful read can also reach the two router screens.
                    if (currentFragment is RegisteringDeviceFragment) currentFragment?.errorReadindSerialNumber(
                        customResponse.characterstic.toString(),
                        customResponse.data.toString()
                    )
                } else if (customResponse
                        .characterstic == BLEAttributes.Encryption_Key_UUID.value
                ) {
                    // The encryption-key read error goes to errorReadindEncryptionKey, with the
                    // characteristic string passed first.
                    if (currentFragment is RegisteringDeviceFragment) currentFragment?.errorReadindEncryptionKey(
                        customResponse.characterstic
                            .toString(),
                        customResponse.data.toString()
                    )
                } else if (customResponse
                        .characterstic == BLEAttributes.ModelNumber_UUID.value
                ) {
                    // The model-number read error is reported only on the registration screen,
                    // like the three reads above.
                    if (currentFragment is RegisteringDeviceFragment) currentFragment?.errorReadindModelNumber(
                        customResponse.characterstic.toString(),
                        customResponse.data.toString()
                    )
                } else if (customResponse
                        .characterstic == BLEAttributes.SET_TYPE_UUID.value
                    || customResponse.characterstic == BLEAttributes.P11_USER_NAME_PWD_UUID.value
                    || customResponse.characterstic == BLEAttributes.P12_USER_NAME_PWD_UUID.value
                    || customResponse.characterstic == BLEAttributes.P13_USER_NAME_PWD_UUID.value
                    || customResponse.characterstic == BLEAttributes.P14_USER_NAME_PWD_UUID.value
                ) {
                    // Read errors for the set-type and user-name/password UUIDs go to
                    // errorFetchingHashKey on either registration screen.
                    if (customResponse.requestType == "read") {
                        if (currentFragment is RegisteringDeviceFragment)
                            currentFragment?.errorFetchingHashKey(
                                customResponse.characterstic.toString(),
                                customResponse.data.toString()
                            )
                        else {
                            if (currentFragment is RegisteringDeviceFailure)
                                currentFragment?.errorFetchingHashKey(
                                    customResponse.characterstic.toString(),
                                    customResponse.data.toString()
                                )
                        }
                    } else if (customResponse.requestType == "write") {
                        // Write errors for the same UUIDs reach four screens through
                        // errorWriteValue, in the order extender, registration, create Wi-Fi,
                        // duplicate SSID. This differs from the success order, and
                        // RegisteringDeviceFailure gets no write error here.
                        if (currentFragment is CheckExtenderInNetworkFragment)
                            currentFragment.errorWriteValue(
                                customResponse
                                    .characterstic.toString(),
                                customResponse.data.toString()
                            )
                        else {
                            if (currentFragment is RegisteringDeviceFragment) currentFragment?.errorWriteValue(
                                customResponse
                                    .characterstic.toString(),
                                customResponse.data.toString()
                            )
                            else {
                                if (currentFragment is CreateWifiFragment) currentFragment?.errorWriteValue(
                                    customResponse
                                        .characterstic.toString(),
                                    customResponse.data.toString()
                                )
                                else {
                                    if (currentFragment is DuplicateSSIDErrorFragment) currentFragment?.errorWriteValue(
                                        customResponse
                                            .characterstic.toString(),
                                        customResponse.data.toString()
                                    )
                                }
                            }
                        }
                    }
                } else if (customResponse
                        .characterstic == BLEAttributes.FriendlyName_UUID.value
                ) {
                } else if (customResponse
                        .characterstic == BLEAttributes.RouterPassword_UUID.value
                ) {
                    // RouterPassword errors are reported through errorFactoryReset, on the generic
                    // error screen first, then on the internet screen.
                    if (currentFragment is GenericErrorFragment) currentFragment?.errorFactoryReset(
                        customResponse.characterstic.toString(),
                        customResponse.data.toString()
                    )
                    else {
                        if (currentFragment is ConnectInternetFragment) currentFragment?.errorFactoryReset(
                            customResponse.characterstic.toString(),
                            customResponse.data.toString()
                        )
                    }
                } else if (customResponse
                        .characterstic == BLEAttributes.SetTimeZone_UUID.value
                ) {
                    // Time-zone write errors use three different callbacks: errorSettingTimeZone
                    // on the extender screen, errorWifiWrite on the two Wi-Fi creation screens,
                    // and errorWriteValue on the registration screen.
                    if (customResponse.requestType == "write") {
                        if (currentFragment is CheckExtenderInNetworkFragment) currentFragment.errorSettingTimeZone(
                            customResponse
                                .characterstic.toString(),
                            customResponse.data.toString()
                        )

                        else {
                            if (currentFragment is CreateWifiFragment) currentFragment?.errorWifiWrite(
                                customResponse
                                    .characterstic.toString(),
                                customResponse.data.toString()
                            )

                            else {
                                if (currentFragment is DuplicateSSIDErrorFragment) currentFragment?.errorWifiWrite(
                                    customResponse
                                        .characterstic.toString(),
                                    customResponse.data.toString()
                                )
                                else {
                                    if (currentFragment is RegisteringDeviceFragment) currentFragment?.errorWriteValue(
                                        customResponse
                                            .characterstic.toString(),
                                        customResponse.data.toString()
                                    )
                                }
                            }
                        }
                    }
                } else if (customResponse
                        .characterstic == BLEAttributes.OBA_COMPLETE_UUID.value
                ) {
                    // OBA_COMPLETE write failures are reported as failToStopBLE on the same three
                    // screens that receive successWriteComplete on the success path.
                    if (customResponse.requestType == "write") {
                        if (currentFragment is CheckExtenderInNetworkFragment) currentFragment?.failToStopBLE(
                            customResponse
                                .characterstic.toString(),
                            customResponse.data.toString()
                        )
                        else {
                            if (currentFragment is CheckExtenderInNetworkErrorFragment) currentFragment?.failToStopBLE(
                                customResponse
                                    .characterstic.toString(),
                                customResponse.data.toString()
                            )
                            else {
                                if (currentFragment is RegistringWifiFragment) currentFragment?.failToStopBLE(
                                    customResponse.characterstic.toString(),
                                    customResponse.data.toString()
                                )
                            }
                        }
                    }
                } else if (customResponse
                        .characterstic == BLEAttributes.BSSID24_UUID.value
                ) {

                    // Only BSSID24 read errors are handled. BSSID50 has no branch on the error
                    // side, so its errors produce no screen call.
                    if (customResponse.requestType == "read") {
                        if (currentFragment is RegistringWifiFragment) currentFragment?.errorReadingBSSID(
                            customResponse.data?.lowercase(Locale.getDefault())
                        )
                    }
                } else if (customResponse.characterstic == BLEAttributes.P11BHWifiSSID_UUID.value ||
                    customResponse.characterstic == BLEAttributes.P12BHWifiSSID_UUID.value ||
                    customResponse.characterstic == BLEAttributes.P13BHWifiSSID_UUID.value ||
                    customResponse.characterstic == BLEAttributes.P14BHWifiSSID_UUID.value ||
                    customResponse.characterstic == BLEAttributes.P11WifiSSID_UUID.value ||
                    customResponse.characterstic == BLEAttributes.P14WifiSSID_UUID.value ||
                    customResponse.characterstic == BLEAttributes.P13WifiSSID_UUID.value ||
                    customResponse.characterstic == BLEAttributes.P12WifiSSID_UUID.value ||
                    customResponse.characterstic == BLEAttributes.P11WifiSSID_UUID.value ||
                    customResponse.characterstic ==
                    BLEAttributes.P14WifiPASSPHRASE_UUID.value ||
                    customResponse
                        .characterstic == BLEAttributes.P13WifiPASSPHRASE_UUID.value
                    || customResponse
                        .characterstic == BLEAttributes.P12WifiPASSPHRASE_UUID.value
                    || customResponse
                        .characterstic == BLEAttributes.P11WifiPASSPHRASE_UUID.value
                ) {
                    // SSID and passphrase write errors go to errorResponse on the router screens
                    // and to errorWifiWrite on the Wi-Fi creation screens. The order differs from
                    // the success path: pairing success, create Wi-Fi, duplicate SSID, then
                    // main-AP connecting. Read errors for this set have no branch.
                    if (customResponse.requestType == "write") {


                        if (currentFragment is PairRouterSuccessFragment) currentFragment.errorResponse(
                            customResponse.characterstic.toString(),
                            customResponse.data.toString()
                        )
                        else {
                            if (currentFragment is CreateWifiFragment) currentFragment?.errorWifiWrite(
                                customResponse.characterstic.toString(),
                                customResponse.data.toString()
                            )

                            else {
                                if (currentFragment is DuplicateSSIDErrorFragment) currentFragment?.errorWifiWrite(
                                    customResponse.characterstic.toString(),
                                    customResponse.data.toString()
                                )
                                else {
                                    if (currentFragment is ConnectingToMainApFragment) currentFragment?.errorResponse(
                                        customResponse.characterstic.toString(),
                                        customResponse.data.toString()
                                    )
                                }
                            }
                        }
                    }

                } else if (customResponse.characterstic == BLEAttributes.P11BHWifiPASSPHRASE_UUID.value ||
                    customResponse.characterstic ==
                    BLEAttributes.P12BHWifiPASSPHRASE_UUID.value ||
                    customResponse.characterstic ==
                    BLEAttributes.P13BHWifiPASSPHRASE_UUID.value ||
                    customResponse.characterstic ==
                    BLEAttributes.P14BHWifiPASSPHRASE_UUID.value
                ) {
                    // Backhaul passphrase write errors go to errorResponse on the two router
                    // screens. Errors with any other requestType are dropped.
                    if (customResponse.requestType == "write") {
                        if (currentFragment is PairRouterSuccessFragment) currentFragment.errorResponse(
                            customResponse.characterstic.toString(),
                            customResponse.data.toString()
                        )
                        else {
                            if (currentFragment is ConnectingToMainApFragment) currentFragment.errorResponse(
                                customResponse.characterstic.toString(),
                                customResponse.data.toString()
                            )
                        }
                    }
                }
                // Ends the error path. A holder with neither side set runs past both branches and
                // returns without any call.
                return
            }
        }
    }

    /**
     * The getter asks baseActivityView for the current fragment on every read. onCompletion keeps
     * one snapshot, while each helper reads it again, so a helper can see another screen if the
     * display changes during the callback.
     */
    private val fragment: Fragment?
        get() = baseActivityView.getCurrentFragment()

    /**
     * A successful service discovery goes to serviceDiscovered on the pairing screen or to
     * successfullyConnected on the generic error screen. Other screens get nothing.
     */
    private fun handleServiceDiscoveredSuccess(response: BLECustomResponse) {
        // Copying the property into a local makes one read of the current fragment and lets the is
        // checks smart-cast it.
        val fragment = fragment
        if (fragment is BluetoothPairingFragment) fragment.serviceDiscovered() else {
            if (fragment is GenericErrorFragment) fragment.successfullyConnected()
        }
    }

    /**
     * The start screen receives the status text through setErrorResp only when data is non-null.
     * The generic error screen receives errorConnection with no text.
     */
    private fun handleServiceDiscoveredError(response: BLECustomResponse) {
        val fragment = fragment
        if (fragment is BluetoothStartFragment) {
            response.data?.let { fragment.setErrorResp(it) }
        } else {
            if (fragment is GenericErrorFragment) fragment.errorConnection()
        }
    }

    /**
     * Only the shared flag is raised. It is cleared in handleGAttDisConnection or, when no screen
     * is showing, directly in onCompletion.
     */
    private fun handleGattConnected(response: BLECustomResponse) {
        StateManagerConstants.isGATConnected = true
    }

    /**
     * Decides what a scan result means for the start screen or the generic error screen. If
     * several devices were reported and neither is_OBA_Completed nor addMaxFromHome is set, the
     * multiple-device note is shown as an error. Otherwise the device id in data is handed on.
     */
    private fun handleSuccessScanning(response: BLECustomResponse) {
        val fragment = fragment
        LoggerUtil.loggerRequest(
            TagUtil.shortFrom(this),
            "handleSuccessScanningcustomResponse-$response"
        )
        if (fragment is BluetoothStartFragment) {
            // TextUtils.isEmpty treats null and "" alike, so only a non-empty multipleDeviceFound
            // takes the multiple-device path.
            if (!TextUtils.isEmpty(response.multipleDeviceFound)) {

                // Example: multipleDeviceFound is non-empty and both flags are false, so
                // setErrorResp receives the note. If either is_OBA_Completed or addMaxFromHome is
                // true, the note is ignored and setDeviceUid receives data instead.
                if (!StateManagerConstants.is_OBA_Completed && !StateManagerConstants.addMaxFromHome) fragment.setErrorResp(
                    response.multipleDeviceFound!!
                )
                else {
                    // setDeviceUid is skipped when data is null, so the screen is not called at
                    // all in that case.
                    response.data?.let { fragment.setDeviceUid(it) }
                }
            } else {
                // With no multiple-device note, the flags are not consulted and data alone decides
                // whether setDeviceUid runs.
                response.data?.let { fragment.setDeviceUid(it) }
            }
        } else {
            // Same decision for the generic error screen, except that the note goes to
            // setErrorScanResponse and is passed without !!.
            if (fragment is GenericErrorFragment) {
                if (!TextUtils.isEmpty(response.multipleDeviceFound)) {

                    if (!StateManagerConstants.is_OBA_Completed && !StateManagerConstants.addMaxFromHome) fragment.setErrorScanResponse(
                        response.multipleDeviceFound
                    )
                    else {
                        response.data?.let { fragment.setDeviceUid(it) }
                    }
                } else {
                    response.data?.let { fragment.setDeviceUid(it) }
                }
            }
        }
    }

    /**
     * A scan error text is shown through setErrorResp on the start screen or setErrorScanResponse
     * on the generic error screen, and only when data is non-null.
     */
    private fun handleErrorScanning(response: BLECustomResponse) {
        val fragment = fragment
        if (fragment is BluetoothStartFragment) {
            response.data?.let { fragment.setErrorResp(it) }
        } else if (fragment is GenericErrorFragment) {
            response.data?.let { fragment.setErrorScanResponse(it) }
        }
    }

    /**
     * The start-screen type is checked again here on a fresh read of the current fragment, not on
     * the snapshot onCompletion tested.
     */
    private fun unableToScan(msg: String) {
        val fragment = fragment
        if (fragment is BluetoothStartFragment) {
            fragment.errorScanningDevice(msg);
        }
    }

    /**
     * Called only with a non-null fragment. It clears the GATT flag, refreshes the adapter flag
     * from the system and then tells the screen through errorGATTDisconnected.
     */
    private fun handleGAttDisConnection(fragment: Fragment) {
        // The flag is cleared before the screen is called, so a screen that reads isGATConnected
        // during its callback sees false.
        StateManagerConstants.isGATConnected = false
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // BluetoothAdapter.getDefaultAdapter() returns null on a device without Bluetooth. In that
        // case the flag becomes false, and otherwise it mirrors whether the adapter is on.
        StateManagerConstants.isBluetoothEnable = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled
        Log.e("Tag", "mBluetoothAdapter.isEnabled        " + mBluetoothAdapter.isEnabled)
        Log.e(
            "Tag",
            "StateManagerConstants.isGATConnected    " + StateManagerConstants.isGATConnected
        )
        Log.e("Tag", "mBluetoothAdapter   $mBluetoothAdapter")
        Log.e("Tag", "final value   " + StateManagerConstants.isBluetoothEnable)

        // The when has no else branch, so a screen type not listed gets no call, while the two
        // flags above are already updated. The first matching type wins.
        when (fragment) {
            is GenericErrorFragment -> {
                fragment.errorGATTDisconnected()
            }

            is BluetoothStartFragment -> {
                fragment.errorGATTDisconnected()
            }

            is BluetoothPairingFragment -> {
                fragment.errorGATTDisconnected()
            }

            is ConnectInternetFragment -> {
                fragment.errorGATTDisconnected()
            }

            is CheckFirmwareFragment -> {
                fragment.errorGATTDisconnected()
            }

            is FirmwareSuccessFragment -> {
                fragment.errorGATTDisconnected()
            }

            is FirmwareDownloadFragment -> {
                fragment.errorGATTDisconnected()
            }

            is FirmwareDownloadedFragment -> {
                fragment.errorGATTDisconnected()
            }

            is RegisteringDeviceFragment -> {
                fragment.errorGATTDisconnected()
            }

            is RegisterSuccessFragment -> {
                fragment.errorGATTDisconnected()
            }

            is CheckExtenderInNetworkFragment -> {
                fragment.errorGATTDisconnected()
            }

            is CreateWifiFragment -> {
                fragment.errorGATTDisconnected()
            }

            is RegistringWifiFragment -> {
                fragment.errorGATTDisconnected()
            }

            is PairRouterSuccessFragment -> {
                fragment.errorGATTDisconnected()
            }

            is ConnectingToMainApFragment -> {
                fragment.errorGATTDisconnected()
            }

            is DuplicateSSIDErrorFragment -> {
                fragment.errorGATTDisconnected()
            }

            is PairRouterErrorFragment -> {
                fragment.errorGATTDisconnected()
            }

            is RegisteringDeviceFailure -> {
                fragment.errorGATTDisconnected()
            }

            is CheckExtenderInNetworkErrorFragment -> {
                fragment.errorGATTDisconnected()
            }

        }
    }

    /**
     * Called only for the scan "OFF" error when a screen is showing. The adapter flag is cleared
     * first, and then the screen is told in one of two ways.
     */
    private fun oFFBluetoothCall(fragment: Fragment) {
        StateManagerConstants.isBluetoothEnable = false
        // Screens listed with bluetoothdisable are told that the adapter is off. The rest receive
        // errorGATTDisconnected. GenericErrorFragment is not listed, so on that screen only the
        // flag changes.
        when (fragment) {
            is BluetoothStartFragment -> {
                fragment.bluetoothdisable()

            }

            is BluetoothPairingFragment -> {
                fragment.bluetoothdisable()
            }

            is ConnectInternetFragment -> {
                fragment.bluetoothdisable()

            }

            is CheckFirmwareFragment -> {
                fragment.bluetoothdisable()

            }

            is FirmwareSuccessFragment -> {
                fragment.bluetoothdisable()

            }

            is CheckExtenderInNetworkFragment -> {
                // On the extender screen an adapter switch-off is reported as a GATT
                // disconnection, not through bluetoothdisable.
                fragment.errorGATTDisconnected()

            }


            is CreateWifiFragment -> {
                fragment.bluetoothdisable()

            }

            is RegistringWifiFragment -> {
                fragment.bluetoothdisable()

            }

            is PairRouterSuccessFragment -> {
                // The router-pairing success screen, like the remaining branches below, also gets
                // errorGATTDisconnected for the adapter turning off.
                fragment.errorGATTDisconnected()

            }

            is CheckExtenderInNetworkErrorFragment -> {
                fragment.errorGATTDisconnected()

            }
            is FirmwareDownloadFragment -> {
                // Both firmware download screens handle the adapter switch-off as a GATT
                // disconnection. The firmware check and success screens use bluetoothdisable
                // instead.
                fragment.errorGATTDisconnected()
            }

            is FirmwareDownloadedFragment -> {
                fragment.errorGATTDisconnected()
            }

            is RegisteringDeviceFragment -> {
                fragment.errorGATTDisconnected()
            }

            is RegisterSuccessFragment -> {
                fragment.errorGATTDisconnected()
            }

            is ConnectingToMainApFragment -> {
                fragment.errorGATTDisconnected()
            }

            is DuplicateSSIDErrorFragment -> {
                fragment.errorGATTDisconnected()
            }

            is PairRouterErrorFragment -> {
                fragment.errorGATTDisconnected()
            }

            is RegisteringDeviceFailure -> {
                fragment.errorGATTDisconnected()
            }

        }
    }
}
