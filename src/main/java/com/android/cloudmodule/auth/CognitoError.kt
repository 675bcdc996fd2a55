/*
 * Enumerates error categories, each carrying the errorType string that ErrorMapper puts into
 * ErrorDetail.
 */
package com.android.cloudmodule.auth

/**
 *
 *  Base Exception Error list
 */
enum class CognitoError(val errorType: String){
    /**
     * errorType equals the constant's name except for NOTAUTENTICATEDERROR,
     * EC_ACP_AWS_UNABLE_TO_FETCH_INFORMATION and ResourceNotFoundException (lowercase "r"), so
     * compare against errorType, not name.
     */
    GeneralError("GeneralError"),
    UserNotFoundException("UserNotFoundException"),
    PasswordResetRequiredException("PasswordResetRequiredException"),
    NotAuthorizedException("NotAuthorizedException"),
    UserNotConfirmedException("UserNotConfirmedException"),
    ExpiredTokenException("ExpiredTokenException"),
    UsernameExistsException("UsernameExistsException"),
    UnencryptedAWSPassword("UnencryptedAWSPassword"),
    LimitExceededException("LimitExceededException"),
    TooManyFailedAttemptsException("TooManyFailedAttemptsException"),
    ExpiredCodeException("ExpiredCodeException"),
    UserLambdaValidationException("UserLambdaValidationException"),
    CodeMismatchException("CodeMismatchException"),
    InvalidParameterException ("InvalidParameterException"),
    CognitoInternalErrorException ("CognitoInternalErrorException"),
    SecurityException("SecurityException"),
    /**
     * ErrorMapper matches this same text on a CognitoInternalErrorException but maps it to
     * ExpiredTokenException, not to this constant.
     */
    NOTAUTENTICATEDERROR("User is not authenticated"),
    EC_ACP_AWS_UNABLE_TO_FETCH_INFORMATION("Unable to fetch information"),
    ResourceNotFoundException("resourceNotFoundException"),
    NetworkOnMainThreadException("NetworkOnMainThreadException")
}
