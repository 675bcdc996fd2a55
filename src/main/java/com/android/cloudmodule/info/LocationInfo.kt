/*
 * Open, mutable holder for location text fields, of which only label may be null.
 */
package com.android.cloudmodule.info

open class LocationInfo {
    var label: String? = null
    var url: String = ""
    var city: String = ""
    var region: String = ""
    var country: String = ""
    var ip: String = ""
}
