/*
 * Shows a troubleshooting screen after a failed setup or connection, and routes its three buttons
 * to back navigation, satellite or device onboarding, or cloud migration. The header and the HTML
 * message come from persisted Hawk flags and the application-wide default error code. Every method
 * checks these states in the same priority: the cloud-migration error flag first, then a satellite
 * timeout together with MORE_CLICK equal to "DEFAULT", then the numeric error code. setupViews
 * must run once the view exists, because the helpers find widgets through requireView. The click
 * handler clears the flags that chose the screen, so it does not reappear on the next visit.
 */
package com.calbevel.sbc.ui.fragment.dashboard

import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.android.dmkmodule.enums.AccessType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.notification.NotificationModel
import com.calbevel.sbc.mvp.presenter.notification.NotificationPresenter
import com.calbevel.sbc.mvp.view.notification.NotificationView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.CloudMigrationDialogUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

/**
 * The annotation names the model and presenter classes that the MVP base fragment pairs with this
 * screen.
 */
@MvpContract(model = NotificationModel::class, presenter = NotificationPresenter::class)
class TroubleShootDialogFragment : MvpBaseFragment<NotificationModel, NotificationView, NotificationPresenter>(), View.OnClickListener {
    /**
     * Holds a copy of the application default error code, taken in setupViews, and stays -1 until
     * then; the display helpers are passed the application value directly, not this field.
     */
    private var errorCode: Int = -1

    override fun layoutResId(): Int {
        return R.layout.trouble_shoot_view
    }

    /**
     * Picks the body text; migration outranks satellite timeout, which outranks the error code.
     * Each early branch returns, so only one document is loaded. Example: with the migration flag
     * false, no satellite timeout and code 2, the RAT timeout message is shown.
     */
    private fun showErrorMessage(errorCode: Int) {
        // Reads false when the key was never written.
        val cloudMigrationError = Hawk.get(Const.CLOUD_MIGRATION_ERROR,false)
        // The SSID is HTML-escaped before substitution because the result is rendered as HTML, so
        // characters such as < or & in a network name display literally.
        if (cloudMigrationError) {
            // The message holds a literal "(%s)" placeholder for the network SSID
            showErrorInWebView(
                getString(R.string.cloud_migration_message_lca).replace(
                    "(%s)",
                    "(" + TextUtils.htmlEncode(Hawk.get<String>("KEY_MAIN_NETWORK_SSID") ?: "null") + ")"
                )
            )
            return
        }
        // The satellite timeout only counts here when MORE_CLICK holds exactly "DEFAULT"; a
        // missing key reads as the empty string and fails the check.
        if(ArrisUtils.satelliteTimeOutCheck() && Hawk.get("MORE_CLICK","").equals("DEFAULT")){
            // W11 routers get their own wording of the satellite failure text.
            if (ArrisUtils.getRouterType().equals("W11")){
                showErrorInWebView(getString(R.string.error_satellite_failure_w11))
            }else{
                showErrorInWebView(getString(R.string.error_satellite_failure))
            }
            return
        }
        // Codes 0 to 3 map to fixed messages; any other value, including -1, falls to the
        // satellite checks below.
        when (errorCode) {
            0 -> showErrorInWebView(getString(R.string.no_internet_warning_mesasage_no_lca))
            1 -> showErrorInWebView(getString(R.string.no_internet_warning_message_lca))
            2 -> showErrorInWebView(getString(R.string.rat_time_out_warning_message))
            // For code 3 the text depends on whether the device is a gateway, which matches
            // setupViews showing the onboard button for code 3 only on a gateway.
            3 -> showErrorInWebView(getString(if (ArrisUtils.isGateWay()) R.string.lca_time_out_warning_message_gw else R.string.lca_fail_warning_mesasage_))
            else -> {
                // Reached with a satellite timeout but MORE_CLICK not "DEFAULT", so the failure
                // text still shows; with no timeout, a setup-in-progress description is used
                // instead.
                if(ArrisUtils.satelliteTimeOutCheck()){
                    if (ArrisUtils.getRouterType().equals("W11")){
                        showErrorInWebView(getString(R.string.error_satellite_failure_w11))
                    }else{
                        showErrorInWebView(getString(R.string.error_satellite_failure))
                    }
                }else {
                    showErrorInWebView(getString(R.string.error_description_satellite_setup))
                }
            }
        }
    }

