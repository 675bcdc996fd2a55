package com.calbevel.sbc.ui.fragment.networksettings

import android.os.Handler
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.android.dmkmodule.models.response.WifiGuestModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.NetworkSettingPresenter
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkSettingUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.orhanobut.hawk.Hawk

@MvpContract(model = NetworkSettingModel::class, presenter = NetworkSettingPresenter::class)
class NetworkSettingFragment : MvpBaseFragment<NetworkSettingModel?, NetworkSettingView?, NetworkSettingPresenter?>(),
    View.OnTouchListener, InAppFeedbackSubmitView, InAppFeedbackView, NetworkSettingView, OnDialogNavigationListener {
    private var guestEnable = false
    private var stopTimer = false
    private var wifiGuestModel: WifiGuestModel? = null
    private var guestSSID = ""
    private var guestPassword = ""


    /**
     * Two paths. If a stored guest SSID key exists but holds null or empty text, polling stops and
     * the create dialog opens. Otherwise, a changed switch gets a warning only when the local SSID
     * and password match the stored ones and a security value is stored.
     */
    private fun enableGuestNetwork() {
        if (Hawk.contains("KEY_GUEST_NETWORK_SSID")) {
            val guestSsid: CharSequence? = Hawk.get("KEY_GUEST_NETWORK_SSID")
            // No stored guest SSID yet: offer to create the guest network
            if (guestSsid == null || guestSsid.isEmpty()) {
                val guestNwSwitch: SwitchCompat? = requireView().findViewById(R.id.guest_network_enable_disable)
                if (guestNwSwitch != null) {
                    // Drops any pending guest poll so a refresh cannot rewrite the switch while
                    // the create dialog is open.
                    mHandler.removeCallbacks(guestNetworkSync)

                    context?.let {
                        AlertDialogUtil().showNetworkView(
                            "",
                            "",
                            "CREATE_GUEST_NETWOK",
                            it,
                            presenter,
                            "Guest",
                            this,
                            dbHelper,
                            activity,
                            "",
                            Hawk.get("KEY_GUEST_NETWORK_SECURITY", ""),
                            NetworkSettingUtils.getSecurityDataForParticularModel(
                                ArrisUtils.getRouterSelectedModel(),
                                dbHelper
                            )
                        )

                    }
                }
                // Returning here keeps the toggle warning below from opening on top of the create
                // dialog.
                return
            }
        }

        val guestNwSwitch: SwitchCompat? = requireView().findViewById(R.id.guest_network_enable_disable)
        if (guestNwSwitch != null) {
            // True only when the switch state differs from guestEnable, i.e. the user flipped it.
            if (!guestEnable == guestNwSwitch.isChecked) {
                if (Hawk.contains("KEY_GUEST_NETWORK_SSID") && guestSSID == Hawk.get("KEY_GUEST_NETWORK_SSID", "")
                    && guestPassword == Hawk.get(
                        "KEY_GUEST_NETWORK_PASSWORD",
                        ""
                    ) && Hawk.contains("KEY_GUEST_NETWORK_SECURITY")
                ) {
                    val guestNwSwitch2: SwitchCompat = requireView().findViewById(R.id.guest_network_enable_disable)
                    guestNetworkWarningAlert(guestNwSwitch2.isChecked())
                }
            }
        }
    }


    // Guest Network
    private val guestNetworkSync = object : Runnable {
        override fun run() {
            presenter?.getGuestWifi24G()

        }

    }
    /**
     * The no-argument Handler uses the looper of the thread that builds the fragment, so posted
     * polls run there.
     */
    private val mHandler = Handler()

    /**
     * The meaning of `val` depends on type. Cancel types put the switch back to !`val`, undoing
     * the flip. CREATE_GUEST_NETWOK sets it to `val`.
     */
    override fun uiChanges(type: String, `val`: Boolean) {

        if (type == "MAIN_NETWORK") {
            showNetworkSuccess()
        } else if (type == "WIDEBAND") {
            val dfsSwitch: SwitchCompat? = requireView().findViewById(R.id.wideband_network_enable_disable)
            if (dfsSwitch != null) {
                presenter!!.setDFSSettingsAll(presenter!!.getDFSSettingsAllRequest(`val`))
            }

        } else if (type == "WIDEBAND_CANCEL") {
            val dfsSwitch: SwitchCompat? = requireView().findViewById(R.id.wideband_network_enable_disable)
            if (dfsSwitch != null) {
                dfsSwitch.setChecked(!`val`)
            }
        } else if (type == "BANDSTEERING") {
            val bandSwitches: SwitchCompat? = requireView().findViewById(R.id.client_steering_enable_disable)
            if (bandSwitches != null) {
                presenter!!.setBandSteeringAll(presenter!!.getBandSteeringAllRequest(`val`))
            }
        } else if (type == "BANDSTEERING_CANCEL") {
            val bandSwitches: SwitchCompat? = requireView().findViewById(R.id.client_steering_enable_disable)
            if (bandSwitches != null) {
                bandSwitches.isChecked = !`val`
            }
        } else if (type == "DISABLE_BAND_STRING") {
            val bandSwitches: SwitchCompat? = requireView().findViewById(R.id.enable_main_single_ssid_band)
            if (bandSwitches != null) {
                bandSwitches.isChecked = !`val`
            }
        } else if (type == "GUEST_NETWORK_MODE") {
            // The model is rebuilt only when the default error is neither 0 nor 2. The set request
            // below is sent either way.
            if (ArrisApplication.getDefaultError() != 2 && ArrisApplication.getDefaultError() != 0) {
                wifiGuestModel = presenter?.guestWifiModel(
                    Hawk.get("KEY_GUEST_NETWORK_SSID", ""),
                    Hawk.get("KEY_GUEST_NETWORK_PASSWORD", ""),
                    Hawk.get("KEY_GUEST_NETWORK_SECURITY", ""),
                    if (`val`) "1" else "0"
                )
            }
            // Stops polling before the write so a poll cannot race the pending change. Progress
            // shows until the presenter replies.
            stopTimer = true
            mHandler.removeCallbacks(guestNetworkSync)
            showProgressView(true)
            // The enable flag goes as "1" or "0", built from the same stored SSID, password and
            // security as the model.
            presenter!!.setGuestWiFiValues(
                Hawk.get("KEY_GUEST_NETWORK_SSID", ""), Hawk.get("KEY_GUEST_NETWORK_PASSWORD", ""),
                Hawk.get("KEY_GUEST_NETWORK_SECURITY", ""), if (`val`) "1" else "0",""
            )

        } else if (type == "CANCEL_GUEST_NETWORK_CHANGES") {
            stopTimer = false
            // Polling resumes 10000 ms (10 s) after the user cancels.
            mHandler.postDelayed(guestNetworkSync, 10000)
            val guestNwSwitch: SwitchCompat? = requireView().findViewById(R.id.guest_network_enable_disable)
            if (guestNwSwitch != null) {
                guestNwSwitch.isChecked = !`val`
            }
        } else if (type == "CREATE_GUEST_NETWOK") {
            stopTimer = false
            mHandler.postDelayed(guestNetworkSync, 10000)
            val guestNwSwitch: SwitchCompat? = requireView().findViewById(R.id.guest_network_enable_disable)
            if (guestNwSwitch != null) {
                guestNwSwitch.isChecked = `val`
            }
        }

    }
}
