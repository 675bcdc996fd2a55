package com.android.dmkmodule

import android.util.Log
import com.android.dmkmodule.enums.DeviceType
import com.android.dmkmodule.models.request.ParentBlockOrPauseDeviceRequestModel
import com.android.dmkmodule.models.request.ParentURLFilterAllRequestModel
import com.android.dmkmodule.models.request.ParentalKeywordFilterAddDeleteRequestModel
import com.android.dmkmodule.models.request.RequestHolder
import com.android.dmkmodule.models.request.SpeedTestBHAllRequestModel
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.network.ApiInterface
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.services.DMKServices
import com.android.dmkmodule.utils.MAX_OOKLA_SPEED_TEST_END_POINT
import com.android.dmkmodule.utils.RDK_OOKLA_SPEED_TEST_END_POINT
import com.android.dmkmodule.utils.TST_OOKLA_SPEED_TEST_END_POINT
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Every method follows the same order: addRATHeader first, then the JSON body if there is one,
 * then the call is enqueued with a callback wrapping the caller's completion. Each request also
 * carries the router serial number from the UserDetail. Because enqueue is asynchronous, these
 * methods return before any result arrives.
 */
class DMKServiceImpl : DMKServices {

    // Create ApiInterface
    private lateinit var mApiInterface: ApiInterface

    /**
     * Trimmed at each use and passed as the first argument of every API call below.
     */
    private var mAppendRATURL = ""

