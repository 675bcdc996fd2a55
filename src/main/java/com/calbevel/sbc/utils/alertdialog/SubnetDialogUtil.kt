/*
 * Builds confirmation dialogs on the shared error_dialog layout for LAN subnet, DHCP range and
 * DHCP lease settings. Each method fills in the header, message and button labels and shows the
 * info icon. It hides the second button when its label is empty. The request objects passed in go
 * to a presenter only when the first button is tapped. The second button and the close icon only
 * dismiss the dialog; the subnet-screen variants also call uiChange(false) first, and
 * errorDialogSubnet also calls restToDefault. None of these dialogs can be cancelled with back or
 * outside taps, so one of their own buttons must close them.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.android.dmkmodule.models.request.DHCPRangeRequest
import com.android.dmkmodule.models.request.SubnetRequestModel
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.presenter.networksetting.advance.lansetting.DHCPLeaseTimePresenter
import com.calbevel.sbc.mvp.presenter.networksetting.advance.lansetting.subnetconfiguration.SubnetConfigurationPresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.lansetting.subnetconfiguration.SubnetConfigurationView

open class SubnetDialogUtil {


    /**
     * Confirms a change that touches both the DHCP range and the subnet. On confirm, the DHCP
     * range request is sent first and the subnet request follows after a fixed delay.
     */
    fun errorDialogBoth(
        context: Context,
        errorMessage: String,
        headerMessage: String,
        okMessage: String,
        cancelMessage: String,
        subnetConfigurationPresenter: SubnetConfigurationPresenter,
        dhcpRangeRequest: DHCPRangeRequest,
        subnetIPV4Request: SubnetRequestModel,
        subnetConfigurationView: SubnetConfigurationView
    ) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.error_dialog)
        // Because the dialog is not cancelable, the first button, the second button or the close
        // icon is the only way out, and each one sets the view state through uiChange.
        dialog.setCancelable(false)
        // Each `as` cast throws if error_dialog has no view with that id, because findViewById
        // then returns null; it also throws if the view has a different type.
        val txt_errorHeader = dialog.findViewById(R.id.txt_errorHeader) as TextView
        val txt_subnet = dialog.findViewById(R.id.txt_subnet) as TextView
        val txt_nextBtn = dialog.findViewById(R.id.txt_nextBtn) as TextView
        val txt_systemBtn = dialog.findViewById(R.id.txt_systemBtn) as TextView
        val img_close = dialog.findViewById(R.id.img_close) as AppCompatImageView
        val img_btn_info = dialog.findViewById(R.id.img_btn_info) as AppCompatImageView

        txt_subnet.text = errorMessage
        txt_nextBtn.text = okMessage
        txt_systemBtn.text = cancelMessage
        txt_errorHeader.text = headerMessage
        img_btn_info.visibility = View.VISIBLE

        // With an empty cancel label, the second button is GONE and takes no space in the layout.
        // The close icon is then the only way to decline.
        if (cancelMessage.isEmpty()) {
            txt_systemBtn.visibility = View.GONE
        }

        // The dialog is dismissed before the presenter is called, so it is gone even if the
        // request leads to further UI.
        txt_nextBtn.setOnClickListener {
            dialog.dismiss()
            subnetConfigurationView.uiChange(true)
            subnetConfigurationPresenter.setDHCPRangeIpv4Status(dhcpRangeRequest)

            // Apply the subnet values one second after the DHCP range request
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    subnetConfigurationPresenter.setSubnetIPv4Values(subnetIPV4Request)

                }
            }, 1000)

        }

        // Declining sends neither request; it only reverts the view through uiChange(false).
        txt_systemBtn.setOnClickListener {
            subnetConfigurationView.uiChange(false)
            dialog.dismiss()
        }
        img_close.setOnClickListener {
            subnetConfigurationView.uiChange(false)
            dialog.dismiss()
        }

        dialog.show()
    }


    /**
     * Subnet-only variant of errorDialogBoth. Confirm sends the subnet request at once with no
     * delay, and declining also resets the screen's fields.
     */
    fun errorDialogSubnet(
        context: Context,
        errorMessage: String,
        headerMessage: String,
        okMessage: String,
        cancelMessage: String,
        subnetConfigurationPresenter: SubnetConfigurationPresenter,
        subnetIPV4Request: SubnetRequestModel,
        subnetConfigurationView: SubnetConfigurationView
    ) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.error_dialog)
        dialog.setCancelable(false)
        val txt_errorHeader = dialog.findViewById(R.id.txt_errorHeader) as TextView
        val txt_subnet = dialog.findViewById(R.id.txt_subnet) as TextView
        val txt_nextBtn = dialog.findViewById(R.id.txt_nextBtn) as TextView
        val txt_systemBtn = dialog.findViewById(R.id.txt_systemBtn) as TextView
        val img_close = dialog.findViewById(R.id.img_close) as AppCompatImageView
        val img_btn_info = dialog.findViewById(R.id.img_btn_info) as AppCompatImageView

        txt_subnet.text = errorMessage
        txt_nextBtn.text = okMessage
        txt_systemBtn.text = cancelMessage
        txt_errorHeader.text = headerMessage
        img_btn_info.visibility = View.VISIBLE

        if (cancelMessage.isEmpty()) {
            txt_systemBtn.visibility = View.GONE
        }

        txt_nextBtn.setOnClickListener {
            dialog.dismiss()
            subnetConfigurationView.uiChange(true)
            subnetConfigurationPresenter.setSubnetIPv4Values(subnetIPV4Request)
        }

        txt_systemBtn.setOnClickListener {
            subnetConfigurationView.uiChange(false)
            // Unlike errorDialogBoth and errorDialogDHCP, declining here also calls restToDefault
            // on the view after uiChange(false).
            subnetConfigurationView.restToDefault()
            dialog.dismiss()
        }
        // The close icon takes the same path as the second button, so both ways of declining leave
        // the view in the same state.
        img_close.setOnClickListener {
            subnetConfigurationView.uiChange(false)
            subnetConfigurationView.restToDefault()
            dialog.dismiss()
        }

        dialog.show()
    }


    /**
     * DHCP-range-only variant. Confirm sends just the range request through
     * setDHCPRangeIpv4Status, with no delayed subnet call. Declining calls uiChange(false) without
     * restToDefault.
     */
    fun errorDialogDHCP(
        context: Context,
        errorMessage: String,
        headerMessage: String,
        okMessage: String,
        cancelMessage: String,
        subnetConfigurationPresenter: SubnetConfigurationPresenter,
        dhcpRangeRequest: DHCPRangeRequest,
        subnetConfigurationView: SubnetConfigurationView
    ) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.error_dialog)
        dialog.setCancelable(false)
        val txt_errorHeader = dialog.findViewById(R.id.txt_errorHeader) as TextView
        val txt_subnet = dialog.findViewById(R.id.txt_subnet) as TextView
        val txt_nextBtn = dialog.findViewById(R.id.txt_nextBtn) as TextView
        val txt_systemBtn = dialog.findViewById(R.id.txt_systemBtn) as TextView
        val img_close = dialog.findViewById(R.id.img_close) as AppCompatImageView
        val img_btn_info = dialog.findViewById(R.id.img_btn_info) as AppCompatImageView

        txt_subnet.text = errorMessage
        txt_nextBtn.text = okMessage
        txt_systemBtn.text = cancelMessage
        txt_errorHeader.text = headerMessage
        img_btn_info.visibility = View.VISIBLE

        if (cancelMessage.isEmpty()) {
            txt_systemBtn.visibility = View.GONE
        }

        // The order matches the other variants: dismiss, then uiChange(true), then the presenter
        // request.
        txt_nextBtn.setOnClickListener {
            dialog.dismiss()
            subnetConfigurationView.uiChange(true)
            subnetConfigurationPresenter.setDHCPRangeIpv4Status(dhcpRangeRequest)


        }

        txt_systemBtn.setOnClickListener {
            subnetConfigurationView.uiChange(false)
            dialog.dismiss()
        }
        img_close.setOnClickListener {
            subnetConfigurationView.uiChange(false)
            dialog.dismiss()
        }

        dialog.show()
    }


    /**
     * Lease-time variant. It takes no view, so it makes no uiChange or restToDefault calls.
     * Confirm passes the range request to DHCPLeaseTimePresenter.setDHCPValues instead of the
     * subnet presenter.
     */
    fun errorDialogDHCPLease(
        context: Context,
        errorMessage: String,
        headerMessage: String,
        okMessage: String,
        cancelMessage: String,
        dhcpLeaseTimePresenter: DHCPLeaseTimePresenter,
        dhcpRangeRequest: DHCPRangeRequest
    ) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.error_dialog)
        dialog.setCancelable(false)
        val txt_errorHeader = dialog.findViewById(R.id.txt_errorHeader) as TextView
        val txt_subnet = dialog.findViewById(R.id.txt_subnet) as TextView
        val txt_nextBtn = dialog.findViewById(R.id.txt_nextBtn) as TextView
        val txt_systemBtn = dialog.findViewById(R.id.txt_systemBtn) as TextView
        val img_close = dialog.findViewById(R.id.img_close) as AppCompatImageView
        val img_btn_info = dialog.findViewById(R.id.img_btn_info) as AppCompatImageView

        txt_subnet.text = errorMessage
        txt_nextBtn.text = okMessage
        txt_systemBtn.text = cancelMessage
        txt_errorHeader.text = headerMessage
        img_btn_info.visibility = View.VISIBLE

        // When cancelMessage is empty, only the first button and the close icon remain.
        if (cancelMessage.isEmpty()) {
            txt_systemBtn.visibility = View.GONE
        }

        txt_nextBtn.setOnClickListener {
            dialog.dismiss()
            dhcpLeaseTimePresenter.setDHCPValues(dhcpRangeRequest)
        }

        // The second button and the close icon both only dismiss, so the lease-time screen keeps
        // whatever state it had.
        txt_systemBtn.setOnClickListener {
            dialog.dismiss()
        }
        img_close.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

}
