/*
 * Wraps an API failure, using the header message as the throwable's message.
 */
package com.calbevel.sbc.network.error

class ApiThrowable(
    private val headerMessage: String,
    private val errorBody: String?,
    private val errorCode: Int
) : Throwable(message = headerMessage)
