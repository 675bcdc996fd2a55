/*
 * Shows the signed-in user's email and name from Hawk storage, with a sign-out control that
 * records an analytics event and clears the local user session. If the stored name is missing,
 * empty or "NA", setupViews asks the presenter for user details, and showResponse later redraws
 * the name from Hawk. An entry event is recorded when the views are set up and an exit event in
 * onDestroyView, each carrying model name and firmware version.
 */
package com.calbevel.sbc.ui.fragment.settings

import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.setting.SettingModel
import com.calbevel.sbc.mvp.presenter.setting.SettingPresenter
import com.calbevel.sbc.mvp.view.setting.SettingView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.orhanobut.hawk.Hawk

import kotlinx.android.synthetic.main.settings_fragment.*

@MvpContract(
    model = SettingModel::class,
    presenter = SettingPresenter::class
)
class SettingFragment : MvpBaseFragment<SettingModel, SettingView, SettingPresenter>(),
    View.OnTouchListener, SettingView {

    var stopTimer = false

    private var customAttributeMap = HashMap<String, String>()

    override fun layoutResId(): Int {
        return R.layout.settings_fragment
    }

    override fun setupViews() {

        navigationListener.forDashboard.apply { handleBottomBar(true) }

        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.settings)
        // The name is the given name, a space, then the family name with an empty default, so a
        // given name alone still shows with a trailing space.
        if (Hawk.get<String>("KEY_EMAIL_ID") != null) {
            settings_email.text = Hawk.get<String>("KEY_EMAIL_ID")
        }
        if (Hawk.get<String>("AUTH_NAME") != null) {
            settings_name.text = Hawk.get<String>("AUTH_NAME") + " " + Hawk.get<String>("AUTH_FAMILY_NAME", "")

        }
        settings_sign_out.setOnClickListener(this)
        // The details answer arrives through showResponse with an apiType other than AWS_SIGN_OUT.
        if (Hawk.get<String>("AUTH_NAME").isNullOrEmpty() || Hawk.get<String>("AUTH_NAME", "")
                .equals("NA")
        ) {
            presenter.getAwsUserDetails()

        }

        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    companion object {

        const val ACCOUNT_SIGN_OUT = "Account_Sign_Out"
        const val TRACK_ENTRY_NAME = "Settings_Screen_entry"
        const val TRACK_EXIT_NAME = "Settings_Screen_exit"
        const val TRACK_HELP_NAME = "Settings_Screen_help"
    }

    // Runs whenever the view is torn down, so the exit event is recorded even when the fragment
    // itself stays on the back stack.
    override fun onDestroyView() {
        super.onDestroyView()
        ArrisUtils.resetBannerFlags()
        trackScreenExit(TRACK_EXIT_NAME)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Records the sign-out event first, then clears the session through UserDetailsUtils
            // with no presenter call.
            R.id.settings_sign_out -> {
                analyticsManager.recordEvent(ACCOUNT_SIGN_OUT)
                UserDetailsUtils.clearUserSession(activity)
            }
        }
    }

    // Every apiType other than AWS_SIGN_OUT is treated as the user-details answer. The null check
    // skips the redraw when the view is already gone.
    override fun showResponse(response: Any?, apiType: String) {
        if (apiType == "AWS_SIGN_OUT") {
            UserDetailsUtils.clearUserSession(activity)
        } else {
            if (Hawk.get<String>("AUTH_NAME") != null && settings_name != null) {
                settings_name.text =
                    Hawk.get<String>("AUTH_NAME") + " " + Hawk.get<String>("AUTH_FAMILY_NAME", "")
            }
        }
    }

    // Only a failed sign-out shows a dialog, and only while a context is attached. Other errors
    // just hide progress.
    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        showProgress(false)
        if (apiType == "AWS_SIGN_OUT") {
            context?.let { AlertDialogUtil().errorSetFailDialog(getString(R.string.failed_to_sign_out), it) }
        }
    }

    // Stops the parent from intercepting the rest of this gesture, and returns false so the
    // touched view still handles the event itself.
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        view?.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }

    override fun clearDetails() {
        UserDetailsUtils.clearUserSession(activity)
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }


    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun trackScreenEntry(screenName: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(screenName, customAttributeMap)
    }

    override fun trackScreenExit(screenName: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(screenName, customAttributeMap)
    }

    override fun trackScreenHelp(screenName: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(screenName, customAttributeMap)
    }


    // Does nothing before the view exists or after it is destroyed. Otherwise, enabled state and
    // alpha both come from NetworkUtil.
    fun networkCheck() {
        if (settings_sign_out != null) {
            settings_sign_out.isEnabled = NetworkUtil.updateInternetCheck()
            settings_sign_out.alpha = NetworkUtil.updateAlphaValue()
        }
    }
}
