/*
 * Runs a Bluetooth LE scan filtered by one service UUID and reports the outcome to the app through
 * broadcast intents. startScan posts a 120-second fallback runnable on a Handler and starts the
 * scan. The callback built in initScan collects distinct devices and starts a 10-second
 * CountDownTimer at the first hit, or settles at once when a second device appears.
 * checkRouterAvailability then broadcasts success with the first device's address and a
 * multiple-addresses flag, or an error when none was found. Every reporting path checks
 * mScanningStoped first and calls stopScan, which sets that flag, so later callbacks report
 * nothing.
 */
package com.android.dmkmodule.ble

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.ParcelUuid
import android.text.TextUtils
import android.util.Log

import com.android.dmkmodule.utils.DMKConst

class DeviceScanner(val context: Activity) {
    private var mBluetoothLeScanner: BluetoothLeScanner? = null
    private var mIsRunning = false
    lateinit var mScanCallback: ScanCallback
    /**
     * Set by stopScan and cleared by startScan; each broadcasting path returns early while it is
     * true.
     */
    private var mScanningStoped = false
    private var mHandler: Handler? = null
    private lateinit var mRunnable: Runnable
    var mScanPeriod: Long = 0
    var mScanNextDevicePeriod: Long = 0
    private var handleScanningErrorMessage = ""
    /**
     * Distinct devices seen in the current scan, in arrival order; element 0 is the one reported.
     */
    internal var mBluetoothDevices = arrayListOf<BluetoothDevice>()
    private var mBlueToothAdapter: BluetoothAdapter? = null
    var mErrorIntent: Intent
    var mSuccessIntent: Intent


    init {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        mBlueToothAdapter = bluetoothManager.adapter
        mErrorIntent = Intent(DMKConst.ACTION_SCAN_DEVICE_ERROR)
        initScan()
        // Placeholder value; every error broadcast overwrites this extra before sending.
        mErrorIntent.putExtra(DMKConst.SCANING_ERROR, "OFF")
        mSuccessIntent = Intent(DMKConst.ACTION_SCAN_DEVICE_SUCCESS)
    }

    fun isBluetoothEnable(): Boolean {
        return mBlueToothAdapter?.isEnabled ?: false
    }

