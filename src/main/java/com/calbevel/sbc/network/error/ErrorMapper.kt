/*
 * Turns server error text into text for the user. The two known messages, matched ignoring case,
 * map to fixed sentences. Any other message has its first letter upper-cased, so "wrong pin"
 * becomes "Wrong pin". The private constructor and throwing init block keep the class from being
 * instantiated, so only the companion is used.
 */
package com.calbevel.sbc.network.error

class ErrorMapper private constructor() {
    init {
        throw IllegalStateException(ErrorMapper::class.java.simpleName)
    }

    companion object {
        val DEFAULT_ERROR: String = "Sorry."

        fun toUiMessage(message: String?): String? {
            return when {
                "Invalid user credentials".equals(message, ignoreCase = true)
                -> "You entered an invalid phone and/or password combination"
                "Invalid OTP".equals(message, ignoreCase = true)
                -> "Incorrect code, please try again"
                else -> capitalizeFirstLetter(message)
            }
        }

        private fun capitalizeFirstLetter(message: String?): String? {
            return when {

                // Null and empty input come back unchanged.
                message.isNullOrEmpty() -> message

                // One character, for example "x", becomes "X".
                message.length == 1 -> message[0].uppercaseChar().toString()

                else -> {
                    // Only the first character changes; "invalid code" becomes "Invalid code".
                    val firstCapital = message[0].uppercaseChar()
                    val otherRemaining = message.substring(1)
                    "$firstCapital$otherRemaining"
                }
            }
        }
    }
}
