package com.calbevel.sbc.ui.activity.dashboard

import android.os.Handler
import android.util.Log
import android.view.View
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.OnDismissEulaMessage
import com.calbevel.sbc.mvp.view.OnLoadFragment
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.fragment.AmazonFeatureAndSkillsFragment
import com.calbevel.sbc.ui.fragment.dashboard.DashboardFragment
import com.calbevel.sbc.ui.fragment.deviceleaderboard.DeviceLeaderBoardFragment
import com.calbevel.sbc.ui.fragment.deviceleaderboard.DeviceLeaderBoardRSSIFragment
import com.calbevel.sbc.ui.fragment.deviceleaderboard.DeviceLeaderBoardSpeedTestFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBAdvanceNetworkSettingFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBDashboardFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBNetworkSettingFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBParentalControlFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBRouterMapFragment
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthDashboardFragment
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthRecommendationFragment
import com.calbevel.sbc.ui.fragment.networksettings.NetworkSettingFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.devicepriority.DevicePriorityFragment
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
import com.calbevel.sbc.ui.fragment.networksettings.advance.wanipconfiguration.WanIPv4ConfigurationFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.wanipconfiguration.WanIPv6ConfigurationFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.wansettings.WanSettingsFragment
import com.calbevel.sbc.ui.fragment.networktopology.GOBRouterMapAllDevicesFragment
import com.calbevel.sbc.ui.fragment.networktopology.RouterMapAllDevicesFragment
import com.calbevel.sbc.ui.fragment.networktopology.RouterMapFragment
import com.calbevel.sbc.ui.fragment.networktopology.RouterMapParticularDeviceFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ParentalControlFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ProfileAddDeviceFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ProfileAddTimeBlockFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ProfileDetailsFragment
import com.calbevel.sbc.ui.fragment.settings.SettingFragment
import com.calbevel.sbc.ui.fragment.speedtest.MultiSpeedTestFragment
import com.calbevel.sbc.ui.listeners.navigation.DashboardNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.google.android.material.navigation.NavigationView
import com.orhanobut.hawk.Hawk

class DashboardActivity : BaseActivity(), View.OnClickListener, OnDismissEulaMessage,
        OnLoadFragment, DashboardNavigationListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Created without an explicit Looper, so it posts to the looper of the thread that builds the
     * activity, which is where the fragment callbacks below run.
     */
    val mWanStatus = Handler()

    /**
     * Self-rescheduling poll: every run ends by posting itself again, so it keeps firing every 20
     * seconds until cancelLcaWanStatus() removes it.
     */
    private val updateTask = object : Runnable {
        override fun run() {
            // When the flag is false this tick skips the fragment update but still reschedules, so
            // the loop stays alive and resumes updating once the flag is set again.
            if(ArrisUtils.wanStatusApiCall) {
                updateWanStatusFragment()
            }
            // Reposting comes after the update, so the next tick is timed from the end of this one
            // and never overlaps it.
            checkLcaWanStatus()
        }
    }


    override fun onStop() {
        super.onStop()
        Log.d("TIMER CAL>>","TIMER CAL>> activity stop" )

        // Clearing the flag and then removing the callbacks stops the poll; nothing fires again
        // until something posts updateTask once more.
        ArrisUtils.wanStatusApiCall = false
        cancelLcaWanStatus()
        resetPPTFlag()

        // Cross-dismiss state is cleared only when a modem has been selected and the post-onboard
        // feedback flag is absent or false.
        if(Hawk.contains("SELECTED_MODEM") && !Hawk.get("feedback_post_onboard",false)) {
            // Skipped when returning from the add-device flow, so dismissals made there survive
            // the stop.
            if (!ArrisApplication.isComeFromAddDevice) {
                // With no dbHelper the list is null and nothing is cleared.
                val devicesList = dbHelper?.let { NetworkMapDBOperations.getMultiDeviceList(it) }
                if (devicesList != null) {
                    for (selectedModem in devicesList) {
                        Log.d("TIMER CAL>>","TIMER CAL>> onpause Dashboarftivi" + selectedModem.getDeviceModel() )
                        val modrlection = selectedModem.getDeviceModel()
                        // Devices without a model name are skipped, since clearCrossDismissed is
                        // keyed by model.
                        if(modrlection != null)
                        ArrisUtils.clearCrossDismissed(modrlection)

                    }
                }
            }
        }
    }



    /*
    * Function to check wan status
    * */
    private fun checkLcaWanStatus() {
        // 20000 ms, so one WAN status refresh every 20 seconds. Each call adds one more pending
        // run, so calling this while a run is already queued starts a second parallel loop.
        mWanStatus.postDelayed(updateTask, 20000)
    }

    /*
    * Function to stop wan status call
    * */
    private fun cancelLcaWanStatus() {
        // Both runnables are removed here, so stopping the activity ends either pending callback.
        mWanStatus.removeCallbacks(updateTask)
        mWanStatus.removeCallbacks(updateTask1)
    }

    /*
    * Function to update wan status fragments
    * */
    private fun updateWanStatusFragment() {
        // A poll tick carries no status text of its own; the fragment fetches or refreshes its
        // status itself.
        updateViewInFragment(fromWanStatusUpdate = true, wanStatus = "")
    }

    // Forwards a WAN status update or a network check to the fragment shown in the content frame
    private fun updateViewInFragment(fromWanStatusUpdate: Boolean, wanStatus: String) {
        val fragment = supportFragmentManager.findFragmentById(R.id.contentFrame)
        if (fragment is NetworkSettingFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }
        if (fragment is LanIPConfigurationFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }
        if (fragment is WanIPConfigMainFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }
        if (fragment is DNSConfigurationFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }
        if (fragment is PortForwardingFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is ParentalControlFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is ProfileDetailsFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is ProfileAddDeviceFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is ProfileAddTimeBlockFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is MultiSpeedTestFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is DashboardFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is RouterMapFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is DeviceLeaderBoardRSSIFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is DeviceLeaderBoardFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is SettingFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is RouterMapAllDevicesFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is RouterMapParticularDeviceFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is TimeZoneSettingFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }
        // This fragment, like the two network-health fragments below, reacts only to WAN status
        // updates; a network-check request reaches none of them.
        if (fragment is DeviceLeaderBoardSpeedTestFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            }
        } else if (fragment is LanSettingFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
        } else if (fragment is SubnetConfigurationIPV4Fragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
        } else if (fragment is DHCPLeaseFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
        } else if (fragment is GeneralSettingFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
        } else if (fragment is WanSettingsFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
        } else if (fragment is WanIPv4ConfigurationFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
        } else if (fragment is WanIPv6ConfigurationFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
        } else if (fragment is DevicePriorityFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
        } else if (fragment is SubnetConfigMainFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
        } else if (fragment is SubnetConfigurationIPV6Fragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
        }else if (fragment is NetworkHealthDashboardFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            }
        } else if (fragment is NetworkHealthRecommendationFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            }
        }


        else if (fragment is GOBNetworkSettingFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }
        else if (fragment is GOBAdvanceNetworkSettingFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        else if (fragment is GOBDashboardFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        else if (fragment is GOBParentalControlFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        else if (fragment is GOBRouterMapFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        else if (fragment is GOBRouterMapAllDevicesFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        else if (fragment is AmazonFeatureAndSkillsFragment) {
            // This fragment gets networkCheck() on every call, whether it comes from a WAN status
            // update or a network check, and never receives wanStatus.
            fragment.networkCheck()
        }

    }

}