    /**
     * Renders the string as HTML in the WebView; with a null base URL, relative links in the
     * message have nothing to resolve against.
     */
    private fun showErrorInWebView(message: String) {
        requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage).loadDataWithBaseURL(
            null,
            message,
            "text/html",
            "utf-8",
            null
        )
    }

    /**
     * Header counterpart of showErrorMessage, with the same priority order; codes 0 and 1 share
     * one header although their bodies differ.
     */
    private fun showErrorHeaderMessage(errorCode: Int): CharSequence? {
        val cloudMigrationError = Hawk.get(Const.CLOUD_MIGRATION_ERROR,false)
        return if (cloudMigrationError) {
            getString(R.string.cloud_migration_header)
        } else if(ArrisUtils.satelliteTimeOutCheck() && Hawk.get("MORE_CLICK","").equals("DEFAULT")){
            return getString(R.string.satellite_failure_heading)
        }else {
            when (errorCode) {
                0 -> getString(R.string.no_internet_header_no_lca)
                1 -> getString(R.string.no_internet_header_no_lca)
                2 -> getString(R.string.rat_time_out_header)
                3 -> getString(R.string.lca_fail_banner)
                else -> {
                    if(ArrisUtils.satelliteTimeOutCheck()){
                        getString(R.string.satellite_failure_heading)
                    }else {
                        getString(R.string.satellite_setup_progress)
                    }
                }
            }
        }
    }

    /**
     * Every button first clears SHOW_SATELLITE_ERROR_SCREEN, then acts according to the same
     * migration, satellite and error-code states that chose the screen.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Back ends any pending migration. In the satellite-timeout case it also drops the
            // stored satellite onboarding state and router name before leaving the screen.
            R.id.trouble_shoot_back_button -> {
                Hawk.put("SHOW_SATELLITE_ERROR_SCREEN", false)
                val cloudMigrationError: Boolean = Hawk.get(Const.CLOUD_MIGRATION_ERROR,false)
                if (cloudMigrationError) {
                    Hawk.put("MIGRATION_PROCESS",false)
                    Hawk.put(Const.CLOUD_MIGRATION_ERROR,false)
                }
                if(ArrisUtils.satelliteTimeOutCheck() && Hawk.get("MORE_CLICK","").equals("DEFAULT")){
                    // SATELLITE_COUNT_CHECK is deleted only together with
                    // SATELLITE_ONBOARD_STATUS; if the status key is absent, the count key is left
                    // as it is.
                    if (Hawk.contains("SATELLITE_ONBOARD_STATUS")) {
                        Hawk.delete("SATELLITE_ONBOARD_STATUS")
                        Hawk.delete("SATELLITE_COUNT_CHECK")
                        Hawk.put("SATELLITE_ON_BOARD", false)
                    }
                    if (Hawk.contains("key_router_name")) {
                        Hawk.delete("key_router_name")
                    }

                }
                activity?.onBackPressed()
            }
            // In the satellite-timeout case, satellite onboarding is relaunched only over RAT_LCA
            // or LAN_LCA access; any other access type gets an offline alert instead.
            R.id.trouble_shoot_on_board -> {
                Hawk.put("SHOW_SATELLITE_ERROR_SCREEN", false)
                if(ArrisUtils.satelliteTimeOutCheck() && Hawk.get("MORE_CLICK","").equals("DEFAULT")){
                    if (NetworkUtil.getAccessType() == AccessType.RAT_LCA
                        || NetworkUtil.getAccessType() == AccessType.LAN_LCA
                    ) {
                        ArrisLog.saveLog(TagUtil.shortFrom(this),"First Satellite on Click","On click")
                        if (Hawk.contains("SATELLITE_ONBOARD_STATUS")) {
                            Hawk.delete("SATELLITE_ONBOARD_STATUS")
                            Hawk.delete("SATELLITE_COUNT_CHECK")
                            Hawk.put("SATELLITE_ON_BOARD", false)
                        }
                        if (Hawk.contains("key_router_name")) {
                            Hawk.delete("key_router_name")
                        }
                        navigationListener.forDashboard.launchSatelliteOB()
                    }else{
                        context?.run {
                            AlertDialogUtil().postOnBoardingAlert(
                                getString(R.string.offline_mode),
                                getString(R.string.error_onboarding_offline),
                                this,
                                getDrawable(R.drawable.ic_alert_icon)
                            )
                        }
                    }
                }else{
                    // Outside the satellite case, device onboarding needs both stored SSO values;
                    // if either is missing or empty, an alert is shown and onboarding does not
                    // start.
                    if (Hawk.get("SSOEncryptedPassword", "").isNullOrEmpty()
                        || Hawk.get("SSOKey", "").isNullOrEmpty()) {
                        context?.run {
                            AlertDialogUtil().postOnBoardingAlert(
                                getString(R.string.add_device_),
                                getString(R.string.ssokey_ssopassword_empty),
                                this,
                                getDrawable(R.drawable.ic_alert_icon)!!
                            )
                        }
                    } else {
                        // For a non-gateway device, local data and the onboarding flags are reset,
                        // so BLE onboarding starts from a not-completed state; gateways skip the
                        // reset and go straight to onboarding.
                        if(!ArrisUtils.isGateWay()){
                            resetDb()
                            StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS = true
                            Hawk.put("MIGRATION_PROCESS",false)
                            Hawk.put(Const.CLOUD_MIGRATION_ERROR,false)
                            StateManagerConstants.is_OBA_Completed = false
                            StateManagerConstants.addMaxFromHome = false
                            Hawk.put(Const.ON_BOARD_COMPLETE,false)
                            ArrisApplication.setOnBoardComplete(false)
                            ArrisUtils.updateW31RouterStatus()
                        }
                        navigationListener.doBLEOnboarding()
                    }
                }
            }
            // With a migration error over RAT_LCA, the flags are cleared and a dialog is shown;
            // over other access types, migration is restarted.
            R.id.trouble_shoot_proceed -> {
                Hawk.put("SHOW_SATELLITE_ERROR_SCREEN", false)
                val cloudMigrationError: Boolean = Hawk.get(
                    Const.CLOUD_MIGRATION_ERROR, false
                )
                if (cloudMigrationError) {
                    if (NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
                        Hawk.put("MIGRATION_PROCESS", false)
                        Hawk.put(Const.CLOUD_MIGRATION_ERROR, false)
                        context?.let {
                            CloudMigrationDialogUtil().cloudMigrationDialog(
                                getString(R.string.cloud_migration_rat_messgae),
                                getString(R.string.ok),
                                it, "TROUBLESHOOT_ALERT", activity
                            )
                        }
                    } else {
                        Hawk.put(Const.CLOUD_MIGRATION_ERROR, false)
                        context?.let {
                            // Marks migration as in progress and copies MIGRATION_CLOUD_TYPE into
                            // CLOUD_TYPE, then initialises the cloud SDK and requests a session
                            // for that type.
                            Hawk.put(
                                "MIGRATION_PROCESS",
                                true
                            )
                            Hawk.put(
                                "CLOUD_TYPE",
                                Hawk.get<Any>("MIGRATION_CLOUD_TYPE")
                            )
                            val arrisApplication: ArrisApplication = ArrisApplication.instance
                            arrisApplication.initCloudSDK(
                                it,
                                ArrisUtils.constructAWSConfigString()
                            )
                            // The return leaves onClick while the session request runs, so this
                            // path never navigates back and the screen stays up.
                            getCloudMigrationAwsSession(Hawk.get("MIGRATION_CLOUD_TYPE"))
                            return
                        }
                    }
                }else if(ArrisUtils.satelliteTimeOutCheck() && Hawk.get("MORE_CLICK","").equals("DEFAULT")){
                    if (Hawk.contains("SATELLITE_ONBOARD_STATUS")) {
                        Hawk.delete("SATELLITE_ONBOARD_STATUS")
                        Hawk.delete("SATELLITE_COUNT_CHECK")
                        Hawk.put("SATELLITE_ON_BOARD", false)
                    }
                    if (Hawk.contains("key_router_name")) {
                        Hawk.delete("key_router_name")
                    }
                    // The satellite-timeout Proceed button reads Cancel, so it clears the same
                    // satellite keys as Back and leaves the screen.
                    activity?.onBackPressed()
                }else {
                    activity?.onBackPressed()
                    return
                }
            }
        }
    }

    /**
     * Stores the code, fills the header and body, wires the clicks, then sets the button labels
     * and visibility; the content steps need the inflated view.
     */
    override fun setupViews() {
        // Hides the profile-edit icon that belongs to the hosting activity; the ?. chain does
        // nothing when there is no activity or the view is absent.
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        errorCode = ArrisApplication.defaultError
        // Hides the dashboard bottom bar while this screen is showing.
        navigationListener.forDashboard.handleBottomBar(false)
        requireView().findViewById<TextView>(R.id.trouble_shoot_error_header)
            .let { textView -> textView.text = showErrorHeaderMessage(ArrisApplication.defaultError) }
        showErrorMessage(ArrisApplication.defaultError)
        requireView().findViewById<TextView>(R.id.trouble_shoot_proceed).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.trouble_shoot_back_button)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.trouble_shoot_on_board).setOnClickListener(this)
        // Migration relabels proceed as Next. A satellite timeout turns proceed into Cancel and
        // reveals the onboard button labelled Proceed. Code 2, or code 3 on a gateway, reveals the
        // onboard button with its layout label; in every other case it keeps the visibility set in
        // the layout.
        if(Hawk.get(Const.CLOUD_MIGRATION_ERROR,false)){
            requireView().findViewById<TextView>(R.id.trouble_shoot_proceed)
                .text = getString(R.string.next_button_text)
        }else if(ArrisUtils.satelliteTimeOutCheck() && Hawk.get("MORE_CLICK","").equals("DEFAULT")){
            requireView().findViewById<TextView>(R.id.trouble_shoot_proceed)
                .text = getString(R.string.cancel)
            requireView().findViewById<TextView>(R.id.trouble_shoot_on_board)
                .text = getString(R.string.proceed)
            requireView().findViewById<TextView>(R.id.trouble_shoot_on_board).visibility =
                View.VISIBLE
        }else if(ArrisApplication.defaultError == 2){
            requireView().findViewById<TextView>(R.id.trouble_shoot_on_board).visibility =
                View.VISIBLE
        } else if(ArrisApplication.defaultError == 3 && ArrisUtils.isGateWay()){
            requireView().findViewById<TextView>(R.id.trouble_shoot_on_board).visibility =
                View.VISIBLE
        }
    }

    /**
     * Clears the stored user and router data before a fresh onboarding; the email is read from
     * Hawk as a non-null String.
     */
    private fun resetDb() {
        val emailId: String = Hawk.get(Const.AUTH_LCA_EMAIL)
        UserDetailsUtils.handleOBComplete(emailId, "OB")
        UserDetailsUtils.clearDBCache(dbHelper, ArrisUtils.getSelectedRouterCategory())
        ArrisUtils.deleteBridgeAndIPv6Mode()
    }

    /**
     * The tracking hooks the base class requires do nothing here, so this screen records no screen
     * or event analytics.
     */
    override fun trackScreenHelp(screenName: String) {
    }

    override fun trackScreenEntry(screenName: String) {
    }


    override fun addEventAttributes(key: String, value: String) {
    }

    override fun trackScreenExit(screenName: String) {
    }

    override fun updateEventAttributes() {
    }
}
