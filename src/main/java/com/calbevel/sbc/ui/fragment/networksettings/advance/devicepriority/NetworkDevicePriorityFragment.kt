/*
 * Fragment for the network device priority screen, built on MvpBaseFragment with its model, view
 * and presenter types. On setup it passes true to the dashboard bottom-bar handler, hides the host
 * activity's profile-name edit icon, sets the toolbar title and then calls networkCheck. Most
 * other overrides have empty bodies, including the tracking, response, event-attribute and click
 * callbacks, so responses and taps have no effect here.
 */
package com.calbevel.sbc.ui.fragment.networksettings.advance.devicepriority

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.model.netwoksetting.advance.devicepriority.NetworkDevicePriorityModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.devicepriority.NetworkDevicePriorityPresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.devicepriority.NetworkDevicePriorityView
import com.calbevel.sbc.mvp.view.networksetting.advance.lansetting.LanSettingView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment

class NetworkDevicePriorityFragment :
    MvpBaseFragment<NetworkDevicePriorityModel, NetworkDevicePriorityView, NetworkDevicePriorityPresenter>(),
    View.OnTouchListener, LanSettingView {
    override fun addEventAttributes(key: String, value: String) {

    }

    override fun updateEventAttributes() {

    }

    override fun layoutResId(): Int = R.layout.fragment_network_device_priority

    override fun setupViews() {
        navigationListener.forDashboard.handleBottomBar(true)
        // The safe calls skip the toolbar changes when the fragment has no activity or the
        // activity lacks these views.
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility =
            View.GONE
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text =
            getString(R.string.network_device_priority)
        networkCheck()
    }

    /**
     * Asks the parent chain not to intercept the rest of this gesture, so a scrolling parent won't
     * take it over. Returning false leaves the event to the view's normal handling.
     */
    override fun onTouch(view: View, event: MotionEvent?): Boolean {
        view.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }

    fun networkCheck() {

    }

    override fun trackScreenEntry(screenName: String?) {
    }

    override fun trackScreenExit(screenName: String?) {
    }

    override fun trackScreenHelp(screenName: String?) {
    }

    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {

    }

    override fun showResponse(response: Any?, apiType: String) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

}
