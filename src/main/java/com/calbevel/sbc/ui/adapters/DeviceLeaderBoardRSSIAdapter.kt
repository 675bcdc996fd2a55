/*
 * Binds up to five DeviceInfoDB records to RecyclerView rows, each showing a name, link speeds,
 * band with a signal icon, RSSI in dBm and a device-type image. onCreateViewHolder inflates the
 * row layout, ViewHolder looks up its views once, and onBindViewHolder fills them from the record
 * at that position and attaches click listeners. Both the device image and the name can open an
 * edit dialog through AlertDialogUtil, gated by the shared ArrisApplication.defaultError value and
 * the record's MAC address. Display choices also read ArrisUtils.selectedRouterCategory and
 * NetworkUtil.internetCheck() at bind time.
 */
package com.calbevel.sbc.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil

/**
 * The context supplies strings, drawables and the dialog host. The list is read in its own order,
 * so its first five entries are the rows shown.
 */
class DeviceLeaderBoardRSSIAdapter(
    var context: Context,
    var clientDeviceList: List<DeviceInfoDB>
) :
    RecyclerView.Adapter<DeviceLeaderBoardRSSIAdapter.ViewHolder>() {

    /**
     * Inflates without attaching to the parent, since RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.device_leaderboard_device_view, parent, false)
        return ViewHolder(view)
    }


    override fun getItemCount(): Int {
        // Caps the row count at five: eight devices give 5 rows, three give 3, and an empty list
        // gives 0.
        return if (clientDeviceList != null && clientDeviceList!!.size > 0) {
            if (clientDeviceList!!.size > 5) {
                5
            } else clientDeviceList!!.size
        } else 0
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        val clientDeviceModel: DeviceInfoDB = clientDeviceList!!.get(position)

        // The tag lets code that holds only the row view get its DeviceInfoDB back.
        holder.itemView.tag = clientDeviceModel
        if (clientDeviceModel != null) {
            // When a name longer than 20 characters belongs to this client, it is cut to its first
            // 19 characters before " (me)" is added. A 25-character name therefore shows as 24
            // characters, while a name of exactly 20 characters keeps all 20 and becomes 25. The
            // friendlyname!! here throws if the name is null.
            if (clientDeviceModel.friendlyname!!.length > 20) {
                if (clientDeviceModel.macaddress != null && clientDeviceModel.routerIdDB != null && clientDeviceModel.routerIdDB?.clientMacAddress != null) {
                    if (clientDeviceModel.macaddress
                            .equals(clientDeviceModel.routerIdDB?.clientMacAddress, ignoreCase = true)
                    ) {
                        holder.hostname
                            .setText(clientDeviceModel.friendlyname!!.substring(0, 19) + " (me)")
                    } else {
                        holder.hostname
                            .setText(clientDeviceModel.friendlyname)
                    }
                } else {
                    holder.hostname.setText(clientDeviceModel.friendlyname)
                }
            } else if (clientDeviceModel.macaddress != null && clientDeviceModel.routerIdDB != null && clientDeviceModel.routerIdDB?.clientMacAddress != null) {
                if (clientDeviceModel.macaddress
                        .equals(clientDeviceModel.routerIdDB?.clientMacAddress, ignoreCase = true)
                ) {
                    holder.hostname.setText(clientDeviceModel.friendlyname + " (me)")
                } else {
                    holder.hostname.setText(clientDeviceModel.friendlyname)
                }
            } else {
                holder.hostname.setText(clientDeviceModel.friendlyname)
            }
            // For the GOBA router category, both speed fields are hidden instead of filled.
            if (ArrisUtils.selectedRouterCategory.equals("GOBA")) {
                holder.downloadSpeed.setVisibility(View.GONE)
                holder.uploadSpeed.setVisibility(View.GONE)
            } else {
                if (!(clientDeviceModel.downloadlinkRate == null || clientDeviceModel.downloadlinkRate!!.isEmpty())) {
                    holder.downloadSpeed.setText(
                        ArrisUtils.linkRate(clientDeviceModel.downloadlinkRate!!.toDouble()) + " Mbps"
                    )
                } else {
                    holder.downloadSpeed.setText("")
                }
                if (!(clientDeviceModel.uploadlinkRate == null || clientDeviceModel.uploadlinkRate!!.isEmpty())) {
                    holder.uploadSpeed.setText(
                        ArrisUtils.linkRate(clientDeviceModel.uploadlinkRate!!.toDouble()) + " Mbps"
                    )
                } else {
                    holder.uploadSpeed.setText("")
                }
            }
            if (clientDeviceModel.rssi != null) {
                val rssi: Int = clientDeviceModel.rssi!!.toInt()
                // The resulting drawable id is placed at the right of the band text.
                val signalImage: Int = ArrisUtils.getSignalImage(rssi, 1)
                holder.signalStrength.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    signalImage,
                    0
                )
            }

            // The band text, such as "ethernet", is the label next to the signal icon.
            holder.signalStrength.setText(clientDeviceModel.operband)

            if (clientDeviceModel.operband != null && clientDeviceModel.operband.equals(
                    "ethernet",
                    ignoreCase = true
                )
            ) {
                holder.signalStrength.setVisibility(View.GONE)
            } else {
                holder.signalStrength.setVisibility(View.VISIBLE)
            }
            // Writes the unknown label back into the model, so the devicetype!! below and in both
            // dialogs sees a non-empty value.
            if (clientDeviceModel.devicetype == null || clientDeviceModel.devicetype!!.isEmpty()) {
                clientDeviceModel.devicetype = context.getString(R.string.unknown)
            }
            holder.imgDevice.setImageResource(ArrisUtils.getDeviceHomeImageId(clientDeviceModel.devicetype!!))
            holder.imgDevice.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A defaultError of 0 or 1 blocks the type edit. Only 0 first shows the
                    // offline alert; 1 returns silently.
                    if (ArrisApplication.defaultError == 1
                        || ArrisApplication.defaultError == 0
                    ) {
                        if (ArrisApplication.defaultError == 0) {
                            ArrisUtils.viewOpen()
                            AlertDialogUtil().postOnBoardingAlert(
                                context.getString(R.string.offline_mode), context
                                    .getString(R.string.error_friendlyname_offline),
                                context,
                                context.getDrawable(R.drawable.ic_alert_icon),
                                "DISMISSED"
                            )
                        }
                        return
                    }

                    // The dialog is skipped when the MAC address is null, or missing while name and type are set
                    if (clientDeviceModel.macaddress == null || (clientDeviceModel.macaddress == null || clientDeviceModel.macaddress!!.isEmpty()) && clientDeviceModel.friendlyname != null && !clientDeviceModel.friendlyname!!.isEmpty() && clientDeviceModel.devicetype != null && !clientDeviceModel.devicetype!!.isEmpty()
                    ) {
                        return
                    }
                    // Called before the dialog is shown, the same way as in the offline branch
                    // above.
                    ArrisUtils.viewOpen()
                    // The dialog gets the MAC address, current name and type, with "DEVICE" as its
                    // kind and null as the last argument.
                    AlertDialogUtil().showEditNameDialog(
                        "Edit Device Type",
                        clientDeviceModel.macaddress!!, clientDeviceModel.friendlyname!!,
                        clientDeviceModel.devicetype!!, "DEVICE", context, null
                    )
                }
            })
            // The pencil icon marks the name as editable only while internetCheck() reports a
            // connection. Otherwise every compound drawable on the name is cleared.
            if (NetworkUtil.internetCheck()) {
                holder.hostname.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, context.getDrawable(R.drawable.ic_pencil_edit_button), null
                )
            } else {
                holder.hostname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            holder.hostname.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // This gate differs from the image one: a defaultError of 1 or 2 blocks name
                    // editing, while 0 lets it through.
                    if (ArrisApplication.defaultError == 1
                        || ArrisApplication.defaultError == 2
                    ) {
                        return
                    }
                    // The dialog is skipped when the MAC address is null, or missing while name and type are set
                    if (clientDeviceModel.macaddress == null || (clientDeviceModel.macaddress == null || clientDeviceModel.macaddress!!.isEmpty()) && clientDeviceModel.friendlyname != null && !clientDeviceModel.friendlyname!!.isEmpty() && clientDeviceModel.devicetype != null && !clientDeviceModel.devicetype!!.isEmpty()
                    ) {
                        return
                    }
                    ArrisUtils.viewOpen()
                    AlertDialogUtil().showEditNameDialog(
                        context.getString(R.string.edit_device_name),
                        clientDeviceModel.macaddress!!, clientDeviceModel.friendlyname!!,
                        clientDeviceModel.devicetype!!, "DEVICE", context, null
                    )
                }
            })

            if (clientDeviceModel.rssi != null) {
                // A record without RSSI shows "0 dBm" rather than an empty field.
                holder.txtStatus.setText(clientDeviceModel.rssi!!.toString() + " dBm")
            } else {
                holder.txtStatus.setText("0" + " dBm")
            }
            // Clears any compound drawables on the status text.
            holder.txtStatus.setCompoundDrawables(null, null, null, null)

            // The String? equals extension returns false for a null band, so this check needs no
            // null test.
            if (clientDeviceModel.operband.equals("ethernet", ignoreCase = true)) {
                holder.signalStrength.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Holds the six row views so that binding does not repeat findViewById. Being an inner class,
     * it keeps a reference to the adapter.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var hostname: TextView = itemView.findViewById<View>(R.id.txt_hostname) as TextView
        var signalStrength: TextView = itemView.findViewById<TextView>(R.id.txtMainSignalStrength)
        var downloadSpeed: TextView = itemView.findViewById<TextView>(R.id.txtMainDownloadSpeed)
        var uploadSpeed: TextView = itemView.findViewById(R.id.txtMainUpLoadSpeed)
        var imgDevice: AppCompatImageView = itemView.findViewById<View>(R.id.img_device) as AppCompatImageView
        var txtStatus: TextView = itemView.findViewById(R.id.txtStatus)
    }

}
