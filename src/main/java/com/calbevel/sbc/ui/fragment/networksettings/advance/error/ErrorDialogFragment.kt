/*
 * Shows a non-cancelable error dialog with a caller-supplied message under a fixed
 * connection-needed header, hiding the cancel text and alert image. newInstance puts the message,
 * display type and checked flag into the arguments and passes the settings view through the
 * constructor. Creating the view calls ArrisUtils.handleCriticalPopups. Both the OK text and the
 * close icon notify the settings view, call criticalDialogHandler with RESUME, then dismiss.
 */
package com.calbevel.sbc.ui.fragment.networksettings.advance.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.mvp.view.networksetting.advance.wansettings.WanSettingsView
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.utils.ArrisUtils

class ErrorDialogFragment(private val settingView: Any): DialogFragment() {

    /**
     * With this constructor settingView is a plain Any, so the casts in setUpClicks give null and
     * no uiChanges call is made.
     */
    constructor() : this(Any())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.error_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dialog cannot be closed by back press or an outside touch, so the two click handlers
        // are the only way to dismiss it.
        this.isCancelable = false
        requireView().findViewById<TextView>(R.id.error_description).text = arguments?.getString(
            ERROR_MSG, ""
        )
        requireView().findViewById<TextView>(R.id.error_header_dialog).text =
            context?.getString(R.string.connectionneeded)
        requireView().findViewById<TextView>(R.id.error_header_dialog).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.error_cancel_dialog).visibility = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.alert_img).visibility = View.GONE

        ArrisUtils.handleCriticalPopups()
        setUpClicks()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.ThemeOverlay_Material_Dialog_Alert)
    }

    private fun setUpClicks() {

        // These values are read from the arguments set in newInstance, and the branches below rely
        // on that.
        val displayType: String? = arguments?.getString(DISPLAY_TYPE)
        val  settingDetailsView : Any = settingView
        val isChecked: Boolean? = arguments?.getBoolean(IS_CHECKED, false)

        requireView().findViewById<TextView>(R.id.ok_dialog).setOnClickListener {
            // "getFrontHaulWiFiAll" sends "MAIN_NETWORK" to a NetworkSettingView, and "setLac"
            // sends "LAC_CANCEL" to a WanSettingsView. Any other type skips the callback but still
            // resumes and dismisses.
            when(displayType) {
                "getFrontHaulWiFiAll" -> { (settingDetailsView as? NetworkSettingView)?.uiChanges("MAIN_NETWORK", isChecked!!)
                }
                "setLac" -> { (settingDetailsView as? WanSettingsView)?.uiChanges(
                    "LAC_CANCEL", isChecked!!)
                }
            }
            ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
            dialog?.dismiss()
        }

        // The close icon runs the same steps as OK.
        requireView().findViewById<AppCompatImageView>(R.id.cancel_dialog).setOnClickListener {
            when(displayType) {
                "getFrontHaulWiFiAll" -> {
                    (settingDetailsView as? NetworkSettingView)?.uiChanges("MAIN_NETWORK", isChecked!!)
                }
                "setLac" -> {
                    (settingDetailsView as? WanSettingsView)?.uiChanges("LAC_CANCEL", isChecked!!)
                }
            }
            ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
            dialog?.dismiss()
        }
    }

    companion object {

        private const val ERROR_MSG = "ERROR_MSG"
        private const val SETTING_VIEW = "SETTING_VIEW"
        private const val DISPLAY_TYPE = "DISPLAY_TYPE"
        private const val IS_CHECKED = "IS_CHECKED"

        fun newInstance(
            errorMessage: String,
            settingView: Any,
            displayType: String,
            ischecked: Boolean
        ): ErrorDialogFragment {
            val args = Bundle()
            args.putString(ERROR_MSG, errorMessage)
            args.putString(DISPLAY_TYPE, displayType)
            args.putBoolean(IS_CHECKED, ischecked)
            // The view goes through the constructor rather than the bundle, so only this instance
            // holds it.
            val fragment = ErrorDialogFragment(settingView)
            fragment.arguments = args
            return fragment
        }
    }
}
