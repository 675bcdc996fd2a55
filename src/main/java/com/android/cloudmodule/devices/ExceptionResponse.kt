package com.android.cloudmodule.devices

import com.android.cloudmodule.model.ErrorDetail

/**
 * Error body that also carries the exception type name; reading exceptionType before assignment
 * throws.
 */
class ExceptionResponse: ErrorDetail() {
    lateinit var exceptionType:String
}