    // TRUSTED DEVICE SERVICE MODIFY/DELETE
    override fun setTrustedDeviceModifyDelete(
        trustedDeviceModifyUserDetail: UserDetail,
        headers: Map<String, String>,
        requestModel: Any?,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>?>
    ) {
        // Runs before the body is built and before mAppendRATURL is read for the call.
        addRATHeader(trustedDeviceModifyUserDetail, headers)
        val requestHolder = RequestHolder<Any?>()
        requestHolder.request = requestModel
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            Gson().toJson(requestHolder)
        )
        mApiInterface.setTrustedDeviceModifyDelete(
            mAppendRATURL.trim(), body, headers,
            trustedDeviceModifyUserDetail.routerDetails.serialNumber
        )
            .enqueue(SetTrustedDeviceModifyCallBack(callback))
    }

    // PARENTAL URL FILTER ALL
    override fun getParentalURLFilterAll(
        parentalURLFilterUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>?>
    ) {
        addRATHeader(parentalURLFilterUserDetail, headers)
        mApiInterface.getParentalURLFilterAll(
            mAppendRATURL.trim(), headers,
            parentalURLFilterUserDetail.routerDetails.serialNumber
        )
            .enqueue(GetParentalURLFilterAllCallBack(callback))
    }

    // pARENTAL KEYWORD FILTER GET
    override fun getParentalKeywordFilterAll(
        parentalKeywordFilterUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>?>
    ) {
        addRATHeader(parentalKeywordFilterUserDetail, headers)
        mApiInterface.getParentalKeywordFilterAll(
            mAppendRATURL.trim(), headers,
            parentalKeywordFilterUserDetail.routerDetails.serialNumber
        )
            .enqueue(GetParentalKeywordFilterAllCallBack(callback))
    }

    override fun setParentalURLFilterAll(
        parentalURLFilterUserDetail: UserDetail,
        headers: Map<String, String>,
        model: ParentURLFilterAllRequestModel?,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>?>
    ) {
        addRATHeader(parentalURLFilterUserDetail, headers)
        // With Gson's default settings null fields are skipped, so a null model leaves request out
        // of the JSON entirely.
        val requestHolder = RequestHolder<Any?>()
        requestHolder.request = model
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            Gson().toJson(requestHolder)
        )
        // The holder is serialized a second time here, only to build the log line.
        Log.d("TAG", "parentalKeywordURL" + Gson().toJson(requestHolder))
        mApiInterface.setParentalURLFilterAll(
            mAppendRATURL.trim(), body, headers,
            parentalURLFilterUserDetail.routerDetails.serialNumber
        )
            .enqueue(SetParentalURLFilterAllCallBack(callback))
    }

    override fun setParentalKeywordFilterAddDelete(
        parentalKeywordFilterAddUserDetail: UserDetail,
        headers: Map<String, String>,
        model: ParentalKeywordFilterAddDeleteRequestModel?,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>?>
    ) {
        addRATHeader(parentalKeywordFilterAddUserDetail, headers)
        val requestHolder = RequestHolder<Any?>()
        requestHolder.request = model
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            Gson().toJson(requestHolder)
        )
        // The holder is serialized a second time here, only to build the log line.
        Log.d("TAG", "parentalKeywordAdd" + Gson().toJson(requestHolder))
        // The same callback class handles both add and delete, because the model decides which
        // operation the request carries.
        mApiInterface.setParentalKeywordFilterAdd(
            mAppendRATURL.trim(), body, headers,
            parentalKeywordFilterAddUserDetail.routerDetails.serialNumber
        ).enqueue(
            SetParentalKeywordFilterAddDeleteParentalURLFilterCallBack1(
                callback
            )
        )
    }

    // PARENTAL BLOCK DEVICES ALL
    override fun getParentalBlockDevicesAll(
        parentalBlockDevicesUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>?>
    ) {
        addRATHeader(parentalBlockDevicesUserDetail, headers)
        mApiInterface.getParentalBlockDevicesAll(
            mAppendRATURL.trim(), headers,
            parentalBlockDevicesUserDetail.routerDetails.serialNumber
        )
            .enqueue(GetParentalBlockDevicesAllCallBack(callback))
    }

    override fun setParentalBlockOrPauseDevice(
        parentalPauseDeviceUserDetail: UserDetail,
        headers: Map<String, String>,
        model: ParentBlockOrPauseDeviceRequestModel?,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>?>,
        isPuma6: Boolean
    ) {
        addRATHeader(parentalPauseDeviceUserDetail, headers)
        val requestHolder = RequestHolder<Any?>()
        requestHolder.request = model
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            Gson().toJson(requestHolder)
        )
        var call = mApiInterface.setParentalBlockOrPauseDevice(
            mAppendRATURL.trim(), body, headers,
            parentalPauseDeviceUserDetail.routerDetails.serialNumber
        )

        // Both calls are built from the same body, but only the one left in call is enqueued. With
        // isPuma6 set, the first call is replaced before it is ever used.
        if (isPuma6) {
            call = mApiInterface.setParentalBlockOrPauseDevicePuma6(
                mAppendRATURL.trim(), body, headers,
                parentalPauseDeviceUserDetail.routerDetails.serialNumber
            )
        }
        call.enqueue(
            SetParentalBlockOrPauseDeviceParentalURLFilterCallBack1(
                callback
            )
        )
    }

    override fun setParentalBlockOrPauseDevice(
        parentalPauseDeviceUserDetail: UserDetail,
        headers: Map<String, String>,
        parentalBlockOrPauseDeviceRequestModel: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>?>,
        isPuma6: Boolean
    ) {
        addRATHeader(parentalPauseDeviceUserDetail, headers)
        // Unlike the model overload, the string is sent as the body as it stands. It is not
        // wrapped in a RequestHolder, so the caller must supply the complete JSON.
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            parentalBlockOrPauseDeviceRequestModel
        )
        var call = mApiInterface.setParentalBlockOrPauseDevice(
            mAppendRATURL.trim(), body, headers,
            parentalPauseDeviceUserDetail.routerDetails.serialNumber
        )

        if (isPuma6) {
            call = mApiInterface.setParentalBlockOrPauseDevicePuma6(
                mAppendRATURL.trim(), body, headers,
                parentalPauseDeviceUserDetail.routerDetails.serialNumber
            )
        }
        // This overload reports through the second callback class, not the one used by the model
        // overload.
        call.enqueue(
            SetParentalBlockOrPauseDeviceParentalURLFilterCallBack2(
                callback
            )
        )
    }


    // OOKLA SPEED TEST ALL
    override fun getOoklaSpeedTestAll(
        ooklaSpeedTestAllUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>?>
    ) {
        addRATHeader(ooklaSpeedTestAllUserDetail, headers)
        // The speed test endpoint depends on the device type
        val endPoint = when (DMKBaseLayer.getDeviceType()) {
            DeviceType.MAX -> {
                MAX_OOKLA_SPEED_TEST_END_POINT
            }
            DeviceType.RDK -> {
                RDK_OOKLA_SPEED_TEST_END_POINT
            }
            else -> {
                TST_OOKLA_SPEED_TEST_END_POINT
            }
        }
        mApiInterface.getOoklaSpeedTestAll(
            mAppendRATURL.trim(), endPoint,
            headers, ooklaSpeedTestAllUserDetail.routerDetails.serialNumber
        )
            .enqueue(GetOoklaSpeedTestAllCallBack(callback))
    }


    // OOKLA SPEED TEST SET ALL
    override fun setOoklaSpeedTestAll(
        ooklaSpeedTestUserDetail: UserDetail,
        headers: Map<String, String>,
        requestModel: Any?,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>?>,
        isPuma6: Boolean
    ) {
        addRATHeader(ooklaSpeedTestUserDetail, headers)
        val requestHolder = RequestHolder<Any?>()
        // The model is untyped here, so Gson serializes whatever runtime object the caller passes.
        requestHolder.request = requestModel
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            Gson().toJson(requestHolder)
        )
        var call = mApiInterface.setOoklaSpeedTestAll(
            mAppendRATURL.trim(), body, headers,
            ooklaSpeedTestUserDetail.routerDetails.serialNumber
        )
        // Same selection as the block or pause call: the Puma6 variant replaces the default call,
        // and the shared body is reused.
        if (isPuma6) {
            call = mApiInterface.setOoklaSpeedTestAllPuma6(
                mAppendRATURL.trim(), body, headers,
                ooklaSpeedTestUserDetail.routerDetails.serialNumber
            )

        }
        call.enqueue(SetOoklaSpeedTestAllCallBack(callback))
    }

    // SPEEDTEST SPEED TEST ALL
    override fun getSpeedTestBHAll(
        endPoint: String?,
        speedTestBHUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>?>
    ) {
        addRATHeader(speedTestBHUserDetail, headers)
        // The endpoint is passed through unchanged from the caller and may be null. Unlike
        // getOoklaSpeedTestAll, it is not chosen from the device type here.
        mApiInterface.getSpeedTestBHAll(
            mAppendRATURL.trim(), endPoint,
            headers, speedTestBHUserDetail.routerDetails.serialNumber
        )
            .enqueue(GetSpeedTestBHAllCallBack(callback))
    }

    override fun setSpeedTestBHAll(
        speedTestBHUserDetail: UserDetail,
        headers: Map<String, String>,
        model: SpeedTestBHAllRequestModel?,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>?>
    ) {
        addRATHeader(speedTestBHUserDetail, headers)
        val requestHolder = RequestHolder<Any?>()
        requestHolder.request = model
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            Gson().toJson(requestHolder)
        )
        mApiInterface.setSpeedTestBHAll(
            mAppendRATURL.trim(), body, headers,
            speedTestBHUserDetail.routerDetails.serialNumber
        )
            .enqueue(SetSpeedTestBHAllCallBack(callback))
    }

    /*parental url block*/
    override fun getParentalURLBlockAll(
        parentalURLBlockUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>?>
    ) {
        addRATHeader(parentalURLBlockUserDetail, headers)
        mApiInterface.getParentalURLBlockAll(
            mAppendRATURL.trim(), headers,
            parentalURLBlockUserDetail.routerDetails.serialNumber
        ).enqueue(GetParentalURLBlockAllCallBack(callback))
    }

}
