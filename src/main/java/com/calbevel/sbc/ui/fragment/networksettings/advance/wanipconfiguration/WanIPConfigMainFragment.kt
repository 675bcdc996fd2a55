/*
 * Shows a two-tab screen that swaps an IPv4 or IPv6 settings child fragment into frame_container,
 * with the IPv4 one loaded whenever the view is created. onCreateView binds both tab TextViews and
 * sends their clicks to onClick and their touches to onTouch. setupViews reads a WAN feature
 * record through the presenter and stores IPV6_MODE_ENABLE in Hawk. It then enables or dims the
 * IPv6 tab from that stored flag combined with ArrisUtils.isIPv6Enable, and networkCheck repeats
 * that gate on demand. Screen entry and help events carry model and firmware attributes gathered
 * in one shared map.
 */
package com.calbevel.sbc.ui.fragment.networksettings.advance.wanipconfiguration

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.android.dmkmodule.models.request.WANRequest
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.advance.wanipconfiguration.WanIPConfigurationModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.wanipconfiguration.WanIPConfigurationPresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.wanipconfiguration.WanIPConfigurationView
import com.calbevel.sbc.ormlite.model.capabilities.WanSettingFeatureAllDB
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.orhanobut.hawk.Hawk
import java.util.HashMap

@MvpContract(model = WanIPConfigurationModel::class, presenter = WanIPConfigurationPresenter::class)
class WanIPConfigMainFragment : MvpBaseFragment<WanIPConfigurationModel,
        WanIPConfigurationView, WanIPConfigurationPresenter>(), View.OnTouchListener, WanIPConfigurationView {
    /**
     * Both tab views stay null until initViews runs in onCreateView; every use goes through ?., so
     * calls made before that change nothing.
     */
    var ipv4_txtView: TextView? = null
    var ipv6_txtView: TextView? = null

    companion object {
        const val TRACK_ENTRY_NAME = "Network_WAN_IP_configuration_Screen_entry"
        const val TRACK_EXIT_NAME = "Network_WAN_IP_configuration_Screen_exit"
        const val TRACK_HELP_NAME = "Network_WAN_IP_configuration_Screen_help"

    }

    override fun layoutResId() = R.layout.wan_ip_config_main_fragment

    override fun setupViews() {
        navigationListener.forDashboard.handleBottomBar(true)
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)
            ?.visibility =
            View.GONE

        // deviceOpermode cases: empty or "false" (any case) stores false and dims the IPv6 tab to
        // 0.6, and "true" (any case) stores true. Any other text leaves whatever value was stored
        // earlier. If getWanSettingFeature returns null, nothing is stored here.
        presenter.getWanSettingFeature(dbHelper)?.let {
            if (it.deviceOpermode.isNotEmpty()) {
                if (!it.deviceOpermode.equals("false", true)) {
                    if (it.deviceOpermode.equals("true", true)) {
                        Hawk.put("IPV6_MODE_ENABLE", true)
                    }
                } else {
                    Hawk.put("IPV6_MODE_ENABLE", false)
                    ipv6_txtView?.isEnabled = false
                    ipv6_txtView?.alpha = 0.6f
                }
            } else {
                Hawk.put("IPV6_MODE_ENABLE", false)
                ipv6_txtView?.isEnabled = false
                ipv6_txtView?.alpha = 0.6f
            }
        }

        // The tab is usable only when the stored flag is true and isIPv6Enable also holds;
        // otherwise alpha 0.5 replaces the 0.6 set above. For example, deviceOpermode "true" with
        // isIPv6Enable false ends disabled at 0.5, and a key that was never stored also disables
        // the tab.
        if(Hawk.contains("IPV6_MODE_ENABLE")){
            if((Hawk.get("IPV6_MODE_ENABLE",false) as Boolean) && ArrisUtils.isIPv6Enable){
                ipv6_txtView?.isEnabled = true
                ipv6_txtView?.alpha = 1f

            }else{
                ipv6_txtView?.isEnabled = false
                ipv6_txtView?.alpha = 0.5f
            }
        }else{
            ipv6_txtView?.isEnabled = false
            ipv6_txtView?.alpha = 0.5f
        }
        if (ArrisUtils.isSelectedDeviceG34G36()) {
            // For devices matched by isSelectedDeviceG34G36 the wan_ip_configuration container is
            // hidden; a view without that id is left as it is.
            if (view?.findViewById<ConstraintLayout>(R.id.wan_ip_configuration) != null) {
                view?.findViewById<ConstraintLayout>(R.id.wan_ip_configuration)?.visibility =
                    View.GONE
            }
        }

        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit(TRACK_EXIT_NAME)
    }

    override fun warningAlert(wanRequest: WANRequest) {

    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // Keep the parent from intercepting touches on the toggle buttons
        view!!.parent.requestDisallowInterceptTouchEvent(true)
        // Returning false leaves the touch unconsumed, so the click listener still gets it and
        // onClick runs.
        return false
    }

    override fun onClick(view: View?) {
        // Tabs are told apart by id; the chosen tab gets app_theme text, and the other tab gets
        // white text and the "_select" drawable for its side.
        when (view!!.id) {
            R.id.ipv4_btn -> {
                ipv4_txtView?.setTextColor(resources.getColor(R.color.app_theme))
                ipv6_txtView?.setTextColor(resources.getColor(R.color.white))
                ipv4_txtView?.background =
                    resources.getDrawable(R.drawable.left_rounded_app_them_background, null)
                ipv6_txtView?.background =
                    resources.getDrawable(R.drawable.right_rounded_app_them_background_select, null)
                replaceFragment(WanIPv4ConfigurationFragment())

            }
            R.id.ipv6_btn -> {
                // Only isIPv6Enable is checked here, not the stored Hawk flag; when it is false,
                // no IPv6 child is committed and the tab only drops to alpha 0.6.
                if(ArrisUtils.isIPv6Enable ){
                    ipv4_txtView?.setTextColor(resources.getColor(R.color.white))
                    ipv6_txtView?.setTextColor(resources.getColor(R.color.app_theme))
                    ipv4_txtView?.background =
                        resources.getDrawable(R.drawable.left_rounded_app_them_background_select, null)
                    ipv6_txtView?.background =
                        resources.getDrawable(R.drawable.right_rounded_app_them_background, null)
                    replaceFragment(WanIPv6ConfigurationFragment())
                }else{
                    ipv6_txtView?.alpha = 0.6f
                }

            }
        }
    }

    private fun initViews(view: View) {
        view.apply {
            ipv4_txtView = findViewById(R.id.ipv4_btn)
            ipv6_txtView = findViewById(R.id.ipv6_btn)
        }
    }

    /**
     * Runs the same IPv6 gate as setupViews for outside callers but dims to 0.6 rather than 0.5;
     * while the tab view is still null, the let blocks skip every change.
     */
    fun networkCheck(){
        if(Hawk.contains("IPV6_MODE_ENABLE")){
            if((Hawk.get("IPV6_MODE_ENABLE",false) as Boolean) &&ArrisUtils.isIPv6Enable){
                ipv6_txtView?.let {
                    ipv6_txtView?.isEnabled = true
                    ipv6_txtView?.alpha = 1f
                }

            }else{
                ipv6_txtView?.let {
                    ipv6_txtView?.isEnabled = false
                    ipv6_txtView?.alpha = 0.6f
                }
            }
        }else{
            ipv6_txtView?.let {
                ipv6_txtView?.isEnabled = false
                ipv6_txtView?.alpha = 0.6f
            }
        }

    }


    override fun showProgressView(show: Boolean) {
    }

    override fun showResponse(response: Any?, apiType: String) {
    }

    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated here directly, and the tab references are taken from this fresh
        // view before the listeners are attached.
        val view = inflater.inflate(R.layout.wan_ip_config_main_fragment, container, false)
        initViews(view)
        ipv4_txtView?.setOnClickListener(this)
        ipv6_txtView?.setOnClickListener(this)

        ipv4_txtView?.setOnTouchListener(this)
        ipv6_txtView?.setOnTouchListener(this)
        // The IPv4 child is committed on every view creation, so IPv4 is the tab shown first; the
        // tab colours keep whatever the layout defines until a tab is clicked.
        replaceFragment(WanIPv4ConfigurationFragment())
        return view
    }

    /**
     * This goes through the child fragment manager, so the tab screens are removed with this one.
     * childFragmentManager throws if the fragment is detached, and commit applies the change later,
     * not at once.
     */
    private fun replaceFragment(fragment: Fragment) {
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frame_container, fragment)
        fragmentTransaction.commit()
    }

    override fun onPause() {
        super.onPause()
        // The soft keyboard is hidden on pause using this fragment view's window token, so input
        // opened in a child form closes with the screen.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    override fun trackScreenExit(name: String) {

    }

    /**
     * Shared by entry and help tracking; each updateEventAttributes call overwrites the same keys
     * instead of adding new ones.
     */
    private var customAttributeMap = HashMap<String, String>()

    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Attributes are refreshed just before sending, so every entry event carries the current model
     * and firmware values.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.trackScreen(name, customAttributeMap)
    }

    /**
     * Help events use the same trackScreen call and attribute map as entry; only the name passed
     * in differs.
     */
    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.trackScreen(name, customAttributeMap)
    }
}
