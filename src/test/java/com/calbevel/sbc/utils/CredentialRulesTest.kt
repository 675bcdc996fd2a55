/*
 * Checks the sign-up password generator against its length, character-class and printable-ASCII
 * rules over fifty samples. It also checks that EncryptionUtils round-trips a password with one
 * key and refuses any other key.
 */
package com.calbevel.sbc.utils

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sign-up generates the password; onboarding encrypts it for the router and decrypts it back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CredentialRulesTest {

    @Test
    fun generatedPasswordsMeetTheAccountAndRouterRules() {
        // Fifty samples make a missing character class likely to show, and the set check below
        // needs all of them to be distinct.
        val passwords = (1..50).map { RendomPasswordGenerator.generatePassword() }
        for (password in passwords) {
            assertEquals(16, password.length)
            assertTrue(password, password.any { it.isUpperCase() } && password.any { it.isLowerCase() })
            // Here a symbol is any character that is neither a letter nor a digit.
            assertTrue(password, password.any { it.isDigit() } && password.any { !it.isLetterOrDigit() })
            // isAsciiPrintable accepts a space, as the checks below show, so spaces are ruled out
            // separately.
            assertTrue(password, RendomPasswordGenerator.isAsciiPrintable(password) && ' ' !in password)
        }
        assertEquals(50, passwords.toSet().size)
        assertTrue(RendomPasswordGenerator.isAsciiPrintable("my net ~"))
        assertFalse(RendomPasswordGenerator.isAsciiPrintable("caf\u00e9"))
        // null gives false instead of throwing.
        assertFalse(RendomPasswordGenerator.isAsciiPrintable(null))
    }

    @Test
    fun thePasswordEncryptedForTheRouterDecryptsWithTheSameKeyOnly() {
        val ssoKey = "0123456789abcdef0123456789abcdef"
        val encrypted = EncryptionUtils.encrypt("Secret#1234", ssoKey, "3.7.11")!!
        // Encrypting the same text twice gives different output, so two ciphertexts can't be
        // compared to match passwords; only decrypt reveals equality.
        assertNotEquals(encrypted, EncryptionUtils.encrypt("Secret#1234", ssoKey, "3.7.11"))
        assertEquals("Secret#1234", EncryptionUtils.decrypt(encrypted, ssoKey))
        // decrypt also accepts a JSON object that carries the ciphertext under encryptedPassword.
        assertEquals("Secret#1234", EncryptionUtils.decrypt("{\"encryptedPassword\":\"$encrypted\"}", ssoKey))
        // A different key yields null, not a wrong string or an exception.
        assertNull(EncryptionUtils.decrypt(encrypted, "fedcba9876543210fedcba9876543210"))
        assertNull(EncryptionUtils.encrypt("Secret#1234", "", "3.7.11"))
    }
}
