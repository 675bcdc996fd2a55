/*
 * Shows the forgot-password screen, whose only actions are two controls that go back through the
 * host activity's onBackPressed. setupViews wires the host's back icon and the layout's
 * back-to-sign-in button to onClick. It also hides the host's need_help icon, which onPause shows
 * again. In a DashboardActivity it hides the back icon as well, and onDestroyView restores it.
 */
package com.calbevel.sbc.ui.fragment.authentication

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.authetication.AuthModel
import com.calbevel.sbc.mvp.presenter.authetication.AuthPresenter
import com.calbevel.sbc.mvp.view.authetication.AuthView
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapLogin

@MvpContract(
    model = AuthModel::class,
    presenter = AuthPresenter::class,
    screenMapEntry = ScreenMapLogin::class,
)
class ForgotPassordFragment : MvpBaseFragment<AuthModel, AuthView, AuthPresenter>() {

    override fun addEventAttributes(key: String, value: String) {

    }

    override fun updateEventAttributes() {

    }

    override fun trackScreenEntry(screenName: String?) {

    }

    override fun trackScreenExit(screenName: String?) {

    }

    override fun trackScreenHelp(screenName: String?) {

    }

    override fun onClick(view: View?) {
        // Both the host's back icon and the layout button lead to the same back press; clicks from
        // any other id do nothing.
        when (view!!.id) {
            R.id.btnBackToSignIn, R.id.ic_back_icon -> {
                activity?.onBackPressed()
            }
        }
    }

    override fun setupViews() {
        // ic_back_icon is looked up on the activity, not on this fragment's view, so the listener
        // is set on the host's own control.
        requireActivity().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(
            this
        )
        requireView().findViewById<Button>(R.id.btnBackToSignIn).setOnClickListener(this)
        val mNeedHelpBtn = requireActivity().findViewById<View>(R.id.need_help) as AppCompatImageView
        mNeedHelpBtn.visibility = View.GONE

        // Inside DashboardActivity the back icon is hidden, so the layout button is the way back.
        if (activity is DashboardActivity) {
            requireActivity().findViewById<AppCompatImageView>(R.id.ic_back_icon).setVisibility(
                View.GONE
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // need_help is restored on every pause, even when the fragment is only covered and not
        // removed.
        val mNeedHelpBtn = requireActivity().findViewById<View>(R.id.need_help) as AppCompatImageView
        mNeedHelpBtn.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The back icon hidden in setupViews is the host's too, so it is shown again when this
        // screen leaves; setupViews hides it again if the screen comes back.
        if (activity is DashboardActivity) {
            requireActivity().findViewById<AppCompatImageView>(R.id.ic_back_icon).setVisibility(
                View.VISIBLE
            )
        }
    }

    override fun layoutResId(): Int = R.layout.fragment_forgot_password_gob

}
