/*
 * Builds modal error dialogs from the error_dialog layout and routes the user's choice back to a
 * settings screen. Each method inflates a Dialog that cannot be cancelled, then fills in the
 * heading, message and button views. It then wires the OK, cancel and close clicks. When the
 * passed settingView is a NetworkSettingView or WanSettingsView, some clicks call its uiChanges
 * with a string key and a Boolean before dismissing. The V10 variant brackets the dialog with
 * ArrisUtils.handleCriticalPopups and criticalDialogHandler(RESUME). The last method instead hands
 * the same arguments to ErrorDialogFragment through a FragmentManager.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.mvp.view.networksetting.advance.wansettings.WanSettingsView
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.fragment.networksettings.advance.error.ErrorDialogFragment
import com.calbevel.sbc.utils.ArrisUtils

/**
 * Holds no fields, so every call builds its own independent dialog and listeners.
 */
class LACDialogUtil {
    /**
     * The caller supplies all four texts. type decides whether clicks report back: with type
     * false, OK sends "LAC" and close sends "LAC_CANCEL" together with isChecked. With type true,
     * the dialog only dismisses. For example, type=false and isChecked=true makes OK call
     * uiChanges("LAC", true).
     */
    fun errorDialog(
        context: Context,
        errorMessage: String,
        headerMessage: String,
        okMessage: String,
        cancelMessage: String,
        settingView: Any?,
        type: Boolean,
        isChecked: Boolean
    ) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.error_dialog)
        // Back presses and outside taps cannot close it, so only the click listeners below ever
        // dismiss the dialog.
        dialog.setCancelable(false)
        val header = dialog.findViewById<TextView>(R.id.textHeading)
        val msgTv = dialog.findViewById<TextView>(R.id.text_error_dialog)
        val okText = dialog.findViewById<TextView>(R.id.tv_ok)
        val txtCancel = dialog.findViewById<TextView>(R.id.tv_cancel)
        val closeImage = dialog.findViewById<AppCompatImageView>(R.id.iv_close)
        val img_logo = dialog.findViewById<AppCompatImageView>(R.id.img_logo)

        msgTv.text = errorMessage
        okText.text = okMessage
        txtCancel.text = cancelMessage
        header.text = headerMessage

        // An empty cancelMessage hides the cancel button. A non-empty one such as "No" leaves it
        // visible unless the type check below hides it.
        if (cancelMessage.equals("")) {
            txtCancel.visibility = View.GONE
        }

        // With type false the logo is shown and cancel is hidden whatever cancelMessage was, so
        // only OK and close remain.
        if (!type) {
            img_logo.visibility = View.VISIBLE
            txtCancel.visibility = View.GONE
        }


        okText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (settingView != null) {
                    if (settingView is NetworkSettingView) {
                        if (!type) {
                            // The "LAC" key carries isChecked so the view can apply the pending
                            // LAC state; close sends "LAC_CANCEL" instead.
                            settingView.uiChanges("LAC", (isChecked))
                        }
                        dialog.dismiss()
                    } else if (settingView is WanSettingsView) {
                        if (!type) {
                            settingView.uiChanges("LAC", (isChecked))
                        }
                        dialog.dismiss()
                    }
                } else {
                    dialog.dismiss()
                }
            }
        })

        txtCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (settingView != null) {
                    // For a non-null settingView of any other type, the click returns before
                    // dismissing. A null view or either known view type dismisses.
                    if (settingView !is NetworkSettingView && settingView !is WanSettingsView) {
                        return
                    }
                }
                dialog.dismiss()
            }
        })

        closeImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (settingView != null) {
                    if (settingView is NetworkSettingView) {
                        if (!type) {
                            settingView.uiChanges(
                                "LAC_CANCEL",
                                (isChecked)
                            )
                        }
                        dialog.dismiss()
                    } else if (settingView is WanSettingsView) {
                        if (!type) {
                            settingView.uiChanges(
                                "LAC_CANCEL",
                                (isChecked)
                            )
                        }
                        dialog.dismiss()
                    }
                } else {
                    dialog.dismiss()
                }
            }
        })
        // Shown only after all listeners are attached, so no click can arrive before its handler
        // exists.
        dialog.show()
    }

    /**
     * Unlike the first overload, this one takes the message before the context and requires a
     * non-null settingView. It sets the heading to the alert string, always hides cancel and
     * always shows the logo. OK and close behave identically here.
     */
    fun errorDialog(
        errorMessage: String,
        context: Context,
        settingView: Any,
        displayType: String,
        type: Boolean
    ) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.error_dialog)
        dialog.setCancelable(false)
        // The unchecked casts throw if the layout lacks one of these ids or holds a different view
        // type there.
        val header = dialog.findViewById<View>(R.id.textHeading) as TextView
        val msgTv = dialog.findViewById<View>(R.id.text_error_dialog) as TextView
        val okText = dialog.findViewById<View>(R.id.tv_ok) as TextView
        val txtCancel = dialog.findViewById<View>(R.id.tv_cancel) as TextView
        val closeImage = dialog.findViewById<View>(R.id.iv_close) as AppCompatImageView
        val img_logo = dialog.findViewById<View>(R.id.img_logo) as AppCompatImageView
        msgTv.text = errorMessage
        header.visibility = View.VISIBLE
        header.text = context.getString(R.string.alert)
        txtCancel.visibility = View.GONE
        img_logo.visibility = View.VISIBLE

        okText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // displayType picks both the expected view type and the key. "getFrontHaulWiFiAll"
                // sends "MAIN_NETWORK" to a NetworkSettingView, and "setLac" sends "LAC_CANCEL" to
                // a WanSettingsView, each with type. Any other value, or a mismatched view, skips
                // uiChanges but still dismisses.
                when (displayType) {
                    "getFrontHaulWiFiAll" -> {
                        if (settingView is NetworkSettingView) {
                            settingView.uiChanges(
                                "MAIN_NETWORK",
                                (type)
                            )
                        }
                    }
                    "setLac" -> {
                        if (settingView is WanSettingsView) {
                            settingView.uiChanges("LAC_CANCEL", (type))

                        }
                    }
                }
                dialog.dismiss()
            }
        })

        closeImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (displayType) {
                    "getFrontHaulWiFiAll" -> {
                        if (settingView is NetworkSettingView) {
                            settingView.uiChanges(
                                "MAIN_NETWORK",
                                (type)
                            )
                        }
                    }
                    "setLac" -> {
                        if (settingView is WanSettingsView) {
                            settingView.uiChanges("LAC_CANCEL", (type))
                        }
                    }
                }
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Same layout and displayType routing as the overload above, but the heading is the
     * connectionneeded string. The dialog is wrapped in ArrisUtils critical-popup calls.
     */
    fun errorDialogForV10(
        errorMessage: String,
        context: Context,
        settingView: Any,
        displayType: String,
        type: Boolean
    ) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.error_dialog)
        dialog.setCancelable(false)
        val header = dialog.findViewById<View>(R.id.textHeading) as TextView
        val msgTv = dialog.findViewById<View>(R.id.text_error_dialog) as TextView
        val okText = dialog.findViewById<View>(R.id.tv_ok) as TextView
        val txtCancel = dialog.findViewById<View>(R.id.tv_cancel) as TextView
        val closeImage = dialog.findViewById<View>(R.id.iv_close) as AppCompatImageView
        val img_logo = dialog.findViewById<View>(R.id.img_logo) as AppCompatImageView
        msgTv.text = errorMessage
        header.text = context.getString(R.string.connectionneeded)
        header.visibility = View.VISIBLE
        txtCancel.visibility = View.GONE
        img_logo.visibility = View.VISIBLE
        // Called once before the listeners are set. Each of the two dismissing handlers later
        // calls criticalDialogHandler with RESUME, so every way out of this dialog passes through
        // that call.
        ArrisUtils.handleCriticalPopups()
        okText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (displayType) {
                    "getFrontHaulWiFiAll" -> {
                        if (settingView is NetworkSettingView) {
                            settingView.uiChanges(
                                "MAIN_NETWORK",
                                (type)
                            )
                        }
                    }
                    "setLac" -> {
                        if (settingView is WanSettingsView) {
                            settingView.uiChanges("LAC_CANCEL", (type))
                        }
                    }
                }
                // Runs before dismiss and after any uiChanges call, on both the OK and close
                // paths.
                ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
                dialog.dismiss()
            }
        })

        closeImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (displayType) {
                    "getFrontHaulWiFiAll" -> {
                        if (settingView is NetworkSettingView) {
                            // For "getFrontHaulWiFiAll", close sends the key "MAIN" while OK sends
                            // "MAIN_NETWORK", so the view receives different keys depending on
                            // which control closed the dialog.
                            settingView.uiChanges("MAIN", (type))
                        }
                    }
                    "setLac" -> {
                        if (settingView is WanSettingsView) {
                            settingView.uiChanges("LAC_CANCEL", (type))
                        }
                    }
                }
                ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
                dialog.dismiss()
            }
        })
        dialog.show()

    }

    /*For errorDialog For V10*/
    fun errorDialogForV10New(
        errorMessage: String,
        fragmentManager: FragmentManager?,
        settingView: Any,
        displayType: String,
        type: Boolean
    ) {
        // The fragment is created from the same four values the Dialog-based variants use, before
        // the FragmentManager is checked.
        val errorDialogFragment = ErrorDialogFragment.newInstance(errorMessage, settingView, displayType, type)
        // With a null fragmentManager nothing is added, and the fragment built above is simply
        // discarded. Otherwise it is added under its class's simple name as tag. commit schedules
        // the transaction rather than running it immediately.
        fragmentManager?.apply {
            beginTransaction()
                .add(
                    errorDialogFragment,
                    ErrorDialogFragment::class.java.simpleName
                ).commit()
        }
    }
}
