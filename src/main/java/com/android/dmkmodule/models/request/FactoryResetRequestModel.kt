package com.android.dmkmodule.models.request

/**
 * A factory reset is sent as a DEVICERESET request, the shape of [DeviceResetRequestModel].
 */
typealias FactoryResetRequestModel = DeviceResetRequestModel
