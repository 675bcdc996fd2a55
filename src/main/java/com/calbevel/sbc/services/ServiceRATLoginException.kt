/*
 * Login failure carrying a message and an integer error code, default 0.
 */
package com.calbevel.sbc.services

data class ServiceRATLoginException(override val message: String, val errorCode: Int = 0): Exception(message)
