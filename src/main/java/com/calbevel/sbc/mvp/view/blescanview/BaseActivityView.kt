package com.calbevel.sbc.mvp.view.blescanview

import androidx.fragment.app.Fragment

interface BaseActivityView {
    /**
     * The return type is non-null, so an implementation must always return a Fragment.
     */
    fun getCurrentFragment(): Fragment

}
