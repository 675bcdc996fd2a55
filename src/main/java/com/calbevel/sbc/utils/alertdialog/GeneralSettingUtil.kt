/*
 * Builds and shows one-off modal dialogs over the app's error and warning layouts. Each method
 * inflates a layout into a fresh Dialog, fills the header, description and button labels from its
 * String arguments, and wires the ok, cancel and close-image views to dismiss the dialog. Callers
 * learn the outcome only through what they pass in, a WanSettingPresenter, a GeneralSettingView, a
 * DialogViewOnClickListener or an OnDialogNavigationListener, which the click handlers call. No
 * state is kept between calls: each call creates, shows and forgets its own Dialog. Every dialog
 * is non-cancelable, so only its own views close it.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.presenter.networksetting.advance.generalsetting.GeneralSettingPresenter
import com.calbevel.sbc.mvp.presenter.networksetting.advance.wansetting.WanSettingPresenter
import com.calbevel.sbc.mvp.view.networkhealth.DialogViewOnClickListener
import com.calbevel.sbc.mvp.view.networksetting.advance.generalsetting.GeneralSettingView
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener

/**
 * class: A class containing all the alert dialogs
 */
class GeneralSettingUtil {

    /**
     * Shows a plain message with a single ok button. The cancel button and the alert image are
     * hidden, and ok or the close image only dismiss, so nothing is reported back. The
     * cancelMessage is set as the hidden button's text and so is never seen.
     */
    fun infoDialog(
        context: Context, errorMessage: String, headerMessage: String,
        okMessage: String, cancelMessage: String
    ) {
        val dialog = Dialog(context!!)
        // The no-title feature must be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.error_dialog)
        // Because the dialog is non-cancelable, the back key and taps outside it do not close it,
        // and only the click handlers below dismiss it.
        dialog.setCancelable(false)
        val error_header_dialog: TextView
        val error_description: TextView
        val ok_dialog: TextView
        val cancel_dialog: TextView
        val close_img: AppCompatImageView
        val alert_img: AppCompatImageView
        // The layout must contain each of these ids with a matching view type: TextView for the
        // texts and buttons, and AppCompatImageView for the two images. The methods in this class
        // look up the same ids in all three layouts they use.
        error_header_dialog = dialog.findViewById(R.id.error_header_dialog)
        error_description = dialog.findViewById(R.id.error_description)
        ok_dialog = dialog.findViewById(R.id.ok_dialog)
        cancel_dialog = dialog.findViewById(R.id.cancel_dialog)
        close_img = dialog.findViewById(R.id.close_img)
        alert_img = dialog.findViewById(R.id.alert_img)
        error_description.setText(errorMessage)
        ok_dialog.setText(okMessage)
        cancel_dialog.setText(cancelMessage)
        error_header_dialog.setText(headerMessage)
        alert_img.visibility = View.GONE
        cancel_dialog.visibility = View.GONE
        ok_dialog.setOnClickListener {
            dialog.dismiss()
        }
        cancel_dialog.setOnClickListener {
            dialog.dismiss()
        }
        close_img.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Warning dialog on warning_error_dialog with the alert image shown. Only its ok button passes
     * the presenter a request built by getReNewWanRequest(true), through setReNewWanDetails.
     */
    fun errorDialogReNewWanDHCP(
        context: Context,
        errorMessage: String,
        headerMessage: String,
        okMessage: String,
        cancelMessage: String,
        wanSettingPresenter: WanSettingPresenter
    ) {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.warning_error_dialog)
        dialog.setCancelable(false)
        val error_header_dialog: TextView
        val error_description: TextView
        val ok_dialog: TextView
        val cancel_dialog: TextView
        val close_img: AppCompatImageView
        val alert_img: AppCompatImageView
        error_header_dialog = dialog.findViewById(R.id.error_header_dialog)
        error_description = dialog.findViewById(R.id.error_description)
        ok_dialog = dialog.findViewById(R.id.ok_dialog)
        cancel_dialog = dialog.findViewById(R.id.cancel_dialog)
        close_img = dialog.findViewById(R.id.close_img)
        alert_img = dialog.findViewById(R.id.alert_img)
        error_description.setText(errorMessage)
        ok_dialog.setText(okMessage)
        cancel_dialog.setText(cancelMessage)
        error_header_dialog.setText(headerMessage)
        alert_img.visibility = View.VISIBLE
        // The cancel button is hidden only when its label is empty. For example, cancelMessage ""
        // hides it, while "Cancel" leaves its layout visibility untouched, and that button then
        // only dismisses.
        if (cancelMessage.isEmpty()) cancel_dialog.visibility = View.GONE
        ok_dialog.setOnClickListener {
            // The dialog is dismissed before the presenter call, so the request goes out after the
            // dialog is gone. Cancel and the close image send nothing.
            dialog.dismiss()
            wanSettingPresenter.setReNewWanDetails(wanSettingPresenter.getReNewWanRequest(true))
        }
        cancel_dialog.setOnClickListener {
            dialog.dismiss()
        }
        close_img.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Reports the user's choice on an IPv6 setting to settingView through uiChanges. Ok sends
     * "IPV6" and the close image sends "IPV6_CANCEL", each with the isChecked value given at
     * creation. When settingView is left at its null default, the clicks only dismiss.
     */
    fun ipV6SaveDialog(
        context: Context,
        errorMessage: String,
        headerMessage: String,
        okMessage: String,
        cancelMessage: String,
        presenter: GeneralSettingPresenter,
        isChecked: Boolean,
        settingView: GeneralSettingView? = null
    ) {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.error_dialog)
        dialog.setCancelable(false)
        val error_header_dialog: TextView
        val error_description: TextView
        val ok_dialog: TextView
        val cancel_dialog: TextView
        val close_img: AppCompatImageView
        val alert_img: AppCompatImageView
        error_header_dialog = dialog.findViewById(R.id.error_header_dialog)
        error_description = dialog.findViewById(R.id.error_description)
        ok_dialog = dialog.findViewById(R.id.ok_dialog)
        cancel_dialog = dialog.findViewById(R.id.cancel_dialog)
        close_img = dialog.findViewById(R.id.close_img)
        alert_img = dialog.findViewById(R.id.alert_img)

        error_description.setText(errorMessage)
        ok_dialog.setText(okMessage)
        cancel_dialog.setText(cancelMessage)
        error_header_dialog.setText(headerMessage)
        alert_img.visibility = View.GONE
        // With the cancel button hidden, the close image is the only visible way to send
        // "IPV6_CANCEL".
        cancel_dialog.visibility = View.GONE

        ok_dialog.setOnClickListener {
            // The view is told before dismiss. isChecked is captured when the dialog is built, not
            // read at click time.
            settingView?.uiChanges("IPV6", isChecked)
            dialog.dismiss()
        }
        cancel_dialog.setOnClickListener {
            settingView?.uiChanges("IPV6_CANCEL", isChecked)
            dialog.dismiss()
        }
        close_img.setOnClickListener {
            settingView?.uiChanges("IPV6_CANCEL", isChecked)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Same flow as ipV6SaveDialog, with bridge-mode keys. Ok reports "BRIDGE_MODE" and the close
     * image reports "BRIDGE_MODE_CANCEL", with the isChecked captured here. With settingView left
     * null, the buttons only dismiss.
     */
    fun brideModeEnabledDialog(
        context: Context,
        errorMessage: String,
        headerMessage: String,
        okMessage: String,
        cancelMessage: String,
        presenter: GeneralSettingPresenter,
        isChecked: Boolean,
        settingView: GeneralSettingView? = null
    ) {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.error_dialog)
        dialog.setCancelable(false)
        val error_header_dialog: TextView
        val error_description: TextView
        val ok_dialog: TextView
        val cancel_dialog: TextView
        val close_img: AppCompatImageView
        val alert_img: AppCompatImageView
        error_header_dialog = dialog.findViewById(R.id.error_header_dialog)
        error_description = dialog.findViewById(R.id.error_description)
        ok_dialog = dialog.findViewById(R.id.ok_dialog)
        cancel_dialog = dialog.findViewById(R.id.cancel_dialog)
        close_img = dialog.findViewById(R.id.close_img)
        alert_img = dialog.findViewById(R.id.alert_img)

        error_description.setText(errorMessage)
        ok_dialog.setText(okMessage)
        cancel_dialog.setText(cancelMessage)
        error_header_dialog.setText(headerMessage)
        alert_img.visibility = View.GONE
        cancel_dialog.visibility = View.GONE

        ok_dialog.setOnClickListener {
            settingView?.uiChanges("BRIDGE_MODE", isChecked)
            dialog.dismiss()
        }
        cancel_dialog.setOnClickListener {
            settingView?.uiChanges("BRIDGE_MODE_CANCEL", isChecked)
            dialog.dismiss()
        }
        close_img.setOnClickListener {
            settingView?.uiChanges("BRIDGE_MODE_CANCEL", isChecked)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Two-button alert on network_health_alert_dialog with the cancel button made visible. Each of
     * the three views calls a different method of the listener before dismissing, so the listener
     * runs while the dialog is still showing.
     */
    fun networkHealthAlertDialog(
        context: Context,
        errorMessage: String,
        headerMessage: String,
        okMessage: String,
        cancelMessage: String,
        networkHealthSettingsDialogView: DialogViewOnClickListener
    ) {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.network_health_alert_dialog)
        // Set after setContentView, so the window spans the full screen width while its height
        // follows the content.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.setCancelable(false)
        val error_header_dialog: TextView
        val error_description: TextView
        val ok_dialog: TextView
        val cancel_dialog: TextView
        val close_img: AppCompatImageView
        val alert_img: AppCompatImageView

        error_header_dialog = dialog.findViewById(R.id.error_header_dialog)
        error_description = dialog.findViewById(R.id.error_description)
        ok_dialog = dialog.findViewById(R.id.ok_dialog)
        cancel_dialog = dialog.findViewById(R.id.cancel_dialog)
        close_img = dialog.findViewById(R.id.close_img)
        alert_img = dialog.findViewById(R.id.alert_img)
        error_description.setText(errorMessage)
        ok_dialog.setText(okMessage)
        cancel_dialog.setText(cancelMessage)
        // The header is upper-cased with the default locale, so "Network health" is shown as
        // "NETWORK HEALTH".
        error_header_dialog.setText(headerMessage.toUpperCase())
        alert_img.visibility = View.GONE
        cancel_dialog.visibility = View.VISIBLE

        ok_dialog.setOnClickListener {
            networkHealthSettingsDialogView.onNegativeClick()
            dialog.dismiss()
        }
        cancel_dialog.setOnClickListener {
            networkHealthSettingsDialogView.onPositiveClick()
            dialog.dismiss()
        }
        close_img.setOnClickListener {
            networkHealthSettingsDialogView.onCancelClick()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Single-button info dialog like infoDialog, but ok reports onPositiveClick and the close
     * image onCancelClick to the listener. The cancel button is hidden, so its onNegativeClick
     * handler cannot be reached through the visible views.
     */
    fun infoDialogWithListener(
        context: Context, errorMessage: String, headerMessage: String,
        okMessage: String, cancelMessage: String,
        listener: DialogViewOnClickListener
    ) {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.error_dialog)
        dialog.setCancelable(false)
        val error_header_dialog: TextView
        val error_description: TextView
        val ok_dialog: TextView
        val cancel_dialog: TextView
        val close_img: AppCompatImageView
        val alert_img: AppCompatImageView
        error_header_dialog = dialog.findViewById(R.id.error_header_dialog)
        error_description = dialog.findViewById(R.id.error_description)
        ok_dialog = dialog.findViewById(R.id.ok_dialog)
        cancel_dialog = dialog.findViewById(R.id.cancel_dialog)
        close_img = dialog.findViewById(R.id.close_img)
        alert_img = dialog.findViewById(R.id.alert_img)
        error_description.setText(errorMessage)
        ok_dialog.setText(okMessage)
        cancel_dialog.setText(cancelMessage)
        error_header_dialog.setText(headerMessage)
        alert_img.visibility = View.GONE
        cancel_dialog.visibility = View.GONE
        ok_dialog.setOnClickListener {
            // Here the dialog is dismissed before the listener runs, the reverse order of
            // networkHealthAlertDialog, so any follow-up work in the callback starts after this
            // dialog has been told to close.
            dialog.dismiss()
            listener.onPositiveClick()
        }
        cancel_dialog.setOnClickListener {
            dialog.dismiss()
            listener.onNegativeClick()
        }
        close_img.setOnClickListener {
            dialog.dismiss()
            listener.onCancelClick()
        }
        dialog.show()
    }

    /**
     * Warning-style dialog on error_dialog with the alert image shown and the cancel button left
     * as the layout defines it. Ok calls onOkClick, while both cancel and the close image call
     * onCloseClick, each before dismissing.
     */
    fun diable_single_band_string(
        context: Context, errorMessage: String, headerMessage: String,
        okMessage: String, cancelMessage: String,
        onDialogNavigationListener: OnDialogNavigationListener
    ) {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.error_dialog)
        dialog.setCancelable(false)
        val error_header_dialog: TextView
        val error_description: TextView
        val ok_dialog: TextView
        val cancel_dialog: TextView
        val close_img: AppCompatImageView
        val alert_img: AppCompatImageView
        error_header_dialog = dialog.findViewById(R.id.error_header_dialog)
        error_description = dialog.findViewById(R.id.error_description)
        ok_dialog = dialog.findViewById(R.id.ok_dialog)
        cancel_dialog = dialog.findViewById(R.id.cancel_dialog)
        close_img = dialog.findViewById(R.id.close_img)
        alert_img = dialog.findViewById(R.id.alert_img)
        error_description.setText(errorMessage)
        ok_dialog.setText(okMessage)
        cancel_dialog.setText(cancelMessage)
        error_header_dialog.setText(headerMessage)
        alert_img.visibility = View.VISIBLE
        ok_dialog.setOnClickListener {
            onDialogNavigationListener.onOkClick()
            dialog.dismiss()
        }
        cancel_dialog.setOnClickListener {
            onDialogNavigationListener.onCloseClick()
            dialog.dismiss()
        }
        close_img.setOnClickListener {
            onDialogNavigationListener.onCloseClick()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Single-action alert in which only ok and the close image are wired, to onOkClick and
     * onCloseClick. The cancel button is hidden and gets no label or handler. The alert image is
     * never looked up, so it keeps the layout's own visibility.
     */
    fun lCAPasswordChangeAlert(
        context: Context, errorMessage: String, headerMessage: String,
        okMessage: String, onDialogNavigationListener: OnDialogNavigationListener
    ) {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.error_dialog)
        dialog.setCancelable(false)
        val error_header_dialog: TextView
        val error_description: TextView
        val ok_dialog: TextView
        val cancel_dialog: TextView
        val close_img: AppCompatImageView
        error_header_dialog = dialog.findViewById(R.id.error_header_dialog)
        error_description = dialog.findViewById(R.id.error_description)
        ok_dialog = dialog.findViewById(R.id.ok_dialog)
        cancel_dialog = dialog.findViewById(R.id.cancel_dialog)
        close_img = dialog.findViewById(R.id.close_img)
        error_description.setText(errorMessage)
        ok_dialog.setText(okMessage)
        error_header_dialog.setText(headerMessage)
        cancel_dialog.visibility = View.GONE
        ok_dialog.setOnClickListener {
            onDialogNavigationListener.onOkClick()
            dialog.dismiss()
        }
        close_img.setOnClickListener {
            onDialogNavigationListener.onCloseClick()
            dialog.dismiss()
        }
        dialog.show()
    }

}
