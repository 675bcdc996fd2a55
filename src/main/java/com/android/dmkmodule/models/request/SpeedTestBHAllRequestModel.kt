package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.SpeedTestBHResponseModel

/**
 * A backhaul speed test is set with OPERTYPE, HNEIPADDRESS and SPEEDTESTBH, the shape of
 * [SpeedTestBHResponseModel].
 */
typealias SpeedTestBHAllRequestModel = SpeedTestBHResponseModel
