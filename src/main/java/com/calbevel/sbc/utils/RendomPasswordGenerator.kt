package com.calbevel.sbc.utils

import java.security.SecureRandom

/**
 * Makes the passwords the app sets for the account and the router on the user's behalf, and
 * tells whether a text holds printable ASCII only.
 */
object RendomPasswordGenerator {

    private const val PASSWORD_LENGTH = 16
    private const val UPPER = "ABCDEFGHJKLMNPQRSTUVWXYZ"
    private const val LOWER = "abcdefghijkmnopqrstuvwxyz"
    private const val DIGITS = "23456789"
    private const val SPECIAL = "!@#$*"
    private val random = SecureRandom()

    /**
     * A 16-character password with at least one upper-case letter, lower-case letter, digit and
     * special character, and no space, so that it passes the password rules of the account and of
     * the router.
     */
    @JvmStatic
    fun generatePassword(): String {
        val all = UPPER + LOWER + DIGITS + SPECIAL
        val chars = mutableListOf(pick(UPPER), pick(LOWER), pick(DIGITS), pick(SPECIAL))
        while (chars.size < PASSWORD_LENGTH) chars.add(pick(all))
        chars.shuffle(random)
        return chars.joinToString("")
    }

    /** True when the text is not null and every character is printable ASCII (space to '~'). */
    @JvmStatic
    fun isAsciiPrintable(text: String?): Boolean = text != null && text.all { it in ' '..'~' }

    private fun pick(from: String): Char = from[random.nextInt(from.length)]
}
