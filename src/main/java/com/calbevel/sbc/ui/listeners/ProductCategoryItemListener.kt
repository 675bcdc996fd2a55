/*
 * Reports a picked category row, the next-button state and the progress status.
 */
package com.calbevel.sbc.ui.listeners

interface ProductCategoryItemListener {

    fun selPosition(position: Int)

    fun enableNextButton(enable: Boolean)

    fun progressStatus(status: Boolean)
}
