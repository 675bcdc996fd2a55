/*
 * A contract for fetching network settings asynchronously: each method returns nothing and reports
 * a ResultPair of response or error to the given listener.
 */
package com.android.cloudmodule.networksettings

import com.android.cloudmodule.model.ApiResponse
import com.android.cloudmodule.model.ErrorResult
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ResultPair

/**
 * Abstract Method for Network Settings DMK API Calls
 * */
interface NetworkSettingsDataSource {

    fun getWiFiSecurityType(callBack: ResultListener<ResultPair<ApiResponse?, ErrorResult?>>)

    fun getAdvancedRadioSettings(callBack: ResultListener<ResultPair<ApiResponse?, ErrorResult?>>)

}
