package com.android.cloudmodule.aws.responses

import com.android.cloudmodule.errors.credentials.AuthTokens

/**
 * The tokens that a sign-in stores under key_signin_response, as the screens name them.
 */
typealias SignInResponse = AuthTokens
