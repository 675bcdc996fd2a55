/*
 * Mutable pair whose two sides both start null. ApiCallback fills one side per callback.
 */
package com.android.cloudmodule.model

class ResultPair<T, E> {
    var first: T? = null
    var second: E? = null
}
