package com.android.cloudmodule.errors.credentials

/**
 *
 *  Model holding the user's auth tokens
 */

class AuthTokens {

    /**
     * These three throw if read before assignment. userName alone may stay null.
     */
    lateinit var tokenId: String

    lateinit var token: String

    lateinit var refreshToken: String

    @JvmField var userName: String? = null

}
