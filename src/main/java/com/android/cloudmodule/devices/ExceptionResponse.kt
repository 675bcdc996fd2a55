package com.android.cloudmodule.devices

import com.android.cloudmodule.model.ErrorDetail

/**
 * Error body that also carries the exception type name; reading exceptionType before assignment
 * throws.
 */
class ExceptionResponse: ErrorDetail() {
    lateinit var exceptionType:String

    // The screens read the type and the text under these names.
    val errorType: String get() = exceptionType
    val errorMessage: String get() = description
}
