/*
 * Extends PPTDashboardView, and through it FingView, so an implementer must also supply the four
 * DashboardAd callbacks. Only getDbHelper returns a value; every other method returns Unit.
 */
package com.calbevel.sbc.mvp.view.dashborad

import android.os.Bundle
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.calbevel.sbc.ormlite.DBHelper
import java.sql.SQLException

interface DashboardView : PPTDashboardView {
    fun showResponse(response: NetWorkMapAllResponse)
    fun handleManualConnection()
    fun handleDeviceInfoLoad()
    fun progressStatus(load: Boolean)
    fun showDownloadSpeed(msg: String)
    fun showUploadSpeed(msg: String)
    /**
     * Overloads showResponse by parameter type: a String argument selects this method, and a
     * NetWorkMapAllResponse selects the earlier one.
     */
    fun showResponse(response: String)
    @Throws(SQLException::class)
    fun showLoginResponse(errorResponse: Any?, msg: String)
    fun showAPiErrorResponse(errorResponse: Any?, msg: String?)
    fun showApiResponse(response: Any)
    fun cloudMigrationView()
    fun getDbHelper(): DBHelper
    fun showDeviceInfoResponse(response: String)
    fun showAmazonFfsDetails(response: String?)
    fun internetUpstreamSpeedInMbps(speed: Double)
    fun internetDownstreamSpeedInMbps(speed: Double)
    fun speedTestCompleted(flag: Boolean)
    fun disconnectTimers()
    fun uiChanges(hideAutomation: Boolean, bundle: Bundle)
    fun networkApiRefreshHandler()
    fun getCapabilities(showDialog: Boolean)
    fun getCapabilitiesError()
    fun reconnectRequired(flag: Boolean)
}
