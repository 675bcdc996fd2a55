/*
 * Callback that receives an integer index through reflectNetworkIndex.
 */
package com.calbevel.sbc.ui.customviews.finalCarouselDemo

interface HandleNetworkIndex {
    fun reflectNetworkIndex(index: Int)
}
