package com.calbevel.sbc.mvp.view.blescanview

import androidx.fragment.app.Fragment

interface BaseActivityView {
    /**
     * Null when the container holds no fragment and none is cached.
     */
    fun getCurrentFragment(): Fragment?

}
