/*
 * Connects a host Activity to a BLE device by combining a device scanner, a broadcast receiver and
 * a bound BluetoothLeService, and routes errors and status through one completion callback.
 * setActivityContext must run first because it creates the scanner, and setCallback must run
 * before registerReceiver or any error path, since both read the lateinit observer. makeConnection
 * binds the service, and onServiceConnected then connects to the stored address. Reads, writes and
 * notification changes go through the shared service reference and report "Reconnect Device" when
 * it is null.
 */
package com.android.dmkmodule.ble

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import com.android.dmkmodule.enums.BLEAttributes
import com.android.dmkmodule.models.response.BLECustomResponse
import com.android.dmkmodule.responses.BLEDMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.services.BLEServices
import com.android.dmkmodule.utils.DMKConst
import java.lang.ref.WeakReference

class BLEServiceImpl : BLEServices {
    /**
     * Single sink for every result; lateinit, so reading it before setCallback throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mObservers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, BLEDMKErrorResponse>>
    /**
     * get() can return null once the Activity is collected; calls written with ?. then silently do
     * nothing.
     */
    private lateinit var mActivity: WeakReference<Activity>
    /**
     * Written by makeConnection and read in onServiceConnected; unbindService resets it to "" and
     * treats an empty value as not bound.
     */
    private lateinit var mDeviceAddress: String
    private lateinit var mDeviceScan: DeviceScanner
    private lateinit var mReceiver: BLEReceiever

