/*
 * Shows RouterLocationModel entries as rows with a name and an image, and highlights one selected
 * row. lastPosition holds the selected index, and -1 means no row is selected. Tapping a row reads
 * its index from the row view's id, which binding sets to the position. It then refreshes every
 * row so only the matching one shows its layout's original background with black text. All other
 * rows show a transparent background with white text. updateValues swaps in a new list without
 * resetting lastPosition.
 */
package com.calbevel.sbc.ui.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.R
import com.calbevel.sbc.models.RouterLocationModel
import com.calbevel.sbc.mvp.view.PlacementListView

class PlacementListAdapter(var mLocationObjectArrayList: ArrayList<RouterLocationModel>, val listner:PlacementListView) : RecyclerView.Adapter<PlacementListAdapter.MyViewHolder>() {

    /**
     * -1 matches no position, so until the first tap every row is drawn unselected.
     */
    var lastPosition = -1

    fun updateValues(values: ArrayList<RouterLocationModel>){
        mLocationObjectArrayList = values
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_adapter, parent,false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mLocationObjectArrayList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val value = mLocationObjectArrayList[position]
        // Example: tapping row 2 sets lastPosition to 2. After the refresh only position 2 passes
        // this check, and the previously selected row goes back to transparent.
        if (lastPosition == position){
            holder.llParent.background = holder.defaultBackground
            holder.title.setTextColor(Color.BLACK)
        }else{
            holder.llParent.setBackgroundColor(Color.TRANSPARENT)
            holder.title.setTextColor(Color.WHITE)
        }
        holder.title.text = value.locationName
        holder.imageView.setBackgroundResource(value.imageName)
        // The view id is used to carry the position into the click listener.
        holder.llParent.id = position
        holder.llParent.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                lastPosition = v!!.id
                notifyDataSetChanged()
            }
        })
    }


    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView =  view.findViewById(R.id.tv_title)
        var imageView: AppCompatImageView =  view.findViewById(R.id.iv_image_view)
        var llParent: ConstraintLayout =  view.findViewById(R.id.layout_parent)
        /**
         * This is captured at holder creation, before binding can set a transparent colour, so it
         * can restore the layout's own background on recycled rows.
         */
        val defaultBackground = llParent.background
    }

}
