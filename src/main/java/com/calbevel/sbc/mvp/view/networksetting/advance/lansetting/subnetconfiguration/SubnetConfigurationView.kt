/*
 * Declares the callbacks a subnet configuration screen implements: results and errors per table,
 * progress and UI state changes, a reset to defaults, and warnings. The three warning callbacks
 * cover each combination of the request models.
 */
package com.calbevel.sbc.mvp.view.networksetting.advance.lansetting.subnetconfiguration

import com.android.dmkmodule.models.request.DHCPRangeRequest
import com.android.dmkmodule.models.request.SubnetRequestModel
import com.calbevel.sbc.mvp.view.BaseView

interface SubnetConfigurationView: BaseView {
    fun showResponse(reponse:Any?, table:String)
    fun showErrorResponse(table: String, path: String, message: String)
    fun checkErrorState()
    fun showProgressView(showProgress:Boolean)
    /**
     * Carries only the DHCP range request; warningAlertSubnet carries only the subnet request, and
     * warningAlertBoth carries both.
     */
    fun warningAlertDHCp(dhcpRequestModel: DHCPRangeRequest)
    fun warningAlertSubnet(subnetRequest: SubnetRequestModel)
    fun warningAlertBoth(dhcpRequestModel: DHCPRangeRequest, subnetRequest: SubnetRequestModel)
    /**
     * Takes no arguments, so the implementer must work out the default values itself.
     */
    fun restToDefault()
    fun uiChange(showProgress:Boolean)
}
