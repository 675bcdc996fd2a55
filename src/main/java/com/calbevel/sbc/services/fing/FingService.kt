/*
 * Picks stored devices whose rank is -1 and hit count is below 2, sends their MAC addresses in one
 * cloud request, and turns each device in the reply into a FingDeviceDB passed to the first
 * registered listener. The listener list lives in the companion object, so every instance adds to
 * and notifies the same listeners. updateDBWithFingResponse does nothing unless the connectivity
 * check yields true and a listener is registered. Listeners get onFingCompletedNotification(false)
 * just before a request and true once its reply is handled, while a failed or non-OK reply sends
 * the requested devices to updateFailedHitCount.
 */
package com.calbevel.sbc.services.fing

import android.util.Log
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.fing.requests.Device
import com.android.cloudmodule.fing.requests.FingReuest
import com.android.cloudmodule.fing.requests.Network
import com.android.cloudmodule.fing.responses.FingErrorResponse
import com.android.cloudmodule.fing.responses.FingResponse
import com.android.cloudmodule.fing.responses.FingResponseHolder
import com.android.cloudmodule.fing.responses.FingSuccessResponse
import com.android.cloudmodule.model.ResultListener
import com.calbevel.sbc.Const
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.TagUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class FingService {
    private val TAG = FingService::class.simpleName
    /**
     * Devices in the latest request; replaced by a new list on each call that passes the
     * connectivity and listener check, and read by updateFailedHitCount when a reply fails, so it
     * holds whatever the most recent call put there.
     */
    private var mDevices: MutableList<Device> = mutableListOf()

    companion object {
        // Shared by all instances; setListener skips a listener already present by equals, so a
        // listener added through it appears once.
        var mFIngNotifications = mutableListOf<IFingNotification>()
    }

    fun setListener(iFingNotification: IFingNotification) {
        Log.d(TAG, "setListener")
        if (!mFIngNotifications.contains(iFingNotification)) {
            mFIngNotifications.add(iFingNotification)
        }
    }

    /**
     * Needs a non-null list with no null entries once the checks pass, since allFingList!! and
     * requireNoNulls throw otherwise.
     */
    fun updateDBWithFingResponse(allFingList: List<FingDeviceDB?>?) {
        Log.d(TAG, "updateDBWithFingResponse")
        // Everything below runs in the callback given the connectivity result, so when it happens
        // depends on that check.
        ArrisUtils.hasInternetConnection().subscribe {
            if (it && mFIngNotifications.isNotEmpty()) {
                // Built before it is known whether a request is needed; it is only handed to
                // CloudModule when at least one device qualifies.
                val resultListener =
                    object : ResultListener<FingResponseHolder<FingSuccessResponse?, FingErrorResponse?>> {
                        override fun onCompletion(it: FingResponseHolder<FingSuccessResponse?, FingErrorResponse?>) {
                            ArrisLog.saveLog(
                                TagUtil.shortFrom(this),
                                "FING_LOGS",
                                GsonBuilder().create()
                                    .toJson(it.responseData) + " >> Error: " + it.errorData
                            )
                            // A null responseData is treated as failure: the requested devices go
                            // to updateFailedHitCount and the error is logged.
                            if (it.responseData != null) {
                                val code = it.responseData!!.code
                                ArrisLog.saveLog(TagUtil.shortFrom(this), "FING_LOGS", "Response : code = $code")

                                // Any code other than Const.OK_RESPONSE also counts as failure,
                                // and nothing is parsed.
                                if (code == Const.OK_RESPONSE) {
                                    // respModel must hold the JSON body as a String; any other
                                    // type makes this cast throw ClassCastException.
                                    val body = it.responseData!!.respModel as String
                                    ArrisLog.saveLog(TagUtil.shortFrom(this), "FING_LOGS", "Response : body= $body")

                                    val fingResponse = GsonBuilder().create()
                                        .fromJson(body, FingResponse::class.java)
                                    // With no devices in the reply no record is sent, but the
                                    // completion notification below still fires.
                                    val devices = fingResponse.devices
                                    if (devices != null) {
                                        for (device in devices) {
                                            val db = FingDeviceDB().apply {
                                                mac = device.mac
                                            }
                                            // With an empty or null macLaa every recognition field
                                            // is copied and rank may stay null. Otherwise rank
                                            // falls back to 0: a device with macLaa set and no
                                            // recognition rank gets rank 0 and its other
                                            // recognition fields are left unset, while one with
                                            // rank 5 gets 5 and all fields copied.
                                            if (device.macLaa.isNullOrEmpty()) {
                                                db.rank = device.recognition?.rank
                                                db.type = device.recognition?.type
                                                db.typeGroupName = device.recognition?.typeGroupName
                                                db.typeName = device.recognition?.typeName
                                                db.brand = device.recognition?.brand
                                                db.model = device.recognition?.model
                                                db.osName = device.recognition?.osName
                                                db.macVendor = device.recognition?.macVendor
                                            } else {
                                                var rank = 0
                                                if (device.recognition?.rank != null) {
                                                    rank = device.recognition!!.rank!!
                                                    db.type = device.recognition?.type
                                                    db.typeGroupName = device.recognition?.typeGroupName
                                                    db.typeName = device.recognition?.typeName
                                                    db.brand = device.recognition?.brand
                                                    db.model = device.recognition?.model
                                                    db.osName = device.recognition?.osName
                                                    db.macVendor = device.recognition?.macVendor
                                                }
                                                db.rank = rank
                                            }
                                            // Only the first registered listener is notified
                                            for (listener in mFIngNotifications) {
                                                listener.onUpdateFingInfoNotification(db)
                                                break
                                            }
                                        }
                                    }
                                } else {
                                    updateFailedHitCount()
                                }
                            } else {
                                updateFailedHitCount()
                                ArrisLog.saveLog(
                                    TagUtil.shortFrom(this),
                                    "FING_LOGS",
                                    "Fing error ${Gson().toJson(it.errorData)} code = ${it.errorData?.code}"
                                )
                            }

                            // Sent to every listener once per reply, success or failure, after the
                            // per-device updates.
                            for (listener in mFIngNotifications) {
                                listener.onFingCompletedNotification(true)
                            }
                        }
                    }
                // Reset so devices from an earlier call are not resent or reported again by
                // updateFailedHitCount.
                mDevices = mutableListOf()
                for (db in allFingList!!.requireNoNulls()) {
                    ArrisLog.saveLog(
                        TagUtil.shortFrom(this),
                        "FING_LOGS",
                        "updateDBWithFingResponse: Rank " + db.rank + " for " + db.mac + " hitcount " + db.hitCount
                    )
                    // Only rank -1 selects a device; null and every other rank are skipped.
                    when (db.rank) {
                        -1 -> {
                            db.mac?.let { mac ->
                                if (mac.isNotEmpty() && (db.hitCount!! < 2)) {
                                    mDevices.add(
                                        Device(
                                            "1.2.3.4",
                                            mac,
                                            "network",
                                            "UP"
                                        )
                                    )
                                }
                            }
                        }
                    }
                }

                // When nothing qualifies no request is made and no completion notification is sent
                // to listeners.
                if (mDevices.isNotEmpty()) {
                    val networks: MutableList<Network> = mutableListOf(
                        Network(
                            "0.0.0.0",
                            "0.0.0.0",
                            "FF:FF:FF:FF:FF:FF",
                            "0.0.0.0",
                            "0.0.0.0/24",
                            "network"
                        )
                    )

                    val fingReuest = FingReuest().apply {
                        this.networks = networks
                        this.devices = mDevices
                    }

                    // Every listener learns a request is in progress before it is sent.
                    for (iFingNotification in mFIngNotifications) {
                        iFingNotification.onFingCompletedNotification(false)
                    }
                    ArrisLog.saveLog(
                        TagUtil.shortFrom(this),
                        "FING_LOGS",
                        "Request : " + GsonBuilder().create().toJson(fingReuest)
                    )
                    Log.d(TAG, "Device is not empty and perform API calls")
                    // The reply arrives in resultListener, which notifies listeners and may call
                    // updateFailedHitCount.
                    CloudModule.runFingTest(fingReuest, resultListener)
                } else {
                    Log.d(TAG, "Device is empty and not perform API calls")
                    ArrisLog.saveLog(
                        TagUtil.shortFrom(this),
                        "FING_LOGS",
                        "All device data already Present, No Fing request made"
                    )
                }
            } else {
                Log.d(TAG, "Seems hasInternet false or mIFingNotification null")
            }
        }
    }

    /**
     * Passes the whole current mDevices list, not only the devices that failed, to the first
     * registered listener and stops; with no devices it only logs, and with no listeners it does
     * nothing.
     */
    fun updateFailedHitCount() {
        Log.d(TAG, "updateFailedHitCount")
        if (mDevices.isNotEmpty()) {
            for (listener in mFIngNotifications) {
                listener.onUpdateCountChangeNotification(mDevices)
                break
            }
        } else {
            Log.d(TAG, "mDevices null or mIFingNotification null")
        }
    }

    /**
     * Removing a listener that is not registered does nothing; only the shared companion list
     * changes.
     */
    fun removeListener(iFingNotification: IFingNotification) {
        Log.d(TAG, "removeListener")
        if (mFIngNotifications.contains(iFingNotification)) {
            mFIngNotifications.remove(iFingNotification)
        }
    }
}
