/*
 * Checks ErrorMapper.toErrorDetail on Cognito exceptions and on one unrelated exception, judging
 * each result by its errorType and errorDescription. Each case builds an exception, maps it and
 * compares the result with the errorType held by the matching CognitoError entry.
 */
package com.android.cloudmodule.auth

import android.app.Application
import com.amazonaws.mobileconnectors.cognitoidentityprovider.exceptions.CognitoInternalErrorException
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sign-in routes the user by the error type that ErrorMapper gives a Cognito failure. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorMapperTest {

    @Test
    fun signInFailuresMapToTheTypesTheScreensRouteOn() {
        // The expected description "User does not exist. " shows the text from "(Service" onward
        // being cut off while the space before it is kept.
        val notFound = ErrorMapper.toErrorDetail(UserNotFoundException("User does not exist. (Service: Cognito)"))
        assertEquals(CognitoError.UserNotFoundException.errorType, notFound.errorType)
        assertEquals("User does not exist. ", notFound.errorDescription)

        assertEquals(CognitoError.NotAuthorizedException.errorType,
            ErrorMapper.toErrorDetail(NotAuthorizedException("Incorrect username or password.")).errorType)
        // An exception outside the Cognito types falls back to GeneralError, and the mapper
        // supplies the fixed description "Internal ErrorResponse".
        assertEquals(CognitoError.GeneralError.errorType,
            ErrorMapper.toErrorDetail(IllegalStateException()).errorType)
        assertEquals("Internal ErrorResponse", ErrorMapper.toErrorDetail(IllegalStateException()).errorDescription)
    }

    @Test
    fun anUnauthenticatedSessionCountsAsAnExpiredToken() {
        // The same exception type maps two ways by its message: "User is not authenticated"
        // becomes ExpiredTokenException, while the message "other" keeps
        // CognitoInternalErrorException.
        assertEquals(CognitoError.ExpiredTokenException.errorType,
            ErrorMapper.toErrorDetail(CognitoInternalErrorException("User is not authenticated")).errorType)
        assertEquals(CognitoError.CognitoInternalErrorException.errorType,
            ErrorMapper.toErrorDetail(CognitoInternalErrorException("other")).errorType)
    }
}
