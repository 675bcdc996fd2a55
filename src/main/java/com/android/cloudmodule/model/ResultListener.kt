package com.android.cloudmodule.model

interface ResultListener<T> {
    fun onCompletion(outcome: T)
}
