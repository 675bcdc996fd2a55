/*
 * Declares the Cognito user operations that CloudModule drives: registration and confirmation,
 * code resend, sign-in, password change and recovery, attribute updates, user details and
 * sign-out. Each operation returns nothing and reports its outcome through a ResultListener of a
 * ValueErrorPair, with a result type and an ExceptionResponse error. CloudModule calls setTimeout
 * on a fresh implementation just before each operation.
 */
package com.android.cloudmodule

import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.errors.credentials.ErrorMessage2
import com.android.cloudmodule.errors.credentials.UserAttributes
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.android.cloudmodule.info.Credentials
import com.android.cloudmodule.info.LocationInfo
import java.util.HashMap

interface CloudService {

    /**
     * Applies to the operation called next on the same instance; CloudModule never reuses an
     * instance after that call.
     */
    fun setTimeout(timeout: Int);
    fun confirmRegistration(
        credentials: Credentials,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>>
    )

    fun registerUser(
        userRequest: LocationInfo,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>>
    )

    fun sendCode(
        userName: String,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>>
    )

    /**
     * Takes the user name and passcode as plain strings and returns UserAttributes instead of
     * NetworkDetails.
     */
    fun getUserDetails(
        userName: String,
        passCode: String,
        callBack: ResultListener<ValueErrorPair<UserAttributes, ExceptionResponse>>
    )

    fun changePasswordRemote(
        userName: String, oldPassword: String, lcaPassword: String,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>>
    )

    fun updateAttributesRemote(
        listAttributes: HashMap<String, String>,
        userName: String,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>>
    )

    fun forgotPassword(
        credentials: Credentials,
        callBack: ResultListener<ValueErrorPair<ErrorMessage2, ExceptionResponse>>
    )

    /**
     * This is the only method that takes a LocationInfo together with an AuthTokens result.
     */
    fun signIn(
        credentials: LocationInfo,
        callBack: ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>>
    )

    fun signOut(
        userName: String,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>>
    )

    fun confirmForgotPassword(
        credentials: Credentials,
        callBack: ResultListener<ValueErrorPair<ErrorMessage2, ExceptionResponse>>
    )
}
