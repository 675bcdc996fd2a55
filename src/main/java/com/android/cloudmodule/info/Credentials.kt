/*
 * Mutable holder for a username, password and token, each empty by default.
 */
package com.android.cloudmodule.info

class Credentials {
    var username: String = ""
    var password: String = ""
    var token: String = ""
}
