package com.android.cloudmodule.api.response

import com.android.cloudmodule.devices.ExceptionResponse

/**
 * The sign-in screens name the Cognito failure that CloudModule reports AwsErrorResponse.
 */
typealias AwsErrorResponse = ExceptionResponse
