package com.calbevel.sbc.ui.activity.dashboard

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.OnDismissEulaMessage
import com.calbevel.sbc.mvp.view.OnLoadFragment
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.customviews.CustomDrawerLayout
import com.calbevel.sbc.ui.fragment.dashboard.DashboardFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBDashboardFragment
import com.calbevel.sbc.ui.listeners.navigation.DashboardNavigationListener
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.android.material.navigation.NavigationView
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DashboardActivity : BaseActivity(), View.OnClickListener, OnDismissEulaMessage , OnLoadFragment,
    DashboardNavigationListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Kept in the companion object, so these flags outlive activity recreation and are shared by
     * every instance for the life of the process.
     */
    companion object{
        private var showEulaBanner = true
        private var loadedFragmentScreen : Fragment? = null
        private var modemBannerDismissed = false
        private var isNoInternetBannerDisplayed = false

    }

    private var contentFrame: CustomDrawerLayout? = null
    private var fragment : Fragment? = null

    
    /**
     * Case-insensitive serial match between owned and multi-device lists; when several mesh
     * entries with ishnc match, the last one wins as the selected model. Throws if dbHelper is
     * null.
     */
    fun updateSelectedModemPerf(){
        val oList  = NetworkMapDBOperations.getOwnedDeviceList(dbHelper!!)
        val mlist = NetworkMapDBOperations.getMultiDeviceList(dbHelper!!)
        //here to check the given selected Model from the list.
        for(item in oList){
            for(item1 in mlist){
                if(item.serialNumber.equals(item1.serial_number,true) && item1.deviceModel != null){
                    if(ArrisUtils.isMeshDevice(item1.deviceModel!!)&&item1.ishnc==true){
                        if(item1.deviceModel!=null){
                            ArrisUtils.setRouterSelectedModel(item1.deviceModel!!)
                        }
                        ArrisLog.saveLog(
                            TagUtil.shortFrom(this),
                            "updateSelectedModemPerf on mesh click or Dashboard onResume",
                            item1.deviceModel + ArrisUtils.getSelectedRouterCategory()
                        )
                    }
                }
            }
        }

        ArrisLog.saveLog(
            TagUtil.shortFrom(this),
            "updateSelectedModemPerf on mesh click or Dashboard onResume",
            ArrisUtils.getRouterSelectedModel() + ArrisUtils.getSelectedRouterCategory()
        )

    }
    private fun resetDb(dbHelper: DBHelper,caller_app_bunidle_id:String) {
        UserDetailsUtils.clearDBCache(dbHelper, caller_app_bunidle_id)
    }

    /**
     * On cable modems the network and parental slots become User Guide and FAQ. Home is always
     * highlighted in white and the others greyed.
     */
    private fun updateBottomBarView() {
        if(ArrisUtils.isCableModem()){
            findViewById<AppCompatImageView>(R.id.img_footer_parental).setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_faq))
            findViewById<AppCompatImageView>(R.id.img_footer_network).setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_user_guide_grey))

            findViewById<TextView>(R.id.network_txt).text = this.getString(R.string.user_guide)
            findViewById<TextView>(R.id.parental_txt).text = this.getString(R.string.faq)

        }else{
            findViewById<AppCompatImageView>(R.id.img_footer_parental).setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_parental_grey))
            findViewById<AppCompatImageView>(R.id.img_footer_network).setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_network_grey))
        }


        findViewById<TextView>(R.id.parental_txt).setTextColor(resources.getColor(R.color.enable_darkgrey))
        findViewById<TextView>(R.id.network_txt).setTextColor(resources.getColor(R.color.enable_darkgrey))

        findViewById<AppCompatImageView>(R.id.img_footer_home).setImageDrawable(
            ContextCompat.getDrawable(this, R.drawable.ic_home))

        findViewById<TextView>(R.id.home_txt).setTextColor(resources.getColor(R.color.white))

    }

    /**
     * isLoaded false means the content screen went away. If the banner was still pending,
     * EULA_TO_BE_SHOWN stays true so a later screen can show it again.
     */
    override fun isFragmentLoaded(isLoaded: Boolean) {
        if(isLoaded){
            loadedFragmentScreen = supportFragmentManager.findFragmentById(R.id.contentFrame)
            when(loadedFragmentScreen){
                is DashboardFragment -> {
                    checkBannerStatus()
                if (Hawk.contains("SELECTED_MODEM")) {
                    CoroutineScope(Dispatchers.Main).launch {
                        checkSelectedModemBanner()
                    }
                }
            }
                is GOBDashboardFragment -> {
                    // The gateway screen queues the banner only when the EULA changed, no
                    // no-internet banner is up and the modem banner was not dismissed. Otherwise
                    // the stored flag is cleared.
                    if(checkIsEulaChanged() && !isNoInternetBannerDisplayed && !modemBannerDismissed){
                        Hawk.put("EULA_TO_BE_SHOWN",true)
                    }else{
                        Hawk.put("EULA_TO_BE_SHOWN",false)
                    }
                    // Right after sign-in or sign-up the banner is forced by marking an update
                    // available, and the config file refresh below is skipped.
                    if(Hawk.contains("IS_COMING_FROM_SIGN_SIGNUP")){
                        if(Hawk.get("IS_COMING_FROM_SIGN_SIGNUP")){
                            ArrisApplication.instance.getAppConfigManager().isUpdateAvailable = true
                            checkBannerStatus()
                            return
                        }
                    }
                    CoroutineScope(Dispatchers.Main).launch {

                        if (Hawk.contains("key_router_selectiontype")) {
                            when (Hawk.get<String>("key_router_selectiontype", "")) {
                                "GOBA", "MODEM" -> {
                                    if (Hawk.contains("SELECTED_MODEM")) {
                                        if (Hawk.get<String>("SELECTED_MODEM", "")
                                                .isNullOrEmpty()
                                        ) return@launch
                                    } else return@launch
                                    if (ArrisApplication.instance.getAppConfigManager()
                                            .updateAppConfigFiles(Hawk.get("SELECTED_MODEM"))
                                    ) {
                                        // The banner is rechecked only when updateAppConfigFiles
                                        // reports true.
                                        checkBannerStatus()
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }else{
            // Remember a banner that was pending before hiding it, so it is not lost with the
            // screen.
            if(showEulaBanner){
                Hawk.put("EULA_TO_BE_SHOWN",true)
            }
            findViewById<View>(R.id.eula_Screen).visibility = View.GONE
            showEulaBanner = false
        }
    }

    /**
     * The stored flag re-arms the in-memory flag unless the no-internet banner is showing. A false
     * stored flag never clears showEulaBanner here.
     */
    private fun checkBannerStatus() {
        if(checkToShowEulaBanner() && !isNoInternetBannerDisplayed){
            showEulaBanner = true
        }
        handleCheckEulaBanerDashboardFragment()
    }

    /**
     * Only re-arms the flag; nothing is shown until checkBannerStatus runs.
     */
    override fun isNavbarFragmentReplaced() {
        if(checkToShowEulaBanner() && !isNoInternetBannerDisplayed && !modemBannerDismissed){
            showEulaBanner = true
        }
    }

    /**
     * An absent key counts as false.
     */
    private fun checkToShowEulaBanner() : Boolean{
        if(Hawk.contains("EULA_TO_BE_SHOWN")){
            if(Hawk.get("EULA_TO_BE_SHOWN")){
                return true
            }
        }
        return false
    }

    private fun checkIsEulaChanged() : Boolean{
        if(Hawk.contains("IS_EULA_CHANGED")) {
            if (Hawk.get("IS_EULA_CHANGED")) {
                return true
            }
        }
        return false
    }

    /**
     * Both keys are written true so the banner and the drawer's EULA entry survive later checks.
     * The menu is refreshed whether or not the banner shows.
     */
    private fun handleCheckEulaBanerDashboardFragment(){
           if((ArrisApplication.instance.getAppConfigManager().isUpdateAvailable ||checkIsEulaChanged()) && showEulaBanner){
               Hawk.put("IS_EULA_CHANGED",true)
               Hawk.put("EULA_TO_BE_SHOWN",true)
               val msg = this.getString(R.string.message_view_eula)
               this.showEulaMessage(0,msg,this)
           }
            setupNavigationMenuView()
    }

     // Shows or hides the EULA entry in the drawer menu of the loaded dashboard screen.
     fun setupNavigationMenuView() {
        val navigationView = findViewById<NavigationView>(R.id.navigation_view)
        var id : Int? = null
        // Each dashboard screen has its own EULA menu item id.
        when(loadedFragmentScreen){
            is DashboardFragment -> {
                id = R.id.eula_menu_settings
            }
            is GOBDashboardFragment -> {
                id = R.id.gob_eula_menu_settings
            }
        }

        if(navigationView != null) {
            val menuItem = navigationView.findViewById<LinearLayout>(R.id.navLayout)
            if(checkIsEulaChanged()) { menuItem.findViewById<TextView>(id!!).visibility = View.VISIBLE }
            else { menuItem.findViewById<TextView>(id!!).visibility = View.GONE }
        }
    }

    override fun showEulaMessage(messageType: Int, updateMessage: String, dismissClickAction: OnDismissEulaMessage) {
        // Posted to the UI thread because callers include coroutines.
        this.runOnUiThread(EulaMessageRunnable(this,messageType, updateMessage, dismissClickAction))
    }

    override fun onDismissClicked(){
        findViewById<View>(R.id.eula_Screen).visibility = View.GONE
        showEulaBanner = false
        loadedFragmentScreen = supportFragmentManager.findFragmentById(R.id.contentFrame)
        // Dismissal is remembered separately only on the gateway screen, and it blocks re-arming
        // in isNavbarFragmentReplaced and the gateway branch above.
        if(loadedFragmentScreen is GOBDashboardFragment){
            modemBannerDismissed = true
        }
    }

    override fun showPdfAndVideo(bundle: Bundle) {

    }

}
