/*
 * Shows a router's client devices and its physical interfaces in two vertical lists. setupViews
 * reads a RouterClassModel that the hosting activity's intent carries under "routerClass", then
 * passes its clientDeviceModel and interfaceModel lists to two nested adapters. Each adapter
 * inflates one row per item, keeps the row's four TextViews in a holder and copies four of the
 * item's fields onto them when binding.
 */
package com.calbevel.sbc.ui.fragment.networktopology

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.dmkmodule.models.response.ClientDeviceModel
import com.android.dmkmodule.models.response.PhysicalInterfaceModel
import com.android.dmkmodule.models.response.RouterClassModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.networktopology.NetworkMapSubModel
import com.calbevel.sbc.mvp.presenter.networktopology.NetworkMapAllSubPresenter
import com.calbevel.sbc.mvp.view.networktopology.NetworkMapSubView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment

@MvpContract(model = NetworkMapSubModel::class, presenter = NetworkMapAllSubPresenter::class)
class NetworkMapSubFragment : MvpBaseFragment<NetworkMapSubModel, NetworkMapSubView, NetworkMapAllSubPresenter>(), NetworkMapSubView {


    /**
     * This tracking hook and the four after it have empty bodies, so this screen reports no entry,
     * exit, help or event attributes.
     */
    override fun trackScreenEntry(screenName: String?) {

    }

    override fun trackScreenExit(screenName: String?) {

    }

    override fun trackScreenHelp(screenName: String?) {

    }

    override fun addEventAttributes(key: String, value: String) {

    }

    override fun updateEventAttributes() {

    }

    override fun layoutResId(): Int {
        return R.layout.fragment_network_sub_module
    }

    /**
     * Needs the fragment's view to exist, since requireView throws otherwise, and an Activity
     * context whose intent holds the router extra; the casts and the two !! checks throw if the
     * extra is missing or either list is null.
     */
    override fun setupViews() {
        navigationListener.forDashboard.handleBottomBar(true)
        // Hides a view in the host activity's layout rather than this fragment's; the safe calls
        // skip this when there is no activity or the id is not found.
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility =
            View.GONE

        // Each RecyclerView gets its own LayoutManager, because RecyclerView throws when given one
        // that is already attached elsewhere.
        val linearLayoutManager1 = LinearLayoutManager(activity)
        val devicesRecyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerViewDevices)
        devicesRecyclerView.layoutManager = linearLayoutManager1

        val linearLayoutManager2 = LinearLayoutManager(activity)
        val interfacesRecyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerViewInteraces)
        interfacesRecyclerView.layoutManager = linearLayoutManager2

        val routerClassModel = (context as Activity).intent.getSerializableExtra("routerClass") as RouterClassModel

        // Rows are inflated with the parent's context in onCreateViewHolder, not with the context
        // passed here.
        val clientDeviceRecyclerAdapter = CustomRecyclerAdapter(requireActivity().baseContext, routerClassModel.clientDeviceModel!!)
        devicesRecyclerView.adapter = clientDeviceRecyclerAdapter

        val clientDeviceInterfaceRecyclerAdapter = CustomRecyclerInterfaceAdapter(requireActivity().baseContext, routerClassModel.interfaceModel!!)
        interfacesRecyclerView.adapter = clientDeviceInterfaceRecyclerAdapter
    }

    override fun onClick(view: View?) {

    }

    /**
     * The response is not used, so the lists show only what setupViews read from the intent.
     */
    override fun showRouterResponse(response: RouterClassModel) {

    }

    /**
     * Binds each ClientDeviceModel to one client_device_info row. The adapter keeps the list by
     * reference, so later edits show only after the adapter is notified.
     */
    class CustomRecyclerAdapter(val context: Context, val list: ArrayList<ClientDeviceModel>) : RecyclerView.Adapter<CustomRecyclerAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.client_device_info, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // Storing the item as the row's tag lets code that has only the row view find out
            // which device it shows.
            holder.itemView.tag = list[position]

            // All four fields are set on every bind because a recycled holder still shows the text
            // from its previous item.
            list[position].let {
                holder.hostname.text = it.hostname
                holder.ipAddr.text = it.ipAddr
                holder.deviceType.text = it.deviceType
                holder.macAddr.text = it.macAddr
            }
        }

        /**
         * Looks up the four TextViews once for each inflated row; each cast throws if its id is
         * missing from the layout or belongs to a view that is not a TextView.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            lateinit var hostname: TextView
            lateinit var ipAddr: TextView
            lateinit var deviceType: TextView
            lateinit var macAddr: TextView

            init {
                hostname = itemView.findViewById<View>(R.id.hostName) as TextView
                ipAddr = itemView.findViewById<View>(R.id.ipAddr) as TextView
                deviceType = itemView.findViewById<View>(R.id.deviceType) as TextView
                macAddr = itemView.findViewById<View>(R.id.macAddr) as TextView
            }
        }
    }

    /**
     * Follows the same pattern as the device adapter, for PhysicalInterfaceModel items in
     * client_device_interface rows; the frequency band view shows openFreqBand.
     */
    class CustomRecyclerInterfaceAdapter(val context: Context, val list: ArrayList<PhysicalInterfaceModel>) : RecyclerView.Adapter<CustomRecyclerInterfaceAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.client_device_interface, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            holder.itemView.tag = list[position]

            list[position].let {
                holder.ssid.text = it.SSID
                holder.status.text = it.status
                holder.freqBand.text = it.openFreqBand
                holder.ifType.text = it.ifType
            }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            lateinit var ssid: TextView
            lateinit var status: TextView
            lateinit var freqBand: TextView
            lateinit var ifType: TextView

            init {
                ssid = itemView.findViewById<View>(R.id.ssid) as TextView
                status = itemView.findViewById<View>(R.id.status) as TextView
                freqBand = itemView.findViewById<View>(R.id.freqBand) as TextView
                ifType = itemView.findViewById<View>(R.id.ifType) as TextView
            }
        }
    }
}
