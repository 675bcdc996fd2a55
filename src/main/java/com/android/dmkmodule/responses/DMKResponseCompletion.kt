package com.android.dmkmodule.responses

/**
 * @info Delivers the results of api calls to the caller
 * */
fun interface DMKResponseCompletion<T> {
    /**
     * In the service interfaces T is always a DMKResponseHolder of success and error types.
     */
    fun onCompletion(data: T)
}
