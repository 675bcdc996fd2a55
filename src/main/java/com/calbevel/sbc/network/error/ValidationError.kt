/*
 * Holds one field-level validation error, named by key, with its messages. getFirstMessage maps
 * the first message through ErrorMapper. The companion holds field key names.
 */
package com.calbevel.sbc.network.error

import java.util.ArrayList

class ValidationError {

    var key: String? = null
        internal set

    private var messages: ArrayList<String>? = null

    companion object {
        val KEY_EMAIL: String = "email"
        val KEY_PHONE: String = "phone"
        val KEY_OTP: String = "otp"
        val KEY_PASSWORD: String = "password"
        val KEY_FULL_NAME: String = "fullName"
    }

    /**
     * Must be called before getFirstMessage.
     */
    internal fun setMessages(messages: ArrayList<String>) {
        this.messages = messages
    }

    fun getFirstMessage(): String? {
        return when {
            // Null messages throw here; an empty list gives "" without mapping.
            messages!!.isEmpty() -> ""
            else -> ErrorMapper.toUiMessage(messages!![0])
        }
    }
}
