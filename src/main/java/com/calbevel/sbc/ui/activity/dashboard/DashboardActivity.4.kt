package com.calbevel.sbc.ui.activity.dashboard

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.enums.DeviceType
import com.calbevel.internet.state.NetworkType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.OnDismissEulaMessage
import com.calbevel.sbc.mvp.view.OnLoadFragment
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.customviews.CustomDrawerLayout
import com.calbevel.sbc.ui.fragment.AmazonFeatureAndSkillsFragment
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.dashboard.DashboardFragment
import com.calbevel.sbc.ui.fragment.dashboard.TroubleShootDialogFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBAboutFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBAccountDetailsFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBDashboardFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSupportDetailsFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBWebInterfaceFragment
import com.calbevel.sbc.ui.fragment.help.HelpFragment
import com.calbevel.sbc.ui.fragment.multipledevice.RemoveMultipleDeviceFragment
import com.calbevel.sbc.ui.fragment.networktopology.AboutFragment
import com.calbevel.sbc.ui.fragment.notification.NotificationFragment
import com.calbevel.sbc.ui.fragment.productcategory.ProductCategoryFragment
import com.calbevel.sbc.ui.fragment.settings.SettingFragment
import com.calbevel.sbc.ui.fragment.speedtest.MultiSpeedTestFragment
import com.calbevel.sbc.ui.listeners.navigation.DashboardNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.UiUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.RatDialogUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragmentForPdf
import com.google.android.material.navigation.NavigationView
import com.orhanobut.hawk.Hawk

/**
 * Hosts the dashboard and its navigation drawer; onClick routes every drawer and toolbar tap to a
 * fragment, a dialog or a change of router selection.
 */
