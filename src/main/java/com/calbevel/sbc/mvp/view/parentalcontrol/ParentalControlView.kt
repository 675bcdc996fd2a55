/*
 * Declares the callbacks a parental control screen implements on top of FingView: results and
 * errors, profile and UI updates, and pausing internet access. It also requires the view to supply
 * a DBHelper.
 */
package com.calbevel.sbc.mvp.view.parentalcontrol

import com.calbevel.sbc.mvp.view.FingView
import com.calbevel.sbc.ormlite.DBHelper

interface ParentalControlView : FingView {
    fun showResponse(response: Any?, table: String, path: String)
    fun showErrorResponse(table: String, path: String, message: String)
    fun updateProfileModel(model:String)
    /**
     * The view itself must provide the DBHelper, so callers depend on the view for database
     * access.
     */
    fun getDBHHelper(): DBHelper
    fun uiChanges(content: String)
    fun showApiResponse(response: Any)
    fun pauseProfile()
    fun pauseInternetForAllDevices()
}
