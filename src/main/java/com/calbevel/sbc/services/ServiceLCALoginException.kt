/*
 * Login failure carrying a message, error code and credentials; toString leaves the password out.
 */
package com.calbevel.sbc.services

data class ServiceLCALoginException(override val message: String, val errorCode: Int = 0, val userName : String = "", val password : String = ""): Exception(message) {
    override fun toString(): String = "ServiceLCALoginException(message=$message, errorCode=$errorCode, userName=$userName)"
}
