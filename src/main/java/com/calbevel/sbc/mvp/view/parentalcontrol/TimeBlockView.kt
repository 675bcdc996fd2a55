/*
 * Declares callbacks for editing, deleting, or pausing a time block at a list position.
 */
package com.calbevel.sbc.mvp.view.parentalcontrol

interface TimeBlockView {
    fun editTimeBlock(position: Int)
    fun deleteTimeBlock(position: Int)
    fun pauseTimeBlock(position: Int, switchStatus: Boolean)
}
