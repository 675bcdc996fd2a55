/*
 * Shows the two-step activation screen of gateway onboarding, in a cable-modem or a gateway style,
 * and fills its title, subtitle and picture from downloaded app-config details. setupViews starts
 * the config download, or reports a missing connection, then asks the presenter to update the
 * views. updateCableModemViews and updateGatewayViews each style the step rows and request the
 * onboarding details for their screen name; uiChanges(screenDetail) then applies those details.
 * The "let's start" button hands control to the presenter. Screen entry and exit are sent to
 * analytics with one shared attribute map that is refreshed before every event.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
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
import com.calbevel.sbc.utils.LoggerUtil
import com.orhanobut.hawk.Hawk
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.calbevel.sbc.utils.getSVGBitmapFromFile
import com.calbevel.sbc.utils.getSVGBitmapFromAssets

/**
 * The model and presenter named here are the same types passed as generic arguments to
 * MvpBaseFragment below.
 */
@MvpContract(
    model = GOBStepsForActivationModel::class,
    presenter = GOBStepsForActivationPresenter::class,
    screenMapEntry = ScreenGOBStepsForActivationFragment::class
)
class GOBStepsForActivationFragment : MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(),
    GOBStepsForActivationView {

    /**
     * Shared by every analytics event from this screen; updateEventAttributes overwrites its two
     * keys before each track call, so it never grows past those keys.
     */
    private val customAttributeMap = hashMapOf<String, String>()
    /**
     * Logs the screen load each time the base class asks for the layout.
     */
    override fun layoutResId(): Int {
        LoggerUtil.loggerLoadScreen("Fragment:- GOBStepsForActivationFragment")
        return R.layout.fragment_steps_for_activation_gob
    }

    /**
     * The download runs first so the progress indicator or the offline handling starts before the
     * presenter updates the views; entry tracking comes last.
     */
    override fun setupViews() {
        downloadConfigFiles()
        presenter.updateViews()


        trackScreenEntry("Activation_Step_Screen_entry")

    }


    /**
     * A null view returns at once, and only btn_lets_start has an action.
     */
    override fun onClick(v: View?) {
        when (v?.id ?: return) {
            R.id.btn_lets_start -> {
                presenter.showCombinedStepsForActivation()
            }
        }
    }


    /**
     * Modem style: sets the step icons and texts and the button font, then requests the onboarding
     * details for the modem screen name.
     */
    override fun updateCableModemViews(){
        requireView().findViewById<AppCompatImageView>(R.id.step_one_image).setImageResource(R.drawable.ic_step_1_icon)
        requireView().findViewById<AppCompatImageView>(R.id.step_two_image).setImageResource(R.drawable.ic_step_2_icon)

        requireView().findViewById<AppCompatTextView>(R.id.step_one_description)
            .setText(getString(R.string.unbox_and_make_connection))
        requireView().findViewById<AppCompatTextView>(R.id.step_two_description)
            .setText(getString(R.string.register_device_with_service_provider))

        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router).setImageResource(R.drawable.ic_generic_modem)
        requireView().findViewById<Button>(R.id.btn_lets_start).also {
            val font = ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
            it.typeface = font
        }
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_STEPS_MODEM)
    }

    /**
     * Gateway style: requests the gateway details, then sets fonts, the activation icons, step
     * texts, purple colours and the button letter spacing. Each font is fetched again for each
     * view.
     */
    override fun updateGatewayViews(){

        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_STEPS_GATEWAY)
        requireView().findViewById<TextView>(R.id.title_text).also {
            val font = ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)
            it.typeface = font
        }
        requireView().findViewById<TextView>(R.id.description_text).also {
            val font = ResourcesCompat.getFont(requireActivity(), R.font.poppins)
            it.typeface = font
        }
        requireView().findViewById<AppCompatTextView>(R.id.step_one_text).also {
            val font = ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
            it.typeface = font
        }
        requireView().findViewById<AppCompatTextView>(R.id.step_two_text).also {
            val font = ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
            it.typeface = font
        }
        requireView().findViewById<AppCompatTextView>(R.id.step_one_description).also {
            val font = ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)
            it.typeface = font
        }
        requireView().findViewById<AppCompatTextView>(R.id.step_two_description).also {
            val font = ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)
            it.typeface = font
        }
        requireView().findViewById<Button>(R.id.btn_lets_start).also {
            val font = ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
            it.typeface = font
        }

        requireView().findViewById<AppCompatImageView>(R.id.step_one_image).setImageResource(R.drawable.ic_blue_step_one_activation_8300)
        requireView().findViewById<AppCompatImageView>(R.id.step_two_image).setImageResource(R.drawable.ic_blue_step_two_activation_8300)
        requireView().findViewById<AppCompatTextView>(R.id.step_one_description)
            .setText(getString(R.string.activate_the_device))
        requireView().findViewById<AppCompatTextView>(R.id.step_two_description)
            .setText(getString(R.string.connect_to_the_wireless_network))
        requireView().findViewById<AppCompatTextView>(R.id.step_one_text)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.purpleColor));
        requireView().findViewById<AppCompatTextView>(R.id.step_one_description)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.purpleColor));
        requireView().findViewById<AppCompatTextView>(R.id.step_two_text)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.purpleColor));
        requireView().findViewById<AppCompatTextView>(R.id.step_two_description)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.purpleColor));
        requireView().findViewById<Button>(R.id.btn_lets_start)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.purpleColor));
        // Letter spacing is in ems, so 0.074 on 16 px text adds about 1.2 px between characters.
        requireView().findViewById<Button>(R.id.btn_lets_start)
            .letterSpacing = 0.074f
        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router).setImageResource(R.drawable.ic_generic_modem)
    }

    override fun setOnClickListener() {
        requireView().findViewById<Button>(R.id.btn_lets_start).setOnClickListener(this)
    }

    /**
     * Sets the title and subtitle from the details, then resolves the image through the app-config
     * manager for the ONBOARDING type and the product mode stored in Hawk. A null image in the
     * details leaves appConfigPath null and leads to the bundled artwork.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView>(R.id.title_text)?.text = screenDetail.title
        requireView().findViewById<TextView>(R.id.description_text)?.text = screenDetail.subTitle
        val hawkProductMode = Hawk.get<String>("SELECTED_MODEM")
        val imgPath: String? = screenDetail.image
        val appConfigPath = imgPath?.let {
            ArrisApplication.getInstance().appConfigManager.resolveImagePath(
                AppConfigType.ONBOARDING, it, hawkProductMode)
        }

        // Show the configured image when its file exists, otherwise fall back to the bundled artwork
        if (appConfigPath != null && File(appConfigPath.first).exists()) {
            // The configured image and the bundled base-and-router pair are shown as alternatives;
            // INVISIBLE keeps the hidden views' layout space, so the screen does not reflow.
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.iv_table_base).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router).visibility = View.INVISIBLE
            showSVGImage(appConfigPath, requireView().findViewById(R.id.setupImageView))
        } else {
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.iv_table_base).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router).visibility =
                View.VISIBLE
        }
    }

    // The second value of the pair tells whether the path points into the assets
    private fun showSVGImage(appConfigPath: Pair<String, Boolean>, imageView: ImageView) : Job {
        // Runs on the main dispatcher and returns the Job. With Pair("a.svg", false) the file
        // loader is used, with Pair("a.svg", true) the asset loader. A null bitmap leaves the
        // view's current image, while the software layer is set in both cases.
        return CoroutineScope(Dispatchers.Main).launch {
            var bitmap = if (!appConfigPath.second)
                getSVGBitmapFromFile(appConfigPath.first)
            else
                getSVGBitmapFromAssets(appConfigPath.first)
            bitmap?.run {
                imageView.setImageBitmap(this)
            }

            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

   /**
    * Refreshes the model name and firmware version on every call, so each event carries the
    * current values.
    */
   override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
   }

    /**
     * Empty: help tracking records nothing on this screen.
     */
    override fun trackScreenHelp(name: String) {

    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Entry and exit send the same map under different event names, each after refreshing it.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.track(name,customAttributeMap)

    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.track(name,customAttributeMap)

    }

    /**
     * Hides the progress indicator, then requests the modem or the gateway details according to
     * ArrisUtils.isCableModem(), the same screen names the two update methods use.
     */
    override fun uiChanges(){
        showProgress(false)
        if (ArrisUtils.isCableModem()){
            presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_STEPS_MODEM)
        }else{
            presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_STEPS_GATEWAY)
        }

    }

    /**
     * Reads the selected modem mode from Hawk. When a network is available, it shows progress and
     * asks the presenter to download the config for that mode; otherwise it clears progress, logs
     * the error and passes the "errorTypeThirteen" code to the presenter.
     */
    private fun downloadConfigFiles() {
        val hawkProductMode = Hawk.get<String>("SELECTED_MODEM")
        if (isNetworkAvailable()) {
            showProgress(true)
            presenter.downloadAppConfigFiles(hawkProductMode)
        } else {
            progressStatus(false)
            LoggerUtil.loggerCustomResponse("Error", "Internet Not Available")
            presenter.handleInternetConnectionCheck("errorTypeThirteen")
        }

    }
    /**
     * Besides setting the progress indicator, it hides the activity's footer and toolbar, which
     * may be absent, and hides the error message through the navigation listener with empty texts.
     */
    override fun progressStatus(shouldShow: Boolean){

        showProgress(shouldShow)
        activity?.findViewById<View>(R.id.top_footer)?.visibility = View.GONE
        activity?.findViewById<Toolbar>(R.id.toolbar)?.visibility = View.GONE
        navigationListener.getGobStepForActivationListener().showErrorMessage(View.GONE, "", "")

    }

    override fun setCommonView() {

    }
    /**
     * The exit event is sent after the base class has torn down the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit("Activation_Step_Screen_exit")
    }
}
