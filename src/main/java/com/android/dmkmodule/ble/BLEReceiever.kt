/*
 * Turns Bluetooth broadcast intents into response holders for a single completion observer,
 * covering device scan results, GATT connection and service discovery, characteristic reads and
 * write acknowledgements, and adapter on/off changes. onReceive matches the intent action, builds
 * either a DMKSuccessResponse or a BLEDMKErrorResponse around a BLECustomResponse, and hands it to
 * handleCompletion. handleCompletion wraps both sides in a fresh DMKResponseHolder, so the side
 * that was not built stays null. Read and write payloads come from the two fetch helpers and count
 * as errors only when their data extra is exactly "Error". A GATT disconnection also unbinds the
 * stored service before the observer is told.
 */
package com.android.dmkmodule.ble

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.android.dmkmodule.models.response.BLECustomResponse
import com.android.dmkmodule.responses.BLEDMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.services.BLEServices
import com.android.dmkmodule.utils.DMKConst

/**
 * Every holder built here goes to mObservers, while mBleService is used only to unbind on GATT
 * disconnection.
 */
class BLEReceiever(
    private val mObservers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, BLEDMKErrorResponse>>,
    val mBleService: BLEServices,
) : BroadcastReceiver() {
    /**
     * A null intent or an unmatched action calls no observer. Each matched action notifies once,
     * except that adapter states other than ON or OFF notify nothing.
     */
    override fun onReceive(context: Context?, intent: Intent?) {

            if (intent?.action == DMKConst.ACTION_SCAN_DEVICE_SUCCESS) {

                // If the extra is missing, address is null and is passed through as the response's
                // data field.
                val address = intent.getStringExtra("device_address")
                var tagName = ""
                // tagName stays empty unless the extra is present and true; for example,
                // has_multiple_addresses=false leaves "", and true sets the duplicate marker in
                // the fifth field.
                if (intent.hasExtra("has_multiple_addresses")) {
                    val multpleAdd = intent.getBooleanExtra("has_multiple_addresses", false)
                    if (multpleAdd) {
                        tagName = "DuplicateMaxFragment"
                    }
                }

                val response = DMKSuccessResponse().apply {
                        setRespModel(
                            BLECustomResponse(
                                "",
                                "from Device Scan",
                                address,
                                "",
                                tagName
                            )
                        )

                }
                 handleCompletion(response, null)

            } else if (intent?.action == DMKConst.ACTION_SCAN_DEVICE_ERROR) {


                // For a scan error, the error text from the intent is carried as the data field,
                // and the numeric code is set separately below.
                val response = BLEDMKErrorResponse().apply {
                        setErrorModel(
                            BLECustomResponse(
                                "",
                                "from Device Scan",
                                intent.getStringExtra(DMKConst.SCANING_ERROR),
                                "",
                                ""
                            )
                        )
                    // The code is -1 if the intent has no scan error code extra.
                    setCode(intent.getIntExtra(DMKConst.SCANING_ERROR_CODE, -1))
                }

                handleCompletion(null, response)

            } else if (intent?.action == DMKConst.ACTION_DATA_WRITE_ACK) {



                // The BLECustomResponse built here becomes the model on whichever side is chosen,
                // with type "write" in its fourth field.
                val writeResp = fetchBLEWriteResponse(intent, "write")
                var response: BLEDMKErrorResponse? = null
                var responseSuccess: DMKSuccessResponse? = null
                // Only an exact match with "Error" counts as failure, so a null or missing data
                // extra takes the success branch.
                if (writeResp.data == "Error") {
                    response = BLEDMKErrorResponse()
                     // The status extra falls back to -1 on both branches when absent.
                     response.setCode(intent.getIntExtra(DMKConst.EXTRA_STATUS, -1))
                    response.setErrorModel(writeResp)
                    Log.d("Checkns:::","")
                } else {
                    responseSuccess = DMKSuccessResponse()
                    responseSuccess.setCode(intent.getIntExtra(DMKConst.EXTRA_STATUS, -1))
                    responseSuccess.setRespModel(writeResp)
                    Log.d("Checkns:::","")
                }
                // Only one of the two responses is non-null here, and handleCompletion passes both
                // through as they are.
                handleCompletion(responseSuccess, response)

            } else if (intent?.action == DMKConst.ACTION_DATA_AVAILABLE) {


                // This follows the same split as the write acknowledgement, differing only in the
                // type label "read".
                val writeResp = fetchBLEReadResponse(intent, "read")
                var response: BLEDMKErrorResponse? = null
                var responseSuccess: DMKSuccessResponse? = null
                if (writeResp.data == "Error") {
                    response = BLEDMKErrorResponse()
                    response.setCode(intent.getIntExtra(DMKConst.EXTRA_STATUS, -1))
                    response.setErrorModel(writeResp)
                    Log.d("Checkns:::","")
                } else {
                    responseSuccess = DMKSuccessResponse()
                    responseSuccess.setCode(intent.getIntExtra(DMKConst.EXTRA_STATUS, -1))
                    responseSuccess.setRespModel(writeResp)
                    Log.d("Checkns:::","")
                }
                handleCompletion(responseSuccess, response)

            } else if (intent?.action == DMKConst.ACTION_GATT_CONNECTED) {

                val writeResp = DMKSuccessResponse().apply {
                    setRespModel(
                        BLECustomResponse(
                            "",
                            "from bindservice",
                            "Connected To GATT",
                            "",
                            ""
                        )
                    )
                }

                handleCompletion(writeResp, null)
                Log.d("Checkns:::","")

            } else if (intent?.action == DMKConst.ACTION_GATT_DISCONNECTED) {

                // Unbinding happens before the observer is notified, so the callback runs after
                // unbindService has been called.
                mBleService.unbindService()
                val response = DMKSuccessResponse().apply {
                        setRespModel(
                            BLECustomResponse(
                                "",
                                "from bindservice",
                                "Disconnected from GATT",
                                "",
                                ""
                            )
                        )
                    }
                handleCompletion(response, null)

            } else if (intent?.action == DMKConst.ACTION_GATT_SERVICES_DISCOVERED) {

                val response = DMKSuccessResponse().apply {
                        setRespModel(
                            BLECustomResponse(
                                "",
                                "from bindservice",
                                "Bluetooth Services Discovered",
                                "",
                                ""
                            )
                        )
                    }

                handleCompletion(response, null)
                Log.d("Checkns:::","")

            } else if (intent?.action == DMKConst.ACTION_GATT_SERVICES_DISCOVERED_ERROR) {

                // Unlike the scan error, this error response gets no code from the intent.
                val response = BLEDMKErrorResponse().apply {
                        setErrorModel(
                            BLECustomResponse(
                                "",
                                "from bindservice",
                                "Bluetooth Services NOT Discovered",
                                "",
                                ""
                            )
                        )
                    }

                handleCompletion(null, response)
                Log.d("Checkns:::","")

            } else if (intent?.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // The default BluetoothAdapter.ERROR matches neither branch, so a missing state
                // extra produces no callback.
                when (intent.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.ERROR
                )) {
                    // Adapter OFF is reported as an error with data "OFF", while ON below is
                    // reported as a success with data "ON".
                    BluetoothAdapter.STATE_OFF -> {
                        val response = BLEDMKErrorResponse().apply {
                                setErrorModel(
                                    BLECustomResponse(
                                        "",
                                        "from Device Scan",
                                        "OFF",
                                        "",
                                        ""
                                    )
                                )

                            }
                        handleCompletion(null, response)
                    }
                    BluetoothAdapter.STATE_ON -> {
                        val response = DMKSuccessResponse().apply {
                            setRespModel(
                                BLECustomResponse(
                                    "",
                                    "from Device Scan",
                                    "ON",
                                    "",
                                    ""
                                )
                            )
                        }
                        handleCompletion(response, null)
                    }
                }
            }
        }


    /**
     * The characteristic id goes in the first field, the data in the third and the type label in
     * the fourth. A null intent or a missing extra leaves those fields null.
     */
    private fun fetchBLEReadResponse(intent: Intent?, type: String): BLECustomResponse {
        val data = intent?.getStringExtra(DMKConst.EXTRA_DATA)
        val characteristicId = intent?.getStringExtra(DMKConst.CHARACTERISTIC_ID)
        return BLECustomResponse(characteristicId, "from bindservice", data, type, "")

    }

    /**
     * A new holder is built on every call, so no state is shared between notifications.
     */
    private fun handleCompletion(
        response: DMKSuccessResponse?, errorResp: BLEDMKErrorResponse?
    ) {
        val dmkResponse = DMKResponseHolder<DMKSuccessResponse, BLEDMKErrorResponse>()
        dmkResponse.setResponseData(response)
        dmkResponse.setErrorData(errorResp)
        mObservers.onCompletion(dmkResponse)

    }


    /**
     * This builds the same shape as fetchBLEReadResponse, and callers tell the two apart only
     * through the type label they pass.
     */
    private fun fetchBLEWriteResponse(intent: Intent?, type: String): BLECustomResponse {
        val data = intent?.getStringExtra(DMKConst.EXTRA_DATA)
        val characteristicId = intent?.getStringExtra(DMKConst.CHARACTERISTIC_ID)
        return BLECustomResponse(characteristicId, "from bindservice", data, type, "")

    }

}
