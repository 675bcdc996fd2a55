/*
 * Abstraction for loading the operator list, with the result reported through the listener as a
 * ResultPair of response or error.
 */
package com.android.cloudmodule.isp

import com.android.cloudmodule.model.ApiResponse
import com.android.cloudmodule.model.ErrorResult
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ResultPair

interface IspLoader {
    fun loadIspList(callBack: ResultListener<ResultPair<ApiResponse?, ErrorResult?>>)
}
