package com.calbevel.sbc.mvp.view

/**
 * Standalone listener with one no-argument callback and one callback that takes a Boolean flag.
 */
interface OnLoadFragment {
    fun isNavbarFragmentReplaced()

    fun isFragmentLoaded(loadFragment: Boolean)
}
