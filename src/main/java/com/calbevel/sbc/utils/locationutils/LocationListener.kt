package com.calbevel.sbc.utils.locationutils

/**
 * Iterface for add listener of check location on off.
 *
 */
interface LocationListener {
    /**
     * True = Location ON
     * False = Location off
     * @param enabled
     */
    fun onLocationChanged(enabled: Boolean)
}
