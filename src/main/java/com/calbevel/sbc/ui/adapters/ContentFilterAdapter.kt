/*
 * Shows parental-control filter records, keyword or URL models, as swipeable rows with the filter
 * text and an optional schedule. setItem swaps in a new list and rebinds every row.
 * onBindViewHolder branches on each record's runtime type and sends edit and delete taps to the
 * ParentalContentTrustedView, tagged EDIT or DELETE. Schedule strings go through setTimeRule,
 * which formats days and hours with ArrisUtils.
 */
package com.calbevel.sbc.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalContentTrustedView
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCKeywordFilterDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCURLFilterDBModelGOB
import com.calbevel.sbc.ui.customviews.swipeview.SwipeLayout
import com.calbevel.sbc.ui.customviews.swipeview.adapters.RecyclerSwipeAdapter
import com.calbevel.sbc.utils.ArrisUtils

class ContentFilterAdapter(var context: Context,
                           val clickListener: View.OnClickListener,
                           val contentItemListener: ParentalContentTrustedView) : RecyclerSwipeAdapter<ContentFilterAdapter.MyViewHolder>(),
    View.OnTouchListener {

    /**
     * Holds both record types side by side; setItem replaces the whole list rather than changing
     * it in place.
     */
    private var filterList : List<Any> = ArrayList()

    companion object {
        // The schedule string must have exactly this many comma-separated fields, and a start of
        // "0" with an end of "24" means the whole day.
        const val THREE_KEYS = 3
        const val TWENTY_FOUR = "24"
        const val ZERO = "0"

        const val EDIT = "edit"
        const val DELETE = "delete"
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.content_filter_item, parent, false)
        return MyViewHolder(view)

    }

    override fun getItemCount(): Int {
        return filterList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Any element that is not a keyword model goes to the else branch and is cast to the URL
        // model, so a third type would throw ClassCastException.
        if(filterList[position] is PCKeywordFilterDBModelGOB) {

            (filterList[position] as PCKeywordFilterDBModelGOB).let {
                holder.tv_name.text = it.data
                // The listener set here is replaced below by the EDIT callback; the tag still
                // carries the record.
                holder.btn_edit.setOnClickListener(clickListener)
                holder.btn_edit.tag = it
                // Cleared before the optional schedule is applied because rows are recycled, so a
                // row without a schedule would otherwise keep an earlier row's text.
                holder.tv_time.text = ""
                if(it.dateTime!=null) {
                    setTimeRule(it.dateTime!!, holder)
                }

                holder.deleteImg.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {

                        // The position is captured at bind time, but filterList is read when the
                        // tap happens.
                        contentItemListener.selPosition(filterList[position], DELETE)
                        holder.swipeLayout.close()

                    }
                })


                holder.btn_edit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        contentItemListener.selPosition(filterList[position], EDIT)
                    }
                })
            }

        } else {

            (filterList[position] as PCURLFilterDBModelGOB).let {
                holder.tv_name.text = it.data
                holder.btn_edit.setOnClickListener(clickListener)
                holder.btn_edit.tag = it

                holder.tv_time.text = ""
                if(it.dateTime!=null)
                {
                    setTimeRule(it.dateTime!!, holder)
                }

                holder.deleteImg.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {

                        contentItemListener.selPosition(filterList[position], DELETE)
                        holder.swipeLayout.close()

                    }
                })


                holder.btn_edit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        contentItemListener.selPosition(filterList[position], EDIT)
                    }
                })

            }
        }


    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tv_name : TextView = itemView.findViewById(R.id.tv_name)
        var tv_time : TextView = itemView.findViewById(R.id.tv_time)
        var btn_edit : ImageView = itemView.findViewById(R.id.btn_edit)
        var swipeLayout: SwipeLayout = itemView.findViewById(R.id.swipe_content_filter)
        var deleteImg: AppCompatImageView = itemView.findViewById(R.id.delete_filter)
    }

    // Rule format: "days,start,end"; start/end are hours, optionally "HH:mm"
    private fun setTimeRule(time: String, holder: MyViewHolder) {

        // Example: "5,9:30,17" gives days from getSeletedDays(5), start 9 with the minutes
        // dropped, and end 17. The row then shows the days, the 12-hour start and the end. With
        // any other field count, tv_time stays empty, and a field that is not a number throws
        // NumberFormatException.
        val times = time.split(",")

        if(times.size == THREE_KEYS)
        {
            val selectedDays = ArrisUtils.getSeletedDays(times[0].toInt())
            var startTime : Int
            var endTime : Int

            // This is an exact string match, so "00" or "0:00" takes the formatting path instead
            // of showing "always".
            if(times[1] == ZERO && times[2] == TWENTY_FOUR)
            {
                 val always = context.resources.getString(R.string.content_filtering_always)
                holder.tv_time.setText(always.toString())
            }else{

                // Only the hour before the colon is kept; minutes never reach the display.
                if(times[1].contains(":"))
                {
                   startTime = times[1].split(":")[0].toInt()
                }else{
                    startTime = times[1].toInt()
                }
                if(times[2].contains(":"))
                {
                    endTime = times[2].split(":")[0].toInt()
                }else{

                    endTime = times[2].toInt()
                }

                val startTimeString = ArrisUtils.get12HourTimerStringValue(startTime)
                val endTimeString = ArrisUtils.get12HourTimerStringValue(endTime)

                holder.tv_time.setText(selectedDays + ",   " + startTimeString + " - "+ endTimeString )

            }
        }

    }

    fun setItem(contentFilterList: List<Any>)
    {
        filterList = contentFilterList
        // Rebinds every row, which also refreshes the positions captured by the click callbacks.
        notifyDataSetChanged()
    }


    override fun getSwipeLayoutResourceId(position: Int): Int {
        // Every position uses the same id, which lets the swipe adapter find each row's
        // SwipeLayout.
        return R.id.swipe_content_filter
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // Stops parent views from taking over the gesture so the row's swipe keeps the touch;
        // returning false lets the view still handle the event. A null view throws here.
        view!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
