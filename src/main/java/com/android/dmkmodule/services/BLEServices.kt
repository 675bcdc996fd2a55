package com.android.dmkmodule.services

import android.app.Activity
import com.android.dmkmodule.enums.BLEAttributes
import com.android.dmkmodule.responses.BLEDMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import java.lang.ref.WeakReference

interface BLEServices {
    /**
     * Scan, connection and read or write results come back through this callback, since those
     * methods return nothing.
     */
    fun setCallback(callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, BLEDMKErrorResponse>>)

    /**
     * Scan for the device based UUID and name.
     * @parm uuid - scan for the particular service
     * @parm timeOut - scan time out
     * @parm delay - to adjust the scan speed
     * */
    fun startScan(uuid:String, timeOut: Long, delay: Long)

    /**
     * Stop scanning for the device.
     * */
    fun stopScan()

    /**
     * Make connection with gatt server of the paired device.
     * @parm address - which is retrieved during scan.
     * */
    fun makeConnection(address: String)
    fun readDataAndNotify(attribute: BLEAttributes,switchOnNotitification:Boolean)
    fun writeData(attribute: BLEAttributes, id:String)

    /**
     *unbind the service.
     * */
    fun unbindService()

    fun isBluetoothEnable():Boolean

    /**
     * Pair each call with unRegisterReceiver so a receiver is not left registered.
     */
    fun registerReceiver()

    fun unRegisterReceiver()

    /**
     * switch notification mode on/off
     * */
    fun setCharacteristicNotify(uuid: String, enable: Boolean)
    /**
     * The WeakReference means the service does not keep the Activity alive after it is destroyed.
     */
    fun setActivityContext(context: WeakReference<Activity>)
}
