/*
 * Shows the range-optimization instruction screen of onboarding and routes its two buttons:
 * continue goes to PickSpotFragment and skip goes to BluetoothStartFragment. Navigation goes
 * through the onboarding navigation listener, and only when the host activity is an
 * OnBoardingActivity; both targets load with the boolean flag set to true. setupViews must run
 * after the view exists, because it registers this fragment as click listener, and onClick then
 * dispatches on the tapped view's id. Of the AddMaxView callbacks, only the Wi-Fi check and the
 * help dialog have bodies.
 */
package com.calbevel.sbc.ui.fragment.extender

import android.content.Context
import android.net.wifi.WifiManager
import android.view.View
import android.widget.Button

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.extendermodel.AddMaxModel
import com.calbevel.sbc.mvp.presenter.extenderpresenter.AddMaxPresenter
import com.calbevel.sbc.mvp.view.extenderview.AddMaxView
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleerrors.GenericErrorFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.BluetoothStartFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapOptimizeRangeFragment
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.help.HelpDialogFragment

/**
 * The fragment uses the same AddMaxModel and AddMaxPresenter pair as PickSpotFragment and
 * PlaceYourSatellite, with its own screen-map entry.
 */
@MvpContract(model = AddMaxModel::class, presenter = AddMaxPresenter::class,
    screenMapEntry = ScreenMapOptimizeRangeFragment::class)
class OptimizeRangeFragment : MvpBaseFragment<AddMaxModel, AddMaxView, AddMaxPresenter>(), AddMaxView {

    override fun layoutResId(): Int {
        return R.layout.optimize_the_range;
    }

    /**
     * Both lookups cast to Button, so the layout must hold Buttons with these ids, and requireView
     * throws if this runs before the view is created.
     */
    override fun setupViews() {
        (requireView().findViewById(R.id.nextScreen) as Button).setOnClickListener(this);
        (requireView().findViewById(R.id.skipOptimization) as Button).setOnClickListener(this)
    }

    /**
     * The presenter callbacks from here down to checkForBSSIDConnection have empty bodies, so
     * presenter calls to them leave this screen unchanged.
     */
    override fun fetchResponse(success: Boolean) {
    }

    override fun handlePopup() {
    }

    override fun handleTribandResponse(response: String) {
    }

    override fun errorDetail(
        title: String,
        errorDesc: List<String>,
        desc: String,
        troubleShootobj: TroubleshootSteps,
        errorCode: String,
        extra: String?
    ) {
    }

    override fun errorDisconnected() {
    }

    override fun handleButtonVisible(
        retryName: String,
        troubleShootName: String,
        troubleShootobj: TroubleshootSteps
    ) {
    }

    override fun handleButtonVisibleRery(
        retryName: String,
        troubleShootName: String,
        troubleshootSteps: TroubleshootSteps
    ) {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun updateEventAttributes() {
    }

    override fun trackScreenHelp(name: String?) {
    }

    override fun trackScreenEntry(name: String?) {
    }

    override fun trackScreenExit(name: String?) {
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
    }

    override fun checkForBSSIDConnection(
        serviceKey: String,
        charactersticKey: String,
        recoveryKey: String,
        errorKey: String,
        lastCall: String
    ) {
    }

    /**
     * This needs an attached fragment: a null context makes the cast to the non-null WifiManager
     * type throw instead of returning false.
     */
    override fun isWifiEnable(): Boolean {
        val wifiManager: WifiManager = context
            ?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.isWifiEnabled
    }

    override fun hideHelpIcon() {
    }

    override fun openHelpDialog(url: String?) {
        // A null url opens nothing; otherwise the page is mainUrl followed by url, so a url of
        // "help" gives mainUrl + "help", shown in a child transaction tagged with
        // GenericErrorFragment's class name.
        url?.let {
            HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl + url).show(childFragmentManager.beginTransaction(),
                GenericErrorFragment::class.java.getName()
            )
        }
    }

    override fun onClick(view: View?) {
        view?.let {
            if (view.id == R.id.nextScreen) {
                val newFragment = PickSpotFragment()
                // Under any other host activity, a tap on either button does nothing.
                if (activity is OnBoardingActivity) {
                    navigationListener.getOnboardingNavigationListener().loadFragment(
                        newFragment as DaggerFragment, true)
                }
        }else if (view.id == R.id.skipOptimization) {
            if (activity is OnBoardingActivity) {
                navigationListener.getOnboardingNavigationListener().loadFragment(
                    BluetoothStartFragment() as DaggerFragment, true)
            }
        }
        }
    }

}
