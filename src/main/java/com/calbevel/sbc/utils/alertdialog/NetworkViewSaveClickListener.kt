/*
 * Handles the Save tap in a network-editing dialog. When the internet check passes, it hands the
 * input fields, the spinner, the captured SSID and password and the error views to
 * AlertDialogUtil.updateWiFiNetwork, and this listener leaves the dialog open in that branch.
 * Without internet, it hides the keyboard, closes the dialog, resumes the critical-dialog timer
 * and shows a no-internet error through the same util.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil

internal class NetworkViewSaveClickListener(
    private val util: AlertDialogUtil,
    private val securityType: String,
    private val presenter: Any?,
    private val ssidValueEt: EditText,
    private val ssidPasswordEt: EditText,
    private val securityTypeSpinner: Spinner,
    private val saveBt: TextView,
    private val ssid: String,
    private val password: String,
    private val type: String,
    private val dialog: Dialog,
    private val apiType: String,
    private val networkSettingView: NetworkSettingView,
    private val networkSsidError: TextView,
    private val ssidPasswordError: TextView,
    private val activity: FragmentActivity?,
    private val modeType: String,
    private val ssidTitle: TextView?,
    private val context: Context
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The security type is the value captured when the listener was built, not one read from
        // the spinner at tap time.
        val updatedSecurityType = securityType
        Log.v("updatedSecurityType", "$updatedSecurityType")

        if (NetworkUtil.internetCheck()) {
            util.updateWiFiNetwork(
                presenter,
                ssidValueEt,
                ssidPasswordEt,
                securityTypeSpinner,
                updatedSecurityType,
                saveBt.context,
                ssid,
                password,
                type,
                dialog,
                apiType,
                networkSettingView,
                networkSsidError,
                ssidPasswordError,
                activity,
                modeType
            )
        } else {
            // The keyboard is hidden using the title view's window token, and nothing is hidden
            // when activity is null.
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(ssidTitle?.windowToken, 0)
            }
            // The dialog is dismissed and the timer resumed before the error dialog is shown, in
            // the same order as the cancel path.
            dialog.dismiss()
            ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
            util.errorSetFailDialog(context.getString(R.string.no_internet_header_no_lca), context)
        }
    }
}
