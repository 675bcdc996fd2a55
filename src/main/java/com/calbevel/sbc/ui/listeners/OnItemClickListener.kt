package com.calbevel.sbc.ui.listeners

fun interface OnItemClickListener {

    fun onItemClicked(position: Int, subPosition: Int)

    /**
     * Rows that carry a single value report it with subPosition 0.
     */
    fun onItemClicked(position: Int) = onItemClicked(position, 0)
}
