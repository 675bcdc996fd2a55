/*
 * Adapts a list of network-health items for a RecyclerView in one of four display modes, fixed at
 * construction by adapterType. The same mode picks the row layout and view holder in
 * onCreateViewHolder, and picks the cast, item type check and click wiring in onBindViewHolder.
 * Callers replace the whole list with setItems, or flip isActiveRecommendation with
 * setIsActiveTabSelected, and either call redraws every row. Clicks go to onItemClickListener with
 * arguments that depend on the mode, and device rows pass nothing. The recommendation holder reads
 * isActiveRecommendation at bind time, so its rows follow the selected tab.
 */
package com.calbevel.sbc.ui.adapters.networkhealth

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.R
import com.calbevel.sbc.enums.NetworkHealthAdapterType
import com.calbevel.sbc.models.networkhealth.NetworkHealthParameterUIModel
import com.calbevel.sbc.models.networkhealth.NetworkHealthRecommendation
import com.calbevel.sbc.models.networkhealth.NetworkHealthSensitivityModel
import com.calbevel.sbc.ormlite.model.networkhealth.NHDeviceInfo
import com.calbevel.sbc.ormlite.model.networkhealth.NHRouterInfo
import com.calbevel.sbc.ui.listeners.OnItemClickListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkHealthConst
import java.util.ArrayList
import java.util.Locale

/**
 * adapterType is a val, so every holder this adapter creates is of one class, and the casts in
 * onBindViewHolder always match what onCreateViewHolder built.
 */
