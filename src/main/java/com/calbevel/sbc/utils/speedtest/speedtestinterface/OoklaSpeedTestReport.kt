/*
 * Callbacks for when the Ookla downstream and upstream tests finish, for errors and for status
 * text.
 */
package com.calbevel.sbc.utils.speedtest.speedtestinterface

interface OoklaSpeedTestReport {

    fun doneOoklaDownStreamTest(isCompleted : Boolean)
    fun doneOoklaUpStreamTest(isCompleted : Boolean)
    fun errorOoklaSpeedTest(error : Any)
    fun OoklaStatus(status : String)
}
