/*
 * Callback that receives an integer index through reflectIndex.
 */
package com.calbevel.sbc.ui.customviews.finalCarouselDemo

interface HandleIndex {
    fun reflectIndex(index: Int)
}
