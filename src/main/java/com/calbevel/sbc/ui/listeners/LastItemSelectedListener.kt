/*
 * Reports a picked row and whether the next button should be enabled.
 */
package com.calbevel.sbc.ui.listeners

interface LastItemSelectedListener {

    fun selPosition(position: Int)

    fun enableNextButton(enable: Boolean)
}
