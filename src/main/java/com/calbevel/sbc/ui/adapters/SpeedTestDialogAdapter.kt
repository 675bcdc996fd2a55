/*
 * Binds a list of speed test history records into RecyclerView rows. Each row shows the record's
 * date and time, router and device SSIDs, four speed values and a router image. The image comes
 * from the selected router category and, for two categories, the modem key stored in Hawk. The
 * adapter is also a touch listener that stops a touched view's parent from intercepting its
 * gestures.
 */
package com.calbevel.sbc.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.calbevel.sbc.R
import com.calbevel.sbc.ormlite.model.SpeedTestHistory
import com.calbevel.sbc.utils.ArrisUtils
import com.orhanobut.hawk.Hawk

import java.text.SimpleDateFormat
import java.util.Date

class SpeedTestDialogAdapter(
    var context: Context,
    var list: List<SpeedTestHistory>
) :
    RecyclerView.Adapter<SpeedTestDialogAdapter.MyViewHolder>(), View.OnTouchListener {

    /**
     * The date pattern gives a month abbreviation, a two-digit day and a four-digit year. The time
     * pattern gives a 12-hour clock with an AM/PM marker. Both formatters use the default locale
     * and are shared by every bind.
     */
    private val datePattern = "MMM dd, yyyy"
    private val timePattern = "hh:mm aaa"
    private val simpleDateFormat = SimpleDateFormat(datePattern)
    private val simpleTimeFormat = SimpleDateFormat(timePattern)

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row only sets
     * values.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val date = view.findViewById<TextView>(R.id.date)
        val deviceName = view.findViewById<TextView>(R.id.deviceName)
        val routerName = view.findViewById<TextView>(R.id.routerName)
        var wifiDownloadSpeed = view.findViewById<TextView>(R.id.wifiDownloadSpeed)
        var wifiUploadSpeed = view.findViewById<TextView>(R.id.wifiUploadSpeed)
        var internetDownloadSpeed = view.findViewById<TextView>(R.id.internetDownloadSpeed)
        var internetUploadSpeed = view.findViewById<TextView>(R.id.internetUploadSpeed)
        var router_image = view.findViewById<AppCompatImageView>(R.id.router_image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.speed_test_dialog, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val history: SpeedTestHistory = list[position]
        // The stored value is passed to Date(long), so it is read as epoch milliseconds. A null
        // value makes the date text blank further down.
        val date =
            if (history.dateTimeSpeedHistory != null) Date(history.dateTimeSpeedHistory!!) else null
        // In the GOBA category the image depends on the modem key stored in Hawk, which defaults
        // to an empty string. A key not listed there sets no image, so a recycled row keeps the
        // image it already shows.
        when (ArrisUtils.selectedRouterCategory) {
            "GOBA" -> {
                when (Hawk.get("SELECTED_MODEM", "")) {
                    "SBG8300" -> {
                        holder.router_image.setImageResource(R.drawable.ic_gateway_main_router_gob)
                    }
                    "SBG6950AC2" -> {
                        holder.router_image.setImageResource(R.drawable.ic_sbg_6950_ac_2_router_detail)
                    }
                    "SBG7580AC" -> {
                        holder.router_image.setImageResource(R.drawable.ic_sbg_7580_router_detail)
                    }
                    "SBG7400AC2" -> {
                        holder.router_image.setImageResource(R.drawable.ic_sbg_7400_ac_2_router_detail)
                    }
                    "SBG7600AC2" -> {
                        holder.router_image.setImageResource(R.drawable.ic_sbg_7600_ac_2_router_detail)
                    }
                    "G34" -> {
                        holder.router_image.setImageResource(R.drawable.ic_g_34_right)
                    }
                    "G36" -> {
                        holder.router_image.setImageResource(R.drawable.ic_g_36_right)
                    }
                    "SBG10" -> {
                        holder.router_image.setImageResource(R.drawable.ic_sbg_10_router_detail)
                    }


                }
            }
            "WOBA" -> {
                // In the WOBA category, two modem keys share the dash image and every other key
                // falls back to the blue router image.
                when (Hawk.get("SELECTED_MODEM", "")) {
                    "Mesh",
                    "WC4T" -> {
                        holder.router_image.setImageResource(R.drawable.ic_arris_dash)
                    }
                    else -> holder.router_image.setImageResource(R.drawable.ic_woba_blue_router_image)
                }
            }
            "Mesh" -> {
                // The Mesh category uses the same dash image as two of the WOBA keys.
                holder.router_image.setImageResource(R.drawable.ic_arris_dash)
            }
            else -> {
                holder.router_image.setImageResource(R.drawable.router_5)
            }
        }
        // Gives text such as the formatted date followed by " at " and the formatted time. A null
        // timestamp gives an empty string.
        holder.date.text =
            if (date != null) simpleDateFormat.format(date) + " at " + simpleTimeFormat.format(date) else ""
        holder.routerName.text = history.routerSsid
        holder.deviceName.text = history.deviceSsid

        // All four speeds go through the same speed_in_mbps string resource, and String.format
        // fills it using the default locale.
        holder.internetDownloadSpeed.text = String.format(
            context.getString(R.string.speed_in_mbps),
            history.internetDownloadSpeed
        )

        holder.internetUploadSpeed.text = String.format(
            context.getString(R.string.speed_in_mbps),
            history.internetUploadSpeed
        )

        holder.wifiDownloadSpeed.text = String.format(
            context.getString(R.string.speed_in_mbps),
            history.wifiDownloadSpeed
        )

        holder.wifiUploadSpeed.text = String.format(
            context.getString(R.string.speed_in_mbps),
            history.wifiUploadSpeed
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    // Stops the parent from intercepting touch events on the touched view
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Throws if v is null. Returning false leaves the event unconsumed, so the view still
        // handles it, for example as a click.
        v!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
