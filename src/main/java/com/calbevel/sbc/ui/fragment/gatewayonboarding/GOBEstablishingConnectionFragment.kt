/*
 * Runs the onboarding step where the user waits for the modem or gateway to come online, then
 * reports whether it did. setupViews asks the presenter to update the views and sends the entry
 * analytics event. updateCableModemViews and updateGatewayViews each request onboarding details
 * for their own screen constant, and uiChanges(screenDetail) shows a title and an SVG image.
 * Clicks go to presenter navigation, back, help or PDF dialogs, or the video player. Analytics
 * attributes build up in one map that is shared by the entry event, the click handlers and the
 * exit event sent from onDestroyView.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.content.Intent
import android.graphics.Bitmap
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
import com.calbevel.sbc.YouTubePlayerActivity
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
import com.calbevel.sbc.utils.help.HelpDialogFragmentForPdf
import com.orhanobut.hawk.Hawk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.calbevel.sbc.utils.getSVGBitmapFromFile
import com.calbevel.sbc.utils.getSVGBitmapFromAssets

/**
 * Silences deprecation warnings for the whole class, such as the activity onBackPressed call in
 * onClick.
 */
@Suppress("DEPRECATION")
@MvpContract(
    model = GOBStepsForActivationModel::class,
    presenter = GOBStepsForActivationPresenter::class,
    screenMapEntry = ScreenGOBStepsForActivationFragment::class
)
/**
 * Acts as its own click listener: setOnClickListener and setCommonView register this fragment on
 * every clickable view.
 */
