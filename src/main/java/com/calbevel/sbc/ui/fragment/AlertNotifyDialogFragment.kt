/*
 * A Dialog that inflates whichever layout id was given to setLayout and connects that layout's
 * buttons to listener callbacks, analytics events and dismissal. Callers set the layout,
 * listeners, detail strings and flags through the setters before show(). onCreate then sets the
 * content view, sizes the window and calls handleView, which reads those fields once to fill and
 * wire the views. Setters called after the dialog has been created do not update the views that
 * are already shown.
 */
package com.calbevel.sbc.ui.fragment

import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.listeners.OnDialogNevigationConnectionListener
import com.calbevel.sbc.ui.listeners.OnDialogNevigationListener
import com.calbevel.sbc.ui.listeners.navigation.OnboardingNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.help.HelpDialogFragment

/**
 * The activity is the Dialog's context and is also used for string lookup, the screen width and
 * the fragment manager of the help dialog.
 */
class AlertNotifyDialogFragment(val activity: FragmentActivity) : Dialog(activity) {

    private var mNevigationListener: com.calbevel.sbc.ui.listeners.OnDialogNevigationListener? =
        null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setLayout must run before show(); handleView switches on this same id to decide which
        // views to look up.
        setContentView(mLayout)
        // For example, a 1080-pixel-wide display gives 1080 * 0.9 = 972.0, which toInt turns into
        // a 972-pixel dialog width; the height follows the content.
        val window = window
        // Dialog takes 90% of the screen width
        window?.setLayout((getScreenWidth(activity) * 0.9).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT)

