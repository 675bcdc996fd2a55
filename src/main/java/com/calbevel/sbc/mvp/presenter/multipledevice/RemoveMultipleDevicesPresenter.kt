/*
 * Handles removal of an onboarded device by serial number. deleteOnBoardedDevice checks
 * connectivity, shows progress and asks the model to delete the device. removeDeviceSuccess
 * handles the reply. An expired-token name or an unauthorized priority starts a new session
 * through getAwsSession with stored credentials, and showLoginResponse then asks the fragment to
 * refresh its APIs. Only a reply that is not expired, unauthorized or not-found removes the
 * device's local network-map rows and returns the view to its initial screen.
 */
package com.calbevel.sbc.mvp.presenter.multipledevice

import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.model.NetworkDetails
import com.calbevel.sbc.mvp.model.multipledevice.RemoveMultipleDevicesModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.multipledevice.RemoveMultipleDeviceView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.fragment.multipledevice.RemoveMultipleDeviceFragment
import com.orhanobut.hawk.Hawk

class RemoveMultipleDevicesPresenter : BasePresenter<RemoveMultipleDevicesModel, RemoveMultipleDeviceView>() {
    /**
     * Casts the view to RemoveMultipleDeviceFragment; any other view type makes this cast throw
     * ClassCastException.
     */
    override fun showLoginResponse(response: Any?, apiType: String?) {
        (view as RemoveMultipleDeviceFragment).refreshAPIs()
    }

    override fun showLoginErrorResponse(response: String?, lastCall: String) {
        if (view != null) {
            view.showProgress(false)
            view.showAPiErrorResponse(response, lastCall)
        }
    }

    fun deleteOnBoardedDevice(serialNumber: String, dbHelper: DBHelper) {
        // With no network the spinner is cleared and no request is sent.
        if (!view.isNetworkAvailable()) {
            view.showProgress(false)
            return
        }
        if (view != null) {
            view.showProgress(true)
        }
        if (model != null) model.deleteDeviceList(serialNumber, dbHelper)
    }

    fun removeDeviceSuccess(responseData: NetworkDetails, serialNumber: String, dbHelper: DBHelper) {
        if (view != null) {
            view.showProgress(false)
        }
        // Expired-token and unauthorized replies both request a new session, passing the serial
        // number and helper on to the model, and leave the database untouched.
        if (responseData.name == ApiConstants.tokenExpiredMessage) {
            getAwsSession(serialNumber, dbHelper)
            return
        }
        if (responseData.priority == ApiConstants.unauthorizedCode) {

            getAwsSession(serialNumber, dbHelper)
            return
        }
        // Not-found is shown with the priority as text under the tag RemoveDevice, and the local
        // rows stay.
        if (responseData.priority == ApiConstants.notFoundCode) {
            if (view != null) {
                view.showAPiErrorResponse(responseData.priority.toString(), "RemoveDevice")
            }
            return
        }
        // Both the multi-device and the owned-device rows for this serial are deleted before the
        // view moves on.
        NetworkMapDBOperations.deleteMultiDevice(dbHelper, serialNumber, false)
        NetworkMapDBOperations.deleteOwnedDevice(dbHelper, serialNumber, false)
        if (view != null) {
            view.showInitialScreen(serialNumber)
        }
    }

    fun getAwsSession(serialNumber: String, dbHelper: DBHelper) {
        // Credentials that were never stored default to empty strings.
        val email = Hawk.get("KEY_EMAIL_ID", "")
        val password = Hawk.get("KEY_GENERATED_PASSWORD", "")
        model.getAWSSession(email, password, serialNumber, dbHelper)
    }

    fun showErrorResponse(response: Any?, apiType: String?) {
        if (view != null) {
            view.showProgress(false)
            view.showAPiErrorResponse(response, apiType)
        }
    }
}
