/*
 * Shows a dialog, sized to 90% of the screen width, that tells the user which network to connect
 * to. The caller picks the layout with setLayout before the dialog is shown. onCreate inflates
 * that layout, sizes the window and then wires the views in handleView, which acts only on the
 * triband check layout.
 */
package com.calbevel.sbc.ui.fragment

import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.listeners.OnDialogClickListener
import com.orhanobut.hawk.Hawk

class ManualConnectAlertDialogFragment(val activity: FragmentActivity) : Dialog(activity) {

    private val mActivity: FragmentActivity = activity
    private var mBaseView: OnDialogClickListener? = null
    /**
     * onCreate reads this layout resource, and it stays 0 until setLayout is called, so setLayout
     * must run before the dialog is first shown.
     */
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

        // The width is 90% of the display width in pixels, so 1080 px gives 972; the height wraps
        // the content.
        window?.setLayout((0.9 * getScreenWidth(activity)).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        handleView()
    }

    private fun handleView() {
        // Other layouts get no view wiring, so this class adds no click handling to their views.
        if (mLayout == R.layout.triband_check_fragment) {


            val mBtnOk: Button = findViewById(R.id.btn_dialog_ok)
            val mTvDescription: TextView = findViewById(R.id.tv_dialogdescription)
            // Uses an empty string when Hawk holds no stored SSID, so the format call still gets
            // its argument.
            val ossionetworkname: String = if (Hawk.contains("KEY_MAIN_NETWORK_SSID")) Hawk.get<String>("KEY_MAIN_NETWORK_SSID") else ""
            mTvDescription.text = java.lang.String.format(context.getString(R.string.connectossid), ossionetworkname)

            val mCloseBtn: AppCompatImageView = findViewById(R.id.dialog_close)


            mBtnOk.setOnClickListener {
                this.dismiss()
            }

            mCloseBtn.setOnClickListener {
                this.dismiss()
            }

        }
    }

    /**
     * Fills a Point from the activity's default display and returns its x value, the width in
     * pixels.
     */
    private fun getScreenWidth(activity: FragmentActivity): Int {
        val size = Point()
        val display = activity.windowManager
        display.defaultDisplay.getSize(size)
        return size.x
    }

}