class DashboardActivity : BaseActivity(),
    View.OnClickListener,
    OnDismissEulaMessage,
    OnLoadFragment,
    DashboardNavigationListener,
    NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the fragment most recently loaded by some drawer handlers; not every branch assigns
     * it.
     */
    private var fragment: Fragment? = null


    lateinit var dialog: Dialog
    private var isViewPagerVisible = false
    private lateinit var toolbar: Toolbar
    private lateinit var img_toolbar_remote_lca: AppCompatImageView
    /**
     * Ids not listed here are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ic_drawer_bridgemode -> {
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            R.id.ic_cross -> {
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            R.id.ic_drawer_home, R.id.img_drawer_home, R.id.text_drawer_home -> {
                // While onboarding is in progress, this and most other drawer items do nothing;
                // support, account, about, web UI and FAQ entries are not gated.
                if (ArrisApplication.isOnBoard().not()) {
                    toolbar.visibility = View.VISIBLE
                    findViewById<View>(R.id.top_footer)?.visibility = View.VISIBLE
                    homeView()
                    // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the dashboard
                    // loaded below becomes the only screen.
                    supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    isFinishing
                    // Routing rule: "WOBA" or "BOBA" (case-sensitive) or "Mesh" (any case) goes to
                    // DashboardFragment, any other non-empty category to GOBDashboardFragment, and
                    // an empty category falls back to DashboardFragment.
                    if (ArrisUtils.selectedRouterCategory == "WOBA" ||
                        ArrisUtils.selectedRouterCategory == "BOBA" ||
                        ArrisUtils.selectedRouterCategory.equals(
                            "Mesh", ignoreCase = true
                        )
                    ) {
                        fragment = DashboardFragment()
                        loadFragmentReplace(fragment as DashboardFragment)
                    } else {
                        if (ArrisUtils.selectedRouterCategory.isNotEmpty()) {
                            fragment = GOBDashboardFragment()
                            loadFragmentReplace(fragment as GOBDashboardFragment)
                        } else {
                            fragment = DashboardFragment()
                            loadFragmentReplace(fragment as DashboardFragment)
                        }
                    }
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                }
            }

            R.id.text_drawer_network, R.id.img_drawer_network, R.id.ic_drawer_network -> {
                if (ArrisApplication.isOnBoard().not())
                    showNetworkView()
            }

            R.id.text_drawer_parental_control, R.id.img_drawer_parental_control, R.id.ic_drawer_parental_control -> {
                if (ArrisApplication.isOnBoard().not()) {
                    toolbar.visibility = View.VISIBLE
                    findViewById<View>(R.id.top_footer)?.visibility = View.VISIBLE
                    // Operator precedence makes this !bridgeMode || (cableModem && gateway):
                    // parental controls open when bridge mode is off, or in bridge mode only when
                    // the device is both a cable modem and a gateway.
                    if (!ArrisUtils.isBridgeModeEnable() || ArrisUtils.isCableModem() && ArrisUtils.isGateWay()) {
                        // The back stack is cleared only for non-cable-modem devices, so on a
                        // cable modem the parental screen is stacked on top of the current one.
                        if (!ArrisUtils.isCableModem()) {
                            clearFragmentBackStack()
                        }
                        val editProfileImg = findViewById<AppCompatImageView>(R.id.img_edit_profile_name)
                        editProfileImg?.visibility = View.GONE
                        parentalView()
                        loadParentalFragment()
                    }
                }
            }


            // The analytics event is logged before the onboarding check, so it is recorded even
            // when navigation is blocked.
            R.id.text_drawer_notification -> {
                ArrisApplication.getInstance().analyticsManager.logEvents(
                    "Notifications_Pressed",
                    emptyMap()
                )
                if (ArrisApplication.isOnBoard().not()) {
                    fragment = NotificationFragment()
                    loadFragmentReplace(fragment as NotificationFragment)
                    handleBottomBar(true)
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                }
            }
            R.id.text_drawer_alert -> {
                if (ArrisApplication.isOnBoard().not()) {
                    val errors = RatDialogUtil()
                    errors.errorDialog(this)
                }
            }

            R.id.text_drawer_troubleshoot -> {
                if (ArrisApplication.isOnBoard().not()) {
                    // Both flags are written before the troubleshoot fragment is created and
                    // loaded.
                    Hawk.put("MORE_CLICK", "MANUALLY")
                    Hawk.put("SHOW_SATELLITE_ERROR_SCREEN", true)
                    fragment = TroubleShootDialogFragment()
                    loadFragmentReplace(fragment as TroubleShootDialogFragment)
                }
            }

            R.id.text_drawer_network_about -> {
                ArrisApplication.getInstance().analyticsManager.logEvents(
                    "Row_Menu_Item",
                    emptyMap()
                )
                if (ArrisApplication.isOnBoard().not()) {
                    fragment = AboutFragment()
                    loadFragmentReplace(fragment as AboutFragment)
                    handleBottomBar(true)
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                }
            }

            R.id.text_drawer_pluggable_device -> {
                ArrisApplication.getInstance().analyticsManager.logEvents(
                    "Row_Menu_Item",
                    emptyMap()
                )
                // With bridge mode off, the satellite view opens directly; otherwise the stored
                // onboarding status decides, and a missing key behaves like false.
                if (!ArrisUtils.bridgeModeStatus) {
                    addSatelliteView()
                } else {
                    if (Hawk.contains("SATELLITE_ONBOARD_STATUS")) {
                        val isSatelliteDetailsSaved = Hawk.get("SATELLITE_ONBOARD_STATUS", true)
                        when (isSatelliteDetailsSaved) {
                            true -> {
                                // getDbHelper() must not be null here; the !! throws
                                // NullPointerException otherwise.
                                val router = NetworkMapDBOperations.getRouterDetails(getDbHelper()!!)
                                if (!router.isNullOrEmpty()) {
                                    // One router prompts with 2 and two routers prompt with 1; a
                                    // null, empty or larger list shows no alert, but the bottom
                                    // bar and drawer are still updated.
                                    when (router.size) {
                                        1 -> {
                                            AlertDialogUtil().showSatelliteAddAlert(this, 2)
                                        }
                                        2 -> {
                                            AlertDialogUtil().showSatelliteAddAlert(this, 1)
                                        }
                                    }
                                }
                                handleBottomBar(true)
                                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                            }

                            else -> addSatelliteView()
                        }
                    } else {
                        addSatelliteView()
                    }
                }
            }

            R.id.text_drawer_settings -> {
                ArrisApplication.getInstance().analyticsManager.logEvents(
                    "Row_Menu_Item",
                    emptyMap()
                )
                if (ArrisApplication.isOnBoard().not()) {
                    // The settings screen loads only when the network type is known, but the
                    // bottom bar and drawer are updated either way, so a tap with no network just
                    // closes the drawer.
                    if (NetworkUtil.networkType.friendlyString != NetworkType.UNKNOWN.friendlyString) {
                        fragment = SettingFragment()
                        loadFragmentReplace(fragment as SettingFragment)
                    }
                    handleBottomBar(true)
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                }
            }

            R.id.img_drawer_speed_test, R.id.text_drawer_speed_test -> {
                ArrisApplication.getInstance().analyticsManager.logEvents(
                    "Row_Menu_Item",
                    emptyMap()
                )
                if (ArrisApplication.isOnBoard().not()) {
                    fragment = MultiSpeedTestFragment()
                    loadFragmentReplace(fragment as MultiSpeedTestFragment)
                    handleBottomBar(true)
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                }
            }

            R.id.text_drawer_multiple_device -> {
                // Adding a device needs a non-empty SSO password and key, at least one main device
                // and no pending password upgrade; every other case shows the same empty-key
                // alert.
                val mDBPwd = Hawk.get("SSOEncryptedPassword", "")
                if (!mDBPwd.isNullOrEmpty()) {
                    val mDBSSOKey = Hawk.get("SSOKey", "")
                    when {
                        !mDBSSOKey.isNullOrEmpty() -> {
                            when {
                                ArrisUtils.getMainDeviceCount(getDbHelper()!!) != 0 && ArrisUtils.isPasswordUpgradeRequired()
                                        .not() -> {
                                    // At most two main devices: with a count of 1 the add flow
                                    // starts, with 2 or more the limit alert is shown and the
                                    // method returns before any flow state is changed.
                                    if (ArrisUtils.getMainDeviceCount(getDbHelper()!!) >= 2) {
                                        findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                                        AlertDialogUtil().postOnBoardingAlert(
                                            getString(R.string.add_device_),
                                            getString(R.string.max_device_added_alert),
                                            this,
                                            ContextCompat.getDrawable(
                                                this,
                                                R.drawable.ic_alert_icon
                                            ),
                                        )
                                        return
                                    }
                                    // These globals are written before the product fragment loads,
                                    // so the add flow starts with the timer paused and the current
                                    // router type and model recorded as the previous ones.
                                    ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.PAUSE)
                                    StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS = true
                                    StateManagerConstants.is_OBA_Completed = false
                                    UiUtils.previousRouterType = ArrisUtils.selectedRouterCategory
                                    UiUtils.previousRouterModel = ArrisUtils.routerSelectedModel
                                    ArrisApplication.comeFromAddDevice = true

                                    // This local val shadows the fragment property, which is left
                                    // unchanged on this path.
                                    val fragment = ProductCategoryFragment()
                                    val fragmentBundle = Bundle()
                                    fragmentBundle.putBoolean("add_multiple_devices", true)
                                    fragment.arguments = fragmentBundle
                                    loadFragmentReplace(fragment)
                                    handleBottomBar(false)
                                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                                    // The promotional flag is reset only when the timer is no
                                    // longer valid.
                                    if (ArrisUtils.isTimerValid().not()) {
                                        Hawk.put("reset_promotional_ppt", false)
                                    }
                                }
                                else -> {
                                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                                    AlertDialogUtil().postOnBoardingAlert(
                                        getString(R.string.add_device_),
                                        getString(R.string.ssokey_ssopassword_empty),
                                        this,
                                        ContextCompat.getDrawable(
                                            this,
                                            R.drawable.ic_alert_icon
                                        ),
                                    )
                                }
                            }
                        }
                        else -> {
                            findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                            AlertDialogUtil().postOnBoardingAlert(
                                getString(R.string.add_device_),
                                getString(R.string.ssokey_ssopassword_empty),
                                this,
                                ContextCompat.getDrawable(
                                    this,
                                    R.drawable.ic_alert_icon
                                ),
                            )
                        }
                    }
                } else {
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                    AlertDialogUtil().postOnBoardingAlert(
                        getString(R.string.add_device_),
                        getString(R.string.ssokey_ssopassword_empty),
                        this,
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_alert_icon
                        ),
                    )
                }
            }
            R.id.text_drawer_remove_device -> {

                val mDBPwd = Hawk.get("SSOEncryptedPassword", "")
                // Returns early only when both the password and the SSO key are empty; a non-empty
                // password alone is enough to continue, and the key is then not checked.
                if (mDBPwd.isEmpty()) {
                    val mDBSSOKey = Hawk.get("SSOKey", "")
                    if (mDBSSOKey.isEmpty()) {
                        return
                    }
                }


                // With no main device, or with "&" or "%" in the stored LCA password, the
                // remove-device screen is not opened and the drawer stays open.
                if (ArrisUtils.getMainDeviceCount(getDbHelper()!!) > 0) {
                    if (!Hawk.get("KEY_LCA_PASSWORD", "").contains("&") && !Hawk.get(
                            "KEY_LCA_PASSWORD",
                            ""
                        ).contains("%")
                    ) {
                        fragment = RemoveMultipleDeviceFragment()
                        loadFragmentReplace(fragment as RemoveMultipleDeviceFragment)
                        handleBottomBar(true)
                        findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                    }
                } else {
                    return
                }
            }

            R.id.text_drawer_support_details -> {
                loadFragmentReplace(GOBSupportDetailsFragment())
                handleBottomBar(false)
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            R.id.text_drawer_network_settings -> {
                loadNetworkSetting()
            }

            R.id.text_drawer_web_ui -> {
                // Gateways get the in-app web interface; other devices get the help PDF dialog.
                // The drawer is closed on both paths.
                if (ArrisUtils.isGateWay()) {
                    loadFragmentReplace(GOBWebInterfaceFragment())
                    handleBottomBar(false)
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                } else {
                    HelpDialogFragmentForPdf.newInstance(
                        "https://www.vendor.example/modem",
                        getString(R.string.surfboard)
                    )
                        .show(
                            supportFragmentManager.beginTransaction(),
                            HelpDialogFragmentForPdf::class.java.name
                        )
                }
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            R.id.text_drawer_account_details -> {
                loadFragmentReplace(GOBAccountDetailsFragment())
                handleBottomBar(false)
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            R.id.text_drawer_help -> {
                ArrisApplication.getInstance().analyticsManager.logEvents(
                    "Row_Menu_Item",
                    emptyMap()
                )
                if (ArrisApplication.isOnBoard().not()) {
                    fragment = HelpFragment()
                    loadFragmentReplace(fragment as HelpFragment)
                    handleBottomBar(true)
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                }
            }

            R.id.text_faq -> {
                openFaq()
                handleBottomBar(true)
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            R.id.ic_help -> {
                openHelp()
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            R.id.text_drawer_about -> {
                fragment = GOBAboutFragment()
                loadFragmentReplace(fragment as GOBAboutFragment)
                handleBottomBar(false)
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            R.id.text_drawer_amazon_alexa -> {
                ArrisApplication.getInstance().analyticsManager.logEvents(
                    "Row_Menu_Item",
                    emptyMap()
                )
                if (ArrisApplication.isOnBoard().not()) {
                    if (NetworkUtil.networkType.friendlyString != NetworkType.UNKNOWN.friendlyString) {
                        fragment = AmazonFeatureAndSkillsFragment()
                        loadFragmentReplace(fragment as AmazonFeatureAndSkillsFragment)
                    }
                    handleBottomBar(true)
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                }
            }


            // dialog is lateinit, so these buttons must only be reachable after it is assigned;
            // reading it earlier throws UninitializedPropertyAccessException.
            R.id.btnShare -> {
                dialog.dismiss()
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            R.id.btnRateUs -> {
                dialog.dismiss()
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }
            R.id.btnCancel -> {
                dialog.dismiss()
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }
            R.id.img_wirefree -> {
                Log.d(
                    "PPT_Days_Count",
                    "TIMER CAL>> Promotionalpass dashboard------->${Hawk.get("delay_promotional_ppt", false)}"
                )
                // Order matters: the timer is cancelled and the device type and LCA URL are set
                // before the stored selection and model are changed and the network URL is
                // updated.
                ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.CANCEL)
                DMKBaseLayer.setDeviceType(DeviceType.MAX)
                NetworkUtil.dmkUrlInitializationLCA()
                // Restores the selection type saved for the mesh device; an empty string is stored
                // when none was saved.
                Hawk.put(
                    "key_router_selectiontype",
                    Hawk.get("PREVIOUSLY_SELECTED_MESH_DEVICE", "")
                )
                updateSelectedModemPerf()
                // Runs after updateSelectedModemPerf, so a Mesh category at that point forces the
                // model to "WC4T".
                if (ArrisUtils.routerSelectedModel == "WC4T" || ArrisUtils.selectedRouterCategory.equals(
                        "Mesh", ignoreCase = true
                    )
                ) {
                    ArrisUtils.routerSelectedModel = "WC4T"
                }
                // Stores null as the serial number when getDbHelper() returns null.
                Hawk.put(
                    "SELECTED_ROUTER_SERIAL_NUMBER",
                    getDbHelper()?.let { ArrisUtils.getSelectedRouterSerialNumber(it) }
                )
                setRouterSelectionUI(false)
                updateNetworkUrl(this)
            }
            R.id.img_gateway -> {
                ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.CANCEL)
                Hawk.put(
                    "key_router_selectiontype",
                    Hawk.get("PREVIOUSLY_SELECTED_CM_OR_GW_DEVICE", "")
                )
                // The remote LCA icon is hidden for any gateway-side selection, before the device
                // kind is checked.
                img_toolbar_remote_lca.visibility = View.GONE
                // The cable-modem path skips storing the serial number and does not call
                // updateNetworkUrl.
                if (ArrisUtils.isCableModem()) {
                    isViewPagerVisible = false
                    updateCurrentSelection()
                    setRouterSelectionUI(true)
                } else {
                    Hawk.put(
                        "SELECTED_ROUTER_SERIAL_NUMBER",
                        getDbHelper()?.let { ArrisUtils.getSelectedRouterSerialNumber(it) }
                    )
                    ArrisUtils.setGateWayDeviceType()
                    // The DMK layer is switched to LAN LCA access only for SBG8300 or Puma6
                    // devices.
                    if (ArrisUtils.isSBG8300Selected() || ArrisUtils.isPuma6Device()) {
                        ArrisApplication.getInstance().updateDMK(true, AccessType.LAN_LCA, "")
                    }
                    updateCurrentSelection()
                    setRouterSelectionUI(true)
                    updateNetworkUrl(this)
                }
            }


            else -> {
            }
        }
    }

}
