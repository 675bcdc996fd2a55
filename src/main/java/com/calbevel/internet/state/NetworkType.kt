/*
 * Kinds of active network, each with a numeric code and display text.
 */
package com.calbevel.internet.state

enum class NetworkType constructor(val ordinalValue: Int,val friendlyString: String){
    UNKNOWN(0, "No Network"),
    MOBILE(1, "Cellular Connection"),
    WIFI(2, "WIFI Connection")
}
