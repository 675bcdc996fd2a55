/*
 * Declares one callback that passes the chosen start time, end time and date as strings.
 */
package com.calbevel.sbc.mvp.view.parentalcontrol

interface TimePickerListener {
    fun setStartEndTime(startTime: String, endTime: String, date: String)
}
