/*
 * Requests a router's device capabilities for a user: it adds the user's API token to the headers,
 * builds a user/router path, and passes the asynchronous reply to a DeviceCapabilityCallBack
 * wrapping the caller's completion.
 */
package com.android.dmkmodule

import com.android.dmkmodule.services.DMKServices

import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

internal class DMKServiceImpl : DMKServices {

    private fun addRATHeader(user: UserDetail, headers: MutableMap<String, String>) {
        // Kept in shared state rather than returned, so it must be set before the path is built;
        // user "u1" with serial "S9" gives "u1/S9/".
        mAppendRATURL = "${user.userDb.userName}/${user.routerDetails.serialNumber}/"
        headers[Constants.KEY_HEADER_USER_TOKEN] = user.loginSession.apiToken
    }

    override fun getDeviceCapability(
        deviceCapabilityUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Must come first: it writes the token into the caller's header map and sets the path
        // prefix used below.
        addRATHeader(deviceCapabilityUserDetail, headers)
        mApiInterface.getDeviceCapability(
            "${mAppendRATURL}systeminfo/".trim(),
            headers, deviceCapabilityUserDetail.routerDetails.serialNumber
        )
            .enqueue(
                DeviceCapabilityCallBack(completion)
            )
    }
}
