package ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.dmkmodule.enums.BLEAttributes
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom
import java.util.UUID
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadows.ShadowBluetoothLeScanner

/**
 * Stand-in router peer over Bluetooth LE (a device: a plain stand-in that lets the app's BLE
 * onboarding code run, not the router's firmware). Robolectric 4.18.1 has no GATT client-server
 * link, so the peer is the GATT table that Robolectric's ShadowBluetoothGatt carries. [install]
 * turns the phone's Bluetooth on, makes a scan find this one device advertising
 * `BLEAttributes.SERVICE_OBA_UUID`, and lets the app bind its `BluetoothLeService` (Robolectric's
 * `robolectric.bindRealServices`). When the app connects, the peer fills the connection's table with
 * the onboarding service (every characteristic of `BLEAttributes`), connects, and then answers:
 * reads give what it holds, every write is stored and acknowledged, and a subscribed
 * characteristic is notified when its value changes (checked each second). The firmware update
 * (when [upgradeVersion] differs from [currentVersion]) advances a step each time the app reads its
 * progress (a notification a second while subscribed), done after [upgradeSeconds] steps; once it is
 * done, the router runs the new firmware from the next connection. What the app wrote
 * stays readable: [written], [credentials] (by SET_TYPE type), [wifiSsid], [wifiPassphrase],
 * [backhaulSsid], [backhaulPassphrase], [timeZone], [obaComplete], [factoryResets].
 */
