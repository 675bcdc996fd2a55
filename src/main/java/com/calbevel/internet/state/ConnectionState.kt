/*
 * Internet access states, each with a numeric code and display text.
 */
package com.calbevel.internet.state

enum class ConnectionState constructor(val ordinalValue: Int,val friendlyString: String){
    AVAILABLE(1, "Internet Access"),
    UNAVAILABLE(2,"No Internet Access")
}