class NetworkHealthRecyclerAdapter(val context: Context, private val adapterType: NetworkHealthAdapterType, internal val onItemClickListener: OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Typed as Any so one field can hold any mode's items. An item that is not the type the
     * current mode expects is skipped when its row is bound.
     */
    private var itemList: List<Any> = ArrayList()
    /**
     * Read only by NetworkRecommendationViewHolder: it picks the card background and whether the
     * active or the ignored count is shown.
     */
    private var isActiveRecommendation: Boolean = false

    /**
     * Keeps the given list itself rather than a copy. notifyDataSetChanged rebinds every row, so
     * positions captured by the sensitivity click listeners stay current.
     */
    fun setItems(itemList: List<Any>) {
        this.itemList = itemList
        notifyDataSetChanged()
    }

    /**
     * The full refresh is needed because each recommendation row's background and count are read
     * from this flag only during binding.
     */
    fun setIsActiveTabSelected(isActiveRecommendation: Boolean) {
        this.isActiveRecommendation = isActiveRecommendation
        notifyDataSetChanged()
    }

    /**
     * viewType is ignored because getItemViewType is not overridden here, so every row in one
     * adapter shares a single layout chosen by adapterType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (adapterType) {
            NetworkHealthAdapterType.NETWORK_PARAMETERS -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.nw_parameter_layout, parent, false)
                NetworkParameterViewHolder(view)
            }
            NetworkHealthAdapterType.NETWORK_SETTINGS_SENSITIVITIES -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.nh_notify_sensitivity_layout, parent, false)
                NetworkSensitivityViewHolder(view)
            }
            NetworkHealthAdapterType.NETWORK_RECOMMENDATIONS -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.nh_recommendation_layout, parent, false)
                NetworkRecommendationViewHolder(view)
            }
            NetworkHealthAdapterType.NETWORK_RECOMMENDATIONS_DEVICES -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.nh_recommendation_device_item, parent, false)
                NetworkRecommendationDeviceViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Each branch casts the holder and then checks the item's class. If an item has the wrong
     * type, that row is not rebound and keeps its earlier content and listener.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (adapterType) {
            NetworkHealthAdapterType.NETWORK_PARAMETERS -> {
                (holder as NetworkParameterViewHolder).apply {
                    val model = itemList[position]
                    if (model is NetworkHealthParameterUIModel) {
                        bindItems(model)
                        holder.itemView.setOnClickListener {
                            // type and status are string resource ids, the same ones bindItems
                            // resolves with getString, so the listener gets ids rather than
                            // display text.
                            onItemClickListener.onItemClicked(model.type,model.status)
                        }
                    }
                }
            }

            NetworkHealthAdapterType.NETWORK_SETTINGS_SENSITIVITIES -> {
                (holder as NetworkSensitivityViewHolder).apply {
                    val model = itemList[position]
                    if (model is NetworkHealthSensitivityModel) {
                        bindItems(model)
                        holder.itemView.setOnClickListener {
                            // position is captured at bind time. It stays valid because every list
                            // change goes through setItems, which rebinds all rows.
                            onItemClickListener.onItemClicked(position)
                        }
                    }
                }
            }

            NetworkHealthAdapterType.NETWORK_RECOMMENDATIONS -> {
                (holder as NetworkRecommendationViewHolder).apply {
                    val model = itemList[position]
                    if (model is NetworkHealthRecommendation) {
                        bindItems(model)
                        holder.itemView.setOnClickListener {
                            // Sends the ordinal of the recommendation type, so reordering that
                            // enum's constants changes the value the listener receives.
                            onItemClickListener.onItemClicked(model.type.ordinal)
                        }
                    }
                }
            }

            NetworkHealthAdapterType.NETWORK_RECOMMENDATIONS_DEVICES -> {
                (holder as NetworkRecommendationDeviceViewHolder).apply {
                    val model = itemList[position]
                    if (model is NHDeviceInfo) {
                        bindItems(model)
                        holder.itemView.setOnClickListener {
                        }
                    }else if (model is NHRouterInfo){
                        bindItems(model)
                        holder.itemView.setOnClickListener {
                        }

                    }
                }
            }
        }
    }

    /**
     * Fills a parameter row: model.type and model.status are string resources for the label and
     * status, and model.image is a drawable resource.
     */
    inner class NetworkParameterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(model: NetworkHealthParameterUIModel) {
            itemView.findViewById<TextView>(R.id.typeTxt).text = context.getString(model.type)
            itemView.findViewById<TextView>(R.id.statusTxt).text = context.getString(model.status)
            itemView.findViewById<ImageView>(R.id.statusImage).setImageResource(model.image)
        }
    }

    inner class NetworkSensitivityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(model: NetworkHealthSensitivityModel) {
            itemView.findViewById<TextView>(R.id.sensitivityStatusText).apply {
                text = this@NetworkHealthRecyclerAdapter.context.getString(model.shortDescription)
            }
            itemView.findViewById<ImageView>(R.id.sensitivityStatusImg)
                .setImageResource(model.image)
        }
    }

    /**
     * Draws a recommendation card. Title and image come from
     * NetworkHealthConst.recommendationsUIMap keyed by model.type. Background and count depend on
     * the active/ignored tab flag.
     */
    inner class NetworkRecommendationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(model: NetworkHealthRecommendation) {
            // Null when the type has no entry in the map. In that case the title becomes empty and
            // the image view is left as it was.
            val recommendationUIModel = NetworkHealthConst.recommendationsUIMap[model.type]

            itemView.findViewById<ConstraintLayout>(R.id.card_container_active_ignore).setBackgroundColor(
                    if (isActiveRecommendation) context.getColor(R.color.white)
                    else context.getColor(R.color.nh_retrieve_recommendation_item_background)
            )

            itemView.findViewById<TextView>(R.id.tv_rcmd_title).apply {
                text = if(recommendationUIModel != null) {
                    this@NetworkHealthRecyclerAdapter.context.getString(recommendationUIModel.title) ?: ""
                }else ""
            }

            itemView.findViewById<TextView>(R.id.tv_rcmd_priority).apply {
                // Turns the priority enum name into title case before it goes into the label's
                // format string, so a name such as HIGH is shown as High.
                text = String.format(this@NetworkHealthRecyclerAdapter.context.getString(R.string.nh_recommendation_priority_label),
                        model.priority.name.toLowerCase(Locale.ROOT).capitalize(Locale.ROOT))
            }

            // The active tab shows activeCount and the ignored tab shows ignoredCount, both
            // through the same format string.
            if (isActiveRecommendation) {
                itemView.findViewById<TextView>(R.id.tv_rcmd_count).apply {
                    text = String.format(this@NetworkHealthRecyclerAdapter.context.getString(R.string.nh_card_recommendations_count), model.activeCount)
                }
            } else {
                itemView.findViewById<TextView>(R.id.tv_rcmd_count).apply {
                    text = String.format(this@NetworkHealthRecyclerAdapter.context.getString(R.string.nh_card_recommendations_count), model.ignoredCount)
                }
            }

            recommendationUIModel?.apply {
                itemView.findViewById<ImageView>(R.id.iv_rcmd_image).apply {
                    setImageResource(image)
                }
            }
        }
    }
    /**
     * Shows devices and routers in one row layout. bindItems takes Any and branches on
     * NHDeviceInfo or NHRouterInfo, and any other type leaves the row untouched.
     */
    inner class NetworkRecommendationDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(model:Any ) {
           if(model is NHDeviceInfo) {
               itemView.findViewById<TextView>(R.id.deviceNameText).apply {
                   text = model.friendlyname
               }
               // Shows no device image when devicetype is null.
               val deviceType = model.devicetype
               if (deviceType != null) {
                   itemView.findViewById<ImageView>(R.id.deviceImage).setImageResource(ArrisUtils.getDeviceHomeImageId(deviceType))
               } else {
                   // Clearing the drawable stops a recycled row from keeping the image of the
                   // device it showed before.
                   itemView.findViewById<ImageView>(R.id.deviceImage).setImageDrawable(null)
               }
               // The label offers the opposite of the current state. A device that is not ignored
               // shows ignore in the disabled colour, and an ignored one shows retrieve in the
               // heading colour.
               if (!model.lowRSSIIgnored) {
                   itemView.findViewById<TextView>(R.id.retrieveIgnoreTxt).apply {
                       text = this@NetworkHealthRecyclerAdapter.context.getString(R.string.ignore)
                   }
                   itemView.findViewById<TextView>(R.id.retrieveIgnoreTxt).setTextColor(ContextCompat.getColor(context, R.color.disable_text_color))
               } else{
                   itemView.findViewById<TextView>(R.id.retrieveIgnoreTxt).apply {
                       text = this@NetworkHealthRecyclerAdapter.context.getString(R.string.retrieve)
                   }
                   itemView.findViewById<TextView>(R.id.retrieveIgnoreTxt).setTextColor(ContextCompat.getColor(context, R.color.text_heading_home))
               }
           } else if(model is NHRouterInfo){
               itemView.findViewById<TextView>(R.id.deviceNameText).apply {
                   // Routers expose friendlyName, while devices use friendlyname, so the two
                   // branches read different properties.
                   text = model.friendlyName
               }
               // The router image depends on the shared ArrisUtils.selectedRouterCategory, not on
               // this model. Only an exact, case-sensitive match with the literal gets the first
               // drawable, and any other value, null included, gets the main-router image.
               if (ArrisUtils.selectedRouterCategory == "WOBA") {
                   itemView.findViewById<ImageView>(R.id.deviceImage).setImageResource(R.drawable.ic_max_white_blue)
               }else {
                   itemView.findViewById<ImageView>(R.id.deviceImage).setImageResource(R.drawable.ic_black_main_router)
               }
               // Same ignore/retrieve label rule as the device branch above, applied to the
               // router's lowRSSIIgnored flag.
               if (!model.lowRSSIIgnored){
                   itemView.findViewById<TextView>(R.id.retrieveIgnoreTxt).apply {
                       text = this@NetworkHealthRecyclerAdapter.context.getString(R.string.ignore)
                   }
                   itemView.findViewById<TextView>(R.id.retrieveIgnoreTxt).setTextColor(ContextCompat.getColor(context, R.color.disable_text_color))
               }else{
                   itemView.findViewById<TextView>(R.id.retrieveIgnoreTxt).apply {
                       text = this@NetworkHealthRecyclerAdapter.context.getString(R.string.retrieve)
                   }
                   itemView.findViewById<TextView>(R.id.retrieveIgnoreTxt).setTextColor(ContextCompat.getColor(context, R.color.text_heading_home))

               }
           }
        }
    }
}
