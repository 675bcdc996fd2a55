package com.calbevel.sbc.ui.activity.dashboard

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.android.dmkmodule.utils.DMKConst
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.OnDismissEulaMessage
import com.calbevel.sbc.mvp.view.OnLoadFragment
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.fragment.AmazonFeatureAndSkillsFragment
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.authentication.RouterSelectionFragment
import com.calbevel.sbc.ui.fragment.dashboard.DashboardFragment
import com.calbevel.sbc.ui.fragment.deviceleaderboard.DeviceLeaderBoardFragment
import com.calbevel.sbc.ui.fragment.deviceleaderboard.DeviceLeaderBoardRSSIFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.FrequentlyAskedFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBAboutFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBAccountDetailsFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBAdvanceNetworkSettingFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBDeviceDetailsFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBNetworkSettingFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBParentalControlFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBProfileAddDeviceFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBProfileDetailsFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBRouterMapFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSupportDetailsFragment
import com.calbevel.sbc.ui.fragment.multipledevice.RemoveMultipleDeviceFragment
import com.calbevel.sbc.ui.fragment.networksettings.NetworkSettingFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.devicepriority.DevicePriorityFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.devicepriority.QOSAddDeviceFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.dnsconfiguration.DNSConfigurationFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.generalsetting.GeneralSettingFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.lanipreservation.LanIPConfigurationFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.LanSettingFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.dhcpleasetime.DHCPLeaseFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.subnetconfiguration.SubnetConfigMainFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.subnetconfiguration.SubnetConfigurationIPV4Fragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.subnetconfiguration.SubnetConfigurationIPV6Fragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.portforwarding.PortForwardingFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.timezone.TimeZoneSettingFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.wanipconfiguration.WanIPConfigMainFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.wansettings.WanSettingsFragment
import com.calbevel.sbc.ui.fragment.networktopology.AboutFragment
import com.calbevel.sbc.ui.fragment.networktopology.GOBRouterMapAllDevicesFragment
import com.calbevel.sbc.ui.fragment.networktopology.RouterMapAllDevicesFragment
import com.calbevel.sbc.ui.fragment.networktopology.RouterMapFragment
import com.calbevel.sbc.ui.fragment.networktopology.RouterMapParticularDeviceFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ContentFilteringFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ParentalControlFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ProfileAddDeviceFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ProfileAddTimeBlockFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ProfileDetailsFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.TrustedDeviceFragment
import com.calbevel.sbc.ui.fragment.settings.SettingFragment
import com.calbevel.sbc.ui.fragment.speedtest.MultiSpeedTestFragment
import com.calbevel.sbc.ui.fragment.speedtest.SpeedTestHistoryFragment
import com.calbevel.sbc.ui.listeners.navigation.DashboardNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.google.android.material.navigation.NavigationView

