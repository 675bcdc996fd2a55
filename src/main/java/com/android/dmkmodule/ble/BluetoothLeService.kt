/*
 * Keeps at most one GATT connection in mBluetoothGatt: connect replaces it, close releases it, and
 * onUnbind calls close once no client stays bound. The order of calls is initialize, then connect,
 * then wait for ACTION_GATT_SERVICES_DISCOVERED before any read, write or notification call.
 * findCharacteristic only searches services the connection has already discovered, so it returns
 * null until then. A request that cannot start is answered at once with the same action and extras
 * a callback would send, carrying Error and GATT_FAILURE. A receiver can therefore handle both
 * paths the same way.
 */
package com.android.dmkmodule.ble

import android.annotation.SuppressLint
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log

import com.android.dmkmodule.utils.DMKConst

import java.util.UUID

/**
 * The bound service that does the GATT work of Bluetooth onboarding: it connects to the router,
 * discovers its services, and reads, writes (with response) and subscribes to characteristics by
 * UUID. Every outcome is broadcast with the DMKConst actions that BLEReceiever handles; a read,
 * notification or write ack carries the characteristic UUID, the value as text ("Error" on
 * failure) and the GATT status.
 */
@SuppressLint("MissingPermission")
class BluetoothLeService : Service() {

    /**
     * Null until initialize finds an adapter; connect returns GATT_UNABLE_INITIALIZE_BLUETOOTH
     * while it stays null.
     */
    private var mBluetoothAdapter: BluetoothAdapter? = null
    /**
     * Null before connect and after close; findCharacteristic checks it, so characteristic calls
     * made then report Error instead of failing.
     */
    private var mBluetoothGatt: BluetoothGatt? = null
    private val mBinder = LocalBinder()

    /**
     * Returned by onBind so a client in the same process gets the service object itself and calls
     * its methods directly.
     */
    inner class LocalBinder : Binder() {
        val service: BluetoothLeService
            get() = this@BluetoothLeService
    }

    override fun onBind(intent: Intent): IBinder = mBinder

    /**
     * Dropping the GATT connection here means a client that binds again must call connect again.
     */
    override fun onUnbind(intent: Intent): Boolean {
        close()
        return super.onUnbind(intent)
    }