    @SuppressLint("MissingPermission")
    fun startScan(filterAttribute: String, mScanPeriod: Long, mScanNextDevicePeriod: Long) {
        // Cancels a timer left running by an earlier scan so it cannot report into this one.
        searchNextDeviceTimer.cancel()
        mScanningStoped = false
        Log.d("scanningBLE", "StartScan")
        mBluetoothDevices.clear()
        this.mScanPeriod = mScanPeriod
        this.mScanNextDevicePeriod = mScanNextDevicePeriod
        // The no-argument Handler binds to the calling thread's Looper, so startScan must run on a
        // thread that has one.
        mHandler = Handler()
        mRunnable = Runnable {
            if (!mScanningStoped) {
                if (TextUtils.isEmpty(handleScanningErrorMessage)) {
                    handleScanningErrorMessage = "Device not found"
                }
                mErrorIntent.putExtra(DMKConst.SCANING_ERROR, handleScanningErrorMessage)
                mErrorIntent.putExtra(DMKConst.SCANING_ERROR_CODE, 0)
                context.sendBroadcast(mErrorIntent)
                searchNextDeviceTimer.cancel()
                stopScan()
            }
        }
        // Fixed 120-second timeout. If the scanner is null because Bluetooth is off, this runnable
        // is still the path that ends in an error broadcast.
        mHandler!!.postDelayed(mRunnable, 120000L)
        val mScanSettings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
            .setReportDelay(0)
            .build()

        mBluetoothLeScanner = mBlueToothAdapter?.bluetoothLeScanner
        val filters: MutableList<ScanFilter> = ArrayList()
        filters.add(ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(filterAttribute)).build())
        mBluetoothLeScanner?.startScan(filters, mScanSettings, mScanCallback)

    }

    private fun initScan() {
        mScanCallback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                // Trace: the first device makes size 1 and starts the 10-second timer. A second
                // distinct device makes size 2 and also calls start, but the check below cancels
                // the timer straight away.
                if (!mBluetoothDevices.contains(result.device) && mBluetoothDevices.size <= 1) {
                    mBluetoothDevices.add(result.device)
                    searchNextDeviceMonitor()
                } else {
                    if (!mBluetoothDevices.contains(result.device)) {
                        mBluetoothDevices.add(result.device)
                    }
                }

                // Any result after the second device calls checkRouterAvailability again, which
                // returns at once because the scan is already stopped.
                if (mBluetoothDevices.size > 1) {
                    searchNextDeviceTimer.cancel()
                    checkRouterAvailability()
                }

                Log.d("scanningBLE", "mBluetoothDevice getRssi : " + result.rssi.toString())
                Log.d("scanningBLE", "mBluetoothDevice getAddress : " + result.device.address)
                Log.d("scanningBLE", "mBluetoothDevice device : " + result.device)

                super.onScanResult(callbackType, result)
            }

            override fun onBatchScanResults(results: MutableList<ScanResult>?) {
                super.onBatchScanResults(results)
                Log.d("Result::", "Result : $results")
            }

            override fun onScanFailed(errorCode: Int) {
                super.onScanFailed(errorCode)
                // Other failure codes only record a message; the scan keeps waiting until the
                // 120-second runnable broadcasts it.
                if (errorCode != SCAN_FAILED_ALREADY_STARTED)
                    handleScanningErrorMessage = "BLE Scanning Error"

            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun handleResultBroadCast(device: BluetoothDevice, hasMultipleAddresses: Boolean) {

        if (mScanningStoped)
            return
        mSuccessIntent.putExtra("device_address", device.address)
        // Both branches store the flag's own value.
        if (hasMultipleAddresses)
            mSuccessIntent.putExtra("has_multiple_addresses", hasMultipleAddresses)
        else
            mSuccessIntent.putExtra("has_multiple_addresses", false)
        context.sendBroadcast(mSuccessIntent)
        Log.d("ScanNameing", "Start SCan")
        stopScan()
        searchNextDeviceTimer.cancel()
    }

    private fun handleErrorBroadCast(message: String) {
        if (mScanningStoped)
            return
        mErrorIntent.putExtra(DMKConst.SCANING_ERROR, message)
        context.sendBroadcast(mErrorIntent)
        stopScan()
    }

    @SuppressLint("MissingPermission")
    fun stopScan() {
        // Asks the adapter for the scanner again instead of using the stored reference, then
        // clears it once the scan is stopped.
        mBluetoothLeScanner = if (mBlueToothAdapter != null)
            mBlueToothAdapter!!.bluetoothLeScanner else null
        if (mBluetoothLeScanner != null && mScanCallback != null) {
            if (mBluetoothLeScanner != null) {
                mBluetoothLeScanner!!.flushPendingScanResults(mScanCallback)
            }
            if (mBluetoothLeScanner != null) {
                mBluetoothLeScanner!!.stopScan(mScanCallback)
            }
            handleScanningErrorMessage = ""
            mBluetoothLeScanner = null
            removeHandler()
        }
        // Set even when no scanner was available, so a pending timer or runnable stays silent
        // afterwards.
        mScanningStoped = true
    }

    fun searchNextDeviceMonitor() {
        Log.d("scanningBLE", "searchNextDeviceMonitor")
        searchNextDeviceTimer.start()
    }

    /**
     * Initialized after the init block, in declaration order, so it exists only once construction
     * finishes. Ticks every 2 seconds and only log; onFinish settles with whatever devices arrived
     * in 10 seconds.
     */
    private val searchNextDeviceTimer: CountDownTimer = object : CountDownTimer(10 * 1000, 2 * 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Logs elapsed whole seconds: with 6000 ms left, (10000 - 6000) / 1000 gives 4.
            Log.d("searchNextDeviceM", millisUntilFinished.toString() + " : " + ((10 * 1000 - millisUntilFinished) / 1000).toInt())
        }

        override fun onFinish() {
            Log.d("scanningBLE", "onFinish")
            checkRouterAvailability()
        }
    }

    private fun checkRouterAvailability() {
        // Clears any recorded scan-failure text so a later timeout falls back to the default
        // message.
        handleScanningErrorMessage = ""
        if (mScanningStoped)
            return
        // Zero devices gives an error, one gives success with the flag false, and two or more
        // report element 0 with the flag true.
        if (mBluetoothDevices.size == 0) {
            handleErrorBroadCast("Device not found")
            searchNextDeviceTimer.cancel()
            return
        } else if (mBluetoothDevices.size == 1) {
            Log.d("scanningBLE", "Connecting : " + mBluetoothDevices[0].address)
            handleResultBroadCast(mBluetoothDevices[0], false)
            removeHandler()
            searchNextDeviceTimer.cancel()
            return
        }
        handleResultBroadCast(mBluetoothDevices[0], true)
        Log.d("scanningBLE", "Connecting : " + mBluetoothDevices[0].address)
        removeHandler()
        searchNextDeviceTimer.cancel()
    }

    private fun removeHandler() {
        Log.d("ScanNaming", "removeHandler")
        // mHandler is set only in startScan, just before mRunnable, so this check also keeps the
        // lateinit runnable from being read before it has been assigned.
        if (mHandler != null) {
            mHandler!!.removeCallbacks(mRunnable)
        }
    }
}
