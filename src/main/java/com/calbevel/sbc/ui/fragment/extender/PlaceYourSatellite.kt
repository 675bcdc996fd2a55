/*
 * Shows the satellite placement start screen, with a title, description, image and continue/skip
 * buttons, and lets screen details from the app configuration replace that content. setupViews
 * calls presenter.updateViews, writes the default texts, wires the buttons, and last requests the
 * details for SCREEN_ADD_NEW_SATELLITE_PLACEMENT, so texts that uiChanges applies afterwards
 * replace the defaults. uiChanges resolves an image path for the selected modem and hands it to
 * showSVGImage, which decodes the SVG in a coroutine. The update*Views callbacks swap in one fixed
 * drawable per flow, and onClick sends continue and skip through presenter.openNewFragment.
 */
package com.calbevel.sbc.ui.fragment.extender

import android.annotation.SuppressLint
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
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleerrors.GenericErrorFragment
import com.calbevel.sbc.ui.screenmap.PlaceYourSatelliteScreen
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@MvpContract(model = AddMaxModel::class, presenter = AddMaxPresenter::class,
    screenMapEntry = PlaceYourSatelliteScreen::class)
class PlaceYourSatellite : MvpBaseFragment<AddMaxModel, AddMaxView, AddMaxPresenter>(), AddMaxView {
    override fun layoutResId(): Int {
        return R.layout.onboarding_description_fragment;
    }

