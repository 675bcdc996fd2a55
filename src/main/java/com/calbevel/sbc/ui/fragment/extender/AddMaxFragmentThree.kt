/*
 * Shows the range-optimizing step of the extender add flow. It fills a title, subtitle and icon
 * from onboarding screen details, and it moves forward, to a skip target, or back when a button is
 * tapped. setupViews must run after the layout is inflated, because it uses requireView. It
 * registers the fragment with the host's navigation listener, wires the three buttons to onClick,
 * and then asks the presenter for this screen's details. uiChanges writes those details into the
 * views and starts an SVG load through showSVGImage, while the three update*Views callbacks swap
 * the icon for a fixed drawable.
 */
package com.calbevel.sbc.ui.fragment.extender

import android.content.Context
import android.graphics.Bitmap
import android.net.wifi.WifiManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.extendermodel.AddMaxModel
import com.calbevel.sbc.mvp.presenter.extenderpresenter.AddMaxPresenter
import com.calbevel.sbc.mvp.view.extenderview.AddMaxView
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.fragment.AddMaxFragmentFour
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.AddMaxFragmentThreeScreen
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.woba.WifiObaBaseActivity
import com.orhanobut.hawk.Hawk
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@MvpContract(
    model = AddMaxModel::class,
    presenter = AddMaxPresenter::class,
    screenMapEntry = AddMaxFragmentThreeScreen::class,
)
class AddMaxFragmentThree :
    MvpBaseFragment<AddMaxModel, AddMaxView, AddMaxPresenter>(), AddMaxView  {
    /**
     * Dispatches by view id: next opens AddMaxFragmentFour and skip jumps to WirelessSatelliteOne,
     * both through the presenter, while back is left to the activity. A null view or any other id
     * does nothing.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.nextScreen -> {
                    presenter.openNewFragment(AddMaxFragmentFour())
                }

                R.id.skipOptimization -> {
                    presenter.openNewFragment(WirelessSatelliteOne())
                }

                R.id.back_button -> {
                    activity?.onBackPressed()
                }
                else -> {}
            }

        }
    }


    override fun setupViews() {
        presenter.updateViews()
        // Only the two listed host types register with navigation; under any other activity the
        // screen still works, but no navigation listener is told about it.
        when (activity) {
            is OnBoardingActivity -> {
                navigationListener
                    .onboardingNavigationListener.setCurrentFragment(AddMaxFragmentThree())
                navigationListener
                    .onboardingNavigationListener.handleLastFragment(AddMaxFragmentThree())
            }

            is WifiObaBaseActivity -> {
                navigationListener.wifiOnboardingNavigation.setCurrentFragment(
                    AddMaxFragmentThree()
                )
            }
        }
        // Passing this routes all three buttons into onClick, which tells them apart by id.
        requireView().findViewById<Button>(R.id.nextScreen).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.skipOptimization).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.back_button).setOnClickListener(this)
        // The details for the optimize-range key are requested last, after the buttons are already
        // live.
        presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_OPTIMIZE_RANGE)

    }

    override fun layoutResId(): Int {
        return R.layout.optimize_the_range
    }

    /**
     * The tracking and event-attribute hooks do nothing on this screen.
     */
    override fun trackScreenEntry(screenName: String?) {
    }

    override fun trackScreenExit(screenName: String?) {
    }

    override fun trackScreenHelp(screenName: String?) {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun updateEventAttributes() {
    }

    /**
     * The text fields are written first. The icon is made visible at the end whether or not an
     * image was resolved, so a missing or unresolved image leaves the icon with the drawable it
     * already holds.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView>(R.id.title_add_satelite)?.let {
            it.text = screenDetail.title
        }
        requireView().findViewById<TextView>(R.id.description_add_satelite)?.let {
            it.text = screenDetail.subTitle
        }
        // The selected modem name from Hawk storage is passed to the path resolver, so the same
        // file name can resolve to a different path for each modem.
        var modemName = Hawk.get<String>("SELECTED_MODEM")
        screenDetail.image?.let { fileName ->

            ArrisApplication.instance.appConfigManager.resolveImagePath(
                AppConfigType.SATELLITE_ONBOARDING, fileName, modemName,
            )?.let { path ->
                if (!File(path.first).exists()) return@let
                // Reached only when a file exists at path.first; the returned Job is not kept
                // here.
                showSVGImage(path, requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon))

            }
        }
        requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)
            .visibility = View.VISIBLE
    }

    /**
     * Decodes and applies the image inside a coroutine on the main dispatcher, so the view is
     * touched on the UI thread.
     */
    private fun showSVGImage(path: Pair<String, Boolean>, imgView: ImageView): Job {

        return CoroutineScope(Dispatchers.Main).launch {

            // second == true: load the SVG from the assets, otherwise from the file path
            val bitmap: Bitmap? = if (path.second) {
                ArrisUtils.getSVGBitmapFromAssets(path.first)
            } else {
                ArrisUtils.getSVGBitmapFromFile(path.first)
            }
            // A null bitmap leaves the image view's current drawable in place.
            bitmap?.let {
                imgView.setImageBitmap(bitmap)
            }

            // The software layer type is applied in both cases, whether or not a bitmap was
            // decoded.
            imgView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        }
    }

    override fun fetchResponse(fetch: Boolean) {

    }

    override fun errorDetail(
        title: String,
        errorDesc: List<String>,
        desc: String,
        troubleShootobj: TroubleshootSteps,
        errorCode: String,
        errorMessage: String?
    ) {

    }

    /**
     * A null help path shows nothing. Otherwise the path is appended directly to mainUrl with no
     * separator added; for example, "x" opens mainUrl followed by "x". The dialog is shown through
     * the child fragment manager, tagged with this class name.
     */
    override fun openHelpDialog(helpPath: String?) {
        helpPath?.let {
            HelpDialogFragment.newInstance("${CommonWebPageUrls.mainUrl}$it")
                .show(childFragmentManager.beginTransaction(), AddMaxFragmentThree::class.java.name)
        }
    }

    /**
     * Reports the current Wi-Fi enabled state from the system WifiManager, obtained through the
     * fragment context.
     */
    override fun isWifiEnable(): Boolean {
        val wifiManager =
            context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.isWifiEnabled
    }

    /**
     * The retry, troubleshoot, BSSID and error callbacks are accepted but ignored on this screen.
     */
    override fun handleButtonVisible(
        retryName: String,
        troubleShootName: String,
        troubleShootobj: TroubleshootSteps
    ) {

    }


    override fun handleTribandResponse(response: String) {

    }

    override fun errorDisconnected() {

    }

    override fun checkForBSSIDConnection(
        serviceKey: String,
        charactersticKey: String,
        recoveryKey: String,
        errorKey: String,
        lastCall: String
    ) {

    }

    override fun handlePopup() {

    }

    /**
     * The three update*Views callbacks each write a fixed drawable into the same icon, and a later
     * SVG load from uiChanges can replace it.
     */
    override fun updateWOBAW21Views() {
        requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)
            ?.setImageResource(R.drawable.ic_woba_opltimizing_range)
    }

    override fun updateWOBAMeshViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)
            ?.setImageResource(R.drawable.ic_dash_opltimizing_range)
    }

    override fun updateBOBAViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)
            ?.setImageResource(R.drawable.ic_optimize_the_satelite_icon)
    }

    override fun handleButtonVisibleRery(retryName: String, troubleShootName: String, troubleshootSteps: TroubleshootSteps) {
    }

    override fun hideHelpIcon() {
    }

}