    private val mGattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            // Discovery starts as soon as the link is up, so ACTION_GATT_CONNECTED alone does not
            // mean characteristics can be found yet.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(Intent(DMKConst.ACTION_GATT_CONNECTED))
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(Intent(DMKConst.ACTION_GATT_DISCONNECTED))
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            // Status 0 (GATT_SUCCESS) gives ACTION_GATT_SERVICES_DISCOVERED and any other status
            // gives the _ERROR action; neither intent carries extras.
            broadcast(
                Intent(
                    if (status == BluetoothGatt.GATT_SUCCESS) DMKConst.ACTION_GATT_SERVICES_DISCOVERED
                    else DMKConst.ACTION_GATT_SERVICES_DISCOVERED_ERROR
                )
            )
        }

        @Deprecated("Deprecated in Android 13")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            broadcastCharacteristic(DMKConst.ACTION_DATA_AVAILABLE, characteristic.uuid.toString(), valueOf(characteristic, status), status)
        }

        // Reports whatever value the characteristic object holds at callback time, through
        // valueOf, so a failed status still becomes Error.
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            broadcastCharacteristic(DMKConst.ACTION_DATA_WRITE_ACK, characteristic.uuid.toString(), valueOf(characteristic, status), status)
        }

        @Deprecated("Deprecated in Android 13")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            // A notification has no status, so GATT_SUCCESS is passed both to valueOf and in the
            // extra; only a null value turns into Error.
            broadcastCharacteristic(
                DMKConst.ACTION_DATA_AVAILABLE, characteristic.uuid.toString(),
                valueOf(characteristic, BluetoothGatt.GATT_SUCCESS), BluetoothGatt.GATT_SUCCESS
            )
        }
    }

    /**
     * False when the device has no Bluetooth adapter.
     */
    fun initialize(): Boolean {
        // The adapter is looked up once; later calls reuse it and only report whether one exists.
        if (mBluetoothAdapter == null) {
            val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
            mBluetoothAdapter = bluetoothManager?.adapter
        }
        return mBluetoothAdapter != null
    }

    /**
     * Starts a GATT connection to the router at [address]; the outcome arrives as
     * ACTION_GATT_CONNECTED then ACTION_GATT_SERVICES_DISCOVERED. Returns DMKConst.CONNECTED
     * when the connection was started.
     */
    fun connect(address: String, autoConnect: Boolean): String {
        // checkBluetoothAddress accepts only upper-case colon form, so 00:11:22:AA:BB:CC passes
        // while 00:11:22:aa:bb:cc returns DEVICE_NOT_FOUND.
        val adapter = mBluetoothAdapter ?: return DMKConst.GATT_UNABLE_INITIALIZE_BLUETOOTH
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return DMKConst.DEVICE_NOT_FOUND
        }
        val device = adapter.getRemoteDevice(address) ?: return DMKConst.DEVICE_NOT_FOUND
        // The earlier connection is closed first so its callbacks stop and only one GATT client
        // stays open.
        mBluetoothGatt?.close()
        mBluetoothGatt = device.connectGatt(this, autoConnect, mGattCallback)
        // CONNECTED means only that the attempt started; the link itself is reported later as
        // ACTION_GATT_CONNECTED or ACTION_GATT_DISCONNECTED.
        return if (mBluetoothGatt != null) DMKConst.CONNECTED else DMKConst.UNABLE_TO_CONNECT_TO_BLE
    }

    /**
     * Ends the link but keeps mBluetoothGatt, so close is still needed to release the object.
     */
    fun disconnect() {
        mBluetoothGatt?.disconnect()
    }

    /**
     * Nulling the field makes later characteristic calls report Error instead of using a closed
     * object.
     */
    fun close() {
        mBluetoothGatt?.close()
        mBluetoothGatt = null
    }

    fun readCharacteristic(uuid: String) {
        val characteristic = findCharacteristic(uuid)
        // The || short-circuits, so mBluetoothGatt is dereferenced only after findCharacteristic
        // has found a characteristic, which needs a live connection; a false from
        // readCharacteristic is reported as Error too.
        if (characteristic == null || !mBluetoothGatt!!.readCharacteristic(characteristic)) {
            broadcastCharacteristic(DMKConst.ACTION_DATA_AVAILABLE, uuid, DMKConst.ERROR, BluetoothGatt.GATT_FAILURE)
        }
    }

    /**
     * Writes [value] as UTF-8 text and asks the router to acknowledge it; the ack (or "Error")
     * comes back as ACTION_DATA_WRITE_ACK.
     */
    fun writeCharacteristic(uuid: String, value: String) {
        val characteristic = findCharacteristic(uuid)
        if (characteristic == null) {
            broadcastCharacteristic(DMKConst.ACTION_DATA_WRITE_ACK, uuid, DMKConst.ERROR, BluetoothGatt.GATT_FAILURE)
            return
        }
        // The default write type asks the router for a response, which is what makes
        // onCharacteristicWrite send the ack.
        characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        characteristic.setValue(value)
        if (!mBluetoothGatt!!.writeCharacteristic(characteristic)) {
            broadcastCharacteristic(DMKConst.ACTION_DATA_WRITE_ACK, uuid, DMKConst.ERROR, BluetoothGatt.GATT_FAILURE)
        }
    }

    /**
     * Turns the router's notifications of [uuid] on or off; each notification arrives as
     * ACTION_DATA_AVAILABLE.
     */
    fun setCharacteristicNotification(uuid: String, enabled: Boolean) {
        val characteristic = findCharacteristic(uuid)
        if (characteristic == null || !mBluetoothGatt!!.setCharacteristicNotification(characteristic, enabled)) {
            broadcastCharacteristic(DMKConst.ACTION_DATA_AVAILABLE, uuid, DMKConst.ERROR, BluetoothGatt.GATT_FAILURE)
            return
        }
        // Writing this descriptor is what asks the router to start or stop sending; if the
        // characteristic has no such descriptor, only the local setting changes and no Error is
        // sent.
        characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG)?.let { descriptor ->
            descriptor.value = if (enabled) BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            else BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
            mBluetoothGatt!!.writeDescriptor(descriptor)
        }
    }

    /**
     * When there is no connection, it returns null before parsing, so a malformed uuid string
     * throws IllegalArgumentException only while connected. If two services share a characteristic
     * UUID, the first service in the list wins.
     */
    private fun findCharacteristic(uuid: String): BluetoothGattCharacteristic? {
        val gatt = mBluetoothGatt ?: return null
        val id = UUID.fromString(uuid)
        return gatt.services.firstNotNullOfOrNull { it.getCharacteristic(id) }
    }

    /**
     * Status 0 with the bytes 4F 4B gives "OK"; status 0 with a null value, or any other status,
     * gives Error.
     */
    private fun valueOf(characteristic: BluetoothGattCharacteristic, status: Int): String {
        val value = characteristic.value
        return if (status != BluetoothGatt.GATT_SUCCESS || value == null) DMKConst.ERROR
        else String(value, Charsets.UTF_8)
    }

    /**
     * Reads and notifications both use ACTION_DATA_AVAILABLE with this same set of extras, so a
     * receiver cannot tell them apart.
     */
    private fun broadcastCharacteristic(action: String, uuid: String, data: String, status: Int) {
        Log.d("BluetoothLeService", "$action $uuid status $status")
        broadcast(
            Intent(action)
                .putExtra(DMKConst.CHARACTERISTIC_ID, uuid)
                .putExtra(DMKConst.EXTRA_DATA, data)
                .putExtra(DMKConst.EXTRA_STATUS, status)
        )
    }

    private fun broadcast(intent: Intent) {
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(packageName)
        sendBroadcast(intent)
    }

    companion object {
        /**
         * The standard client characteristic configuration descriptor that
         * setCharacteristicNotification writes.
         */
        private val CLIENT_CHARACTERISTIC_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
