/*
 * Shows a triband check dialog, 90% of the screen wide, whose OK button can hand control back to
 * the caller through AlertdialogListner. The caller sets the layout with setLayout before the
 * dialog is shown. onCreate inflates it, sizes the window and calls handleView to attach the click
 * handlers.
 */
package com.calbevel.sbc.ui.fragment

import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import com.calbevel.sbc.R
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.ui.listeners.OnDialogClickListener

class TribandAlertDialogFragment(val activity: FragmentActivity, val isAddSatelliteCall: Boolean, val listner: AlertdialogListner?) : Dialog(activity) {

    private val mActivity: FragmentActivity = activity
    private var mBaseView: OnDialogClickListener? = null
    private var mLayout: Int = 0

    fun setNevigationListener(baseView: OnDialogClickListener) {
        this.mBaseView = baseView
    }

    fun setLayout(layout: Int) {
        mLayout = layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mLayout)

        // Uses the same sizing rule as the width: 90% of the display, so 1080 px gives 972.
        window?.setLayout((0.9 * getScreenWidth(activity)).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        handleView()
    }

    fun handleView() {
        // Only the triband check layout gets its buttons wired; any other layout gets no handlers.
        if (mLayout == R.layout.triband_check_fragment) {


            val mBtnOk: Button = findViewById(R.id.btn_dialog_ok)
            val mCloseBtn: AppCompatImageView = findViewById(R.id.dialog_close)


            mBtnOk.setOnClickListener {
                this.dismiss()
                // handleOk is called only for the add-satellite case and after dismiss. With a
                // null listener, OK just closes the dialog.
                if (isAddSatelliteCall) {
                    listner?.handleOk()
                }
            }

            mCloseBtn.setOnClickListener {
                // The close icon never calls the listener, even when isAddSatelliteCall is true.
                this.dismiss()
            }

        }

    }

    private fun getScreenWidth(activity: FragmentActivity): Int {
        val size = Point()
        val display = activity.windowManager
        display.defaultDisplay.getSize(size)
        return size.x
    }

}
