package com.calbevel.sbc.ui.viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Subclasses receive items untyped and must cast them to their own item type.
 */
abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Binds the given item to this holder's views.
     *
     * @param item  The item to bind.
     * @param index The index of the item in the list.
     */
    abstract fun onBindView(item: Any, index: Int)

}
