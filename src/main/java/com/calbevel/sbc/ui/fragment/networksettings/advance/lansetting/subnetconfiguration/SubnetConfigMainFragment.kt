/*
 * Shows a two-tab IPv4/IPv6 subnet settings screen that hosts one child fragment at a time in
 * frame_container. onCreateView inflates the layout and calls initViews, which stores the two tab
 * views in companion properties, then loads the IPv4 child. setupViews and onClick dereference
 * those properties with !!, so initViews must run before them. A tab click restyles both tabs and
 * replaces the child fragment. The presenter callbacks and tracking hooks have empty bodies.
 */
package com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.subnetconfiguration

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.android.dmkmodule.models.request.WANRequest
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.advance.wanipconfiguration.WanIPConfigurationModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.wanipconfiguration.WanIPConfigurationPresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.wanipconfiguration.WanIPConfigurationView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.NetworkUtil

@MvpContract(model = WanIPConfigurationModel::class, presenter = WanIPConfigurationPresenter::class)
class SubnetConfigMainFragment : MvpBaseFragment<WanIPConfigurationModel,WanIPConfigurationView, WanIPConfigurationPresenter>(), View.OnClickListener,
    View.OnTouchListener,WanIPConfigurationView {

    /**
     * As companion properties, these are written again by each instance's initViews, so the latest
     * instance to create its view wins.
     */
    companion object {
        /**
         * Shared by every instance of this fragment, assigned in initViews and cleared in
         * onDestroyView, so they never hold a destroyed view.
         */
        var ipv4_txtView: TextView? = null
        var ipv6_txtView: TextView? = null
    }

    /**
     * Names the same layout that onCreateView inflates directly.
     */
    override fun layoutResId(): Int {
        return R.layout.subnet_ip_config_main_fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.subnet_ip_config_main_fragment,
            container, false
        )
        initViews(view)
        // IPv4 is the tab loaded first. No tab styling is applied here, so the starting look of
        // both tabs comes from the layout.
        replaceFragment(SubnetConfigurationIPV4Fragment())
        return view
    }

    override fun setupViews() {
        getNavigationListener().getForDashboard().handleBottomBar(true)
        // This throws NullPointerException if initViews has not yet stored the views.
        ipv4_txtView!!.setOnClickListener(this)
        ipv6_txtView!!.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ipv4_txtView = null
        ipv6_txtView = null
    }

    private fun initViews(view: View?) {
        // This looks in the host activity rather than in this fragment's view. The safe calls skip
        // the change when the fragment is detached or the icon is missing.
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility =
            View.GONE
        ipv4_txtView = view!!.findViewById(R.id.ipv4_btn)
        ipv6_txtView = view.findViewById(R.id.ipv6_btn)
    }

    override fun showProgressView(show: Boolean) {
    }

    override fun showResponse(response: Any?, apiType: String) {

    }

    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {

    }

    /**
     * Both branches swap the same four attributes. The chosen tab gets app_theme text and the
     * drawable without "_select", and the other tab gets white text and the "_select" drawable.
     * Clicking the tab that is already chosen still builds and commits a new child fragment.
     */
    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.ipv4_btn -> {
                ipv4_txtView!!.setTextColor(resources.getColor(R.color.app_theme))
                ipv6_txtView!!.setTextColor(resources.getColor(R.color.white))
                ipv4_txtView!!.setBackground(
                    resources.getDrawable(
                        R.drawable.left_rounded_app_them_background,
                        null
                    )
                )
                ipv6_txtView!!.setBackground(
                    resources.getDrawable(
                        R.drawable.right_rounded_app_them_background_select,
                        null
                    )
                )
                replaceFragment(SubnetConfigurationIPV4Fragment())
            }

            R.id.ipv6_btn -> {
                ipv4_txtView!!.setTextColor(resources.getColor(R.color.white))
                ipv6_txtView!!.setTextColor(resources.getColor(R.color.app_theme))
                ipv4_txtView!!.setBackground(
                    resources.getDrawable(
                        R.drawable.left_rounded_app_them_background_select,
                        null
                    )
                )
                ipv6_txtView!!.setBackground(
                    resources.getDrawable(
                        R.drawable.right_rounded_app_them_background,
                        null
                    )
                )
                replaceFragment(SubnetConfigurationIPV6Fragment())
            }
        }
    }

    /**
     * Finds the save and DHCP/static controls anywhere under this fragment's view, which includes
     * the child fragment placed in frame_container. Each control's enabled state and alpha come
     * from NetworkUtil. A missing id is skipped by the safe call, but view!! throws when the
     * fragment has no view.
     */
    fun networkCheck() {
        (view!!.findViewById<TextView?>(R.id.save_wan_ip_configure))?.isEnabled =
            NetworkUtil.updateInternetCheck()
        (view!!.findViewById<TextView?>(R.id.save_wan_ip_configure))?.alpha =
            NetworkUtil.updateAlphaValue()
        (view!!.findViewById<RadioButton?>(R.id.dhcp_btn))?.isEnabled =
            NetworkUtil.updateInternetCheck()
        (view!!.findViewById<RadioButton?>(R.id.dhcp_btn))?.alpha =
            NetworkUtil.updateAlphaValue()
        (view!!.findViewById<RadioButton?>(R.id.static_btn))?.isEnabled =
            NetworkUtil.updateInternetCheck()
        (view!!.findViewById<RadioButton?>(R.id.static_btn))?.alpha =
            NetworkUtil.updateAlphaValue()
    }

    /**
     * replace removes whatever child is already in frame_container before adding the new one.
     * commit schedules the change, so the new child is not in place when this returns.
     */
    fun replaceFragment(fragment: Fragment) {
        // childFragmentManager throws IllegalStateException if the fragment is not attached.
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.frame_container, fragment)
        transaction.commit()
    }

    override fun onPause() {
        super.onPause()
        // Hide the soft keyboard when leaving the screen
        (getActivity()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            view?.windowToken, 0
        )
    }

    /**
     * Returning false leaves the event unconsumed, so other handlers still receive it.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    /**
     * This and the following tracking and warning hooks do nothing on this screen.
     */
    override fun updateEventAttributes() {

    }

    override fun trackScreenEntry(screenName: String?) {

    }

    override fun trackScreenHelp(screenName: String?) {

    }

    override fun trackScreenExit(screenName: String?) {

    }

    override fun addEventAttributes(key: String, value: String) {

    }

    override fun warningAlert(wanRequest: WANRequest) {

    }
}
