/*
 * Holds one message string that throws if read before it is set.
 */
package com.android.cloudmodule.errors.credentials

class ErrorMessage2{

    lateinit var message: String

}
