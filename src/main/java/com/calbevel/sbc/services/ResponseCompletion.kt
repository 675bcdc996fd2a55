/*
 * Single-method callback that is handed a completed response of type T.
 */
package com.calbevel.sbc.services

interface ResponseCompletion<T> {
    fun onCompletion(response: T)
}
