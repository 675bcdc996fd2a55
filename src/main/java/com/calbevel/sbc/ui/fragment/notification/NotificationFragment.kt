/*
 * Sets up the notification screen by adjusting the host activity's shared chrome: it hands
 * bottom-bar handling to the dashboard navigation, hides the profile-name edit icon and the help
 * icon, and sets the toolbar title. Presenter responses, error callbacks and the analytics hooks
 * are accepted but do nothing here.
 */
package com.calbevel.sbc.ui.fragment.notification

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.notification.NotificationModel
import com.calbevel.sbc.mvp.presenter.notification.NotificationPresenter
import com.calbevel.sbc.mvp.view.notification.NotificationView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.TagUtil

@MvpContract(model = NotificationModel::class, presenter = NotificationPresenter::class)
class NotificationFragment : MvpBaseFragment<NotificationModel, NotificationView, NotificationPresenter>(), View.OnTouchListener, NotificationView {

    override fun layoutResId(): Int {
        return R.layout.notification_fragment
    }

    override fun setupViews() {
        // If either the navigation listener or its dashboard handler is absent, the whole call is
        // skipped without error.
        navigationListener?.forDashboard?.handleBottomBar(true)
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE

        Log.e(TagUtil.shortFrom(this), "Notifcation")
        // All lookups go through the host activity, so they touch the activity's toolbar views,
        // not this fragment's layout.
        if (activity != null ) {
            activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.notification)
            activity?.findViewById<AppCompatImageView>(R.id.helpIcon)?.visibility = View.GONE
        }
    }


    override fun onClick(view: View) {
        val id = view.id
    }

    override fun showResponse(response: Any?, apiTag: String) {
    }

    override fun showErrorResponse(response: String, apiType: String, errorCodes: String) {
    }

    /**
     * Stops the parent from intercepting the rest of this gesture. Returning false leaves the
     * event unconsumed, so the touched view still handles it.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v?.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }

    override fun updateEventAttributes() {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun trackScreenEntry(name: String?) {
    }

    override fun trackScreenExit(name: String?) {
    }

    override fun trackScreenHelp(name: String?) {
    }
}
