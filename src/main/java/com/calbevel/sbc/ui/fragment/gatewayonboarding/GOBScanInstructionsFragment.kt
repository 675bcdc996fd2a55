/*
 * Shows the gateway onboarding step where the user picks between scanning a QR code and setting up
 * the connection manually, with back and help actions. setupViews wires the clicks, styles the
 * texts and then calls presenter.updateViews. The gateway branch, updateGatewayViews, asks the
 * presenter for the scan-gateway onboarding details, and uiChanges(screenDetail) puts the returned
 * title, subtitle and SVG image on screen. All analytics events share one attribute map, so the
 * connection method recorded on a tap is still present in the exit event logged from
 * onDestroyView.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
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
 * The annotation ties this view to the steps-for-activation model, presenter and screen-map entry,
 * so this fragment uses the same presenter as the self-activation screen.
 */
@MvpContract(
    model = GOBStepsForActivationModel::class,
    presenter = GOBStepsForActivationPresenter::class,
    screenMapEntry = ScreenGOBStepsForActivationFragment::class,
)
/**
 * customAttributeMap is never cleared, so every key written during the view's life is carried into
 * each later analytics event.
 */
class GOBScanInstructionsFragment :
    MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(),
    GOBStepsForActivationView {

    //region MEMBERS
    private val customAttributeMap = HashMap<String, String>()
    //endregion

    override fun layoutResId(): Int {
        // The layout has to contain every view id looked up below; findViewById on a missing id
        // returns null and the non-null typed calls would then throw.
        return R.layout.wifi_scan_gob
    }

    override fun setupViews() {
        // Entry is tracked before any click, so this event carries only ModelName and
        // FirmwareVersion.
        trackScreenEntry("WiFi_OBNetwork_Connection_Screen_entry")
        LoggerUtil.loggerLoadScreen("Fragment:- GOBScanInstructionsFragment")
        // Click listeners are registered here instead of in setOnClickListener, which this class
        // leaves empty; onClick dispatches on the view id.
        requireView().findViewById<AppCompatImageView>(R.id.need_help).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_scan).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_setup_manually).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.title_text).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)
        requireView().findViewById<TextView>(R.id.tv_top_description).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        requireView().findViewById<TextView>(R.id.tv_bottom_description).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        requireView().findViewById<Button>(R.id.btn_scan).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        requireView().findViewById<Button>(R.id.btn_scan)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.purpleColor))
        // Android letterSpacing is measured in ems, so the spacing scales with the button text
        // size.
        requireView().findViewById<Button>(R.id.btn_scan).letterSpacing = 0.074F
        requireView().findViewById<Button>(R.id.btn_setup_manually).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        requireView().findViewById<Button>(R.id.btn_setup_manually)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.purpleColor))
        requireView().findViewById<Button>(R.id.btn_setup_manually).letterSpacing = 0.074F
        // Called last, after styling, so the content callbacks find the views already set up.
        presenter.updateViews()
    }

    override fun setCommonView() {
        //not used
    }

    override fun setOnClickListener() {
        //not used
    }

    override fun onClick(view: View?) {
        // The !! throws if a null view arrives; ids not listed fall through and are ignored.
        when (view!!.id) {
            R.id.btn_scan -> {
                // Both buttons write the same key, so the last tap wins: tapping scan, coming back
                // and tapping manual leaves "manual" for the exit event.
                addEventAttributes("WiFi_OBNetwork_Connection_method", "scan")
                presenter.showScanQRCodeFragment()
            }

            R.id.btn_setup_manually -> {
                addEventAttributes("WiFi_OBNetwork_Connection_method","manual")
                // Manual setup starts with two empty strings in place of prefilled values.
                presenter.showWifiSetupFragment("", "")
            }

            R.id.ic_back_icon -> {
                activity?.onBackPressed()
            }

            R.id.need_help -> {
                openHelpDialog()
            }
        }
    }

    private fun openHelpDialog() {
        val url = CommonWebPageUrls.scanQrCode
        // A blank help URL opens nothing, so the help icon does nothing until a URL is configured.
        if (url.isNotBlank()) HelpDialogFragment.newInstance(url)
            .show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
    }

    override fun updateCableModemViews() {
        //not used
    }

    override fun updateGatewayViews() {
        // Only the gateway branch loads content; updateCableModemViews leaves this screen with the
        // layout defaults.
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_SCAN_GATEWAY)
    }

    override fun uiChanges() {
        //not required
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        // Title and subtitle are copied as given; a null value clears the text.
        requireView().findViewById<TextView>(R.id.title_text)?.text = screenDetail.title
        requireView().findViewById<TextView>(R.id.tv_top_description)?.text = screenDetail.subTitle

        // The stored modem model is passed to resolveImagePath so the image can vary by product.
        val productModel = Hawk.get<String>("SELECTED_MODEM")
        // A null image name, or a missing appConfigManager, leaves imagePath null and skips
        // loading.
        val imagePath = screenDetail.image?.let {
            ArrisApplication.instance.appConfigManager?.resolveImagePath(
                AppConfigType.ONBOARDING,
                it,
                productModel
            )
        }
        // The icon is made visible even when no image path resolves, so it then shows whatever the
        // layout sets.
        requireView().findViewById<ImageView>(R.id.iv_success_icon).visibility = View.VISIBLE
        if (imagePath != null) showSVGImage(imagePath, requireView().findViewById<ImageView>(R.id.iv_success_icon))
    }

    /**
     * The Pair's first value is the path and its second value picks the source: true reads from
     * assets, false from a file path. A null bitmap leaves the current image untouched. Both
     * branches switch the view to a software layer.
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

    override fun progressStatus(status: Boolean) {
        // Not required
    }

    //region Event Tracking
    override fun updateEventAttributes() {
        // Refreshed before every event so the model and firmware values are current at logging
        // time.
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        // Writing an existing key replaces its value rather than adding a second entry.
        customAttributeMap[key] = value
    }

    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        // The same map instance is passed on each call, so later writes show up in later events.
        analyticsManager.logScreenEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.logScreenEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        // Help events reuse the screen-event logger with the shared attributes.
        updateEventAttributes()
        analyticsManager.logScreenEvent(name, customAttributeMap)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Logged after super.onDestroyView, and includes the connection method chosen on this
        // screen, if any.
        trackScreenExit("WiFi_OBNetwork_Connection_Screen_exit")
    }
    //endregion

}
