package com.calbevel.sbc.utils

import android.util.Log
import com.calbevel.sbc.LogsConstant

/**
 * Logcat lines for requests, responses and screens, worded with the LogsConstant formats
 * (e.g. "Request params are {...}"). A null tag or message is logged as "null".
 */
object LoggerUtil {

    fun loggerRequest(tag: String?, message: String?) {
        Log.d(tag.toString(), String.format(LogsConstant.REQUEST_PARAMS, message))
    }

    fun loggerResponse(tag: String?, message: String?) {
        Log.d(tag.toString(), String.format(LogsConstant.SUCCESS_RESPONSE, message))
    }

    fun loggerErrorResponse(tag: String?, message: String?) {
        Log.e(tag.toString(), String.format(LogsConstant.ERROR_RESPONSE, message))
    }

    fun loggerCustomResponse(tag: String?, message: String?) {
        Log.d(tag.toString(), String.format(LogsConstant.CUSTOM_SUCCESS_RESPONSE, message))
    }

    fun loggerLoadScreen(screen: String?) {
        Log.d(LogsConstant.KEY_SCREEN_LOAD, screen.toString())
    }
}
