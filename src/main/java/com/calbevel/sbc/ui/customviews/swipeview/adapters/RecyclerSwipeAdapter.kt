package com.calbevel.sbc.ui.customviews.swipeview.adapters

import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter whose rows are SwipeLayouts; it names the row's SwipeLayout id.
 */
abstract class RecyclerSwipeAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    abstract fun getSwipeLayoutResourceId(position: Int): Int
}
