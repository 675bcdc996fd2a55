/*
 * Builds confirmation dialogs for applying WAN IPv4, WAN IPv6 and DNS settings, all from the same
 * error_dialog layout. Each method creates a fresh Dialog, fills in the header, message and button
 * labels, and wires three controls. The ok button dismisses the dialog and then hands the caller's
 * request object to the given presenter, while cancel and the close image only dismiss. No state
 * is kept between calls; the presenter and request live only in that dialog's listeners. An empty
 * cancel label switches the dialog to a single-button form with the alert icon shown.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.android.dmkmodule.models.request.WANIPV6Request
import com.android.dmkmodule.models.request.WANRequest
import com.android.dmkmodule.models.response.NetworkDNSModel
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.presenter.networksetting.advance.dnsconfiguration.DNSConfigurationPresenter
import com.calbevel.sbc.mvp.presenter.networksetting.advance.wanipconfiguration.WanIPConfigurationPresenter
import com.calbevel.sbc.mvp.presenter.networksetting.advance.wanipconfiguration.WanIPV6ConfigurationPresenter

/**
 * Holds no fields, so an instance only serves as a handle for the three builder methods.
 */
class WanIPDialogUtil {

    /**
     * Asks before applying an IPv4 WAN request; nothing is sent unless the user taps the ok
     * button.
     */
    fun errorDialog(
        context: Context,
        errorMessage: String,
        headerMessage:String,
        okMessage: String,
        cancelMessage: String,
        wanIPConfigurationPresenter: WanIPConfigurationPresenter,
        wanRequest: WANRequest
    ){
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.error_dialog)
        // Back presses and outside touches do not close the dialog, so the user must pick ok,
        // cancel or the close image.
        dialog.setCancelable(false)
        // Each cast assumes error_dialog contains a view with this id and type; a missing or
        // different view makes the cast throw before the dialog is shown.
        val errorHeaderDialog  = dialog.findViewById(R.id.errorMessage_header) as TextView
        val errorDescription  = dialog.findViewById(R.id.errorMessage) as TextView
        val okDialog  = dialog.findViewById(R.id.ok) as TextView
        val cancelDialog  = dialog.findViewById(R.id.cancel) as TextView
        val closeImg  = dialog.findViewById(R.id.closeImg) as AppCompatImageView
        val alertImg  = dialog.findViewById(R.id.alert_icon) as AppCompatImageView
        errorDescription.text = errorMessage
        okDialog.text = okMessage
        cancelDialog.text = cancelMessage
        errorHeaderDialog.text = headerMessage
        // For example, an empty cancelMessage gives a single ok button plus the alert icon; any
        // other text keeps both buttons and leaves the icon at its layout default.
        if(cancelMessage.isEmpty()){
            alertImg.visibility = View.VISIBLE
            cancelDialog.visibility = View.GONE
        }
        // Because the dialog is dismissed first, it is already closed when setWanIpValues runs
        // with the captured wanRequest.
        okDialog.setOnClickListener {
            dialog.dismiss()
            wanIPConfigurationPresenter.setWanIpValues(wanRequest)
        }
        cancelDialog.setOnClickListener {
            dialog.dismiss()
        }
        // Works the same as cancel: the request is dropped and the presenter is never called.
        closeImg.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
    /**
     * Same flow as errorDialog, but the ok button passes a WANIPV6Request to the IPv6 presenter.
     */
    fun ipv6errorDialog(
        context: Context,
        errorMessage: String,
        headerMessage:String,
        okMessage: String,
        cancelMessage: String,
        wanIPConfigurationPresenter: WanIPV6ConfigurationPresenter,
        wanRequest: WANIPV6Request
    ){
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.error_dialog)
        dialog.setCancelable(false)
        val errorHeaderDialog  = dialog.findViewById(R.id.errorMessage_header) as TextView
        val errorDescription  = dialog.findViewById(R.id.errorMessage) as TextView
        val okDialog  = dialog.findViewById(R.id.ok) as TextView
        val cancelDialog  = dialog.findViewById(R.id.cancel) as TextView
        val closeImg  = dialog.findViewById(R.id.closeImg) as AppCompatImageView
        val alertImg  = dialog.findViewById(R.id.alert_icon) as AppCompatImageView
        errorDescription.text = errorMessage
        okDialog.text = okMessage
        cancelDialog.text = cancelMessage
        errorHeaderDialog.text = headerMessage
        if(cancelMessage.isEmpty()){
            alertImg.visibility = View.VISIBLE
            cancelDialog.visibility = View.GONE
        }
        okDialog.setOnClickListener {
            dialog.dismiss()
            wanIPConfigurationPresenter.setWanIpValues(wanRequest)
        }
        cancelDialog.setOnClickListener {
            dialog.dismiss()
        }
        closeImg.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Same flow again for DNS, where ok hands the NetworkDNSModel to setDNSChanges.
     */
    fun dnsDialog(
        context: Context,
        errorMessage: String,
        headerMessage:String,
        okMessage: String,
        cancelMessage: String,
        dnsConfigurationPresenter: DNSConfigurationPresenter,
        networkDns: NetworkDNSModel
        ){
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.error_dialog)
        dialog.setCancelable(false)
        val errorHeaderDialog  = dialog.findViewById(R.id.errorMessage_header) as TextView
        val errorDescription  = dialog.findViewById(R.id.errorMessage) as TextView
        val okDialog  = dialog.findViewById(R.id.ok) as TextView
        val cancelDialog  = dialog.findViewById(R.id.cancel) as TextView
        val closeImg  = dialog.findViewById(R.id.closeImg) as AppCompatImageView
        val alertImg  = dialog.findViewById(R.id.alert_icon) as AppCompatImageView
        errorDescription.text = errorMessage
        okDialog.text = okMessage
        cancelDialog.text = cancelMessage
        errorHeaderDialog.text = headerMessage
        if(cancelMessage.isEmpty()){
            alertImg.visibility = View.VISIBLE
            cancelDialog.visibility = View.GONE
        }
        okDialog.setOnClickListener {
            dialog.dismiss()
            dnsConfigurationPresenter.setDNSChanges(networkDns)
        }
        cancelDialog.setOnClickListener {
            dialog.dismiss()
        }
        closeImg.setOnClickListener {
            dialog.dismiss()
        }
        // The caller gets no reference to the dialog, so its own three controls are the only
        // dismiss paths wired here.
        dialog.show()
    }
}
