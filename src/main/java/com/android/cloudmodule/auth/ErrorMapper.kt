/*
 * Turns exceptions, mostly AWS Cognito SDK types, into an ErrorDetail that holds a shortened
 * message and a CognitoError type string. toErrorDetail trims the message itself and gets the type
 * from resolveErrorType, which tests the exception class in a fixed order and falls back to
 * GeneralError. Neither function reads instance or userPool, so the mapping depends only on the
 * exception passed in.
 */
package com.android.cloudmodule.auth

import android.os.NetworkOnMainThreadException
import android.text.TextUtils
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool
import com.amazonaws.mobileconnectors.cognitoidentityprovider.exceptions.CognitoInternalErrorException
import com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException
import com.amazonaws.services.cognitoidentityprovider.model.ExpiredCodeException
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException
import com.amazonaws.services.cognitoidentityprovider.model.LimitExceededException
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException
import com.amazonaws.services.cognitoidentityprovider.model.PasswordResetRequiredException
import com.amazonaws.services.cognitoidentityprovider.model.TooManyFailedAttemptsException
import com.amazonaws.services.cognitoidentityprovider.model.UserLambdaValidationException
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException
import com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException
import com.amazonaws.services.securitytoken.model.ExpiredTokenException

/**
 *
 *  Maps exceptions to error details
 */
object ErrorMapper {
    var instance: ErrorMapper? = null
    var userPool: CognitoUserPool? = null

    /**
     * errorType holds a CognitoError.errorType string rather than the enum, so callers compare
     * strings.
     */
    data class ErrorDetail(val errorDescription: String, val errorType: String)

    /**
     *
     *  This function is the main error mapping factory.  It determines
     *  what type of error is passed in and returns an error detail with
     *  the message cut at the first '(' and the appropriate error type.
     */
    fun toErrorDetail(exception: Exception): ErrorDetail {
        var errorDescription = exception.message

        if(errorDescription != null && errorDescription.isNotEmpty()){
            // Only the text before the first '(' is kept, for example "Password attempts exceeded
            // (Service: X)" becomes "Password attempts exceeded " with its trailing space, and a
            // message starting with '(' yields an empty description.
            errorDescription = errorDescription.split("\\(".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
        }else{
            // Null or empty messages get this fixed text, so the description in ErrorDetail is
            // never null.
            errorDescription = "Internal ErrorResponse"
        }

        return ErrorDetail(errorDescription, errorType = resolveErrorType(exception))
    }

    private fun resolveErrorType(exception: Exception): String {
        // Branches are tested top to bottom and the first match wins; any type not listed, such as
        // a plain RuntimeException, yields "GeneralError".
        return if (exception is UserNotFoundException){
            CognitoError.UserNotFoundException.errorType
        }else if (exception is UserNotConfirmedException){
            CognitoError.UserNotConfirmedException.errorType
        }else if (exception is NotAuthorizedException){
            CognitoError.NotAuthorizedException.errorType
        }else if (exception is PasswordResetRequiredException){
            CognitoError.PasswordResetRequiredException.errorType
        } else if (exception is UsernameExistsException){
            CognitoError.UsernameExistsException.errorType
        }else if (exception is LimitExceededException){
            CognitoError.LimitExceededException.errorType
        }else if (exception is TooManyFailedAttemptsException){
            CognitoError.TooManyFailedAttemptsException.errorType
        } else if (exception is ExpiredTokenException) {
            CognitoError.ExpiredTokenException.errorType
        }else if (exception is UserLambdaValidationException){
            CognitoError.UserLambdaValidationException.errorType
        }else if (exception is CodeMismatchException){
            CognitoError.CodeMismatchException.errorType
        }else if (exception is InvalidParameterException){
            CognitoError.InvalidParameterException.errorType
        }else if (exception is ExpiredCodeException){
            CognitoError.ExpiredCodeException.errorType
        }else if (exception is CognitoInternalErrorException){
            // TextUtils.equals returns false for a null message, so only the exact text "User is
            // not authenticated" is reported with the ExpiredTokenException type; any other
            // message keeps the internal-error type.
            if(TextUtils.equals(exception.message,
                    "User is not authenticated")){
                CognitoError.ExpiredTokenException.errorType

            }else{
                CognitoError.CognitoInternalErrorException.errorType
            }
        }else if (exception is NetworkOnMainThreadException){
            CognitoError.NetworkOnMainThreadException.errorType
        }else if (exception is SecurityException){
            CognitoError.SecurityException.errorType
        }
        else{
            CognitoError.GeneralError.errorType
        }
    }
}
