/*
 * Single-method fun interface, so callers can pass a Kotlin lambda as onCompletion.
 */
package com.android.cloudmodule.model

fun interface ResultListener<T> {
    fun onCompletion(outcome: T)
}
