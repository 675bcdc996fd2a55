package com.calbevel.sbc.mvp.view

/**
 * Standalone listener with a single no-argument callback and no BaseView inheritance.
 */
interface OnDismissEulaMessage {
    fun onDismissClicked()
}
