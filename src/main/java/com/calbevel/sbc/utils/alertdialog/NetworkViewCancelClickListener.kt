/*
 * Handles the Cancel tap in a network-editing dialog: it tells the given presenter to roll back
 * its UI, then dismisses the dialog and resumes the critical-dialog timer. The presenter is typed
 * as Any, so it is matched at runtime, and a presenter of neither type goes straight to dismissal.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.view.View
import android.widget.EditText

import com.calbevel.sbc.mvp.presenter.guestnetwork.GuestNetworkPresenter
import com.calbevel.sbc.mvp.presenter.networksetting.NetworkSettingPresenter
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.UiUtils

internal class NetworkViewCancelClickListener(
    private val presenter: Any,
    private val type: String,
    private val ssidValueEt: EditText,
    private val ssidPasswordEt: EditText,
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (presenter) {
            is GuestNetworkPresenter ->
                presenter.uiChanges(type)

            is NetworkSettingPresenter -> {
                if (ssidValueEt.isFocused) {
                    UiUtils.showKeyboardForView(ssidValueEt, false)
                } else {
                    UiUtils.showKeyboardForView(ssidPasswordEt, false)
                }
                // Only the guest-network mode is renamed: "GUEST_NETWORK_MODE" becomes
                // "CANCEL_GUEST_NETWORK_CHANGES". Any other type passes through unchanged.
                val uiType =
                    if (type == "GUEST_NETWORK_MODE") "CANCEL_GUEST_NETWORK_CHANGES"
                    else type
                presenter.uiChanges(uiType, false)
            }
        }
        dialog.dismiss()
        ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
    }
}
