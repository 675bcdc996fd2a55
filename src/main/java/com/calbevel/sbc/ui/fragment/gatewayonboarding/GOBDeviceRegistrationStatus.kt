/*
 * Shows the "device registration status" onboarding step for either a cable modem or a gateway.
 * setupViews asks the presenter to update the views, and the presenter calls back into
 * updateCableModemViews or updateGatewayViews. Both of those request onboarding screen details by
 * screen name, and the details come back through uiChanges(screenDetail). That callback replaces
 * the title and description, then shows either a configured SVG image or the built-in router
 * image. The continue button marks gateway onboarding as complete and moves on to the tutorial.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.GOBStepsForActivationModel
import com.calbevel.sbc.mvp.presenter.gatewayonboarding.GOBStepsForActivationPresenter
import com.calbevel.sbc.mvp.view.gatewayonboarding.GOBStepsForActivationView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenGOBStepsForActivationFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.orhanobut.hawk.Hawk

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.calbevel.sbc.utils.getSVGBitmapFromFile
import com.calbevel.sbc.utils.getSVGBitmapFromAssets

@MvpContract(
    model = GOBStepsForActivationModel::class,
    presenter = GOBStepsForActivationPresenter::class,
    screenMapEntry = ScreenGOBStepsForActivationFragment::class
)
class GOBDeviceRegistrationStatus : MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(), GOBStepsForActivationView {

    override fun layoutResId(): Int {
        return R.layout.on_boarding_router_gob
    }

    override fun setCommonView() {
    }

    override fun setupViews() {
        // The presenter is told to update first, then the single indicator icon is set to the
        // checked router drawable.
        presenter.updateViews()
        requireView().findViewById<AppCompatImageView>(R.id.indicator_icon_single).setImageResource(R.drawable.ic_router_checked)
    }

    /**
     * Fills in fixed "already registered" texts and the modem image, then requests screen details.
     * If they arrive, uiChanges overwrites the title and description with the configured values.
     */
    override fun updateCableModemViews() {
        requireView().findViewById<AppCompatTextView>(R.id.text_checking).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.title_text).text = getString(R.string.device_already_registered)
        requireView().findViewById<TextView>(R.id.tv_description_text).text = getString(R.string.device_already_reegistere)
        requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router).setImageResource(R.drawable.modem_s33)
        requireView().findViewById<Button>(R.id.tv_next).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.tv_next).text = getString(R.string.continue_button)
        requireView().findViewById<Button>(R.id.tv_next).isAllCaps = true
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_DEVICES_4_MODEM)
    }

    override fun updateGatewayViews() {
        // The gateway path sets no fixed texts and relies on uiChanges to fill the screen.
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_DEVICES_REGISTER_GATEWAY)
    }

    override fun setOnClickListener() {
        requireView().findViewById<Button>(R.id.tv_next).setOnClickListener(this)
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun trackScreenHelp(helpFlow: String?) {
    }

    override fun updateEventAttributes() {
    }

    override fun trackScreenEntry(trackVideoActivateEntry: String?) {
    }

    override fun trackScreenExit(trackVideoActivateExit: String?) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_next -> {
                // The completion flag is saved in Hawk before the tutorial is shown, so any later
                // read of that key sees onboarding as done.
                Hawk.put(Const.GATEWAY_ONBOARD_ISCOMPLETE, true)
                presenter.showTutorialScreen()
            }
        }
    }

    override fun uiChanges() {

    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView()?.findViewById<TextView>(R.id.title_text)?.text = screenDetail.title
        requireView()?.findViewById<TextView>(R.id.tv_description_text)?.text = screenDetail.subTitle
        // The modem model saved under "SELECTED_MODEM" is passed to the image resolver, so the
        // chosen image can depend on the selected product.
        val productModel = Hawk.get<String>("SELECTED_MODEM")
        val modelImage = screenDetail.image?.let {
            ArrisApplication.getInstance().appConfigManager.resolveImagePath(AppConfigType.ONBOARDING, it, productModel)
        }
        // resolveImagePath returns a path and a flag. The SVG view is shown only when the screen
        // detail has an image and a file exists at that path; otherwise the built-in router image
        // stays visible.
        if (modelImage != null && File(modelImage.first).exists()) {
            showSVGImage(modelImage, requireView().findViewById<ImageView>(R.id.setupImageView))
            requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.VISIBLE
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE
        }
    }

    /**
     * Runs on the main dispatcher. The Boolean in the pair chooses loading from assets (true) or
     * from a file path (false). When decoding yields null, the image is left as it was, but the
     * software layer type is still applied.
     */
    private fun showSVGImage(modelImage: Pair<String, Boolean>, imageView: ImageView) = CoroutineScope(Dispatchers.Main).launch {
        val svg = if (!modelImage.second) getSVGBitmapFromFile(modelImage.first)
        else getSVGBitmapFromAssets(modelImage.first)
        svg?.let {
            imageView.setImageBitmap(svg)
        }
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun progressStatus(status: Boolean) {
    }
}
