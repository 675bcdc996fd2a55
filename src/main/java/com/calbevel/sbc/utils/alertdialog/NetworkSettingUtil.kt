/*
 * Builds two non-cancelable warning dialogs for network setting changes, one for the guest network
 * and one for the main network, and reports the user's choice to a NetworkSettingView through
 * uiChanges. Both methods follow the same steps: inflate a layout, fill the header, description
 * and button labels from the arguments, show the alert image, hide the cancel button, wire the OK,
 * cancel and close listeners, and then call show. OK forwards the pending network values. Cancel
 * and close report that the change is withdrawn. The main-network path also saves the new SSID and
 * password with Hawk before it notifies the view.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.orhanobut.hawk.Hawk

object NetworkSettingUtil {

    /**
     * Shows the guest-network warning. OK passes dialogType, isChecked and the network details to
     * the view, with an empty string as the last argument. Cancel and close send
     * CANCEL_GUEST_NETWORK_CHANGES with the same isChecked value.
     */
    fun guestNetworkWarningDialog(context: Context, errorMessage: String, headerMessage: String, okMessage: String, cancelMessage: String, view: NetworkSettingView?, isChecked: Boolean, dialogType :String, networkName : String, networkPassword : String, securityType : String) {
        val alertDialog = Dialog(context)
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog.setContentView(R.layout.error_dialog)
        // Because the dialog can't be cancelled, back presses and outside taps do not dismiss it,
        // so only the listeners below can close it.
        alertDialog.setCancelable(false)

        val errorHeader: TextView = alertDialog.findViewById(R.id.error_header)
        val errorDescription: TextView = alertDialog.findViewById(R.id.error_description)
        val okButton: TextView = alertDialog.findViewById(R.id.ok)
        val cancelButton: TextView = alertDialog.findViewById(R.id.cancel)
        val closeIcon: AppCompatImageView = alertDialog.findViewById(R.id.close)
        val alertImage: AppCompatImageView = alertDialog.findViewById(R.id.alert_image)

        errorDescription.text = errorMessage
        okButton.text = okMessage
        cancelButton.text = cancelMessage
        errorHeader.text = headerMessage

        alertImage.visibility = View.VISIBLE
        // The cancel button is hidden, which leaves OK and the close icon as the visible choices.
        // Its listener still does the same thing as the close listener.
        cancelButton.visibility = View.GONE

        okButton.setOnClickListener {
            // If the view is null, every button still dismisses the dialog but no callback is
            // made.
            if(view!=null){
                view.uiChanges(dialogType, isChecked, networkName, networkPassword, securityType, "")
            }
            alertDialog.dismiss()
        }

        cancelButton.setOnClickListener {
            if(view!=null){
                view.uiChanges("CANCEL_GUEST_NETWORK_CHANGES", isChecked)
            }
            alertDialog.dismiss()
        }
        closeIcon.setOnClickListener {
            if(view!=null){
                view.uiChanges("CANCEL_GUEST_NETWORK_CHANGES", isChecked)
            }
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * Shows the main-network warning. OK always reports MAIN_WIFI_NETWORK_CHANGE with true, the
     * network details and modeType. Cancel and close report the caller's uiType with false.
     */
    fun mainNetworkWarningDialog(context: Context, errorMessage: String, headerMessage: String, okMessage: String, cancelMessage: String, view: NetworkSettingView?, uiType: String, modeType :String, networkName : String, networkPassword : String, securityType : String) {
        val alertDialog = Dialog(context)
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog.setContentView(R.layout.network_error_dialog)
        alertDialog.setCancelable(false)

        val errorHeader: TextView = alertDialog.findViewById(R.id.error_header)
        val errorDescription: TextView = alertDialog.findViewById(R.id.error_description)
        val okButton: TextView = alertDialog.findViewById(R.id.ok)
        val cancelButton: TextView = alertDialog.findViewById(R.id.cancel)
        val closeIcon: AppCompatImageView = alertDialog.findViewById(R.id.close)
        val alertImage: AppCompatImageView = alertDialog.findViewById(R.id.alert_image)

        errorDescription.text = errorMessage
        okButton.text = okMessage
        cancelButton.text = cancelMessage
        errorHeader.text = headerMessage

        alertImage.visibility = View.VISIBLE
        cancelButton.visibility = View.GONE

        okButton.setOnClickListener {
            if(view!=null){
                // The SSID and password are stored before the view is notified, and only when a
                // view is present, so a null view leaves the stored values unchanged.
                Hawk.put("KEY_MAIN_NETWORK_UPDATED_SSID", networkName)
                Hawk.put("KEY_MAIN_NETWORK_UPDATED_PASSWORD", networkPassword)
                view.uiChanges("MAIN_WIFI_NETWORK_CHANGE", true, networkName, networkPassword, securityType, modeType)
            }
            alertDialog.dismiss()
        }

        cancelButton.setOnClickListener {
            if(view!=null){
                view.uiChanges(uiType, false)
            }
            alertDialog.dismiss()
        }
        closeIcon.setOnClickListener {
            if(view!=null){
                view.uiChanges(uiType, false)
            }
            alertDialog.dismiss()
        }
        alertDialog.show()
    }
}
