/*
 * When a LanIPConfigurationView was given, it receives "LAC_CANCEL" through uiChanges before the
 * dialog is dismissed; with null, the click only dismisses.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.view.View

import com.calbevel.sbc.mvp.model.netwoksetting.advance.portforwarding.LanIPConfigurationView

internal class LanIpReservationCancelListener(
    private val lanIPConfigurationView: LanIPConfigurationView?,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        lanIPConfigurationView?.uiChanges("LAC_CANCEL")
        dialog.dismiss()
    }
}
