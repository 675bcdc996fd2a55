/*
 * Mutable network entry in which priority defaults to 0 and the text fields default to empty.
 */
package com.android.cloudmodule.model

class NetworkDetails {
    var priority = 0
    var name: String = ""
    var address: String = ""
    var hostname: String = ""
    var domain: String = ""
}
