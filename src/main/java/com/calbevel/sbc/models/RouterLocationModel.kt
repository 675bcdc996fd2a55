/*
 * Pairs a location name with an integer image value, both with defaults.
 */
package com.calbevel.sbc.models

class RouterLocationModel {
    var locationName = ""
    var imageName = 0
}
