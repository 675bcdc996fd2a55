/*
 * Shows the wired-connection instructions screen that follows the wired choice, with taps for
 * continue, back and help. setupViews asks the presenter to update the views, registers a
 * WiredSatelliteOne as the current fragment with the onboarding navigation listener, and routes
 * three taps to onClick. Continue opens BluetoothStartFragment through the presenter, so the wired
 * path leads into the same Bluetooth start screen as the wireless choice.
 */
package com.calbevel.sbc.ui.fragment.extender

import android.view.View
import android.widget.Button

import androidx.appcompat.widget.AppCompatImageView

import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.extendermodel.AddMaxModel
import com.calbevel.sbc.mvp.presenter.extenderpresenter.AddMaxPresenter
import com.calbevel.sbc.mvp.view.extenderview.AddMaxView
import com.calbevel.sbc.mvp.view.extenderview.PlacementPagerView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.BluetoothStartFragment
import com.calbevel.sbc.ui.screenmap.WiredSatelliteOneScreen
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.help.HelpDialogFragment

@MvpContract(
    model = AddMaxModel::class,
    presenter = AddMaxPresenter::class,
    screenMapEntry = WiredSatelliteOneScreen::class
)
class WiredSatelliteOne : MvpBaseFragment<AddMaxModel, AddMaxView, AddMaxPresenter>(),
    PlacementPagerView {

    override fun layoutResId() = R.layout.satellite_connect_screen_two

    override fun setupViews() {
        presenter.updateViews()
        navigationListener.getOnboardingNavigationListener().setCurrentFragment(WiredSatelliteOne())
        requireView().findViewById<AppCompatImageView>(R.id.leftArrowPlacement).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_placement_pager_continue).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)
    }
    override fun trackScreenEntry(screenName: String?) {
        // No Analytics on this screen
    }

    override fun trackScreenExit(screenName: String?) {
        // No Analytics on this screen
    }

    override fun trackScreenHelp(screenName: String?) {
        // No Analytics on this screen
    }

    override fun updateEventAttributes() {
        // No Analytics on this screen
    }

    override fun addEventAttributes(key: String, value: String) {
        // No Analytics on this screen
    }

    /**
     * These are independent ifs rather than else-if, but a view has one id, so at most one action
     * runs. A null view matches none of them.
     */
    override fun onClick(view: View?) {
        if(view?.id == R.id.btn_placement_pager_continue){
            presenter.openNewFragment(BluetoothStartFragment())
        }
        if(view?.id == R.id.leftArrowPlacement){
            // The left arrow calls showHome on the navigation listener rather than returning to
            // the type-selection screen.
            navigationListener.showHome()
        }
        if(view?.id == R.id.txtNeedHelp) {
            // Unlike openHelpDialog in TypeOfSatelliteConnection, this passes the
            // CommonWebPageUrls constant unchanged, without prefixing mainUrl. The dialog is
            // tagged with the HelpDialogFragment class name.
            HelpDialogFragment.newInstance(CommonWebPageUrls.mEthernetConnectionType)
                .show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
        }
    }

}
