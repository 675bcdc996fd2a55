/*
 * Generic two-slot result carrier; FingCallback fills one slot and nulls the other.
 */
package com.android.cloudmodule.fing.responses

open class FingResponseHolder<T,E> {
    var responseData : T? = null
    var errorData : E? = null
}
