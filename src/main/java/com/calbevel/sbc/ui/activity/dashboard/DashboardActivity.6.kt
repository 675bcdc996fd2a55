package com.calbevel.sbc.ui.activity.dashboard

import android.graphics.Point
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.android.cloudmodule.application.GlobalConfig
import com.android.cloudmodule.application.InAppFeedbackConfig
import com.android.cloudmodule.application.InAppFeedbackManager
import com.android.dmkmodule.enums.AccessType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.OnDismissEulaMessage
import com.calbevel.sbc.mvp.view.OnLoadFragment
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.customviews.CustomDrawerLayout
import com.calbevel.sbc.ui.listeners.navigation.DashboardNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.PermissionUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.google.android.material.navigation.NavigationView
import com.orhanobut.hawk.Hawk
import java.util.Calendar
import java.util.concurrent.TimeUnit

class DashboardActivity : BaseActivity(),
    View.OnClickListener,
    OnDismissEulaMessage,
    OnLoadFragment,
    DashboardNavigationListener, NavigationView.OnNavigationItemSelectedListener {

    companion object

    private var screenWidth = 0

    private var isViewPagerVisible: Boolean = false

    private val mWanStatus = Handler()

    private var globalConfig: GlobalConfig? = null

    private fun promotionalValidateRule() {
        if (ArrisApplication.isLaunchOnBoard == true) {
            Log.d("TIMER CAL>>", "TIMER CAL>> FIRST Launch")
            startTimerPromotional()
            ArrisApplication.isLaunchOnBoard = false
            val c = Calendar.getInstance()
            // This is the start point for validatePromotionalPassCounter. A stored 0 means no
            // start, and the counter is skipped.
            Hawk.put("ppt_days_Elapsed", c.timeInMillis)
            Hawk.put("show_ppt_for_first_time", true)
            Hawk.put("delay_promotional_ppt", true)

            if (ArrisUtils.selectedRouterCategory == "GOBA") {
                Hawk.put("show_ppt_for_first_time_for_gateway", true)
            } else {
                Hawk.put("show_ppt_for_first_time", true)
            }
        } else {
            Log.d(
                "TIMER CAL>>",
                "TIMER CAL>> second promotionalValidateRule resume" + Hawk.get<Boolean>(
                    "feedback_post_onboard",
                    false
                )
            )

            // Validate the continuous monitor rule only once
            val resetValidated = Hawk.get("delay_promotional_ppt_validated", false)
            // The flag is set only in validatePromotionalPassCounter once the days have elapsed.
            // After that, the continuous-monitor check is skipped for good.
            if (!resetValidated) {
                if (ArrisUtils.isContinousMonitor(globalConfig)) {
                    Log.d(
                        "TIMER CAL>>",
                        "TIMER CAL>> second promotionalValidateRule resume" + " VALIDATED"
                    )
                    validatePromotionalPassCounter(globalConfig)
                }
            }

            if (ArrisUtils.isTimerValid()) {
                Hawk.put("delay_promotional_ppt", true)
            }

            val isFeedBack = Hawk.get<Boolean>("feedback_post_onboard", false)

            // The critical dialog timer resumes only for post-onboarding feedback that did not
            // come from satellite onboarding.
            if (isFeedBack && !Hawk.get<Boolean>("SATELLITE_ONBOARD_STATUS", false)) {
                Hawk.put("delay_promotional_ppt", true)
                ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
            }
        }
    }

    private fun inAppFeedbackValidateRule() {
        if (ArrisApplication.isLaunchOnBoard) {
            Log.d("INAPPFEEBACK", "INAPPFEEBACK---->isLaunch")
            val inAppFeedbackManager = ArrisApplication.getInstance().inAppFeedbackManager
            val inAppConfig = globalConfig?.inappFeedbackConfiguration
            Log.d("INAPPFEEBACK", "INAPPFEEBACK------>START timer")
            inAppFeedbackManager.reset()
            // The duration is multiplied by 1000 for startCountdown, so 30 becomes 30000. A value
            // of 0 starts no countdown.
            val time = inAppConfig?.appActiveDuration!!
            if (time != 0) {
                inAppFeedbackManager.startCountdown(time * 1000L)
            }
            // If the configuration or its enabled flag is null, !! throws, and onResume's catch
            // skips the rest of the rules.
            if (!globalConfig?.promotionalPassConfiguration?.enabled!!) { // sets Launch on board false only when ppt not true
                ArrisApplication.isLaunchOnBoard = false
            }

            val c = Calendar.getInstance()
            Hawk.put("feedback_days_Elapsed", c.timeInMillis)
        } else {
            Log.d("INAPPFEEBACK", "INAPPFEEBACK---->isNotLaunch")
            ArrisApplication.getInstance().inAppFeedbackManager.reset()
            ArrisApplication.getInstance().inAppFeedbackManager.cancel2()
            Hawk.put("feedback_rule_finished", true)
            // The launch-count rule is checked only when the days rule did not fire.
            if (!validateInAppDaysFeedback(globalConfig?.inappFeedbackConfiguration)) {
                validateInAppLaunchCountFeedback(globalConfig?.inappFeedbackConfiguration)
            }
        }
    }

    private fun validateInAppDaysFeedback(inAppConfig: InAppFeedbackConfig?): Boolean {
        var isDaysElapsed = false
        // A stored 0 means no start time, so the days rule is skipped.
        val daysElapsedTimer = Hawk.get("feedback_days_Elapsed", (0).toLong())
        if (daysElapsedTimer != 0L) {
            val inAppFeedbackManager = ArrisApplication.getInstance().inAppFeedbackManager
            val diff = Calendar.getInstance().timeInMillis -
                daysElapsedTimer
            // toDays truncates, so 47 hours counts as 1 day.
            val days = TimeUnit.MILLISECONDS.toDays(diff)
            Log.d(
                "INAPPFEEBACK",
                "INAPPFEEBACK dayselapsed------->/" + days + "//" + "glo" + inAppConfig?.daysElapsed!!
            )
            if (days >= inAppConfig?.daysElapsed!!) {
                InAppFeedbackManager.postScreenEvent("", false)
                isDaysElapsed = true
            }
            if (isDaysElapsed) {
                Log.d("PPT_Days_Count INAPP", "Promotionalpass daysElapsed------->days")
                // Resetting to 0 makes the days rule fire once, until an on-board launch stores a
                // new start time.
                Hawk.put("feedback_days_Elapsed", (0).toLong())
                if (!ArrisUtils.isTimerValid()) {
                    Hawk.put("reset_promotional_ppt", true)
                }
                return true
            }
        }
        return false
    }

    private fun validateInAppLaunchCountFeedback(inAppConfig: InAppFeedbackConfig?) {
        var isLaunchCountElapsed = false
        val countElapsed: Int = Hawk.get("feedback_app_launch", 0)
        val inAppFeedbackManager = ArrisApplication.getInstance().inAppFeedbackManager
        val appLaunchCount = countElapsed
        Log.d("INAPPFEEBACK", "INAPPFEEBACK------>" + inAppConfig?.appLaunchCount + "/" + appLaunchCount)
        // This checks for equality, not at-least. It fires only on the resume where the stored
        // launch count equals the configured count exactly.
        if (inAppConfig?.appLaunchCount != null && inAppConfig.appLaunchCount == appLaunchCount) {
            InAppFeedbackManager.postScreenEvent("", false)
            isLaunchCountElapsed = true
        }
        if (isLaunchCountElapsed) {
            Log.d("PPT_Days_Count INAPP", "Promotionalpass daysElapsed------->launch couunt")
            if (!ArrisUtils.isTimerValid()) {
                Hawk.put("reset_promotional_ppt", true)
            }
        }
    }

    private fun validatePromotionalPassCounter(globalConfiguration: GlobalConfig?): Boolean {
        val daysElapsedTimer = Hawk.get("ppt_days_Elapsed", (0).toLong())
        if (daysElapsedTimer != 0L) {
            val promotionalPassManager = ArrisApplication.getInstance().promotionalPassManager

                val isElapsed = promotionalPassManager
                    .validateAppDaysElapsedTimer(
                        daysElapsedTimer,
                        globalConfiguration
                    )
                // The timestamp is reset on every check, elapsed or not. So the next check
                // measures from this resume, not from the first launch.
                val c = Calendar.getInstance()
                Hawk.put("ppt_days_Elapsed", c.timeInMillis)

                if (isElapsed) {
                    ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.CANCEL)
                    // Need to keep track of continuous monitor rule was validated
                    Hawk.put("delay_promotional_ppt_validated", true)
                    Hawk.put("delay_promotional_ppt", true)
                    return true
                }
        }
        return false
    }

    private fun validatePostOnBoard(): Boolean {
        val time = ArrisApplication.getInstance().inAppFeedbackManager.cooling
        val isRuleFinished: Boolean = Hawk.get("feedback_rule_finished", false)
        val onBoard: Boolean = Hawk.get("feedback_post_onboard", false)
        val postOnBoard = onBoard
        // This is true only after onboarding, while the feedback rule has not finished and cooling
        // is false.
        return postOnBoard && !isRuleFinished && !time
    }

    override fun onResume() {
        super.onResume()
        Hawk.put("POST_ONBOARD", true)
        Hawk.put("LCA_PASSWORD_UPDATE_INPROGRESS", false)
        ArrisApplication.comeFromAddDevice = false
        // Any exception here is logged and skips the remaining rules for this resume. That
        // includes a !! on a null configuration. The location, drawer and WAN steps below still
        // run.
        try {
            globalConfig = ArrisUtils.fetchGlobalConfigurationModel()
            Log.d("TIMER CAL>>", "TIMER CAL DashbActivity>> OnRESUME")

            // In app feedback --Feedback (Post On-Boarding)
            val isPostOnBoardComplete = validatePostOnBoard()
            // During post-onboarding, the running feedback countdown is resumed instead of
            // counting a launch.
            if (isPostOnBoardComplete) {
                ArrisApplication.getInstance().inAppFeedbackManager.resume()
            } else {
                // This counts each resume outside post-onboarding.
                // validateInAppLaunchCountFeedback compares this counter.
                val count = Hawk.get("feedback_app_launch", 0)
                Hawk.put("feedback_app_launch", count + 1)
                // InApp Feedback Rule

                if (ArrisUtils.validateInAppFeedbackRule(this, globalConfig?.inappFeedbackConfiguration?.displayCount!!)) {
                    inAppFeedbackValidateRule()
                }
            }

            // Promotional Pass Rule
            if (globalConfig?.promotionalPassConfiguration?.enabled!!) {
                promotionalValidateRule()
            }
        } catch (ex: Exception) {
            Log.e("Exception", ":  $ex")
        }

        // This is cleared only after promotionalValidateRule has read the flag. So only the first
        // resume after onboarding sees it.
        val isFeedBack = Hawk.get<Boolean>("feedback_post_onboard", false)
        if (isFeedBack) { // reset post-onboarding feedback flag for further launches
            Hawk.put("feedback_post_onboard", false)
        }

        setShowLocationAlert(true)
        // Location runtime permission

        if (PermissionUtils.checkPermissionForLocation()) {
            if (!ArrisUtils.isLocationEnabled()) {
                enableLoc()
            }
        } else {
            PermissionUtils.requestLocationPermission(this)
        }
        val mDrawarLayout = findViewById<CustomDrawerLayout>(R.id.drawer_layout)
        mDrawarLayout.addDrawerListener(
            object : DrawerLayout.DrawerListener {
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                }

                override fun onDrawerOpened(drawerView: View) {
                    ArrisApplication
                        .getInstance()
                        .analyticsManager.logEvent("Hamburger_Menu", emptyMap())
                    syncDrawerToggleState()
                }

                override fun onDrawerClosed(drawerView: View) {
                    syncDrawerToggleState()
                }

                override fun onDrawerStateChanged(newState: Int) {}
            }
        )

        ArrisUtils.setWanStatusApiCall(true)
        checkLcaWanStatus()

        var isPuma6Device = ArrisUtils.isPuma6Device()
        if (!isPuma6Device || NetworkUtil.getAccessType() != AccessType.LAN_LCA) {
            // A delay of 0 still queues the task, so it runs after onResume returns. It is skipped
            // on Puma6 devices reached over LAN_LCA.
            mWanStatus.postDelayed(updateTask1, 0)
        }
        // Disable Parental in bridge mode
        if (ArrisUtils.isBridgeModeEnable()) {
            // The reduced alpha shows the parental item as disabled while it also ignores clicks.
            findViewById<LinearLayout>(R.id.parental_view).setClickable(false)
            findViewById<LinearLayout>(R.id.parental_view).setAlpha(0.6f)
        } else {
            findViewById<LinearLayout>(R.id.parental_view).setClickable(true)
            findViewById<LinearLayout>(R.id.parental_view).setAlpha(1f)
        }
        StateManagerConstants.setMULTIPLE_DEVICE_ONBOARD_INPRGORESS(false)
        StateManagerConstants.set_OBA_Completed(true)
        Hawk.put("KEY_REMOVE_DEVICE", false)

        updateAddDeviceButton()

        // Without a stored router selection type, the button colour is left unchanged.
        if (!Hawk.contains("key_router_selectiontype")) {
        } else {
            // Mesh is matched ignoring case, but WOBA and BOBA must match exactly.
            if (ArrisUtils.selectedRouterCategory == "WOBA" ||
                ArrisUtils.selectedRouterCategory == "BOBA" ||
                ArrisUtils.selectedRouterCategory.equals("Mesh", ignoreCase = true)
            ) {
                setButtonColor(false)
            } else {
                setButtonColor(true)
            }
        }
        visibleToolbar(isViewPagerVisible)
    }

    fun updateAddDeviceButton() {
        val encPassword: CharSequence? = Hawk.get("SSOEncryptedPassword", "")
        if (encPassword.isNullOrEmpty()) {
            findViewById<TextView>(R.id.nav_add_device).background = ContextCompat.getDrawable(this, R.drawable.ic_navigation_drawer_item_background_grey)
        } else {
            val encKey: CharSequence? = Hawk.get("SSOKey", "")
            if (encKey.isNullOrEmpty()) {
                findViewById<TextView>(R.id.nav_add_device).background = ContextCompat.getDrawable(this, R.drawable.ic_navigation_drawer_item_background_grey)
            } else {
                // The add-device item looks enabled only with exactly one main device and no
                // password upgrade required. Every other case gets the grey background, as do an
                // empty SSO password or key.
                if (ArrisUtils.getMainDeviceCount(getDbHelper()!!) == 0 || ArrisUtils.getMainDeviceCount(getDbHelper()!!) >= 2 || ArrisUtils.isPasswordUpgradeRequired()) {
                    findViewById<TextView>(R.id.nav_add_device).background = ContextCompat.getDrawable(this, R.drawable.ic_navigation_drawer_item_background_grey)
                } else {
                    findViewById<TextView>(R.id.nav_add_device).background = ContextCompat.getDrawable(this, R.drawable.ic_navigation_drawer_item_background)
                }
            }
        }
    }

    private fun onBackStackChangedEvent() {
        syncDrawerToggleState()
    }

    override fun onHandleReadStoragePermission() {
        val intentToOpenImageChooser = pickImageChooserIntent
        // The chooser starts only if some activity can handle the intent; otherwise nothing
        // happens.
        if (intentToOpenImageChooser.resolveActivity(packageManager) != null) {
            startActivityForResult(intentToOpenImageChooser, TAKE_PIC_CONSTANT)
        }
    }

    private fun handleExpandTutorial() {
        // If the image is absent from the layout, no tutorial view is added.
        if (findViewById<AppCompatImageView>(R.id.img_full_screen2) != null) {
            val width = findViewById<AppCompatImageView>(R.id.img_full_screen2).measuredWidth
            val height = findViewById<AppCompatImageView>(R.id.img_full_screen2).measuredHeight
            var childWidth = 0
            var childHeight = 0
            var childCircleWidth = 0
            var childCircleHeight = 0

            val point: Point = getLocationOnScreen(findViewById<AppCompatImageView>(R.id.img_full_screen2))
            val absX = point.x
            val absY = point.y

            val child: View = layoutInflater.inflate(R.layout.tutorial_expand, null)
            child.minimumWidth = screenWidth / 2

            // This is a provisional position only, because the child has no measured size until
            // its first layout pass.
            child.x = (absX - (screenWidth / 2 - 25)).toFloat()
            child.y = absY - height / 2 - 35f

            findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(child)
            // Reposition the tutorial once the child has been measured
            child.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removed first so the repositioning, animation and tutorial step run only
                        // once, not on every later layout pass.
                        child.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        childWidth = child.measuredWidth
                        childHeight = child.measuredHeight
                        childCircleWidth = child.findViewById<AppCompatImageView>(R.id.tutorial_expand_circle).measuredWidth
                        childCircleHeight = child.findViewById<AppCompatImageView>(R.id.tutorial_expand_circle).measuredHeight
                        // Places the child so that a point childCircleWidth/2 in from its right
                        // edge sits at the image's horizontal centre. With absX 600, width 100,
                        // childWidth 400 and childCircleWidth 60, x = 600 + 50 - 370 = 280, and
                        // 280 + 370 = 650 is the image centre.
                        child.x = (absX + width / 2 - (childWidth - childCircleWidth / 2)).toFloat()
                        // The child's bottom ends childCircleHeight/2 below the image's top. So a
                        // point childCircleHeight/2 above the child's bottom lines up with absY.
                        child.y = absY - childHeight.toFloat() + childCircleHeight / 2
                        child.startAnimation(animation)
                        setTutorialView(5)
                    }
                }
            )
        }
    }
}
