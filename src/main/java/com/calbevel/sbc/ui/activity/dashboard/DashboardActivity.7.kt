package com.calbevel.sbc.ui.activity.dashboard

import android.graphics.Point
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.OnDismissEulaMessage
import com.calbevel.sbc.mvp.view.OnLoadFragment
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.listeners.navigation.DashboardNavigationListener
import com.google.android.material.navigation.NavigationView

class DashboardActivity : BaseActivity(), View.OnClickListener, OnDismissEulaMessage,
    OnLoadFragment, DashboardNavigationListener, NavigationView.OnNavigationItemSelectedListener {
    private var screenWidth:Int = 0

    private fun handleTotalDeviceTutorial() {
        if (findViewById<TextView>(R.id.txtTotalDevices) != null) {
            var width = 0
            var height = 0
            val totalDeviceView = findViewById<TextView>(R.id.txtTotalDevices)
            width = totalDeviceView.measuredWidth
            height = findViewById<TextView>(R.id.txtTotalDevices).measuredHeight
            var childWidth = 0
            var childHeight = 0
            var childCircleWidth = 0
            var childCircleHeight = 0
            var totalDevicePoint: Point = getLocationOnScreen(
                findViewById<TextView>(R.id.txtTotalDevices)
            )
            var totalDeviceX = totalDevicePoint.x;
            var totalDeviceY = totalDevicePoint.y

            var tutorialView: View = layoutInflater.inflate(R.layout.tutorial_total_devices, null)
            tutorialView.minimumWidth = screenWidth / 2
            // setting tutorial view
            tutorialView.x = (totalDeviceX - (screenWidth / 2 - 70)).toFloat()
            tutorialView.y = (totalDeviceY - (height / 2) - 35f).toFloat()
            findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(tutorialView)
            // The tutorial's own size is known only after the next layout pass, so the x and y set
            // above are provisional and are recomputed here. The listener removes itself first, so
            // positioning and the animation run once, not on every later layout.
            tutorialView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    tutorialView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    childWidth = tutorialView.measuredWidth
                    childHeight = tutorialView.measuredHeight
                    childCircleWidth = tutorialView.findViewById<AppCompatImageView>(R.id.tutorial_total_device_ciricle).measuredWidth
                    childCircleHeight = tutorialView.findViewById<AppCompatImageView>(R.id.tutorial_total_device_ciricle).measuredHeight

                    // Places the tutorial so a point childCircleWidth/2 left of its right edge
                    // lands 25px left of the label's right edge. Example: totalDeviceX=600,
                    // width=100, childWidth=400, childCircleWidth=80 gives 600+100-25-360=315.
                    tutorialView.x = (totalDeviceX + width - 25f - (childWidth - childCircleWidth / 2)).toFloat()
                    tutorialView.y = (totalDeviceY - childHeight - 70f + childCircleHeight / 2).toFloat()

                    tutorialView.startAnimation(getAnimation())
                    // Step numbers passed here are welcome 1, menu 2, notification 3, satellite 4
                    // or 5, total devices 6.
                    setTutorialView(6)
                }
            })
        }
    }

    private fun handleSatelliteTutorial() {
        if (findViewById<AppCompatImageView>(R.id.imgNoRightSatellite) != null) {
            var width = 0
            var height = 0
            val satelliteImagView =
                findViewById<AppCompatImageView>(R.id.imgNoRightSatellite)
            width = satelliteImagView.measuredWidth
            height = findViewById<AppCompatImageView>(R.id.imgNoRightSatellite).measuredHeight
            var childWidth = 0
            var childHeight = 0
            var childCircleWidth = 0
            var childCircleHeight = 0
            if (findViewById<AppCompatImageView>(R.id.imgNoRightSatellite) != null) {
                var satelliteImagePoint: Point = getLocationOnScreen(
                    findViewById<AppCompatImageView>(R.id.imgNoRightSatellite)
                )
                var satelliteImageX = satelliteImagePoint.x;
                var satelliteImageY = satelliteImagePoint.y

                var tutorialView: View = layoutInflater.inflate(R.layout.tutorial_satellite, null)
                tutorialView.minimumWidth = screenWidth / 2
                // childWidth is still 0 here, so this provisional x is satelliteImageX+25. It is
                // replaced once layout runs.
                tutorialView.x = (satelliteImageX - (childWidth / 2 - 25)).toFloat()
                tutorialView.y = (satelliteImageY - (height / 2) - 35f).toFloat()
                findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(tutorialView)
                tutorialView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        tutorialView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        childWidth = tutorialView.measuredWidth
                        childHeight = tutorialView.measuredHeight
                        childCircleWidth = tutorialView.findViewById<AppCompatImageView>(R.id.tutorial_satellite_circle).measuredWidth
                        childCircleHeight = tutorialView.findViewById<AppCompatImageView>(R.id.tutorial_satellite_circle).measuredHeight
                        // setting tutorial view
                        tutorialView.x = (satelliteImageX + width / 2 - (childWidth - childCircleWidth / 2)).toFloat()
                        // The tutorial's bottom edge ends childCircleHeight/2 below the image's
                        // top.
                        tutorialView.y = ((satelliteImageY - childHeight) + childCircleHeight / 2).toFloat()
                        tutorialView.startAnimation(getAnimation())
                        // expand_visibility is an integer resource, so its value can differ per
                        // resource configuration. When it is not View.VISIBLE, this step passes 4
                        // instead of 5.
                        if (resources.getInteger(R.integer.expand_visibility) == View.VISIBLE) {
                            setTutorialView(5)
                        } else {
                            setTutorialView(4)
                        }
                    }
                })
                tutorialView.startAnimation(getAnimation())

            }
        }
    }

    private fun handleNotificationTutorial() {
        if (findViewById<AppCompatImageView>(R.id.img_toolbar_notification) != null) {
            var width = 0
            var height = 0
            val notificationImageView = findViewById<AppCompatImageView>(R.id.img_toolbar_notification)
            width = notificationImageView.measuredWidth
            height = findViewById<AppCompatImageView>(R.id.img_toolbar_notification).measuredHeight
            var childWidth = 0
            var childCircleWidth = 0
            var childCircleHeight = 0
            var notificationImagePoint: Point = getLocationOnScreen(
                findViewById<AppCompatImageView>(R.id.img_toolbar_notification)
            )
            var notificationImageX = notificationImagePoint.x;
            var notificationImageY = notificationImagePoint.y

            var tutorialView: View = layoutInflater.inflate(R.layout.tutorial_notification, null)
            tutorialView.minimumWidth = screenWidth / 2
            // setting tutorial view
            tutorialView.x = (notificationImageX + width - (childWidth - 25)).toFloat()
            tutorialView.y = (notificationImageY - (height / 2) - 40f).toFloat()
            findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(tutorialView)
            tutorialView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    tutorialView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    childWidth = tutorialView.measuredWidth
                    childCircleWidth = tutorialView.findViewById<AppCompatImageView>(R.id.tutorial_notification_circle).measuredWidth
                    childCircleHeight = tutorialView.findViewById<AppCompatImageView>(R.id.tutorial_notification_circle).measuredHeight
                    // setting tutorial view
                    tutorialView.x = (notificationImageX + (width / 2)).toFloat() - (childWidth - childCircleWidth / 2)
                    tutorialView.y = (notificationImageY - (height / 2)).toFloat() - (childCircleHeight / 2)
                    tutorialView.startAnimation(getAnimation())
                    setTutorialView(3)
                }
            })
        }
    }

    /**
     * Clears whatever tutorial is in the container, so only this view is shown over the dashboard,
     * together with the skip text.
     */
    fun handleNwHealthTutorial() {
        if (findViewById<ConstraintLayout>(R.id.contBGDashBoard) != null) {
            findViewById<ConstraintLayout>(R.id.contBGDashBoard).removeAllViews()
            findViewById<ConstraintLayout>(R.id.contBGDashBoard).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.contBGDashBoardConstraint).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_tutorial_skip).visibility = View.VISIBLE
        }

        var tutorialView: View = layoutInflater.inflate(R.layout.tutorial_settings, null)
        tutorialView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                tutorialView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                tutorialView.startAnimation(getAnimation())
            }
        })
        findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(tutorialView)
    }

    fun handleNwIgnoreTutorial() {
        if (findViewById<ConstraintLayout>(R.id.contBGDashBoard) != null) {
            findViewById<ConstraintLayout>(R.id.contBGDashBoard).removeAllViews()
            findViewById<ConstraintLayout>(R.id.contBGDashBoard).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.contBGDashBoardConstraint).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_tutorial_skip).visibility = View.VISIBLE
        }

        var tutorialView: View = layoutInflater.inflate(R.layout.tutorial_ignore_tabs, null)
        tutorialView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                tutorialView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                tutorialView.startAnimation(getAnimation())
            }
        })
        // The tutorial's errorView follows the visibility of warning_screen, so the overlay
        // matches whether the warning is on screen.
        val warningScreen = findViewById<View>(R.id.warning_screen)
        if (warningScreen.visibility == View.VISIBLE) {
            tutorialView.findViewById<ConstraintLayout>(R.id.errorView).visibility = View.VISIBLE
        } else {
            tutorialView.findViewById<ConstraintLayout>(R.id.errorView).visibility = View.GONE
        }
        findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(tutorialView)
    }

    private fun handleWelcomeTutorial() {
        if (findViewById<TextView>(R.id.txtToolBarTitle) != null) {
            var tutorialView: View = layoutInflater.inflate(R.layout.tutorial_welcome, null)
            var height = findViewById<TextView>(R.id.txtToolBarTitle).measuredHeight

            var welcomeViewPoint: Point = getLocationOnScreen(
                findViewById<TextView>(R.id.txtToolBarTitle)
            )
            var welcomeViewY = welcomeViewPoint.y

            // This x is only a start value near the right edge. After layout it is replaced by the
            // fixed _50sdp inset.
            tutorialView.x = screenWidth - (resources.getDimension(R.dimen._50sdp) * 1).toFloat()
            tutorialView.y = (welcomeViewY + 50).toFloat()
            findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(tutorialView)
            tutorialView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    tutorialView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    tutorialView.x = resources.getDimension(R.dimen._50sdp)
                    // Moves the tutorial up by the title's height less 15px, so it overlaps the
                    // toolbar title row.
                    tutorialView.y = (welcomeViewY - height + 15f)
                    tutorialView.startAnimation(getAnimation())
                    setTutorialView(1)
                }
            })
        }
    }

    private fun handleMenuTutorial() {
        if (findViewById<AppCompatImageView>(R.id.img_menu) != null) {
            var width = 0
            var height = 0
            var childCircleWidth = 0
            var childCircleHeight = 0

            val menuImageView = findViewById<AppCompatImageView>(R.id.img_menu)
            width = menuImageView.measuredWidth
            height = findViewById<AppCompatImageView>(R.id.img_menu).measuredHeight

            var menuImagePoint: Point = getLocationOnScreen(
                findViewById<AppCompatImageView>(R.id.img_menu)
            )
            var menuImageX = menuImagePoint.x;
            var menuImageY = menuImagePoint.y

            var tutorialView: View = layoutInflater.inflate(R.layout.tutorial_menu, null)
            tutorialView.minimumWidth = screenWidth / 2
            tutorialView.x = (menuImageX).toFloat()
            tutorialView.y = (menuImageY - (height / 2) - 65f).toFloat()
            findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(tutorialView)
            tutorialView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    tutorialView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    childCircleWidth = tutorialView.findViewById<AppCompatImageView>(R.id.tutorial_menu_ciricle).measuredWidth
                    childCircleHeight = tutorialView.findViewById<AppCompatImageView>(R.id.tutorial_menu_ciricle).measuredHeight

                    // The tutorial's left edge ends childCircleWidth/2 left of the icon's centre.
                    // Example: menuImageX=20, width=48, childCircleWidth=96 gives 20+24-48=-4.
                    tutorialView.x = (menuImageX + (width / 2)).toFloat() - (childCircleWidth / 2)
                    tutorialView.y = (menuImageY - height).toFloat() - (childCircleHeight / 2)
                    tutorialView.startAnimation(getAnimation())
                    setTutorialView(2)
                }
            })
        }
    }

    /**
     * Returns absolute screen coordinates, including any status bar offset. They are used as x/y
     * inside contBGDashBoard, so they line up only while that container starts at the screen
     * origin.
     */
    private fun getLocationOnScreen(view: View): Point {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Point(location[0], location[1])
    }

    /**
     * Fills screenWidth in pixels. Until this runs screenWidth is 0, which makes minimumWidth 0
     * and removes the screenWidth terms from the offsets.
     */
    private fun getScreenSize() {
        val displayMetrics = DisplayMetrics()
        val windowManager = windowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
    }

    /**
     * A new instance on each call, since an Animation keeps its own running state. With this
     * constructor it scales from 0 to full size about the view's top-left corner. fillAfter keeps
     * the final full-size state after the 1000 ms run.
     */
    fun getAnimation(): Animation {
        val scaleAnimation = ScaleAnimation(
            0f, 1f, 0f, 1f)
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation
    }

}
