/*
 * Mutable value and error pair, both null until they are set, with the same shape as ResultPair.
 */
package com.android.cloudmodule.model

class ValueErrorPair<T, E> {
    var value: T? = null
    var error: E? = null
}
