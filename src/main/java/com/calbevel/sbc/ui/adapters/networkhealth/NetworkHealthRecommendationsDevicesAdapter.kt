/*
 * Shows a list of network-health recommendation rows, each holding either a device record or a
 * router record. Each row offers an ignore or retrieve action. The adapter keeps a list that
 * callers replace through setItems and inflates one row layout for every position. The view holder
 * then picks the name, image, label and colors from the item's class, its ignored flag and, for
 * routers, the recommendation type passed to the constructor. A tap on the label hands the raw
 * item to the click listener; nothing here changes the ignored flags, so a row changes its look
 * only when it is bound again.
 */
package com.calbevel.sbc.ui.adapters.networkhealth

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.calbevel.sbc.R
import com.calbevel.sbc.models.networkhealth.RecommendationType
import com.calbevel.sbc.ormlite.model.networkhealth.NHDeviceInfo
import com.calbevel.sbc.ormlite.model.networkhealth.NHRouterInfo
import com.calbevel.sbc.ui.listeners.OnDeviceItemClickListener
import com.calbevel.sbc.utils.ArrisUtils

/**
 * deviceType matters only for router rows: SATELLITE_LINK_RATE makes them read lowLinkRateIgnored,
 * and any other value makes them read lowRSSIIgnored. Device rows always read lowRSSIIgnored.
 */
class NetworkHealthRecommendationsDevicesAdapter(
    val context: Context,
    private val deviceType: RecommendationType,
    val onItemClickListener: OnDeviceItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Typed as Any because one list mixes NHDeviceInfo and NHRouterInfo. Items of any other type
     * get no name, image or colors set, but they still get the click listener.
     */
    private var itemList: List<Any> = ArrayList()

    /**
     * Keeps a reference to the given list rather than a copy and redraws every row. Changes made
     * later to that same list appear only after another notify call.
     */
    fun setItems(itemList: List<Any>) {
        this.itemList = itemList
        notifyDataSetChanged()
    }

    /**
     * There is one view type: viewType is ignored, and every position uses the same row layout and
     * holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.nh_recommendation_device_item, parent, false)
        return NetworkRecommendationDeviceViewHolder((view))
    }

    override fun getItemCount(): Int = itemList.size

    /**
     * The cast always holds, because onCreateViewHolder only ever creates this holder type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as NetworkRecommendationDeviceViewHolder).bindItems(itemList[position])
    }

    inner class NetworkRecommendationDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each recognised branch sets the name, image, label text, label color and card
         * background. Rows are recycled, so any of these left unset would keep the values of the
         * item shown in that row before.
         */
        fun bindItems(model: Any) {
            if (model is NHDeviceInfo) {
                itemView.findViewById<TextView>(R.id.deviceNameText).text = model.friendlyname
                // Shows no device image when devicetype is null.
                val deviceType = model.devicetype
                if (deviceType != null) {
                    itemView.findViewById<ImageView>(R.id.deviceImage)
                        .setImageResource(ArrisUtils.getDeviceHomeImageId(deviceType))
                } else {
                    // Clearing the drawable stops a recycled row from still showing the previous
                    // device's image.
                    itemView.findViewById<ImageView>(R.id.deviceImage).setImageDrawable(null)
                }

                // When the item is not ignored, the label offers the ignore action in the disabled
                // text color on a white card. When it is ignored, the label offers retrieve in the
                // heading color on the retrieve background.
                if (model.lowRSSIIgnored.not()) {
                    itemView.findViewById<TextView>(R.id.retrieveIgnoreTxt).text =
                        context.getString(R.string.ignore)
                    itemView.findViewById<TextView>(R.id.retrieveIgnoreTxt).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.disable_text_color
                        )
                    )
                    itemView.findViewById<CardView>(R.id.cvRoot)
                        .setBackgroundColor(itemView.context.resources.getColor(R.color.white))
                } else {
                    itemView.findViewById<TextView>(R.id.retrieveIgnoreTxt).text =
                        context.getString(R.string.retrieve)
                    itemView.findViewById<TextView>(R.id.retrieveIgnoreTxt).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.text_heading_home
                        )
                    )
                    itemView.findViewById<CardView>(R.id.cvRoot)
                        .setBackgroundColor(
                            itemView.context.resources
                                .getColor(R.color.nh_retrieve_recommendation_item_background)
                        )
                }
            } else if (model is NHRouterInfo) {

                itemView.findViewById<TextView>(R.id.deviceNameText).text = model.friendlyName
                // Router rows always use the same satellite icon, whatever the recommendation
                // type.
                itemView.findViewById<ImageView>(R.id.deviceImage)
                    .setImageResource(R.drawable.ic_satelite_rssi_icon)

                // Example: take a router with lowLinkRateIgnored = true and lowRSSIIgnored =
                // false. Under SATELLITE_LINK_RATE it gets the retrieve styling, and under any
                // other type the same router gets the ignore styling.
                if(deviceType== RecommendationType.SATELLITE_LINK_RATE){
                    if (model.lowLinkRateIgnored.not()) {
                        itemView.findViewById<TextView>(R.id.retrieveIgnoreTxt).text =
                            context.getString(R.string.ignore)
                        itemView.findViewById<TextView>(R.id.retrieveIgnoreTxt).setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.disable_text_color
                            )
                        )
                        itemView.findViewById<CardView>(R.id.cvRoot)
                            .setBackgroundColor(itemView.context.resources.getColor(R.color.white))
                    } else {
                        itemView.findViewById<TextView>(R.id.retrieveIgnoreTxt).text =
                            context.getString(R.string.retrieve)
                        itemView.findViewById<TextView>(R.id.retrieveIgnoreTxt).setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.text_heading_home
                            )
                        )
                        itemView.findViewById<CardView>(R.id.cvRoot)
                            .setBackgroundColor(
                                itemView.context.resources
                                    .getColor(R.color.nh_retrieve_recommendation_item_background)
                            )
                    }
                }
                else{
                    if (model.lowRSSIIgnored.not()) {
                        itemView.findViewById<TextView>(R.id.retrieveIgnoreTxt).text =
                            context.getString(R.string.ignore)
                        itemView.findViewById<TextView>(R.id.retrieveIgnoreTxt).setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.disable_text_color
                            )
                        )
                        itemView.findViewById<CardView>(R.id.cvRoot)
                            .setBackgroundColor(itemView.context.resources.getColor(R.color.white))
                    } else {
                        itemView.findViewById<TextView>(R.id.retrieveIgnoreTxt).text =
                            context.getString(R.string.retrieve)
                        itemView.findViewById<TextView>(R.id.retrieveIgnoreTxt).setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.text_heading_home
                            )
                        )
                        itemView.findViewById<CardView>(R.id.cvRoot)
                            .setBackgroundColor(
                                itemView.context.resources
                                    .getColor(R.color.nh_retrieve_recommendation_item_background)
                            )
                    }
                }

            }

            // The listener is set again on every bind and replaces the one left by the previous
            // item on a recycled row. A tap therefore always reports the model currently bound to
            // that row, and the listener has to check its type.
            itemView.findViewById<TextView>(R.id.retrieveIgnoreTxt).setOnClickListener {
                onItemClickListener.onDeviceItemClicked(model)

            }
        }
    }
}