class DashboardActivity : BaseActivity(), View.OnClickListener, OnDismissEulaMessage, OnLoadFragment,
    DashboardNavigationListener,
    NavigationView.OnNavigationItemSelectedListener {

    /**
     * Kept in a field so the same listener instance is handed to the fragment manager every time.
     * It only forwards to onBackStackChangedEvent.
     */
    private val backStackListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            onBackStackChangedEvent()
        }
    }

    private fun openHelp() {

        // Stays empty unless a branch below sets a page, which is what the check at the end relies
        // on.
        var helpUrl = ""

        // Only the fragment currently shown in contentFrame picks the help page. Branches are
        // checked top to bottom and the first match wins, so if one of these fragment types
        // extends another, the earlier branch takes it.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.contentFrame)
        if (currentFragment is NetworkSettingFragment) {
            currentFragment.trackScreenHelp("Network_Settings_Screen_help")
            helpUrl = CommonWebPageUrls.getNetworkSettings()
        } else if (currentFragment is LanIPConfigurationFragment) {
            currentFragment.trackScreenHelp("Nertwork_LAN_IP_Reservation_screen_help")
            helpUrl = CommonWebPageUrls.getNetworkSettingsAndLanIp()
        } else if (currentFragment is WanIPConfigMainFragment) {
            currentFragment.trackScreenHelp("Network_WAN_IP_configuration_Screen_help")
            helpUrl = CommonWebPageUrls.getNetworkSettingsAndWanIp()
        } else if (currentFragment is DNSConfigurationFragment) {
            currentFragment.trackScreenHelp("Network_DNS_Configuration_Screen_help")
            helpUrl = CommonWebPageUrls.getNetworkSettingsAndDns()
        } else if (currentFragment is PortForwardingFragment) {
            currentFragment.trackScreenHelp("Port_Forwarding_Screen_help")
            helpUrl = CommonWebPageUrls.getNetworkSettingsAndPortForwarding()
        } else if (currentFragment is ParentalControlFragment) {
            currentFragment.trackScreenHelp("Parental_Control_Screen_help")
            helpUrl = CommonWebPageUrls.getParentalControl()
        } else if (currentFragment is ProfileDetailsFragment) {
            currentFragment.trackScreenHelp("Parental_Control_Profiles_Screen_help")
            helpUrl = CommonWebPageUrls.getParentalControlProfile()
        } else if (currentFragment is ProfileAddDeviceFragment) {
            // Some branches open a page without calling trackScreenHelp, so not every help view is
            // recorded.
            helpUrl = CommonWebPageUrls.getParentalControlDeviceList()
        } else if (currentFragment is ProfileAddTimeBlockFragment) {
            helpUrl = CommonWebPageUrls.getParentalControlTimeBlock()
        } else if (currentFragment is MultiSpeedTestFragment) {
            currentFragment.trackScreenHelp("SpeedTest_Screen_help")
            helpUrl = CommonWebPageUrls.getSpeedtest()
        } else if (currentFragment is DashboardFragment) {
            helpUrl = ""
        } else if (currentFragment is RouterMapFragment) {
            currentFragment.trackScreenHelp("Router_Or_Satellite_Detail_Screen_help")
            helpUrl = CommonWebPageUrls.getRouterDetail()
        } else if (currentFragment is DeviceLeaderBoardRSSIFragment
            || currentFragment is DeviceLeaderBoardFragment
        ) {
            helpUrl = ""
        } else if (currentFragment is SettingFragment) {
            currentFragment.trackScreenHelp("Settings_Screen_help")
            helpUrl = CommonWebPageUrls.getSettings()
        } else if ( currentFragment is RouterMapAllDevicesFragment) {
            currentFragment.trackScreenHelp("Connected_Devices_Screen_help")
            helpUrl = CommonWebPageUrls.getDeviceList()
        } else if (currentFragment is RouterMapParticularDeviceFragment) {
            helpUrl = ""
        } else if (currentFragment is TimeZoneSettingFragment) {
            currentFragment.trackScreenHelp("Network_TimeZone_Settings_Screen_help")
            helpUrl = CommonWebPageUrls.getTimeZoneSetting()
        } else if (currentFragment is AmazonFeatureAndSkillsFragment) {
            currentFragment.trackScreenHelp("Alexa_Skills_screen_help")
            // The Amazon settings page is used only when DMKConst.isAlexaApiHitted() and
            // ArrisUtils.isAmazonFeatureEnabled() are both true. Otherwise the Alexa skill page is
            // shown.
            helpUrl = if (DMKConst.isAlexaApiHitted() &&
                ArrisUtils.isAmazonFeatureEnabled()
            ) CommonWebPageUrls.getAmazonSetting() else CommonWebPageUrls.getAlexaSkill()
        } else if (currentFragment is SpeedTestHistoryFragment) {
            helpUrl = CommonWebPageUrls.getSpeedTestHistory()
        } else if (currentFragment is AboutFragment) {
            helpUrl = CommonWebPageUrls.getAbout()
        } else if (currentFragment is GeneralSettingFragment) {
            currentFragment.trackScreenHelp("General_Network_Settings_Screen_help")
            helpUrl = CommonWebPageUrls.getNetworkGeneralSettings()
        } else if (currentFragment is LanSettingFragment) {
            currentFragment.trackScreenHelp("Network_LAN_Settings_Screen_help")
            helpUrl = CommonWebPageUrls.getNetworkLANSettings()
        } else if (currentFragment is SubnetConfigurationIPV4Fragment) {
            currentFragment.trackScreenHelp("Network_Settings_LAN_Subnet_config_Screen_help")
            helpUrl = CommonWebPageUrls.getLanSubnetSettings()
        } else if (currentFragment is SubnetConfigMainFragment) {
            helpUrl = CommonWebPageUrls.getLanSubnetSettings()
        } else if (currentFragment is SubnetConfigurationIPV6Fragment) {
            helpUrl = CommonWebPageUrls.getLanSubnetSettings()
        } else if (currentFragment is DHCPLeaseFragment) {
            currentFragment.trackScreenHelp("Network_LAN_DHCP_LeaseTime_Screen_help")
            helpUrl = CommonWebPageUrls.getDhcpLeaseTimeSettings()
        } else if (currentFragment is WanSettingsFragment) {
            currentFragment.trackScreenHelp("Network_WAN_settings_Screen_help")
            helpUrl = CommonWebPageUrls.getWanSettingsMain()
        }
        else if (currentFragment is GOBSupportDetailsFragment) {
            helpUrl = CommonWebPageUrls.getContactSupport()
        } else if (currentFragment is GOBAccountDetailsFragment) {
            helpUrl = CommonWebPageUrls.getAccountDetails()
        } else if (currentFragment is GOBAboutFragment) {
            helpUrl = CommonWebPageUrls.getAboutDetails()
        } else if (currentFragment is FrequentlyAskedFragment) {
            helpUrl = CommonWebPageUrls.getFaqDetails()
        } else if (currentFragment is GOBDeviceDetailsFragment) {
            helpUrl = CommonWebPageUrls.getDeviceDetails()
        } else if (currentFragment is GOBParentalControlFragment) {
            helpUrl = CommonWebPageUrls.getGobParentalControlOverview()
        } else if (currentFragment is GOBProfileDetailsFragment) {
            helpUrl = CommonWebPageUrls.getGobParentalControlProfile()
        } else if (currentFragment is GOBProfileAddDeviceFragment) {
            helpUrl = CommonWebPageUrls.getGobParentalControlAddDeviceToProfile()
        } else if (currentFragment is GOBNetworkSettingFragment) {
            helpUrl = CommonWebPageUrls.getGobNetworkSetting()
        } else if (currentFragment is GOBAdvanceNetworkSettingFragment) {
            helpUrl = CommonWebPageUrls.getGobAdvancedNetworkSetting()
        } else if (currentFragment is GOBRouterMapFragment) {
            helpUrl = CommonWebPageUrls.getGobRouterMapFragment()
        } else if (currentFragment is GOBRouterMapAllDevicesFragment) {
            helpUrl = CommonWebPageUrls.getDeviceListGOB()
        } else if (currentFragment is RouterSelectionFragment) {
            helpUrl = CommonWebPageUrls.getMSelectingYourProduct();
        } else if (currentFragment is RemoveMultipleDeviceFragment) {
            helpUrl = CommonWebPageUrls.getRemoveDeviceURL()
        } else if (currentFragment is QOSAddDeviceFragment) {
            helpUrl = CommonWebPageUrls.getMAddDevice()
        } else if (currentFragment is DevicePriorityFragment) {
            helpUrl = CommonWebPageUrls.getMNetworkDevicePrioritySettings()
        } else if (currentFragment is ContentFilteringFragment) {
            helpUrl = CommonWebPageUrls.getGobParentalControlContentOverview()
        } else if (currentFragment is TrustedDeviceFragment) {
            helpUrl = CommonWebPageUrls.getGobParentalControlTrustedOverview()
        }

        // An empty URL means the screen has no help page and no dialog opens. Dashboard, both
        // leaderboards and RouterMapParticularDeviceFragment set it to empty on purpose, and any
        // fragment not listed here also leaves it empty.
        if (helpUrl != "") {
            // Logs which help page was opened.
            LoggerUtil.loggerCustomResponse("HELP_CONTENT", helpUrl)
            // The dialog is tagged with its class name, so it can be found by that tag later.
            HelpDialogFragment.newInstance(helpUrl).show(
                supportFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name
            )

        }
    }

    /*endregion*/
    /*region Loading a new Fragment and Giving call back methods*/

    override fun loadFragmentReplace(loadFragment: DaggerFragment, bundle: Bundle) {
        try {
            // A fragment that is already visible is left alone. Asking for the screen being shown
            // does not add a duplicate back stack entry or overwrite its arguments.
            if (!loadFragment.isVisible) {
                // Arguments are attached before the transaction is built, so the fragment has them
                // once it is created in contentFrame.
                loadFragment.arguments = bundle

                val fragmentTransaction = supportFragmentManager.beginTransaction()

                fragmentTransaction.b(
                    R.id.contentFrame,
                    loadFragment, loadFragment.javaClass.simpleName
                )

                // The back stack entry uses the same class-name string as the fragment tag, so one
                // name finds both the entry and the fragment.
                fragmentTransaction.addToBackStack(loadFragment.javaClass.simpleName)
                fragmentTransaction.c()
                supportFragmentManager.a(backStackListener)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*endregion*/
    /*region Changing the Footer references in Dashboard*/
    /*
* Change the bottom navigation to Home
* */
    private fun homeView() {
        // On a cable modem the two footer slots are reused. The parental slot shows FAQ and the
        // network slot shows the user guide. Icons and labels must be swapped together so they
        // match.
        if (ArrisUtils.isCableModem()) {
            findViewById<AppCompatImageView>(R.id.img_footer_parental).setImageDrawable(
                ContextCompat.getDrawable(
                    this@DashboardActivity,
                    R.drawable.ic_faq_grey
                )
            )
            findViewById<AppCompatImageView>(R.id.img_footer_network).setImageDrawable(
                ContextCompat.getDrawable(
                    this@DashboardActivity,
                    R.drawable.ic_user_guide_grey
                )
            )
            findViewById<TextView>(R.id.network_txt).text = getString(R.string.user_guide);
            findViewById<TextView>(R.id.parental_txt).text = getString(R.string.faq);
        } else {
            findViewById<AppCompatImageView>(R.id.img_footer_parental).setImageDrawable(
                ContextCompat.getDrawable(
                    this@DashboardActivity,
                    R.drawable.ic_parental_grey
                )
            )
            findViewById<AppCompatImageView>(R.id.img_footer_network).setImageDrawable(
                ContextCompat.getDrawable(
                    this@DashboardActivity,
                    R.drawable.ic_network_grey
                )
            )
            findViewById<TextView>(R.id.network_txt).text = getString(R.string.network);
            findViewById<TextView>(R.id.parental_txt).text = getString(R.string.parental);
        }
        // Home is marked active with the non-grey home icon and a white label. The other two
        // labels are set to the grey enable_darkgrey colour.
        findViewById<AppCompatImageView>(R.id.img_footer_home).setImageDrawable(ContextCompat.getDrawable(this@DashboardActivity, R.drawable.ic_home))
        // Colours are set after the label text in both branches, so the active and inactive look
        // applies in either footer mode.
        findViewById<TextView>(R.id.parental_txt).setTextColor(resources.getColor(R.color.enable_darkgrey))
        findViewById<TextView>(R.id.network_txt).setTextColor(resources.getColor(R.color.enable_darkgrey))
        findViewById<TextView>(R.id.home_txt).setTextColor(resources.getColor(R.color.white))
    }

    /*
* Change the bottom navigation to Network
* */
    private fun networkView() {
        // Same slot reuse as homeView. Here the network slot is the active one, so it gets the
        // non-grey icon: ic_user_guide on a cable modem, ic_network otherwise.
        if (ArrisUtils.isCableModem()) {
            findViewById<AppCompatImageView>(R.id.img_footer_parental).setImageDrawable(
                ContextCompat.getDrawable(
                    this@DashboardActivity,
                    R.drawable.ic_faq_grey
                )
            )
            findViewById<AppCompatImageView>(R.id.img_footer_network).setImageDrawable(
                ContextCompat.getDrawable(
                    this@DashboardActivity,
                    R.drawable.ic_user_guide
                )
            )
            findViewById<TextView>(R.id.network_txt).text = getString(R.string.user_guide);
            findViewById<TextView>(R.id.parental_txt).text = getString(R.string.faq);
        } else {
            findViewById<AppCompatImageView>(R.id.img_footer_parental).setImageDrawable(
                ContextCompat.getDrawable(
                    this@DashboardActivity,
                    R.drawable.ic_parental_grey
                )
            )
            findViewById<AppCompatImageView>(R.id.img_footer_network).setImageDrawable(
                ContextCompat.getDrawable(
                    this@DashboardActivity,
                    R.drawable.ic_network
                )
            )
            findViewById<TextView>(R.id.network_txt).text = getString(R.string.network);
            findViewById<TextView>(R.id.parental_txt).text = getString(R.string.parental);
        }

        // The network label turns white and home goes back to grey. The parental label stays grey
        // in both modes.
        findViewById<TextView>(R.id.parental_txt).setTextColor(resources.getColor(R.color.enable_darkgrey))
        findViewById<TextView>(R.id.network_txt).setTextColor(resources.getColor(R.color.white))
        // Home switches to the grey icon so only the network slot looks selected.
        findViewById<AppCompatImageView>(R.id.img_footer_home).setImageDrawable(ContextCompat.getDrawable(this@DashboardActivity, R.drawable.ic_home_grey))
        findViewById<TextView>(R.id.home_txt).setTextColor(resources.getColor(R.color.enable_darkgrey))
    }

}
