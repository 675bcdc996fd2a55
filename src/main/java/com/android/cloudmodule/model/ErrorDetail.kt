package com.android.cloudmodule.model

/**
 * Open error holder. description is lateinit and throws if it is read before it is assigned.
 */
open class ErrorDetail {
    var errorCode = 0
    lateinit var description: String
}
