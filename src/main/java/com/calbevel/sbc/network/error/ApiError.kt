/*
 * Holds an API error's header message, response message and validation errors. getMessage prefers
 * the response message mapped through ErrorMapper and falls back to the header message. The is
 * checks compare text ignoring case and throw if the message they read is null.
 */
package com.calbevel.sbc.network.error

import java.util.ArrayList

class ApiError {
    var headerMessage: String? = null

    private var responseMessage: String? = null

    var stack: Any? = null

    @Transient
    val validationErrors = ArrayList<ValidationError>()

    fun getMessage(): String? {
        return when {
            responseMessage.isNullOrEmpty() -> headerMessage
            else -> ErrorMapper.toUiMessage(responseMessage)
        }
    }

    fun isUnAuthorized() = "Unauthorized".equals(headerMessage!!, ignoreCase = true)

    /**
     * A null responseMessage throws here before the header check is reached.
     */
    fun isSessionExpired() = ("Jwt expired"
        .equals(responseMessage!!, ignoreCase = true)
        || "closed".equals(headerMessage!!, ignoreCase = true))

    fun isInvalidPin() = "Invalid pin code".equals(responseMessage!!, ignoreCase = true)

    fun setResponseMessage(responseMessage: String) {
        this.responseMessage = responseMessage
    }
}
