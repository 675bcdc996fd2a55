package com.calbevel.sbc.ui.activity.dashboard

import android.app.Dialog
import android.os.Handler
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.OnDismissEulaMessage
import com.calbevel.sbc.mvp.view.OnLoadFragment
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.customviews.CustomDrawerLayout
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBEstablishingConnectionFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBNetworkSettingFragment
import com.calbevel.sbc.ui.fragment.networksettings.NetworkSettingFragment
import com.calbevel.sbc.ui.listeners.navigation.DashboardNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.utils.help.HelpDialogFragmentForPdf
import com.google.android.material.navigation.NavigationView
import com.orhanobut.hawk.Hawk

class DashboardActivity : BaseActivity(), View.OnClickListener,
    OnDismissEulaMessage, OnLoadFragment, DashboardNavigationListener,
    NavigationView.OnNavigationItemSelectedListener {

    private var fragment: Fragment? = null
    lateinit var dialog:Dialog
    private  var counter:Int = 0
    private var screenWidth: Int = 0

    private fun loadNetworkSetting()
    {
        // With no stored selection type, or an empty category below, the default network settings
        // screen is shown.
        if(Hawk.contains("key_router_selectiontype")) {

            if (ArrisUtils.getSelectedRouterCategory().isNotEmpty()) {
                // Matching is case sensitive, so "MESH" and "Mesh" are both listed. Any category
                // not listed gets the onboarding settings screen.
                when (ArrisUtils.getSelectedRouterCategory()) {
                    "BOBA", "MESH", "Mesh", "WOBA" -> {
                        fragment = NetworkSettingFragment()
                        loadFragmentReplace(fragment as NetworkSettingFragment)
                    }

                    "MODEM" -> {
                        // Modems show their user guide PDF instead of a settings screen
                        val routerSelectedMedel = ArrisUtils.getRouterSelectedModel()
                        // The model name is used both as a folder and in the file name, e.g.
                        // "/ug/<model>_UserGuide.pdf".
                        val link = "/ug/" + routerSelectedMedel + "_UserGuide.pdf"
                        // The PDF address is wrapped in an embedded document viewer so the help
                        // dialog can show it as a web page.
                        val userGuideUrl="http://docs.google.com/gview?embedded=true&url="+"https://app.vendor-support.example/support/"+routerSelectedMedel+link
                        val dialogFragment =
                            HelpDialogFragmentForPdf.newInstance(
                                userGuideUrl,
                                getString(R.string.user_guide)
                            )
                        dialogFragment.show(
                            supportFragmentManager.beginTransaction(),
                            GOBEstablishingConnectionFragment::class.java.name
                        )
                        // No fragment is swapped for modems, so the drawer is closed and the
                        // bottom bar refreshed by hand.
                        findViewById<CustomDrawerLayout>(R.id.drawer_layout)?.closeDrawer(GravityCompat.START)
                        checkBottomBarStatus()
                    }
                    else -> {
                        fragment = GOBNetworkSettingFragment()
                        loadFragmentReplace(fragment as GOBNetworkSettingFragment)
                    }
                }
            }
            else
            {
                fragment = NetworkSettingFragment()
                loadFragmentReplace(fragment as NetworkSettingFragment)
            }
        }
        else
        {
            fragment = NetworkSettingFragment()
            loadFragmentReplace(fragment as NetworkSettingFragment)
        }
    }

    private fun openFaq() {
        // Does nothing when no modem has been stored.
        if (Hawk.contains("SELECTED_MODEM")) {

            val routerSelectedMedel = ArrisUtils.getRouterSelectedModel()
            val dialogFragment =
                HelpDialogFragment.newInstance(
                    CommonWebPageUrls.surfBoardMainUrl + routerSelectedMedel + CommonWebPageUrls.faqLink,
                    getString(R.string.bt_frequently_asked_questions)
                )
            dialogFragment.show(
                supportFragmentManager.beginTransaction(),
                HelpDialogFragment::class.java.name
            )
            checkBottomBarStatus()
        }
    }

    private fun reInstallDialog()
    {
        dialog= Dialog(this)
        dialog.requestWindowFeature(1)
        // Back press and outside taps do not dismiss it; the user must pick Yes, No or the close
        // icon.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_camera_permission_mandatory)
        val metrics = DisplayMetrics()
        val window: Display? = windowManager?.defaultDisplay
        window?.getMetrics(metrics)
        val width = 0.9f
        // The dialog takes 90% of the screen width, e.g. 972 px on a 1080 px screen.
        dialog.window?.setLayout((metrics.widthPixels * width).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        val header = dialog.findViewById(R.id.dialog_title) as TextView
        header.setText(getString(R.string.re_install_device))
        val cancel = dialog.findViewById(R.id.tv_donot_allow) as TextView
        cancel.setText(getString(R.string.no))
        val ok = dialog.findViewById(R.id.ok_btn) as Button
        ok.setText(getString(R.string.yes))
        val dialogDes = dialog.findViewById(R.id.dialog_description) as TextView
        dialogDes.setText(getString(R.string.are_you_sure_to_reinstall))
        val  closeImage=dialog.findViewById(R.id.img_dialog_close) as AppCompatImageView
        closeImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_dialog_close_blue))

        val imgDialogClose=dialog.findViewById(R.id.img_dialog_close) as AppCompatImageView
        // The close icon, Yes and No clicks all go to this activity's onClick.
        imgDialogClose.setOnClickListener(this)
        dialog.findViewById<Button>(R.id.ok_btn)
            .setOnClickListener(this)
        dialog.findViewById<TextView>(R.id.tv_donot_allow)
            .setOnClickListener(this)
        dialog.show()

    }

    private fun handleGOBExpandTutorial() {
        var childWidth: Int = 0
        var childHeight: Int
        var childCircleWidth:Int
        var childCircleHeight:Int
        if(findViewById<AppCompatImageView>(R.id.img_expand_collapse_device_leader_board)!=null)
        {
            val width=findViewById<AppCompatImageView>(R.id.img_expand_collapse_device_leader_board).measuredWidth
            val height=findViewById<AppCompatImageView>(R.id.img_expand_collapse_device_leader_board).measuredHeight
            val xy = getLocationOnScreen(findViewById<AppCompatImageView>(R.id.img_expand_collapse_device_leader_board))
            val absX = xy.x
            val absY = xy.y
            val child =
                layoutInflater.inflate(R.layout.tutorial_expand, null)
            // The bubble is at least half the screen wide, e.g. 540 px on a 1080 px screen.
            child.minimumWidth = screenWidth/2
            child.x = (absX- screenWidth/2).toFloat()
            child.y = (absY - height/2).toFloat()
            findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(child)

            // Reposition the tutorial bubble once its size has been measured
            val vto: ViewTreeObserver = child.getViewTreeObserver()
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    child.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    childWidth = child.measuredWidth
                    childHeight = child.measuredHeight
                    childCircleWidth=child.findViewById<AppCompatImageView>(R.id.tutorial_expand_circle).measuredWidth
                    childCircleHeight=child.findViewById<AppCompatImageView>(R.id.tutorial_expand_circle).measuredHeight
                    // Puts the point circleWidth/2 in from the bubble's right edge over the icon's
                    // centre, plus a 4sdp nudge. E.g. absX 600, width 48, bubble 300, circle 60
                    // gives 600 + 24 - 270 = 354 before the nudge.
                    child.x=absX.toFloat() + width/2-( childWidth-(childCircleWidth/2 ) )+ resources.getDimension(R.dimen._4sdp)
                    // Lifts the bubble by its own height, then drops it by half the circle so the
                    // circle's middle sits at the icon's top.
                    child.y=(absY -childHeight).toFloat() + childCircleHeight/2 + resources.getDimension(R.dimen._4sdp)
                    // The listener is removed first so the bubble is repositioned and animated
                    // only once, not on every later layout pass of the dashboard.
                    child.startAnimation(animation)
                }
            })
        }
    }

    private fun handleGOBNotificationTutorial() {
        var childWidth: Int = 0
        var childHeight: Int
        var childCircleWidth:Int
        var childCircleHeight:Int
        if(findViewById<AppCompatImageView>(R.id.img_toolbar_notification)!=null)
        {
            val width=findViewById<AppCompatImageView>(R.id.img_toolbar_notification).measuredWidth
            val height=findViewById<AppCompatImageView>(R.id.img_toolbar_notification).measuredHeight
            val xy = getLocationOnScreen(findViewById<AppCompatImageView>(R.id.img_toolbar_notification))
            val absX = xy.x
            val absY = xy.y
            val child =
                layoutInflater.inflate(R.layout.tutorial_notification, null)
            child.minimumWidth = screenWidth/2
            // childWidth is still 0 here, so this first placement is only a rough spot until the
            // layout callback measures the bubble. E.g. absX 900, width 48 gives 900 + 48 + 25 =
            // 973.
            child.x = (absX+width-(childWidth-25)).toFloat()
            child.y = (absY - height/2-40).toFloat()

            findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(child)
            val vto: ViewTreeObserver = child.getViewTreeObserver()
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    child.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    childWidth = child.measuredWidth
                    childHeight = child.measuredHeight

                    childCircleWidth=child.findViewById<AppCompatImageView>(R.id.tutorial_notification_circle).measuredWidth
                    childCircleHeight=child.findViewById<AppCompatImageView>(R.id.tutorial_notification_circle).measuredHeight
                    // Centres the point circleWidth/2 in from the bubble's right edge on the bell
                    // icon's horizontal centre.
                    child.x=(absX+width/2  ).toFloat() -(childWidth-( childCircleWidth/2 ))
                    child.y=(absY - height/2).toFloat() -  childCircleHeight/2
                    child.startAnimation(animation)
                    // Queues the expand tutorial only after this bubble has been measured and
                    // placed.
                    setGOBTutorialView(2)
                }
            })
        }

    }

    private fun handleGOBMenuTutorial() {
        var childCircleWidth:Int = 0
        var childCircleHeight:Int
        if(findViewById<AppCompatImageView>(R.id.img_menu)!=null)
        {
            val width=findViewById<AppCompatImageView>(R.id.img_menu).measuredWidth
            val height=findViewById<AppCompatImageView>(R.id.img_menu).measuredHeight
            val xy = getLocationOnScreen(findViewById<AppCompatImageView>(R.id.img_menu))
            val absX = xy.x
            val absY = xy.y
            val child =
                layoutInflater.inflate(R.layout.tutorial_menu, null)
            child.minimumWidth =  screenWidth/2
            child.x =  (absX).toFloat()
            child.y =  (absY - height/2-65).toFloat()

            findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(child)
            val vto: ViewTreeObserver = child.getViewTreeObserver()
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    child.getViewTreeObserver().removeOnGlobalLayoutListener(this)

                    childCircleWidth=child.findViewById<AppCompatImageView>(R.id.tutorial_menu_ciricle).measuredWidth
                    childCircleHeight=child.findViewById<AppCompatImageView>(R.id.tutorial_menu_ciricle).measuredHeight
                    // Centres the circle on the menu icon when the circle starts at the bubble's
                    // left edge, then shifts by 5sdp.
                    child.x=(absX+width/2 ).toFloat() -( childCircleWidth/2 ) + resources.getDimension(R.dimen._5sdp)
                    child.y=(absY -height).toFloat() - childCircleHeight/2 + resources.getDimension(R.dimen._5sdp)
                    child.startAnimation(animation)
                    // Queues the notification tutorial only after the menu bubble has been placed.
                    setGOBTutorialView(1)
                }
            })
        }
    }

    /**
     * Tutorial chain: 0 shows the menu bubble after 500 ms; the menu bubble's layout callback
     * calls this with 1, which shows the notification bubble after 3000 ms; that one calls it with
     * 2, which shows the expand bubble after 3000 ms. The expand step calls nothing, so the chain
     * ends there.
     */
    private fun setGOBTutorialView(count:Int)
    {
        //FOR GOB ONLY

        if(count==0) //Play Menu tutorial
        {
            // This method will be executed once the timer is over
            Handler().postDelayed({
                handleGOBMenuTutorial()
            }, 500)

        }else
        {
            // Remembers the last step scheduled; step 0 never reaches here, so it is never stored.
            counter=count

            Handler().postDelayed({

                // Counts other than 1 and 2 schedule a delay that does nothing.
                when (count) {
                    1 -> {
                        handleGOBNotificationTutorial()
                    }
                    2 -> {
                        handleGOBExpandTutorial()
                    }
                }
            }, 3000)

        }


    }


}
