/*
 * Shows saved speed test history records in a RecyclerView, one row per record. onCreateViewHolder
 * inflates the row layout, the ViewHolder looks up its child views once, and onBindViewHolder
 * fills them from the record at the given position. Binding picks a router picture from
 * ArrisUtils.selectedRouterCategory and the modem name stored in Hawk, shows every section,
 * formats the timestamp and appends a unit to each speed. The adapter is also a touch listener
 * that keeps parent views from taking over a gesture.
 */
package com.calbevel.sbc.ui.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.calbevel.sbc.R
import com.calbevel.sbc.ormlite.model.SpeedTestHistory
import com.calbevel.sbc.utils.ArrisUtils
import com.orhanobut.hawk.Hawk

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SpeedTestAdapter(
    val context: Context,
    val speedTestHistoryList: List<SpeedTestHistory>
) : RecyclerView.Adapter<SpeedTestAdapter.ViewHolder>(), View.OnTouchListener {

    /**
     * Looks each view up once, when the row is created, so binding reuses the references; the
     * explicit casts fail at creation if an id is missing from the inflated layout or names a view
     * of another type.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var wifiUploadSpeed: TextView
        var wifiDownloadSpeed: TextView
        var internetUploadSpeed: TextView
        var internetDownloadSpeed: TextView
        var deviceView: LinearLayout
        var routerView: LinearLayout
        var internetView: LinearLayout
        var wifiSpeedTestView: LinearLayout
        var internetSpeedTestView: LinearLayout
        var wifiSpeedTestResultView: LinearLayout
        var internetSpeedTestResultView: LinearLayout
        var speedTestTime: TextView
        var routerNameHistory: TextView
        var deviceNameHistory: TextView
        var router_image: AppCompatImageView

        init {
            wifiUploadSpeed = itemView.findViewById<View>(R.id.wifi_upload_speed) as TextView
            wifiDownloadSpeed = itemView.findViewById<View>(R.id.wifi_download_speed) as TextView
            internetUploadSpeed = itemView.findViewById<View>(R.id.internet_upload_speed) as TextView
            internetDownloadSpeed = itemView.findViewById<View>(R.id.internet_download_speed) as TextView
            deviceView = itemView.findViewById<View>(R.id.device_view) as LinearLayout
            routerView = itemView.findViewById<View>(R.id.router_view) as LinearLayout
            internetView = itemView.findViewById<View>(R.id.internet_view) as LinearLayout
            wifiSpeedTestView = itemView.findViewById<View>(R.id.wifi_speed_test_view) as LinearLayout
            internetSpeedTestView = itemView.findViewById<View>(R.id.internet_speed_test_view) as LinearLayout
            wifiSpeedTestResultView = itemView.findViewById<View>(R.id.wifi_speed_test_result_view) as LinearLayout
            internetSpeedTestResultView =
                itemView.findViewById<View>(R.id.internet_speed_test_result_view) as LinearLayout
            speedTestTime = itemView.findViewById<View>(R.id.speed_test_time) as TextView
            routerNameHistory = itemView.findViewById(R.id.router_name_history)
            deviceNameHistory = itemView.findViewById(R.id.device_name_history)
            router_image = itemView.findViewById(R.id.router_image)
        }
    }

    /**
     * Locale.ENGLISH keeps month abbreviations and the AM/PM marker in English whatever the device
     * locale; "hh" is a 12-hour clock, so the marker is what tells morning from evening.
     */
    private var datePattern = "MMM dd, yyyy"
    private var timePattern = "hh:mm aaa"

    /**
     * Built once per adapter and shared by every bind, instead of creating new formatters for each
     * row.
     */
    private var simpleDateFormat = SimpleDateFormat(datePattern, Locale.ENGLISH)
    private var simpleTimeFormat = SimpleDateFormat(timePattern, Locale.ENGLISH)

    /**
     * The parent is passed so the row root's layout params are resolved, while attachToRoot is
     * false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.speed_test_history_details, parent, false)
        return ViewHolder(v)
    }

    /**
     * Reads the list as given; the adapter keeps no copy of it.
     */
    override fun getItemCount() = speedTestHistoryList.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Puts the bound record on the row view, replacing any record a recycled row carried.
        holder.itemView.tag = speedTestHistoryList[position]

        // A GOBA category picks an image by the Hawk modem name, a Mesh category always uses the
        // dash image, and a WOBA category uses the dash image for "Mesh" or "WC4T" and the blue
        // WOBA image for any other name. Every other category gets router_5. Hawk returns "" when
        // no modem is stored.
        when (ArrisUtils.selectedRouterCategory) {
            "GOBA" -> {
                when (Hawk.get<String>("SELECTED_MODEM", "")) {
                    "SBG7580AC" -> holder.router_image.setImageResource(
                        R.drawable.ic_sbg_7580_router_detail
                    )
                    "SBG7400AC2" -> holder.router_image.setImageResource(
                        R.drawable.ic_sbg_7400_ac_2_router_detail
                    )
                    "SBG6950AC2" -> holder.router_image.setImageResource(
                        R.drawable.ic_sbg_6950_ac_2_router_detail
                    )
                    "SBG7600AC2" -> holder.router_image.setImageResource(
                        R.drawable.ic_sbg_7600_ac_2_router_detail
                    )
                    "SBG8300" -> holder.router_image.setImageResource(
                        R.drawable.ic_gateway_main_router_gob
                    )
                    "G34" -> holder.router_image.setImageResource(
                        R.drawable.ic_g_34_right
                    )
                    "G36" -> holder.router_image.setImageResource(
                        R.drawable.ic_g_36_right
                    )
                    "SBG10" -> holder.router_image.setImageResource(
                        R.drawable.ic_sbg_10_router_detail
                    )
                }
            }
            "Mesh" -> {
                holder.router_image.setImageResource(R.drawable.ic_arris_dash)
            }
            "WOBA" -> {
                when (Hawk.get<String>("SELECTED_MODEM", "")) {
                    "Mesh",
                    "WC4T" -> {
                        holder.router_image.setImageResource(R.drawable.ic_arris_dash)
                    }
                    else -> holder.router_image.setImageResource(R.drawable.ic_woba_blue_router_image)
                }
            }
            else -> holder.router_image.setImageResource(R.drawable.router_5)
        }
        val history = speedTestHistoryList[position]
        // Every section is made visible on each bind, so a recycled row shows the same sections no
        // matter what it showed before.
        holder.wifiSpeedTestResultView.isVisible = true
        holder.internetSpeedTestResultView.isVisible = true
        holder.wifiSpeedTestView.isVisible = true
        holder.deviceView.isVisible = true

        holder.internetSpeedTestView.isVisible = true
        holder.internetView.isVisible = true
        // The stored value is read as epoch milliseconds. The text takes the shape "MMM dd, yyyy
        // at hh:mm aaa", and a null timestamp leaves the text empty.
        val dt = history.dateTimeSpeedHistory?.let { Date(it) }
        holder.speedTestTime.text = if (dt != null) simpleDateFormat.format(dt) + " at " + simpleTimeFormat.format(dt) else ""
        holder.deviceNameHistory.text = history.deviceSsid
        holder.routerNameHistory.text = history.routerSsid
        // An empty Wi-Fi speed shows "..." as a placeholder. Otherwise the value gets a space and
        // the mbps string, so "42.5" is shown as "42.5" followed by that unit text.
        if (history.wifiUploadSpeed != "") {
            holder.wifiUploadSpeed.text =
                "${history.wifiUploadSpeed} ${context.getString(R.string.mbps)}"
        } else {
            holder.wifiUploadSpeed.text = "..."
        }
        if (history.wifiDownloadSpeed != "") {
            holder.wifiDownloadSpeed.text =
                "${history.wifiDownloadSpeed} ${context.getString(R.string.mbps)}"
        } else {
            holder.wifiDownloadSpeed.text = "..."
        }
        // Internet speeds are not checked for empty, so they always get the unit suffix.
        holder.internetUploadSpeed.text =
            "${history.internetUploadSpeed} ${context.getString(R.string.mbps)}"
        holder.internetDownloadSpeed.text = "${
            history.internetDownloadSpeed
        } ${context.getString(R.string.mbps)}"
    }

    /**
     * Asks the parent chain not to intercept the rest of this gesture, then returns false so the
     * touched view still handles the event itself; the !! throws if no view is passed.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        view!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
