/*
 * Decrypts Base64-encoded AES ciphertext into UTF-8 text with a key obtained from the native
 * cloudmodule library. The key is read and decoded once, when the object first initializes.
 * Callers use only decrypt, which builds a new Cipher on each call. decrypt returns null when any
 * of the caught crypto exceptions occurs.
 */
package com.android.cloudmodule.fing.utils

import android.util.Base64
import android.util.Log
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.Key
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.ShortBufferException
import javax.crypto.spec.SecretKeySpec

object Crypt {

    /**
     * Object initializers run in declaration order, so the library is loaded before the secretKey
     * initializer calls the external method. If this block came after that initializer, the native
     * call would throw UnsatisfiedLinkError.
     */
    init {
        System.loadLibrary("cloudmodule")
    }

    private val TAG = Crypt::class.java.simpleName
    private var algorithm = "AES"
    // Key material comes Base64-encoded from the native library
    private val secretKey = String(Base64.decode(getFingAPIKey(), Base64.DEFAULT))

    fun decrypt(strToDecrypt: String): String? {
        try {
            // The byte length of the key selects the AES variant. A length other than 16, 24 or 32
            // makes cipher.init throw InvalidKeyException, which is caught below.
            val key: Key = SecretKeySpec(secretKey.toByteArray(), algorithm)
            val cipher = Cipher.getInstance(algorithm)
            cipher.init(Cipher.DECRYPT_MODE, key)
            // The input is Base64 text, and the decrypted bytes are read as UTF-8.
            return String(cipher.doFinal(Base64.decode(strToDecrypt, Base64.DEFAULT)),
                charset("utf-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            Log.e(TAG, "UnsupportedEncodingException " + e.stackTrace)
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
            Log.e(TAG, "IllegalBlockSizeException " + e.stackTrace)
        } catch (e: BadPaddingException) {
            e.printStackTrace()
            Log.e(TAG, "BadPaddingException " + e.stackTrace)
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
            Log.e(TAG, "InvalidKeyException " + e.stackTrace)
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
            Log.e(TAG, "NoSuchPaddingException " + e.stackTrace)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            Log.e(TAG, "NoSuchPaddingException " + e.stackTrace)
        } catch (e: ShortBufferException) {
            e.printStackTrace()
            Log.e(TAG, "ShortBufferException " + e.stackTrace)
        }
        // This is reached only after one of the caught exceptions, so callers must treat null as
        // failure.
        return null
    }

    /**
     * This is bound in the native library and is called only by the secretKey initializer.
     */
    private external fun getFingAPIKey(): String
}
