/*
 * Shows up to five devices from a list of database device records as leaderboard rows in a
 * RecyclerView. The adapter inflates one row layout per holder, and the holder looks up the row's
 * views once. Binding fills in the name, link speeds, band and signal icon, device image and
 * online status from each record. Tapping the device image or the name opens a shared edit dialog,
 * but only while an internet check passes.
 */
package com.calbevel.sbc.ui.adapters

import android.content.Context
import android.net.wifi.WifiManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.R
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil

class DeviceLeaderBoardDeviceAdapter(
    var context: Context,
    var hostsList: List<DeviceInfoDB>,
) : RecyclerView.Adapter<DeviceLeaderBoardDeviceAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.device_leaderboard_device_view,
            parent, false
        )
        return ViewHolder(view)
    }

    // The leaderboard shows at most five devices
    override fun getItemCount(): Int {
        // For example, a list of 8 records shows 5 rows and a list of 3 shows 3, so the rows are
        // always the first entries of hostsList.
        return if (hostsList.size > 5) {
            5
        } else hostsList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if (hostsList.isNotEmpty()) {

            val deviceItem = hostsList[position]
            // The bound record is stored on the row view, so code holding only the view can get at
            // the record.
            holder.itemView.tag = deviceItem

            var friendlyName = deviceItem.friendlyname

            // Names longer than 25 characters take this branch. A name of 21 to 25 characters
            // takes the next one, and shorter names take the last. The current device is found by
            // a case-insensitive match of its MAC address against the router record's client MAC.
            if ((friendlyName!!.length > 25) && deviceItem.macaddress != null && deviceItem.routerIdDB != null) {

                if ((deviceItem.routerIdDB?.clientMacAddress != null) && (deviceItem.macaddress.equals(
                        deviceItem.routerIdDB?.clientMacAddress,
                        true
                    ))
                ) {
                    // Runs instead of the length checks below; a 30-character name keeps its
                    // first 17 characters here.
                    friendlyName = "${friendlyName.substring(0, 17)}(me)..."
                }

            } else if (friendlyName.length > 20) {

                if (deviceItem.routerIdDB != null) {

                    if ((deviceItem.routerIdDB!!.clientMacAddress != null) && (deviceItem.macaddress.equals(
                            deviceItem.routerIdDB!!.clientMacAddress!!,
                            true
                        ))
                    ) {
                        friendlyName =
                            "${friendlyName.substring(0, 17)} (me)..."

                    }

                }


            } else {

                if (deviceItem.routerIdDB != null) {

                    if ((deviceItem.routerIdDB!!.clientMacAddress != null) && (deviceItem.macaddress.equals(
                            deviceItem.routerIdDB!!.clientMacAddress!!,
                            true
                        ))
                    ) {
                        // A 15-character name on the current device becomes 20 characters with "
                        // (me)" added, with no truncation.
                        friendlyName = "$friendlyName (me)"
                    }

                }
            }


            holder.hostname.text = friendlyName

            // For the "GOBA" router category both speed views are hidden and no rate is parsed.
            if (ArrisUtils.selectedRouterCategory == "GOBA") {

                holder.downloadSpeed.visibility = View.GONE
                holder.uploadSpeed.visibility = View.GONE

            } else {

                val downloadRate = deviceItem.downloadlinkRate

                if (!downloadRate.isNullOrEmpty()) {
                    holder.downloadSpeed.text =
                        "${ArrisUtils.linkRate(downloadRate.toDouble())} Mbps"
                }

                val uploadRate = deviceItem.uploadlinkRate

                if (!uploadRate.isNullOrEmpty()) {
                    holder.uploadSpeed.text =
                        "${ArrisUtils.linkRate(uploadRate.toDouble())} Mbps"
                }
            }



            if (deviceItem.rssi != null) {

                WifiManager.calculateSignalLevel(deviceItem.rssi!!.toInt(), 5)


                // The band text gets the signal image drawn to its right, and both come only from
                // records that have an RSSI value.
                holder.signalStrength.text = deviceItem.operband

                val strengthImg = ArrisUtils.getSignalImage(
                    deviceItem.rssi!!, 1
                )

                // Wired devices have no Wi-Fi signal to show, so the band and signal view is
                // hidden for an "ethernet" band in any letter case.
                if (deviceItem.operband.equals("ethernet", true)) {
                    holder.signalStrength.visibility = View.GONE
                }

                holder.signalStrength.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, strengthImg, 0
                )

            }

            if (deviceItem.devicetype != null) {

                holder.imgDevice.setImageResource(
                    ArrisUtils.getDeviceHomeImageId(
                        deviceItem.devicetype!!
                    )
                )

            } else {

                // A missing device type is written back to the record as "unknown", so the image
                // lookup and the click handlers below see a non-empty type.
                deviceItem.devicetype = "unknown"
                holder.imgDevice.setImageResource(
                    ArrisUtils.getDeviceHomeImageId(
                        deviceItem.devicetype!!
                    )
                )
            }

            // Tapping the image opens the same edit dialog as the name, with a device-type title.
            // It opens only if the internet check passes and the MAC, name and type are all
            // non-empty at the moment of the tap.
            holder.imgDevice.setOnClickListener {

                if (NetworkUtil.internetCheck() && !deviceItem.macaddress.isNullOrEmpty() && !deviceItem.friendlyname.isNullOrEmpty() && !deviceItem.devicetype.isNullOrEmpty()) {

                    ArrisUtils.viewOpen()
                    val util = AlertDialogUtil()

                    util.showEditNameDialog(
                        "Edit Device Type",
                        deviceItem.macaddress!!,
                        deviceItem.friendlyname!!,
                        deviceItem.devicetype!!,
                        "DEVICE",
                        context, null
                    )
                }


            }


            // The pencil icon is shown only when the internet check passes, which is the same
            // check the click handlers make. The icon's state is taken at bind time, while the
            // click checks again at tap time.
            if (NetworkUtil.internetCheck()) {

                holder.hostname.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    context.getDrawable(R.drawable.ic_pencil_edit_button), null
                )
            } else {
                holder.hostname.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    null, null
                )
            }

            // Tapping the name opens the dialog with the edit-name title. The call uses the same
            // MAC, name, type and "DEVICE" arguments as the image tap.
            holder.hostname.setOnClickListener {

                if (NetworkUtil.internetCheck() && !deviceItem.macaddress.isNullOrEmpty() && !deviceItem.friendlyname.isNullOrEmpty() && !deviceItem.devicetype.isNullOrEmpty()) {

                    ArrisUtils.viewOpen()
                    val util = AlertDialogUtil()

                    util.showEditNameDialog(
                        context.getString(R.string.edit_device_name),
                        deviceItem.macaddress!!,
                        deviceItem.friendlyname!!,
                        deviceItem.devicetype!!,
                        "DEVICE",
                        context,
                        null
                    )
                }


            }

            // Records with a null isActive keep whatever status and signal visibility the row
            // already had. An isActive of 0 marks the device offline.
            if (deviceItem.isActive != null) {

                if (hostsList[position].isActive!! == 0) {

                    if (deviceItem.routerIdDB != null) {

                        // If the router has no time zone, an empty time zone is passed.
                        if (deviceItem.routerIdDB!!.localtimezone != null) {
                            // Offline rows need a non-null lastaccessed value, which is formatted
                            // using the router's local time zone.
                            holder.txtStatus.text = "Last Online : ${
                                ArrisUtils.getTimeStamp(
                                    deviceItem.lastaccessed!!, deviceItem.routerIdDB!!.localtimezone!!
                                )
                            }"
                        } else {
                            holder.txtStatus.text = "Last Online : ${
                                ArrisUtils.getTimeStamp(
                                    deviceItem.lastaccessed!!, ""
                                )
                            }"
                        }
                    } else {
                        holder.txtStatus.text = "Last Online : ${
                            ArrisUtils.getTimeStamp(
                                deviceItem.lastaccessed!!, ""
                            )
                        }"

                    }

                    // The clock icon goes on the left of the status text.
                    holder.txtStatus.setCompoundDrawablesWithIntrinsicBounds(
                        context.getDrawable(R.drawable.ic_clock_circular_outline),
                        null,
                        null,
                        null
                    )

                    holder.txtStatus.visibility = View.VISIBLE
                    // The signal view is hidden for offline rows. This overrides any visibility
                    // set in the RSSI block above.
                    holder.signalStrength.visibility = View.GONE

                } else {

                    // Online rows hide the status line and show the signal view again, unless the
                    // band is ethernet.
                    holder.txtStatus.visibility = View.GONE
                    holder.signalStrength.visibility =
                        if (deviceItem.operband.equals("ethernet", true)) View.GONE else View.VISIBLE
                }
            }

        }
    }

    /**
     * The holder looks up each child view once when a row is inflated, so binding does not need to
     * search the layout again. It is an inner class, so it keeps a reference to the adapter
     * instance.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var hostname: TextView = itemView.findViewById(R.id.tvDeviceName)
        var imgDevice: AppCompatImageView = itemView.findViewById(R.id.imgDevice)

        var downloadSpeed: TextView = itemView.findViewById(R.id.txtMainDownloadSpeed)
        var signalStrength: TextView = itemView.findViewById(R.id.txtMainSignalStrength)
        var uploadSpeed: TextView = itemView.findViewById(R.id.upload_speed)
        var txtStatus: TextView = itemView.findViewById(R.id.txtStatus)

    }

}
