package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.view.View

//OnclickListener class to dismiss the dialog
private class HoursPickerDismissListener(var dialog: Dialog) : View.OnClickListener {
    /**
     * Only dismisses the dialog; nothing is reported to the caller.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
