/*
 * Shows dashboard ads as banner cards, picking a small or medium card from each ad's templateId.
 * setItems fills the list, getItemViewType maps templateId to a view type, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder hands the ad and its position to
 * the holder's onBindView. Both holder kinds get the click listener, the activity and the
 * adapter's backing list.
 */
package com.calbevel.sbc.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.android.cloudmodule.appconfig.DashboardAd
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.viewholders.MediumCardBannerVH
import com.calbevel.sbc.ui.viewholders.SmallCardBannerVH
import com.calbevel.sbc.ui.viewholders.ViewHolder

import java.util.ArrayList

class PromotionalPassCommonAdapterAdapter(activity: FragmentActivity?, private val onClickListener: View.OnClickListener) :
    RecyclerView.Adapter<ViewHolder>() {

    private val mArrayList: ArrayList<DashboardAd> = ArrayList()
    private val activity: FragmentActivity? = activity
    /**
     * Holds only the view inflated last; each holder gets its own view through its constructor.
     */
    private var view: View? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ONE -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_small_card_banner, parent, false)
                // Both holder kinds get the adapter's own list object, so they see later setItems
                // changes.
                SmallCardBannerVH(view!!, onClickListener, activity, mArrayList)
            }
            else -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_medium_card_banner, parent, false)
                MediumCardBannerVH(view!!, onClickListener, activity, mArrayList)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val element = mArrayList[position]
        // Only templateId "1" selects the small card; any other value gets the medium card.
        return when (element.templateId) {
            "1" -> VIEW_TYPE_ONE
            else -> VIEW_TYPE_TWO
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val element: DashboardAd = mArrayList[position]
        holder.onBindView(element, position)
    }

    override fun getItemCount(): Int {
        return mArrayList.size
    }

    fun setItems(arrayList: ArrayList<DashboardAd>) {
        // Clears and refills the same list, so the reference shared with the holders stays valid.
        mArrayList.clear()
        mArrayList.addAll(arrayList)
    }

    companion object {
        const val VIEW_TYPE_ONE: Int = 1
        const val VIEW_TYPE_TWO: Int = 2
    }

}
