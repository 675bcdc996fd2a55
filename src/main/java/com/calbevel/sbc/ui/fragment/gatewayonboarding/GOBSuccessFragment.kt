/*
 * Shows the success screen that ends gateway or cable modem activation onboarding. setupViews
 * reads the "FROM" argument, asks the presenter to update the views and logs the entry event. The
 * presenter then calls updateGatewayViews or updateCableModemViews, which pick the help URL and
 * request onboarding details for a screen name; uiChanges(screenDetail) fills in the title,
 * description and an SVG image loaded in a coroutine. endURL and the analytics attribute map are
 * fragment state that these callbacks fill and the help dialog and event tracking read later.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.graphics.Bitmap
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.calbevel.sbc.utils.getSVGBitmapFromFile
import com.calbevel.sbc.utils.getSVGBitmapFromAssets

@MvpContract(
    model = GOBStepsForActivationModel::class,
    presenter = GOBStepsForActivationPresenter::class,
    screenMapEntry = ScreenGOBStepsForActivationFragment::class
)
class GOBSuccessFragment : MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(),
    GOBStepsForActivationView {

    /**
     * Set only when the arguments hold "FROM"; reading it in updateGatewayViews or onClick before
     * it is set throws UninitializedPropertyAccessException.
     */
    lateinit var from:String
    /**
     * Shared by the entry and exit events; the same keys are overwritten each time rather than
     * added.
     */
    private var customAttributeMap = HashMap<String, String>()

    /**
     * Help page handed to HelpDialogFragment; stays empty on the "capcha_screen" path.
     */
    private var endURL = ""

    override fun onClick(v: View?) {
        // A null view throws a NullPointerException here instead of being ignored.
        when (v!!.id) {
            R.id.ic_back_icon -> activity?.onBackPressed()
            R.id.need_help -> {
                openHelpDialog()
            }

            R.id.tv_next -> {
                presenter.navigateFromSuccessScreen(from)
            }
        }
    }

    override fun setCommonView() {
    }

    override fun setupViews() {
        LoggerUtil.loggerLoadScreen("Fragment:- GOBSuccessFragment")
        arguments?.let {
            if (it.containsKey("FROM")) {
                // The key can be present with a null value, in which case the !! throws.
                from = it.getString("FROM")!!
            }
        }
        presenter.updateViews()
        // trackScreenEntry fills ModelName and FirmwareVersion before the event is sent.
        trackScreenEntry("Activation_Success_Screen_entry")
    }

    override fun setOnClickListener() {
        requireView().findViewById<Button>(R.id.tv_next).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.need_help).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(this)
    }

    override fun uiChanges() {

    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView>(R.id.title_text)?.text = screenDetail.title
        requireView().findViewById<TextView>(R.id.description_text)?.text = screenDetail.subTitle

        // The stored modem selection is passed along so the image path can differ per modem; when
        // screenDetail.image is null, path is null and the icon is shown with whatever drawable it
        // already had.
        val selectedModal = Hawk.get<String>("SELECTED_MODEM")
        val path = screenDetail.image?.let {
            ArrisApplication.getInstance().appConfigManager.resolveImagePath(
                AppConfigType.ONBOARDING,
                it, selectedModal
            )
        }
        requireView().findViewById<ImageView>(R.id.iv_success_icon).visibility = View.VISIBLE
        path?.let { showSVGImage(it, requireView().findViewById(R.id.iv_success_icon)) }
    }

    /**
     * path.first is the image location and path.second chooses assets over file storage; uiChanges
     * does not keep the returned Job.
     */
    private fun showSVGImage(path: Pair<String, Boolean>, imageView: ImageView): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            var svgBitmap: Bitmap? = null
            // second tells whether the image is bundled in assets or stored as a file
            if (path.second) {
                svgBitmap = getSVGBitmapFromAssets(path.first)
            } else {
                svgBitmap = getSVGBitmapFromFile(path.first)
            }
            // If decoding gives null, the ImageView keeps its previous image, but the software
            // layer below is set anyway.
            svgBitmap?.let { imageView.setImageBitmap(it) }
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun progressStatus(isOpen: Boolean) {

    }

    override fun layoutResId(): Int {
        return R.layout.success_gateway_gob
    }


    private fun openHelpDialog() {
        // endURL is read when the dialog opens, so it holds the value from the most recent
        // update*Views call.
        val dialog = HelpDialogFragment.newInstance(endURL)
        dialog.show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
    }

    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    /**
     * Writing an existing key replaces its value.
     */
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    override fun updateEventAttributes() {
        addEventAttributes(
            "ModelName",
            ArrisUtils.getModelForAnalytics()
        )
        addEventAttributes(
            "FirmwareVersion",
            ArrisUtils.getFWForAnalytics()
        )
    }


    /**
     * Applies fonts, colour and letter spacing to the title, description and next button, then
     * branches on from to choose the screen details and help URL.
     */
    override fun updateGatewayViews() {

        var titleTV = requireView().findViewById<TextView>(R.id.title_text)
        titleTV.typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)


        var descriptionTV = requireView().findViewById<TextView>(R.id.description_text)
        descriptionTV!!.typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins)

        var nextButton = requireView().findViewById<Button>(R.id.tv_next)
        nextButton.typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)

        var tvNext = requireView().findViewById<Button>(R.id.tv_next)
        tvNext.setTextColor(ContextCompat.getColor(requireContext(), R.color.purpleColor))

        var tvNext1 = requireView().findViewById<Button>(R.id.tv_next)
        tvNext1.letterSpacing = 0.074f.toFloat()

        // From the captcha flow, the button and description get fixed strings and the top header
        // is hidden but keeps its space. Whether the fixed description or the subtitle from
        // uiChanges is shown depends on when the presenter delivers the details relative to this
        // block.
        if (from == "capcha_screen") {
            presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_DEVICES_ROUTER_SETUP_3_GATEWAY)
            var tvNext = requireView().findViewById<Button>(R.id.tv_next)
            tvNext.text = getString(R.string.continue_button)
            var descriptionTV = requireView().findViewById<TextView>(R.id.description_text)
            descriptionTV.text = getString(R.string.you_have_successfully_connected)
            endURL = ""
            var topHeader = requireView().findViewById<View>(R.id.top_header)
            topHeader.visibility = View.INVISIBLE
        } else {
            // Any other value of from loads the gateway success details with the ISP connection
            // help page.
            presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_SUCCESS_GATEWAY)
            endURL = CommonWebPageUrls.ispConnectionSuccess
        }

    }

    /**
     * The cable modem path has no branch on from, so from need not be set here.
     */
    override fun updateCableModemViews() {
        endURL = CommonWebPageUrls.ispConnectionSuccess
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_SUCCESS_MODEM)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The exit event is sent after super.onDestroyView, with attributes refreshed again by
        // trackScreenExit.
        trackScreenExit("Activation_Success_Screen_exit")
    }
}