class GOBEstablishingConnectionFragment : MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(),
    GOBStepsForActivationView {

    /**
     * Never cleared, and a repeated key overwrites its old value. For example, after a tap on
     * btn_online the exit event carries Establishing_Connection_status=ONLINE along with ModelName
     * and FirmwareVersion.
     */
    private var customAttributeMap = HashMap<String, String>()

    override fun layoutResId(): Int {
        return R.layout.establish_connection_fragment_gob
    }

    /**
     * At first setup the map is empty, so the entry event carries only ModelName and
     * FirmwareVersion, which trackScreenEntry adds.
     */
    override fun setupViews() {
        LoggerUtil.loggerLoadScreen("Fragment:- GOBEstablishingConnectionFragment")
        presenter.updateViews()
        trackScreenEntry("Establishing_Connection_Screen_entry")
    }

    /**
     * Cable modem path: it requests the modem screen's details and sets a placeholder image, but
     * restyles no fonts.
     */
    override fun updateCableModemViews() {
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_CONNECTION_ESTABLISH_MODEM)

        // Shown until uiChanges(screenDetail) replaces it with a resolved SVG, if it does.
        requireView().findViewById<AppCompatImageView>(R.id.main_router_iv).setImageResource(R.drawable.ic_generic_modem)
    }

    /**
     * Gateway path: it requests the gateway screen's details, then applies Poppins fonts and
     * button styling by hand.
     */
    override fun updateGatewayViews() {
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_CONNECTION_ESTABLISH_GATEWAY)

        requireView().findViewById<AppCompatImageView>(R.id.main_router_iv).setImageResource(R.drawable.ic_generic_modem)
        requireView().findViewById<AppCompatTextView>(R.id.text_establish).typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)

        requireView().findViewById<AppCompatTextView>(R.id.tvFrontPanel).typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        requireView().findViewById<AppCompatTextView>(R.id.tvLed).typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        requireView().findViewById<AppCompatTextView>(R.id.establish_text_small).typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        requireView().findViewById<AppCompatTextView>(R.id.tv_waiting_time_is_required).typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        requireView().findViewById<Button>(R.id.btn_online).typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        requireView().findViewById<Button>(R.id.btn_i_am_not_online).typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        requireView().findViewById<AppCompatTextView>(R.id.tv_if_the_devices).typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        requireView().findViewById<AppCompatTextView>(R.id.tv_while_you_wait).typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins)

        requireView().findViewById<Button>(R.id.btn_online).setTextColor(ContextCompat.getColor(requireContext(), R.color.purpleColor))
        // letterSpacing is in ems, so 0.074 adds 0.074 × text size between characters.
        requireView().findViewById<Button>(R.id.btn_online).letterSpacing = 0.074f
        requireView().findViewById<Button>(R.id.btn_i_am_not_online).setTextColor(ContextCompat.getColor(requireContext(), R.color.purpleColor))
        requireView().findViewById<Button>(R.id.btn_i_am_not_online).letterSpacing = 0.074f
    }

    override fun uiChanges() {
        // NO - OP
    }

    /**
     * The title is set unconditionally. The image changes only when the detail names an image
     * file.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<AppCompatTextView>(R.id.text_establish)?.text = screenDetail.title

        // Can be null if no modem was selected. It is passed as is to resolveImagePath.
        val model = Hawk.get<String>("SELECTED_MODEM")

        // Stays null when screenDetail.image is null, so no SVG load is started and the earlier
        // drawable remains.
        var resolvedImagePath: Pair<String, Boolean>? = null
        screenDetail.image?.let { imageFileName ->
            resolvedImagePath = (ArrisApplication.instance.appConfigManager.resolveImagePath(AppConfigType.ONBOARDING, imageFileName, model))
        }

        // Made visible whether or not an image path was resolved.
        requireView().findViewById<AppCompatImageView>(R.id.main_router_iv).visibility = View.VISIBLE

        resolvedImagePath?.let {
            showSVGImage(it, requireView().findViewById<AppCompatImageView>(R.id.main_router_iv))
        }
    }

    // second == true: the SVG is read from assets, otherwise from a file
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView): Job {
        // A new scope is made on every call and is not bound to the fragment's lifecycle.
        // uiChanges ignores the returned Job.
        return CoroutineScope(Dispatchers.Main).launch {
            val bitmap: Bitmap? = if (imagePath.second) {
                getSVGBitmapFromAssets(imagePath.first)
            } else {
                getSVGBitmapFromFile(imagePath.first)
            }

            // A null bitmap leaves the image view's current drawable in place.
            bitmap?.let { bmp ->
                imageView.setImageBitmap(bmp)
            }

            // The software layer is set whether or not a bitmap was loaded.
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    /**
     * Sends the two status buttons, back, the two PDF links and help to onClick below.
     */
    override fun setOnClickListener() {
        requireView().findViewById<Button>(R.id.btn_online).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_i_am_not_online).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.tvFrontPanel).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.tvLed).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.need_help).setOnClickListener(this)
    }

    /**
     * The video icon and its thumbnail both open the player.
     */
    override fun setCommonView() {
        requireView().findViewById<AppCompatImageView>(R.id.ivVideo).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.thumbnail).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_online -> {
                // The status attribute is added after navigation is requested. It stays in the map
                // and is sent with the exit event from onDestroyView.
                presenter.showSuccessFragment("establishing_connection")
                addEventAttributes("Establishing_Connection_status", "ONLINE")
                updateEventAttributes()
            }

            R.id.btn_i_am_not_online -> {
                presenter.showNotOnlineFragment()
                addEventAttributes("Establishing_Connection_status", "OFFLINE")
                updateEventAttributes()
            }

            R.id.ic_back_icon -> {
                activity?.onBackPressed()
            }

            R.id.need_help -> openHelpDialog()

            // Both text links open the same LED-pattern PDF dialog.
            R.id.tvFrontPanel, R.id.tvLed -> pdfDialogForFrontPanel()

            R.id.ivVideo, R.id.thumbnail -> {
                LoggerUtil.loggerLoadScreen("Youtube Player")
                // Opens the player with no extras, so the activity chooses what to play.
                startActivity(
                    Intent(
                        context, YouTubePlayerActivity::class.java
                    )
                )
            }

        }
    }

    /**
     * Does nothing if no modem is stored. The cast throws if the stored value is not a String.
     */
    private fun pdfDialogForFrontPanel() {
        if (Hawk.contains("SELECTED_MODEM")) {
            val selectedModel = Hawk.get<Any>("SELECTED_MODEM") as String
            // The model name appears twice: base + main path + model + LED path + model + PDF
            // suffix.
            val pdfUrl = CommonWebPageUrls.initialURL + CommonWebPageUrls.surfBoardMainUrl + selectedModel +
                    CommonWebPageUrls.ledPatterns + selectedModel + CommonWebPageUrls.ledPatternPdf
            // Shown in the child fragment manager with this class's name as its tag.
            val dialog = HelpDialogFragmentForPdf.newInstance(pdfUrl)
            dialog.show(
                childFragmentManager.beginTransaction(),
                GOBEstablishingConnectionFragment::class.java.name
            )
        }
    }

    private fun openHelpDialog() {
        val dialog = HelpDialogFragment.newInstance(CommonWebPageUrls.establishingConnection)
        dialog.show(
            childFragmentManager.beginTransaction(),
            HelpDialogFragment::class.java.name
        )
    }

    /**
     * Refreshes ModelName and FirmwareVersion each time it is called, overwriting the previous
     * values.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes(
            "FirmwareVersion",
            ArrisUtils.getFWForAnalytics()
        )
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * No progress indicator is shown on this screen.
     */
    override fun progressStatus(inProgress: Boolean) {
        // NO - OP
    }

    /**
     * Sends the whole shared map, including any status set earlier.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    /**
     * Help taps are not tracked.
     */
    override fun trackScreenHelp(name: String) {
        // NO - OP
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    /**
     * Runs after super.onDestroyView. The exit event carries the last status chosen, if any.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit("Establishing_Connection_Screen_exit")
    }

}
