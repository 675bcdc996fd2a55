/*
 * Mutable holder pairing a response value and an error value, both initially null.
 */
package com.calbevel.sbc.services

class ResponseHolder<T, E> {

    var responseData: T? = null
    var errorData: E? = null
}
