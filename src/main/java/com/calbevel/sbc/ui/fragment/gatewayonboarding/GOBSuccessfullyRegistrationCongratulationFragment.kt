/*
 * Shows the closing onboarding screen for a cable modem or a gateway, with a title, description
 * and image taken from string resources or from server-provided onboarding screen details.
 * setupViews hands off to the presenter, whose view callbacks fill in the device-specific layout
 * and later pass screen details to uiChanges. uiChanges shows a resolved SVG image when that file
 * exists and falls back to the bundled router drawable when it does not. Continue marks onboarding
 * complete in Hawk, logs an exit event and navigates by router category. Entry and exit events
 * share one attribute map, which is refreshed before each send.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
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
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.PendingTaskIntentService
import com.calbevel.sbc.utils.help.HelpDialogFragment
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
class GOBSuccessfullyRegistrationCongratulationFragment
    : MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(),
    GOBStepsForActivationView {

    // Shared by trackScreenEntry and trackScreenExit. Keys are overwritten rather than added
    // again, so repeated events keep one ModelName and one FirmwareVersion entry.
    private val customAttributeMap = HashMap<String, String>()

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_next -> {
                // The completion flag is stored before the router-type check, so it is saved even
                // when no navigation follows.
                Hawk.put(Const.GATEWAY_ONBOARD_ISCOMPLETE, true)
                trackScreenExit("Congratulation_CMInstall_Screen_exit")

                // If key_router_selectiontype was never stored, the tap only saves the flag and
                // logs the event, and the screen stays where it is.
                if (Hawk.contains("key_router_selectiontype")) {
                    // Only the exact value "MODEM" goes home. Any other category, including null,
                    // opens the tutorial through the presenter.
                    when (ArrisUtils.selectedRouterCategory) {
                        "MODEM" -> navigationListener.showHome()
                        else -> presenter.showTutorialScreen()
                    }
                }
            }

            // This branch is reachable only because setCommonView, not setOnClickListener,
            // attaches this fragment to need_help.
            R.id.need_help -> openHelpDialog()
        }
    }

    override fun progressStatus(visible: Boolean) {
    }

    override fun layoutResId(): Int {
        return R.layout.on_boarding_router_gob;
    }

    // The presenter fills the views first. Pending events are then requested, and that request
    // depends only on Hawk state.
    override fun setupViews() {
        LoggerUtil.loggerLoadScreen("Fragment:- GOBSuccessfullyRegistrationCongratulationFragment")
        presenter.updateViews()
        requestPendingEvents()
    }

    override fun updateCableModemViews() {

        view?.findViewById<AppCompatImageView>(R.id.img_satelite_router)
            ?.setImageResource(R.drawable.ic_generic_modem)

        view?.findViewById<TextView>(R.id.title_text)?.text =
            getString(R.string.text_congratulations)

        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_CONGRATULATIONS_MODEM)

        // Without a stored SELECTED_MODEM, the description keeps whatever text it already has.
        if (Hawk.contains("SELECTED_MODEM")) {
            // For these three models, the VoIP text is appended to the router hint. The early
            // return stops the plain text below from replacing it.
            when (Hawk.get<String>("SELECTED_MODEM")) {
                "SBV3202", "SBV2402", "T25" -> {
                    view?.findViewById<TextView>(R.id.tv_description_text)?.text =
                        getString(R.string.connect_your_wifi_router) + getString(R.string.if_you_own_a_voip)
                    return
                }
            }
            // Reached for every other stored model, which gets only the router hint.
            view?.findViewById<TextView>(R.id.tv_description_text)?.text =
                getString(R.string.connect_your_wifi_router)
        }


    }

    override fun updateGatewayViews() {

        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_CONGRATULATIONS_GATEWAY)

        view?.findViewById<TextView>(R.id.title_text)?.text =
            getString(R.string.text_congratulations)

        view?.findViewById<TextView>(R.id.tv_description_text)?.text =
            getString(R.string.you_have_successfully_activated)

        view?.findViewById<AppCompatImageView>(R.id.need_help)?.visibility

        view?.findViewById<TextView>(R.id.title_text)?.typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)
        view?.findViewById<TextView>(R.id.tv_description_text)?.typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        view?.findViewById<AppCompatTextView>(R.id.text_checking)?.typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        view?.findViewById<AppCompatTextView>(R.id.errorCode)?.typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins)

        // Only the gateway path logs an entry event. The cable modem path logs none.
        trackScreenEntry("Congratulation_CMInstall_Screen_entry")
    }

    override fun setOnClickListener() {
        // Only the continue button is wired here.
        view?.findViewById<Button>(R.id.tv_next)?.setOnClickListener(this);
    }

    override fun setCommonView() {

        view?.findViewById<AppCompatImageView>(R.id.indicator_icon_single)
            ?.setImageResource(R.drawable.ic_router_checked)

        view?.findViewById<AppCompatTextView>(R.id.text_checking)?.apply {
            visibility = View.GONE
        }

        view?.findViewById<Button>(R.id.tv_next)?.apply {
            visibility = View.VISIBLE
        }

        // The label comes from resources and is then forced to all caps, so the resource's casing
        // has no effect.
        view?.findViewById<Button>(R.id.tv_next)?.setText(getString(R.string.continue_button))
        view?.findViewById<Button>(R.id.tv_next)?.isAllCaps = true;


        view?.findViewById<AppCompatImageView>(R.id.ic_back_icon)?.apply {
            visibility = View.GONE
        }

        view?.findViewById<AppCompatImageView>(R.id.need_help)?.setOnClickListener(this)
    }


    private fun openHelpDialog() {
        // Uses the child fragment manager so the dialog belongs to this fragment. The class name
        // serves as the transaction tag.
        HelpDialogFragment.newInstance(CommonWebPageUrls.congratulations)
            .show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
    }

    override fun uiChanges() {

    }

    override fun updateEventAttributes() {

        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    // Called by updateEventAttributes. A repeated key replaces the earlier value.
    override fun addEventAttributes(key: String, value: String) {

        customAttributeMap.set(key, value)
    }

    override fun trackScreenEntry(name: String) {

        // Attributes are refreshed right before sending, so each event carries the model and
        // firmware values current at that moment.
        updateEventAttributes()
        analyticsManager.a(
            name,
            customAttributeMap
        )
    }

    override fun trackScreenExit(name: String) {

        // Same refresh as on entry, so the exit event does not reuse stale values.
        updateEventAttributes()
        analyticsManager.a(
            name,
            customAttributeMap
        )
    }

    override fun trackScreenHelp(name: String) {

    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {

        view?.findViewById<TextView>(R.id.title_text)?.apply {
            this.text = screenDetail.title
        }
        view?.findViewById<TextView>(R.id.tv_description_text)?.apply {
            this.text = screenDetail.subTitle
        }

        // This may be null when no modem was stored, and it is passed to resolveImagePath
        // unchanged.
        val modem = Hawk.get<String>("SELECTED_MODEM")

        // Resolve image path & type
        val imagePath = screenDetail.image?.let { image ->
            ArrisApplication.instance.appConfigManager.resolveImagePath(
                AppConfigType.ONBOARDING, image, modem
            )
        }
        // imagePath is a pair of a path and a flag. If the detail has no image, or no file exists
        // at the path, the bundled router image stays visible and the SVG view is hidden.
        if (imagePath != null && File(imagePath.first).exists()) {
            val imageView = view?.findViewById<ImageView>(R.id.setupImageView)
            // The non-null assertion requires setupImageView to be present in the layout whenever
            // a resolved image exists.
            showSVGImage(imagePath, imageView!!)
            view?.findViewById<AppCompatImageView>(R.id.img_satelite_router)?.visibility =
                View.INVISIBLE
            view?.findViewById<ImageView>(R.id.setupImageView)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<AppCompatImageView>(R.id.img_satelite_router)?.visibility =
                View.VISIBLE
            view?.findViewById<ImageView>(R.id.setupImageView)?.visibility = View.INVISIBLE
        }
    }

    // Decoding runs in a new coroutine on the main dispatcher, and the returned Job is not kept.
    // The pair's second value picks the source: false reads from the file path, true reads from
    // assets.
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView) =
        CoroutineScope(Dispatchers.Main).launch {
            val bitmap = if (!imagePath.second) {
                getSVGBitmapFromFile(imagePath.first)
            } else {
                getSVGBitmapFromAssets(imagePath.first)
            }
            bitmap?.let {
                imageView.setImageBitmap(it)
            }
            // The software layer is set in every case, including when no bitmap was decoded.
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

    private fun requestPendingEvents() {
        // Work is enqueued only when soft_error_cache exists and holds a non-empty string.
        if (Hawk.contains("soft_error_cache") && !TextUtils.isEmpty(
                Hawk.get(
                    "soft_error_cache", ""
                )
            )
        ) {
            try {
                val intent = Intent(requireActivity(), PendingTaskIntentService::class.java)
                // maxCountValue 50 is passed through to PendingTaskIntentService.
                intent.putExtra("maxCountValue", 50)
                PendingTaskIntentService.enqueueWork(requireActivity(), intent)
            } catch (e: Exception) {
                // Enqueue failures are only printed, so setupViews continues normally.
                e.printStackTrace()
            }
        }
    }
}