    private val mServiceConnection = object: ServiceConnection {
        override fun onBindingDied(name: ComponentName?) {
            Log.d("Dield", "")
        }

        // Clears the shared service and reports the loss as a success message, not an error.
        override fun onServiceDisconnected(componentName: ComponentName) {
            mBluetoothLeService = null
            val response = DMKSuccessResponse()
            response.setRespModel("GATT Service DisConnected")
            handleCompletion(response, null)
        }

        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            // The cast assumes the binder came from BluetoothLeService, which holds because
            // makeConnection binds only that class.
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).service
            if (!mBluetoothLeService!!.initialize()) {

                val response = BLEDMKErrorResponse()
                response.setErrorModel(BLECustomResponse("", "from bindservice", "Reconnect Device", "", ""))
                handleCompletion(null, response)
                return
            }
            if (null != mBluetoothLeService) {
                // Tears down any earlier GATT state and stops the service before opening a new
                // connection on the same instance.
                mBluetoothLeService!!.disconnect()
                mBluetoothLeService!!.close()
                mBluetoothLeService!!.stopSelf()
                // Only the exact string "Connected" ends here with no callback; any other return
                // falls through to the "Device not found" error.
                if (mBluetoothLeService!!
                        .connect(mDeviceAddress, true) == "Connected"
                ) {

                    return
                }
            }
            val response = BLEDMKErrorResponse()
            response.setErrorModel(BLECustomResponse("", "from bindservice", "Device not found", "", ""))
            handleCompletion(null, response)
        }

        override fun onNullBinding(name: ComponentName?) {
            Log.d("onBindNull","")
        }
    }

    /**
     * Must be called before any other method; the !! throws if the Activity has already been
     * collected.
     */
    override fun setActivityContext(activity: WeakReference<Activity>) {
        mActivity = activity
        DMKConst.packageName = mActivity.get()!!.application.packageName
        mDeviceScan = mActivity.get()?.let { DeviceScanner(it) }!!
        Log.d("package name", "" + DMKConst.packageName)
        Log.d("package name", "" + DMKConst.ACTION_SCAN_DEVICE_SUCCESS)
    }

    override fun startScan(filterAttribute: String, scanDuration: Long, pauseDuration: Long) {
        mDeviceScan.startScan(filterAttribute, scanDuration, pauseDuration)

        Log.d("package name", "" + mActivity!!.get()!!.application.packageName)
    }

    override fun isBluetoothEnable(): Boolean {
        return if(mDeviceScan != null) {
            mDeviceScan.isBluetoothEnable()
        }else{
            false
        }
    }

    override fun stopScan() {
        Log.d("ScanNameing", "BLEServiceImp")
        mDeviceScan.stopScan()
    }

    /**
     * The receiver is handed the current observer, so setCallback must come first. A failure to
     * register is reported as an error, not thrown.
     */
    override fun registerReceiver() {
        mReceiver = BLEReceiever(mObservers, this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(DMKConst.ACTION_SCAN_DEVICE_SUCCESS)
        intentFilter.addAction(DMKConst.ACTION_SCAN_DEVICE_ERROR)
        intentFilter.addAction(DMKConst.ACTION_DATA_WRITE_ACK)
        intentFilter.addAction(DMKConst.ACTION_GATT_CONNECTED)
        intentFilter.addAction(DMKConst.ACTION_GATT_DISCONNECTED)
        intentFilter.addAction(DMKConst.ACTION_GATT_SERVICES_DISCOVERED)
        intentFilter.addAction(DMKConst.ACTION_GATT_SERVICES_DISCOVERED_ERROR)
        intentFilter.addAction(DMKConst.ACTION_DATA_AVAILABLE)
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        try {
            mActivity.get()?.registerReceiver(mReceiver, intentFilter)
        } catch (e: Exception) {
            val response = BLEDMKErrorResponse()
            response.setErrorModel(BLECustomResponse("", "from registerReceiver", "Receiver not registered", "", ""))
            handleCompletion(null, response)
        }
    }

    /**
     * attribute.value names the characteristic; with no bound service, the error carries that
     * value in its first field.
     */
    override fun writeData(attribute: BLEAttributes, value: String) {
        if (null != mBluetoothLeService) {
            mBluetoothLeService!!.writeCharacteristic(attribute.value, value)

        } else {
            val response = BLEDMKErrorResponse()
            response.setErrorModel(BLECustomResponse(attribute.value, "from bindservice", "Reconnect Device", "", ""))
            handleCompletion(null, response)
        }
    }

    override fun setCallback(observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, BLEDMKErrorResponse>>) {
        mObservers = observers
    }

    /**
     * true subscribes to notifications; false does a one-off read rather than turning
     * notifications off, so readDataAndNotify(x, false) calls readCharacteristic(x).
     */
    override fun readDataAndNotify(attribute: BLEAttributes, enableNotify: Boolean) {
        if (mBluetoothLeService != null) {
            if (enableNotify) {
                mBluetoothLeService!!.setCharacteristicNotification(
                    attribute.value, enableNotify
                )
            } else {
                mBluetoothLeService!!.readCharacteristic(attribute.value)
            }

        } else {
            val response = BLEDMKErrorResponse()
            response.setErrorModel(BLECustomResponse(attribute.value, "from bindservice", "Reconnect Device", "", ""))
            handleCompletion(null, response)
        }
    }

    /**
     * Skips the call when the receiver was never created; any exception, such as unregistering
     * twice, is swallowed.
     */
    override fun unRegisterReceiver() {
        try {
            if (mActivity != null && this::mReceiver.isInitialized) {
                mActivity.get()?.unregisterReceiver(mReceiver)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * unbindService runs before the address is stored because it blanks mDeviceAddress; assigning
     * first would lose the new address before onServiceConnected reads it.
     */
    override fun makeConnection(address: String) {
        val gattServiceIntent = Intent(
            mActivity.get(), BluetoothLeService::class.java
        )
        unbindService()
        mDeviceAddress = address
        mActivity.get()?.bindService(
            gattServiceIntent, mServiceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    /**
     * Example: after makeConnection("AA"), the first call unbinds and sets the address to "", so a
     * second call finds it empty and does nothing.
     */
    override fun unbindService() {
        try {
            if (this::mDeviceAddress.isInitialized && mActivity.get() != null) {
                if (!TextUtils.isEmpty(mDeviceAddress)) {
                    mActivity.get()?.unbindService(mServiceConnection)
                    mBluetoothLeService = null
                    mDeviceAddress = ""
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Callers pass exactly one non-null argument; the other side of the holder stays null.
     */
    private fun handleCompletion(response: DMKSuccessResponse?, errorResponse: BLEDMKErrorResponse?) {
        val holder = DMKResponseHolder<DMKSuccessResponse, BLEDMKErrorResponse>()
        holder.setResponseData(response)
        holder.setErrorData(errorResponse)
        mObservers.onCompletion(holder)
    }

    /**
     * Unlike readDataAndNotify, this takes a raw characteristic string and passes enableNotify
     * through, so false turns notifications off.
     */
    override fun setCharacteristicNotify(characterstic: String, enableNotify: Boolean) {
        if (mBluetoothLeService != null) {
            mBluetoothLeService!!.setCharacteristicNotification(
                characterstic, enableNotify
            )

        } else {

            val response = BLEDMKErrorResponse()
            response.setErrorModel(BLECustomResponse(characterstic, "from bindservice", "Reconnect Device", "", ""))
            handleCompletion(null, response)
        }
    }

    companion object {
        /**
         * Shared by every instance; set only in onServiceConnected and cleared on disconnect or
         * unbind.
         */
        var mBluetoothLeService: BluetoothLeService? = null
    }

}
