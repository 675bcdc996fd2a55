/*
 * Shows the self-activation step of onboarding and routes the Next button to one of two activation
 * flows, based on a flag held in Hawk storage. setupViews asks the presenter to update the views.
 * The cable-modem and gateway callbacks each request their own onboarding details, and
 * uiChanges(screenDetail) fills in the title, subtitle and an SVG image. Clicks are wired in
 * setOnClickListener. Entry and exit analytics share one attribute map that holds the model and
 * firmware values.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.GOBStepsForActivationModel
import com.calbevel.sbc.mvp.presenter.gatewayonboarding.GOBStepsForActivationPresenter
import com.calbevel.sbc.mvp.view.gatewayonboarding.GOBStepsForActivationView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenGOBStepsForActivationFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.calbevel.sbc.utils.getSVGBitmapFromFile
import com.calbevel.sbc.utils.getSVGBitmapFromAssets

/**
 * Same model, presenter and screen-map entry as the scan-instructions screen.
 */
@MvpContract(
    model = GOBStepsForActivationModel::class,
    presenter = GOBStepsForActivationPresenter::class,
    screenMapEntry = ScreenGOBStepsForActivationFragment::class,
)
/**
 * customAttributeMap accumulates keys for the life of the view and is sent with each screen event.
 */
class GOBSelfActivationFragment :
    MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(),
    GOBStepsForActivationView {

    //region MEMBERS
    private val customAttributeMap = HashMap<String, String>()
    //endregion

    override fun layoutResId(): Int {
        return R.layout.self_activation_gob
    }

    override fun setupViews() {
        LoggerUtil.loggerLoadScreen("Fragment:- GOBSelfActivationFragment")
        // The presenter update runs before entry tracking, so content is requested before the
        // entry event is logged.
        presenter.updateViews()
        trackScreenEntry("Self_Activation_Screen_entry")
    }

    override fun setCommonView() {
        //not used
    }

    override fun setOnClickListener() {
        // Registered here rather than in setupViews; each id is handled in onClick.
        requireView().findViewById<Button>(R.id.btn_Next).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.need_help).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Next does nothing unless the redirection key exists. If it does, "yes" opens the
            // Play Store activation steps and any other stored value, including an empty one,
            // opens step one.
            R.id.btn_Next -> if (Hawk.contains("ISP_APP_ACTIVATION_REDIRECTION")) {
                when (Hawk.get(
                    "ISP_APP_ACTIVATION_REDIRECTION", ""
                )) {
                    "yes" -> presenter.showStepsForActivationViaPlayStore()
                    else -> presenter.showStepsOneForActivationFragment()
                }
            }
            R.id.ic_back_icon -> activity?.onBackPressed()
            R.id.need_help -> openHelpDialog()
        }
    }

    private fun openHelpDialog() {
        val url = CommonWebPageUrls.selfActivation
        // Unlike the scan screen, the URL is not checked for blankness before the dialog is shown.
        HelpDialogFragment.newInstance(url)
            .show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
    }

    override fun updateCableModemViews() {
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_SELF_ACTIVATION_MODEM)
        // The modem branch sets a static drawable on the image view; uiChanges may later replace
        // it with an SVG bitmap.
        requireView().findViewById<AppCompatImageView>(R.id.iv_router_serial_number).setImageResource(R.drawable.router_mac_sn)
    }

    override fun updateGatewayViews() {
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_SELF_ACTIVATION_GATEWAY)
        requireView().findViewById<AppCompatTextView>(R.id.text_self_activation).typeface =
            ResourcesCompat.getFont(activity!!, R.font.poppins_medium)
        requireView().findViewById<AppCompatTextView>(R.id.self_activation_text_small).typeface =
            ResourcesCompat.getFont(activity!!, R.font.poppins)
        requireView().findViewById<Button>(R.id.btn_Next).typeface = ResourcesCompat.getFont(activity!!, R.font.poppins_semibold)
        requireView().findViewById<Button>(R.id.btn_Next).setTextColor(ContextCompat.getColor(context!!, R.color.purpleColor))
        // Letter spacing is in ems, the same value used on the scan screen buttons.
        requireView().findViewById<Button>(R.id.btn_Next).letterSpacing = 0.074F
    }

    override fun progressStatus(status: Boolean) {
        //not required
    }

    override fun uiChanges() {
        //not required
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        // The safe calls only guard the lookup result; requireView still throws if the view is
        // gone.
        requireView().findViewById<AppCompatTextView>(R.id.text_self_activation)?.text = screenDetail.title
        requireView().findViewById<AppCompatTextView>(R.id.self_activation_text_small)?.text =
            screenDetail.subTitle

        // The selected modem model lets resolveImagePath choose a product-specific image.
        val productModel = Hawk.get<String>("SELECTED_MODEM")
        val imagePath = screenDetail.image?.let {
            ArrisApplication.instance.appConfigManager?.resolveImagePath(
                AppConfigType.ONBOARDING,
                it,
                productModel
            )
        }
        // Made visible before loading, so the drawable set for modems stays visible if no path
        // resolves.
        requireView().findViewById<AppCompatImageView>(R.id.iv_router_serial_number).visibility = View.VISIBLE
        if (imagePath != null) showSVGImage(imagePath, requireView().findViewById<AppCompatImageView>(R.id.iv_router_serial_number))
    }

    /**
     * true in the Pair's second value loads from assets and false from a file path; the bitmap is
     * applied only when decoding returns non-null, and a software layer is set either way.
     */
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView) = CoroutineScope(Dispatchers.Main).launch {
        when(imagePath.second) {
            true -> {
                getSVGBitmapFromAssets(imagePath.first)?.let { imageView.setImageBitmap(it) }
                imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
            false -> {
                getSVGBitmapFromFile(imagePath.first)?.let { imageView.setImageBitmap(it) }
                imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
        }
    }

    //region Event Tracking
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        // Same-key writes overwrite, so repeated updates keep exactly one model and one firmware
        // entry.
        customAttributeMap[key] = value
    }

    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        // Only ModelName and FirmwareVersion are ever added here, so the entry and exit events
        // carry the same attribute keys.
        analyticsManager.logScreenEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.logScreenEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        //not required
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The exit event is logged each time the view is destroyed, including when navigating
        // forward.
        trackScreenExit("Self_Activation_Screen_exit")
    }
    //endregion
}