        // This must come after setContentView, or findViewById could not find the inflated
        // layout's views.
        handleView()
    }

    private var mIsNeeded: Boolean = false
    /**
     * Only the troubleshoot layout uses this; clicking there before setListner(AlertdialogListner)
     * has been called throws UninitializedPropertyAccessException.
     */
    private lateinit var mListner: AlertdialogListner
    private var mTitle: String = ""
    private var mDescription: String = ""
    private var mMacIp = ""
    private var mFirmwareVersion = ""
    /**
     * Set by handleInitLaunchCase; when true, the add-extender layout shows its "do not have"
     * link.
     */
    private var tribandRequired = false
    private var mErrorCode = ""
    /**
     * Only the exact value "HOME" keeps the add-extender layout's own texts; any other value,
     * including the default empty string, swaps in the alternative description and a Cancel label.
     */
    private var hideUIInPop=""

    /**
     * Analytics attributes for the OTP layout; the same map is passed to both of its exit events.
     */
    private var customAttributeMap:HashMap<String, String> = HashMap()

    /**
     * A repeated key overwrites the earlier value.
     */
    private fun addCustomAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }


    /**
     * Six layout ids are handled here; any other id is inflated but gets no view setup or click
     * handling from this method.
     */
    fun handleView() {
        when (mLayout) {
            R.layout.dialog_ble_option -> {
                val mDialogBleOk = findViewById<Button>(R.id.btn_dialog_ble_ok)
                val mDialogBleCancel = findViewById<Button>(R.id.btn_dialog_ble_cancel)
                // In this layout the listener is notified before dismiss(), so the dialog is still
                // showing while the callback runs.
                mDialogBleOk.setOnClickListener {
                    mNevigationListener?.onAlertOkPressed()
                    dismiss()
                }
                mDialogBleCancel.setOnClickListener {
                    mNevigationListener?.onAlertCanenlPreesed()
                    dismiss()
                }

            }
            R.layout.dialog_troubleshoot_call -> {
                val mDialogClose = findViewById<AppCompatImageView>(R.id.dialog_close)
                val mFireModelNumber = findViewById<TextView>(R.id.fireware_model)
                val mErrorCodeTxt = findViewById<TextView>(R.id.error_code)
                val mMacIpTxt = findViewById<TextView>(R.id.mac_ip)
                val mTryNow = findViewById<Button>(R.id.try_now)

                // Each detail line goes through the same rule: an empty value hides its TextView
                // with GONE, and a non-empty one is formatted into its string resource template.
                if (mFirmwareVersion.isNotEmpty()) {
                    val firmwareVersion = activity.getString(R.string.dialog_firmware_version)
                        .format(mFirmwareVersion.toString())
                    mFireModelNumber.text = firmwareVersion
                } else {
                    mFireModelNumber.visibility = View.GONE
                }
                if (mErrorCode.isNotEmpty()) {
                    val errorCode = activity.getString(R.string.dialog_error_code)
                        .format(mErrorCode.toString())
                    mErrorCodeTxt.text = errorCode
                } else {
                    mErrorCodeTxt.visibility = View.GONE
                }
                if (mMacIp.isNotEmpty()) {
                    val macIp = activity.getString(R.string.dialog_mac_ip).format(mMacIp.toString())
                    mMacIpTxt.text = macIp
                } else {
                    mMacIpTxt.visibility = View.GONE
                }
                // Neither click calls dismiss(), so closing the dialog is left to the
                // AlertdialogListner.
                mDialogClose.setOnClickListener(View.OnClickListener {
                    mListner.handleOk()
                })
                mTryNow.setOnClickListener(View.OnClickListener {
                    mListner.handleCancel()
                })

            }
            R.layout.dialog_add_extender -> {
                val mDialogWired = findViewById<Button>(R.id.dialog_install_now)
                val mDialogWireless = findViewById<Button>(R.id.dialog_install_later)
                val mDialogClose = findViewById<AppCompatImageView>(R.id.dialog_close)
                val mDialogDonotHave = findViewById<TextView>(R.id.dialog_donot_have)
                val dialogViewTitle = findViewById<TextView>(R.id.dialog_description)
                // The link is only ever made visible here; when the flag is false it keeps the
                // visibility set in the layout.
                if (tribandRequired) {
                    mDialogDonotHave.visibility = View.VISIBLE
                }

                if (hideUIInPop != "HOME") {
                    dialogViewTitle?.text = context.getString(R.string.install_additional_satellite_description_additional)
                    mDialogWireless?.text = context.getString(R.string.cancel)
                }
                // In this branch and the next two, dismiss() comes before the callbacks, which run
                // after the dialog has been asked to close.
                mDialogWired.setOnClickListener(View.OnClickListener {
                    ArrisApplication.instance.analyticsManager.recordEvent("Install_Now_Pressed", emptyMap())
                    dismiss()
                    mNevigationListener?.onAlertOkPressed()
                })
                // "Later" and "do not have" both call needTribandCall before the cancel callback;
                // the close icon records the same Install_Later event but calls only the cancel
                // callback.
                mDialogWireless.setOnClickListener(View.OnClickListener {
                    ArrisApplication.instance.analyticsManager.recordEvent("Install_Later_Pressed", emptyMap())
                    dismiss()
                    mNevigationListener?.needTribandCall()
                    mNevigationListener?.onAlertCanenlPreesed()
                })
                mDialogClose.setOnClickListener(View.OnClickListener {
                    ArrisApplication.instance.analyticsManager.recordEvent("Install_Later_Pressed", emptyMap())
                    dismiss()
                    mNevigationListener?.onAlertCanenlPreesed()
                })
                mDialogDonotHave?.setOnClickListener(View.OnClickListener {
                    ArrisApplication.instance.analyticsManager.recordEvent("I_Do_Not_Have_Satellite_Pressed",
                        emptyMap())
                    dismiss()
                    mNevigationListener?.needTribandCall()
                    mNevigationListener?.onAlertCanenlPreesed()
                })
            }
            R.layout.dialog_remove_multi_device -> {
                val mDialogWired = findViewById<Button>(R.id.dialog_install_now)
                val mDialogWireless = findViewById<Button>(R.id.dialog_install_later)
                val mDialogClose = findViewById<AppCompatImageView>(R.id.dialog_close)
                // This runs when the dialog is created, and each of the three exit clicks below
                // calls criticalDialogHandler with RESUME after dismiss(), so every way out pairs
                // with this call.
                ArrisUtils.handleCriticalPopups()
                mDialogWired.setOnClickListener(View.OnClickListener {
                    dismiss()
                    ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
                    mNevigationListener?.onAlertOkPressed()
                })
                mDialogWireless.setOnClickListener(View.OnClickListener {
                    dismiss()
                    ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
                    mNevigationListener?.needTribandCall()
                    mNevigationListener?.onAlertCanenlPreesed()
                })
                mDialogClose.setOnClickListener(View.OnClickListener {
                    dismiss()
                    ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
                    mNevigationListener?.onAlertCanenlPreesed()
                })
            }
            // This branch uses the lateinit connection listener, so
            // setNevigationConnectionListener must be called first or any click throws.
            R.layout.dialog_satelite_connoction__type -> {
                val mDialogWired = findViewById<Button>(R.id.dialog_wired)
                val mDialogWireless = findViewById<TextView>(R.id.dialog_wireless)
                val mDialogClose = findViewById<AppCompatImageView>(R.id.dialog_close)

                mDialogWired.setOnClickListener(View.OnClickListener {
                    onDialogNevigationConnectionListener.onWiredClick()
                    dismiss()
                })
                mDialogWireless.setOnClickListener(View.OnClickListener {
                    onDialogNevigationConnectionListener.onWireLessClicked()
                    dismiss()
                })
                mDialogClose.setOnClickListener(View.OnClickListener {
                    onDialogNevigationConnectionListener.onCloseClick()
                    dismiss()
                })
            }

            // The entry event and the attributes are recorded in onCreate, when the dialog is
            // built, not when a button is pressed.
            R.layout.dialog_otp_send -> {
                ArrisApplication.instance.analyticsManager.recordEvent("New_Code_Screen_entry")
                addCustomAttributes("Code_Not_Received",Const.getBooleanString(true))
                addCustomAttributes("ModelName",ArrisUtils.getModelForAnalytics())
                addCustomAttributes("FirmwareVersion",ArrisUtils.getFWForAnalytics())
                val mSendCode = findViewById<Button>(R.id.btn_dialog_otp_send)
                val mClose = findViewById<AppCompatImageView>(R.id.dialog_close)
                val mNeedHelp = findViewById<TextView>(R.id.needHelpOTP)
                // Send and close both record the exit event with the collected attributes; the
                // help link dismisses without recording it.
                mSendCode.setOnClickListener(View.OnClickListener {
                    ArrisApplication.instance.analyticsManager.recordEvent("New_Code_Screen_exit",customAttributeMap)
                    dismiss()
                })
                mClose.setOnClickListener(View.OnClickListener {
                    ArrisApplication.instance.analyticsManager.recordEvent("New_Code_Screen_exit",customAttributeMap)
                    dismiss()
                })
                mNeedHelp.setOnClickListener(View.OnClickListener {
                    // mActivity is the constructor activity, so the help dialog goes into that
                    // activity's fragment manager.
                    HelpDialogFragment.newInstance(CommonWebPageUrls.mValidationCode).show(mActivity.supportFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
                    dismiss()
                })
            }

        }

    }

    fun setListner(listner: AlertdialogListner) {
        this.mListner = listner
    }

    fun needToShowBoth(needed: Boolean) {
        this.mIsNeeded = needed
    }

    fun setTitle(title: String) {
        this.mTitle = title
    }


    fun setMacIp(mMacIp: String) {
        this.mMacIp = mMacIp
    }

    fun setFirewareVersion(firmwareVersion: String) {
        this.mFirmwareVersion = firmwareVersion
    }

    fun setErrorCode(errorCode: String) {
        this.mErrorCode = errorCode
    }


    fun setDescription(desc: String) {
        this.mDescription = desc
    }


    private var mButtonTitle: String? = null


    fun setButtonTitle(title: String) {
        this.mButtonTitle = title
    }

    private var mButtonNegativeTitle: String? = null


    fun setNegativeButtonTitle(title: String) {
        this.mButtonNegativeTitle = title
    }


    /**
     * This overload of setListner is chosen by argument type; it stores an
     * OnboardingNavigationListener in mBaseView, not the AlertdialogListner used by the
     * troubleshoot layout.
     */
    fun setListner(baseView: OnboardingNavigationListener) {
        this.mBaseView = baseView
    }

    fun setNevigationListener(baseView: OnDialogNevigationListener) {
        this.mNevigationListener = baseView
    }

    /**
     * This has to be called before show(), because onCreate reads the id only once.
     */
    fun setLayout(layout: Int) {
        this.mLayout = layout

    }

    private var mBaseView: OnboardingNavigationListener? = null
    private val mActivity: FragmentActivity = activity

    /**
     * With the default 0, none of handleView's branches match.
     */
    private var mLayout: Int = 0
    private lateinit var onDialogNevigationConnectionListener: OnDialogNevigationConnectionListener


    fun setNevigationConnectionListener(onDialogNevigationConnectionListener: OnDialogNevigationConnectionListener) {
        this.onDialogNevigationConnectionListener = onDialogNevigationConnectionListener
    }

    /**
     * Only the add-extender branch reads this flag.
     */
    fun handleInitLaunchCase(required: Boolean) {
        tribandRequired = required
    }

    /**
     * Display.getSize reports the width for the current rotation, so in landscape the dialog's 90%
     * comes from the longer side.
     */
    fun getScreenWidth(activity: FragmentActivity): Int {
        val size = Point()
        val display = activity.windowManager
        display.defaultDisplay.getSize(size)
        return size.x
    }

    /**
     * The value is compared only against "HOME" in the add-extender branch.
     */
    fun handleUIInPop(popDisplay:String){
        hideUIInPop=popDisplay
    }

}
