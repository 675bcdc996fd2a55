/*
 * Extends PPTDashboardView alongside DashboardView but not through it, and repeats many of its
 * signatures. A class implementing both satisfies each shared signature with one override. Unlike
 * DashboardView, it adds a long run of model-specific update methods.
 */
package com.calbevel.sbc.mvp.view.dashborad

import com.android.dmkmodule.models.response.NetWorkMapAllResponse

interface GOBDashboardView :  PPTDashboardView {
    fun showResponse(response: NetWorkMapAllResponse)
    fun parentalDetails(response: Any?, accessTokenKey: String, verifyProfileOwner: String)
    /**
     * This update method and every one after it through updateT25ModemViews take no arguments. The
     * only information passed is which method is called.
     */
    fun updateModemSB33Views()
    fun updateSB6121ModemViews()
    fun updateSB6141ModemViews()
    fun updateSB6183ModemViews()
    fun updateSB6190ModemViews()
    fun updateSB8200ModemViews()
    fun updateSB8300ModemViews()
    fun updateSBV2402ModemViews()
    fun updateSBV3202ModemViews()

    fun updatePuma6Gateway()
    fun updateG34RouterViews()
    fun updateG36RouterViews()
    fun updateSB6183BlackModem()
    fun updateSB6183WhiteModem()
    fun updateSB6190BlackModem()
    fun updateSB6190WhiteModem()
    fun updateT25ModemViews()

    fun networkApiCallHandler()
    fun showAPiErrorResponse(errorResponse: Any?, msg: String?)
    fun showApiResponse(response: Any)
    fun showAmazonFfsDetails(response: String?)
    fun showErrorResponse(errorCode: String, errorMessage: String, messageType: String)
    fun showDeviceInfoResponse(response: String)
    fun showLoginResponse(errorResponse: Any?, msg: String)
     fun getCapabilities(showDialog : Boolean)
     fun getCapabilitiesError()
    fun showResponse(response: String)
}
