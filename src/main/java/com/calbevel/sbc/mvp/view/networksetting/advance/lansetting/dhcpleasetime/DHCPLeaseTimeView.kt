/*
 * Declares the callbacks a DHCP lease time screen implements: showing a unit value, receiving
 * success or error results per table, and raising a warning.
 */
package com.calbevel.sbc.mvp.view.networksetting.advance.lansetting.dhcpleasetime

import com.android.dmkmodule.models.request.DHCPRangeRequest
import com.calbevel.sbc.mvp.view.BaseView

interface DHCPLeaseTimeView: BaseView {
    fun showUnitValue(value:String)
    fun showErrorResponse(table: String, path: String, message: String)
    fun showResponse(response: Any?, table: String)
    /**
     * The warning carries the DHCPRangeRequest it concerns, so the implementer has the request
     * data in hand.
     */
    fun warningAlert(dhcpRequestModel: DHCPRangeRequest)
}
