/*
 * Exception carrying a message and credentials; toString leaves the credentials out.
 */
package com.calbevel.sbc.services

data class ServiceTimeoutException(override val message: String, val userName: String, val password: String) : Exception(message) {
    override fun toString(): String = super.toString()
}
