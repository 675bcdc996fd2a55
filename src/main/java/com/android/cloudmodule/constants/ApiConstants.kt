/*
 * Collects the request keys, response texts and HTTP status codes that API handling compares
 * against.
 */
package com.android.cloudmodule.constants

object ApiConstants {
    private const val agentEndpointIdKey: String = "agentEndpointId"
    private const val passwordKey: String = "password"
    private const val ouiKey: String = "oui"
    /**
     * ouiFieldKey differs from the private ouiKey only in letter case, and a lookup treats the two
     * as distinct keys.
     */
    val ouiFieldKey: String = "OUI"
    val snKey: String = "sn"
    val ishncKey: String = "ishnc"

    /**
     * Response texts are compared as literal strings.
     */
    val successValue: String = "success"
    private const val userExistsMessage: String = "User already exist"
    val tokenExpiredMessage: String = "The incoming token has expired"
    private const val elementCreationErrorMessage: String = "Error creating element"
    val elementAlreadyAssociatedException: String = "ElementAlreadyAssociatedWithSubscriberException"
    private const val internalServerErrorCode: Int = 500
    /**
     * These codes follow HTTP: 201 Created, 400 Bad Request, 401 Unauthorized, 402 Payment
     * Required and 404 Not Found.
     */
    val createdStatusCode: Int = 201
    val badRequestCode: Int = 400
    val paymentRequiredCode: Int = 402
    val notFoundCode: Int = 404
    val unauthorizedCode: Int = 401
    val ecoServiceCallName: String = "eco_sevice_call"

}
