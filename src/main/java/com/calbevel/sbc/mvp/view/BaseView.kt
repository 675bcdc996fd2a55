/*
 * Defines the shared callback set for the screen contracts that extend it: full-screen and inline
 * progress, error and message display, network checks, back navigation, event attributes and
 * lookups of stored device and router lists. Any class implementing a sub-interface must also
 * implement every member here. Calls run from whoever holds a BaseView reference into the
 * implementing screen. A few members return data, such as lists, a LifecycleOwner or a Boolean,
 * back to that caller.
 */
package com.calbevel.sbc.mvp.view

import androidx.lifecycle.LifecycleOwner
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.dmkmodule.models.response.CloudSettingFeature
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.mvp.model.speedtest.StreamData
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel
import com.calbevel.sbc.ui.fragment.DaggerFragment

import java.util.ArrayList

interface BaseView {
    fun showFullScreenProgress(show: Boolean)

    fun showProgress(show: Boolean)

    /**
     * Overloaded with an Int form just below, so a caller chooses the form by argument type.
     */
    fun showError(error: String)

    fun showError(error: Int)

    /**
     * Gives callers the screen's androidx LifecycleOwner, so they can tie lifecycle-aware
     * observers to it.
     */
    fun lifecycleOwner(): LifecycleOwner
    fun isNetworkAvailable(): Boolean
    fun clearInputs()
    fun showNetworkSuccess()
    /**
     * Takes eight arguments, and the DaggerFragment passed as action is the only one that is not a
     * String.
     */
    fun displayError(message: String, title: String, action: DaggerFragment, positive: String, negative: String, relPath: String, errorCode: String, faultCode: String)

    fun showMessage(message: String)
    /**
     * The result is nullable, so callers must handle a null list as well as an empty one.
     */
    fun getMultiDeviceList1(): List<MultipleDeviceDBModel>?
    fun getFriendlyNameInfoList(): ArrayList<EcoDeviceListRequest.FriendlyNameEntry?>
    /**
     * Unlike getMultiDeviceList1, this returns a non-null mutable ArrayList.
     */
    fun getRouterInfoDetails(): ArrayList<RouterInfoDB>
    fun updateSSIDToHawk()
    fun previousScreen()
    fun updateEventAttributes()
    fun addEventAttributes(key: String, value: String)

    /**
     * Int overload of showMessage, selected by argument type just as with showError.
     */
    fun showMessage(code: Int)
    fun updateWOBAW21Views()
    fun updateWOBAMeshViews()
    fun updateBOBAViews()
    fun updateURL()
    fun meghaRATApi(mode: String)
    fun isLocationEnable(isOn: Boolean)
    /**
     * Returns a Boolean to the caller rather than reporting the result through a later callback.
     */
    fun permissionCheck(): Boolean
    fun registeringWifiError(errorResId: Int)
    fun securityUpdateNavigation(screen: Int)
    fun updateWanStatus(connected: Boolean, name: String)
    fun updateCloudNavigation(deeplinkUrl: String)
    fun updateSpeedTestDBValues(data: StreamData)
    fun satelliteFailureView()
    fun handleCloudSettingSuccess(data: CloudSettingFeature)
    fun handleCloudSettingError(errorMsg: String)
}
