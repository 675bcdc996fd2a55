/*
 * Runs the "pick the spot" step of satellite onboarding in the MVP setup. On setup, the fragment
 * asks its presenter to update the views and registers itself with the navigation of its host
 * activity. It then requests the screen details, which come back through uiChanges to fill in the
 * title, the subtitle and an SVG image. The Next button hands WirelessSatelliteOne to the
 * presenter, and the back button defers to the activity.
 */
package com.calbevel.sbc.ui.fragment.extender

import android.content.Context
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
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.AddMaxFragmentFiveScreen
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

/**
 * Binds this fragment to AddMaxModel, AddMaxPresenter and the AddMaxFragmentFiveScreen map entry.
 */
@MvpContract(model = AddMaxModel::class, presenter = AddMaxPresenter::class, screenMapEntry = AddMaxFragmentFiveScreen::class)
class AddMaxFragmentFive :
    MvpBaseFragment<AddMaxModel, AddMaxView, AddMaxPresenter>(),
    AddMaxView {

    override fun layoutResId(): Int {
        return R.layout.pick_the_spot
    }

    override fun updateEventAttributes() {
    }

    override fun setupViews() {

        // The presenter's view update runs before the details request at the end of this method,
        // so any drawable it sets can later be replaced by uiChanges.
        presenter.updateViews()

        // Only an OnBoardingActivity host also gets handleLastFragment. A WifiObaBaseActivity host
        // only records the current fragment, and any other host registers nothing.
        when (activity) {
            is OnBoardingActivity -> {
                navigationListener.getOnboardingNavigationListener().setCurrentFragment(AddMaxFragmentFive())
                navigationListener.getOnboardingNavigationListener().handleLastFragment(AddMaxFragmentFive())
            }
            is WifiObaBaseActivity -> {
                navigationListener.wifiOnboardingNavigation.setCurrentFragment(AddMaxFragmentFive())
            }
        }

        // Both controls share this fragment as their listener, and onClick tells them apart by
        // view id.
        requireView().findViewById<Button>(R.id.nextScreen).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.back_button).setOnClickListener(this)

        // The result for this screen key arrives asynchronously through uiChanges.
        presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_MAX_PICK_RIGHT_PLACE)

    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {

        requireView().findViewById<TextView>(R.id.title_add_satelite)?.text = screenDetail.title
        requireView().findViewById<TextView>(R.id.description_add_satelite)?.text = screenDetail.subTitle

        // The stored modem string may be null when nothing was saved, and it is passed as is to
        // resolveImagePath.
        val modelValue = Hawk.get<String>("SELECTED_MODEM")

        // imagePath stays null when the screen detail has no image, which skips the loading below.
        // Otherwise it is a Pair of the path and an assets flag.
        val imagePath = screenDetail.image?.let {
            ArrisApplication.instance.appConfigManager.resolveImagePath(
                AppConfigType.SATELLITE_ONBOARDING,
                it,
                modelValue
            )
        }
        imagePath?.let {
            val imgFile = File(imagePath.first)

            // The bitmap is loaded only when a file exists at the first path. Otherwise the view
            // keeps whatever drawable it already had.
            if (imgFile.exists()) {
                val imgAddSatellite = requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)
                showSVGImage(it, imgAddSatellite)
            }
        }

        // The image view is made visible whether or not a new image was loaded.
        requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon).visibility = View.VISIBLE

    }


    // second of the pair tells whether the path points into the assets
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView): Job {
        // The returned Job is the only handle for cancelling this work. The SVG decoding runs on
        // the main dispatcher because the coroutine never switches context.
        return CoroutineScope(Dispatchers.Main).launch {
            val currentImgPath = imagePath.first
            // A false flag decodes from the file system, and true decodes from the app assets.
            val bitmap = if (!imagePath.second) {
                ArrisUtils.getSVGBitmapFromFile(currentImgPath)
            } else {
                ArrisUtils.getSVGBitmapFromAssets(currentImgPath)
            }
            // A null bitmap leaves the current image untouched.
            bitmap?.let {
                imageView.setImageBitmap(it)
            }

            // The software layer is applied even when decoding produced no bitmap.
            imageView.setLayerType(
                View.LAYER_TYPE_SOFTWARE,
                null
            )

        }
    }

    override fun trackScreenEntry(screen: String?) {

    }

    override fun trackScreenExit(screen: String?) {
    }

    override fun trackScreenHelp(screen: String?) {
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.nextScreen -> {
                presenter.openNewFragment(WirelessSatelliteOne())
            }

            R.id.back_button -> {
                activity?.onBackPressed()
            }
        }
    }

    override fun fetchResponse(isWOBA: Boolean) {
    }

    override fun errorDetail(title: String, errorDesc: List<String>, desc: String, troubleShootobj: TroubleshootSteps, errorCode: String, detailFontId: String?) {
    }

    override fun handleButtonVisibleRery(retryName: String, troubleShootName: String, troubleshootSteps: TroubleshootSteps) {
    }

    override fun handleButtonVisible(retryName: String, troubleShootName: String, troubleShootobj: TroubleshootSteps) {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun handlePopup() {
    }

    override fun openHelpDialog(url: String?) {
        url?.let {
            // The help page address is CommonWebPageUrls.mainUrl with the given url appended
            // directly. A null url shows no dialog.
            val helpDialogFragment = HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl + it)
            helpDialogFragment.show(childFragmentManager.beginTransaction(), AddMaxFragmentFive::class.java.name)
        }

    }

    override fun isWifiEnable(): Boolean {
        var isEnable = true
        // The result simply mirrors isWifiEnabled, because the initial true is always overwritten
        // by one of the branches below.
        val manager = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager

        if (!manager.isWifiEnabled) {
            isEnable = false
        } else {
            isEnable = true
        }

        return isEnable
    }

    override fun checkForBSSIDConnection(serviceKey: String, charactersticKey: String, recoveryKey: String, errorKey: String, lastCall: String) {
    }

    /**
     * This method and the two after it each put a different placement graphic into the same image
     * view. The presenter chooses which of them to call.
     */
    override fun updateWOBAW21Views() {
        requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)?.setImageResource(R.drawable.ic_woba_graphic_placement)
    }

    override fun updateWOBAMeshViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)?.setImageResource(R.drawable.ic_dash_graphic_placement)
    }

    override fun updateBOBAViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)?.setImageResource(R.drawable.ic_pick_the_spot_icon)
    }

    override fun hideHelpIcon() {
    }

    override fun errorDisconnected() {
    }

    override fun handleTribandResponse(response: String) {
    }

}
