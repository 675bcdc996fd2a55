package com.calbevel.sbc.utils

import org.json.JSONObject
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the router password with the device's or account's SSO key (AES, CBC mode, a random
 * IV in front of the cipher text, written as hex), and decrypts what it or
 * ArrisUtils.updatePassInJsonFormat made from it. A key of 16, 24 or 32 characters is used as it
 * is; any other key is first hashed with SHA-256.
 */
object EncryptionUtils {

    /** JSON field under which ArrisUtils.updatePassInJsonFormat carries the hex cipher text. */
    const val JSON_PASSWORD_KEY = "encryptedPassword"

    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_LENGTH = 16

    /**
     * The hex cipher text of password, or null when password or key is missing. The firmware
     * version does not change the cipher; updatePassInJsonFormat wraps the result for it.
     */
    @JvmStatic
    fun encrypt(password: String?, key: String?, firmwareVersion: String?): String? {
        if (password == null || key.isNullOrEmpty()) return null
        return try {
            val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), IvParameterSpec(iv))
            toHex(iv + cipher.doFinal(password.toByteArray(Charsets.UTF_8)))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The password in data, which is the hex cipher text or the JSON made of it; null when data
     * or key is missing or data was not made with this key.
     */
    @JvmStatic
    fun decrypt(data: String?, key: String?): String? {
        if (data.isNullOrEmpty() || key.isNullOrEmpty()) return null
        return try {
            val hex = if (data.trim().startsWith("{")) JSONObject(data).getString(JSON_PASSWORD_KEY) else data.trim()
            val bytes = fromHex(hex)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), IvParameterSpec(bytes.copyOfRange(0, IV_LENGTH)))
            String(cipher.doFinal(bytes, IV_LENGTH, bytes.size - IV_LENGTH), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    private fun secretKey(key: String): SecretKeySpec {
        var bytes = key.toByteArray(Charsets.UTF_8)
        if (bytes.size != 16 && bytes.size != 24 && bytes.size != 32) {
            bytes = MessageDigest.getInstance("SHA-256").digest(bytes)
        }
        return SecretKeySpec(bytes, "AES")
    }

    private fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

    private fun fromHex(hex: String): ByteArray =
        ByteArray(hex.length / 2) { ((Character.digit(hex[2 * it], 16) shl 4) + Character.digit(hex[2 * it + 1], 16)).toByte() }
}
