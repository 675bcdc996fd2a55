/*
 * Callback through which a pager asks its owner to close it.
 */
package com.calbevel.sbc.ui.customviews.finalCarouselDemo

interface HandleClickPager {
    fun closePager()
}
