/*
 * Declares three button callbacks, one per dialog action: positive, negative and cancel.
 */
package com.calbevel.sbc.mvp.view.networkhealth

interface DialogViewOnClickListener {
    fun onPositiveClick()
    fun onNegativeClick()
    fun onCancelClick()
}
