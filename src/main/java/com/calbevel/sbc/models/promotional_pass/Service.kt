/*
 * Holds one partner name, and with no SerializedName Gson reads the key partner.
 */
package com.calbevel.sbc.models.promotional_pass

class Service {
    var partner: String? = null
}