    /**
     * The SetTextI18n suppression covers the literal label given to the skip button below.
     */
    @SuppressLint("SetTextI18n")
    override fun setupViews() {
        presenter.updateViews();
        // Once onboarding is marked complete, the help icon becomes INVISIBLE rather than GONE, so
        // it keeps its space in the layout but receives no taps.
        if (StateManagerConstants.is_OBA_Completed) {
            (requireView().findViewById(R.id.need_help) as AppCompatImageView).visibility =
                View.INVISIBLE
        }

        (requireView().findViewById(R.id.title_text) as TextView).text =
            getString(R.string.title_text_satellite_setup_start)
        (requireView().findViewById(R.id.description_text) as TextView).text =
            getString(R.string.description_textSatellite_setup_start)
        (requireView().findViewById(R.id.helpme_button) as Button).text =
            getString(R.string.continue_button)
        (requireView().findViewById(R.id.skip_optimization) as Button).text = "SKIP"
        (requireView().findViewById(R.id.helpme_button) as Button).setOnClickListener(this)
        (requireView().findViewById(R.id.skip_optimization) as Button).setOnClickListener(this)
        (requireView().findViewById(R.id.back_button) as AppCompatImageView).setOnClickListener(
            this
        );
        (requireView().findViewById(R.id.need_help) as AppCompatImageView).setOnClickListener(this)
        (requireView().findViewById(R.id.title_placementTip) as TextView).visibility = View.VISIBLE

        presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_SATELLITE_PLACEMENT)
    }


    /**
     * These presenter callbacks, down to checkForBSSIDConnection, have empty bodies, so presenter
     * calls to them change nothing here.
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

    override fun checkForBSSIDConnection(
        serviceKey: String,
        charactersticKey: String,
        recoveryKey: String,
        errorKey: String,
        lastCall: String
    ) {
    }

    /**
     * A detached fragment has a null context, and the null then fails the cast to WifiManager with
     * an exception instead of yielding false.
     */
    override fun isWifiEnable(): Boolean {
        val wifiManager: WifiManager = context
            ?.getSystemService(Context.WIFI_SERVICE) as WifiManager

        return wifiManager.isWifiEnabled
    }


    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        // If an id is missing, findViewById returns null and the let block skips the update.
        requireView().findViewById<TextView>(R.id.title_text)?.let {
            it.text = screenDetail.title
        }
        requireView().findViewById<TextView>(R.id.description_text)?.let {
            it.text = screenDetail.subTitle
        }

        // The model name stored in Hawk under SELECTED_MODEM lets resolveImagePath pick a
        // product-specific image. It is read even when the detail has no image.
        val productModel = Hawk.get<String>("SELECTED_MODEM")
        // imagePath stays null when screenDetail.image is null; otherwise it is the Pair described
        // at showSVGImage, with the path first and the assets flag second.
        val imagePath = screenDetail.image?.let {
            ArrisApplication.getInstance().appConfigManager.resolveImagePath(
                AppConfigType.SATELLITE_ONBOARDING, it, productModel
            )
        }

        // The SVG is drawn only when a path was resolved and a file exists at its first value. A
        // null path or a missing file leaves the view's current drawable, and both branches make
        // the view visible.
        if(imagePath!=null && File(imagePath.first).exists()){
            showSVGImage(imagePath, requireView().findViewById<AppCompatImageView>(R.id.image))
            requireView().findViewById<AppCompatImageView>(R.id.image)?.let {
                it.visibility = View.VISIBLE
            }
        } else{
            requireView().findViewById<AppCompatImageView>(R.id.image)?.let {
                it.visibility = View.VISIBLE
            }
        }
    }


    // The pair's second value tells whether the SVG is read from the assets (true) or from a file (false)
    private fun showSVGImage(imagePath: Pair<String, Boolean>,
                             imageView: ImageView): Job {
        // The coroutine starts on the main dispatcher, so the bitmap is set on the UI thread. The
        // returned Job lets a caller cancel the decode.
        return CoroutineScope(Dispatchers.Main).launch {
            val imageViewBitmap: Bitmap? = if (!imagePath.second) {
                ArrisUtils.getSVGBitmapFromFile(imagePath.first)
            } else {
                ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
            }
            // A null bitmap keeps the previous image, but the view is still switched to a software
            // layer below.
            imageViewBitmap?.let { it ->

                imageView.setImageBitmap(it)

            }

            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    /**
     * Each of the three update*Views callbacks sets one fixed drawable. Whichever of them or
     * showSVGImage runs last decides the image shown.
     */
    override fun updateWOBAW21Views() {
        requireView().findViewById<AppCompatImageView>(R.id.image)?.let {
            it.setImageResource(R.drawable.ic_woba_help_you_place_satallite)
        }
    }

    override fun updateWOBAMeshViews() {
        requireView().findViewById<AppCompatImageView>(R.id.image)?.let {
            it.setImageResource(R.drawable.ic_dash_help_you_place_satallite)
        }
    }

    override fun updateBOBAViews() {
        requireView().findViewById<AppCompatImageView>(R.id.image)?.let {
            it.setImageResource(R.drawable.ic_group_16)
        }
    }

    override fun hideHelpIcon() {
    }

    override fun openHelpDialog(url: String?) {
        url?.let {
            // This path prefixes url with mainUrl, unlike the need_help tap in onClick. A null url
            // shows nothing.
            HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl + url).show(
                childFragmentManager.beginTransaction(),
                GenericErrorFragment::class.java.name
            )
        }
    }

    override fun onClick(view: View?) {
        view?.let {
            when (view.id) {
                R.id.helpme_button -> {
                    // Continue and skip both hand the next fragment to presenter.openNewFragment
                    // as a DaggerFragment, so loading is left to the presenter rather than a
                    // navigation listener.
                    presenter.openNewFragment(AddMaxFragmentOne() as DaggerFragment)
                }
                R.id.skip_optimization -> {
                    presenter.openNewFragment(
                        WirelessSatelliteOne() as DaggerFragment
                    )
                }
                R.id.need_help -> {
                    // The help icon opens the fixed page CommonWebPageUrls.mPlugyourSatellite
                    // without the mainUrl prefix, tagged with HelpDialogFragment's class name.
                    HelpDialogFragment.newInstance(CommonWebPageUrls.mPlugyourSatellite)
                        .show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
                }

                R.id.back_button -> {
                    // With no attached activity, the ?. call skips this and the tap does nothing.
                    activity?.onBackPressed()
                }
                else -> {}
            }
        }
    }
}