class StandInBlePeer(
    val address: String = "02:00:00:00:01:00",
    var appName: String = "maxrouter",
    var deviceMode: String = "OB",
    var wanStatus: String = "up",
    var currentVersion: String = "AXR.0330.240101.0900",
    var upgradeVersion: String = currentVersion,
    var upgradeSeconds: Int = 20,
    val serialNumber: String = "SN0000000001",
    val modelNumber: String = "ROUTER-1",
    val wanMac: String = "02:00:00:00:01:03",
    val bssid24: String = "02:00:00:00:01:01",
    val bssid50: String = "02:00:00:00:01:02",
    val encryptionKey: String = hex(8),
    val physicalHash: String = hex(32)
) {
    val written = HashMap<BLEAttributes, String>()
    val credentials = HashMap<String, String>()
    var factoryResets = 0
    val wifiSsid get() = joined("WifiSSID_UUID")
    val wifiPassphrase get() = joined("WifiPASSPHRASE_UUID")
    val backhaulSsid get() = joined("BHWifiSSID_UUID")
    val backhaulPassphrase get() = joined("BHWifiPASSPHRASE_UUID")
    val timeZone get() = written[BLEAttributes.SetTimeZone_UUID]
    val obaComplete get() = written[BLEAttributes.OBA_COMPLETE_UUID] == "SETOBCOMPLETE"

    private val handler = Handler(Looper.getMainLooper())
    private var setType = ""
    private var progressReads = 0

    fun install(context: Context) {
        System.setProperty("robolectric.bindRealServices", "true")
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        Shadow.extract<ShadowBluetoothAdapter>(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(address)
        Shadow.extract<ShadowBluetoothDevice>(device).setGattConnectionInterceptor { serve(it) }
        val service = UUID.fromString(BLEAttributes.SERVICE_OBA_UUID.value)
        // Advertising data: flags, then the complete list of 128-bit service UUIDs (little-endian).
        val advertising = ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN)
            .put(byteArrayOf(2, 1, 6, 17, 7))
            .putLong(service.leastSignificantBits).putLong(service.mostSignificantBits).array()
        Shadow.extract<ShadowBluetoothLeScanner>(adapter.bluetoothLeScanner)
            .addScanResult(ScanResult(device, ScanRecord.parseFromBytes(advertising), -50, 0))
    }

    private fun serve(gatt: BluetoothGatt) {
        if (upgradeVersion != currentVersion && progress() >= 100) currentVersion = upgradeVersion
        val shadow = Shadow.extract<ShadowBluetoothGatt>(gatt)
        val service = BluetoothGattService(UUID.fromString(BLEAttributes.SERVICE_OBA_UUID.value), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        for (attribute in BLEAttributes.values().filter { it != BLEAttributes.SERVICE_OBA_UUID }) {
            val characteristic = BluetoothGattCharacteristic(
                UUID.fromString(attribute.value),
                BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE
            )
            characteristic.value = answer(attribute).toByteArray()
            characteristic.addDescriptor(BluetoothGattDescriptor(CLIENT_CHARACTERISTIC_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE))
            shadow.allowCharacteristicNotification(characteristic)
            service.addCharacteristic(characteristic)
        }
        shadow.addDiscoverableService(service)
        val app = shadow.gattCallback
        val subscribed = HashMap<BluetoothGattCharacteristic, String?>()
        var notifying = false
        val notifier = object : Runnable {
            override fun run() {
                notifying = !subscribed.isEmpty() && shadow.isConnected && !shadow.isClosed
                if (!notifying) return
                for ((characteristic, last) in subscribed) {
                    val value = answer(attributeOf(characteristic))
                    if (value == last) continue
                    subscribed[characteristic] = value
                    characteristic.value = value.toByteArray()
                    app.onCharacteristicChanged(gatt, characteristic, characteristic.value)
                }
                handler.postDelayed(this, 1000)
            }
        }
        // Stands between the shadow and the app's callback: the peer answers reads with what it
        // holds now, keeps each write, and learns subscriptions from the notification descriptor.
        shadow.gattCallback = object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
                app.onConnectionStateChange(gatt, status, newState)

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)

            override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
                characteristic.value = answer(attributeOf(characteristic)).toByteArray()
                app.onCharacteristicRead(gatt, characteristic, characteristic.value, status)
            }

            override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                receive(attributeOf(characteristic), String(characteristic.value ?: ByteArray(0)))
                app.onCharacteristicWrite(gatt, characteristic, status)
            }

            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
                if (descriptor.value.contentEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                    subscribed.remove(descriptor.characteristic)
                } else {
                    subscribed[descriptor.characteristic] = null
                    if (!notifying) handler.post(notifier)
                    notifying = true
                }
                app.onDescriptorWrite(gatt, descriptor, status)
            }
        }
        handler.post { shadow.notifyConnection(address) }
    }

    private fun answer(attribute: BLEAttributes): String {
        val name = attribute.name
        return when {
            attribute == BLEAttributes.MAXAPPNAME_UUID -> appName
            attribute == BLEAttributes.DeviceMode_UUID -> deviceMode
            attribute == BLEAttributes.WanStatus_UUID -> wanStatus
            attribute == BLEAttributes.UpgradeStatus_UUID ->
                if (upgradeVersion == currentVersion) "LATEST" else if (progress() < 100) "InProcess" else "DownloadComplete"
            attribute == BLEAttributes.DownloadProgress_UUID -> progress(++progressReads).toString()
            attribute == BLEAttributes.WanMac_UUID -> wanMac
            attribute == BLEAttributes.SerialNo_UUID -> serialNumber
            attribute == BLEAttributes.ModelNumber_UUID -> modelNumber
            attribute == BLEAttributes.Encryption_Key_UUID -> encryptionKey
            attribute == BLEAttributes.BSSID24_UUID -> bssid24
            attribute == BLEAttributes.BSSID50_UUID -> bssid50
            name.startsWith("UpgradeVersion_UUID") -> part(upgradeVersion, name.last() - '1')
            name.startsWith("CurrentVersion_UUID") -> part(currentVersion, name.last() - '1')
            name.endsWith("_USER_NAME_PWD_UUID") -> if (setType == "PHYSICAL_HASH") part(physicalHash, name[2] - '1') else ""
            else -> written[attribute] ?: ""
        }
    }

    private fun receive(attribute: BLEAttributes, text: String) {
        written[attribute] = text
        when (attribute) {
            BLEAttributes.DeviceMode_UUID -> deviceMode = text
            BLEAttributes.SET_TYPE_UUID -> setType = text
            // The app writes the pieces P14 first and P11 last.
            BLEAttributes.P11_USER_NAME_PWD_UUID -> credentials[setType] = joined("_USER_NAME_PWD_UUID")
            BLEAttributes.RouterPassword_UUID -> if (text == "FACTORY_RESET") {
                factoryResets++
                deviceMode = "OB"
                written.clear()
                credentials.clear()
            }
            else -> {}
        }
    }

    /** Percent of the firmware download after [reads] reads of its progress (simulated time, not the wall clock). */
    private fun progress(reads: Int = progressReads): Int =
        if (upgradeVersion == currentVersion || upgradeSeconds <= 0) 100 else minOf(100, reads * 100 / upgradeSeconds)

    private fun joined(suffix: String) = (11..14).joinToString("") { written[BLEAttributes.valueOf("P$it$suffix")] ?: "" }

    private fun part(text: String, index: Int) = text.drop(16 * index).take(16)

    private fun attributeOf(characteristic: BluetoothGattCharacteristic) =
        BLEAttributes.values().first { it.value == characteristic.uuid.toString() }

    companion object {
        private val CLIENT_CHARACTERISTIC_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        private fun hex(bytes: Int) = ByteArray(bytes).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02X".format(it) }
    }
}
