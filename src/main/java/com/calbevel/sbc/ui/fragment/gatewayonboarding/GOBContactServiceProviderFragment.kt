/*
 * Shows the "contact your service provider" onboarding step with call, Continue, back and help
 * controls. Continue stays disabled until the user taps the call button, which sets the global
 * flag Const.isContactSupportButtonEnable. enableDisableContinueButton reads that flag from
 * setCommonView and on every onResume, so returning from the dialer enables Continue. Continue and
 * back clear the flag, and so does destroying the view while the fragment is being removed or the
 * activity is finishing. Title, subtitle and an SVG profile image come from onboarding config that
 * the presenter requests for either the cable-modem or the gateway screen and then delivers to
 * uiChanges(screenDetail).
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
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
class GOBContactServiceProviderFragment :
    MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(),
    GOBStepsForActivationView {
    /**
     * Set only from the phone_number argument; tapping the call button without that argument
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var phoneNumber: String
    private var customAttributeMap = HashMap<String, String>()

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_call_on_number -> {
                LoggerUtil.loggerLoadScreen("Phone Dialer with $phoneNumber")
                presenter.openPhoneDialer(phoneNumber)
                // The flag is set after the dialer opens, so onResume enables Continue when the
                // user comes back to this screen.
                Const.isContactSupportButtonEnable = true
            }

            R.id.btn_Next -> {
                // Clearing the flag before leaving means a later visit to this screen starts with
                // Continue disabled.
                Const.isContactSupportButtonEnable = false
                presenter.showEstablishingConnectionFragment()
            }
            R.id.ic_back_icon -> {
                Const.isContactSupportButtonEnable = false
                activity?.onBackPressed()
            }
            R.id.need_help -> {
                openHelpDialog()
            }
        }
    }

    override fun setupViews() {
        LoggerUtil.loggerLoadScreen("Fragment:- GOBContactServiceProviderFragment")
        // Retrieve the Bundle
        val args = arguments
        // Check if the key exists before retrieving it
        if (args != null && args.containsKey("phone_number")) {
            // If the key is present but holds null, the non-null assertion throws.
            phoneNumber = args.getString("phone_number")!!
        }
        // setOnClickListener assigns these same four listeners; assigning again replaces the
        // earlier one, so each view keeps a single listener.
        requireView().findViewById<Button>(R.id.btn_Next).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_call_on_number).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.need_help).setOnClickListener(this)
        presenter.updateViews()
        trackScreenEntry("Contact_ISP_Activation_Screen_entry")
    }

    override fun uiChanges() {

    }

    override fun setCommonView() {
        enableDisableContinueButton()
    }


    /**
     * The background drawable, isEnabled and isClickable all follow the one global flag. For
     * example, a true flag gives button_background and a clickable button, and a false flag gives
     * button_background_darkwhite and a button that ignores taps.
     */
    private fun enableDisableContinueButton() {
        if (Const.isContactSupportButtonEnable) {
            requireView().findViewById<Button>(R.id.btn_Next)
                .setBackgroundResource(R.drawable.button_background)

        } else {
            requireView().findViewById<Button>(R.id.btn_Next)
                .setBackgroundResource(R.drawable.button_background_darkwhite)

        }
        requireView().findViewById<Button>(R.id.btn_Next).isEnabled =
            Const.isContactSupportButtonEnable
        requireView().findViewById<Button>(R.id.btn_Next).isClickable =
            Const.isContactSupportButtonEnable
    }

    /**
     * The dialog is added through the child fragment manager and tagged with the
     * HelpDialogFragment class name.
     */
    private fun openHelpDialog() {
        val dialogFragment: DialogFragment =
            HelpDialogFragment.newInstance(CommonWebPageUrls.contactSupportIsp)
        val ft: FragmentTransaction = childFragmentManager.beginTransaction()
        dialogFragment.show(ft, HelpDialogFragment::class.java.name)
    }

    override fun onResume() {
        super.onResume()
        enableDisableContinueButton()
    }

    override fun updateCableModemViews() {
        // Cable modems request config for the contact-support screen, while gateways request the
        // contact-gateway screen below.
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_CONTACT_SUPPORT)
    }

    override fun updateGatewayViews() {
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_CONTACT_GATEWAY)
        requireView().findViewById<AppCompatTextView>(R.id.text_contact_service_provider).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)
        requireView().findViewById<AppCompatTextView>(R.id.text_self_activation_desc).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        requireView().findViewById<AppCompatTextView>(R.id.tv_you_will_be_redirected).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        requireView().findViewById<Button>(R.id.btn_call_on_number).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        requireView().findViewById<Button>(R.id.btn_Next).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        requireView().findViewById<Button>(R.id.btn_call_on_number).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.purpleColor
            )
        )
        // Letter spacing is set in ems, so 0.074 adds about 7% of the text size between
        // characters.
        requireView().findViewById<Button>(R.id.btn_call_on_number).letterSpacing =
            0.074.toFloat()
        requireView().findViewById<Button>(R.id.btn_Next).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.purpleColor
            )
        )
        requireView().findViewById<Button>(R.id.btn_Next).letterSpacing =
            0.074.toFloat()
    }

    override fun setOnClickListener() {
        requireView().findViewById<Button>(R.id.btn_Next).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_call_on_number).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.need_help).setOnClickListener(this)
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<AppCompatTextView>(R.id.text_contact_service_provider)?.text =
            screenDetail.title
        requireView().findViewById<AppCompatTextView>(R.id.text_self_activation_desc)?.text =
            screenDetail.subTitle
        // The selected modem name lets the config manager resolve a model-specific image path.
        // filePath is null when the config has no image; the view is still made visible and keeps
        // its current drawable.
        val modelName = Hawk.get<String>("SELECTED_MODEM")
        val filePath = screenDetail.image?.let {
            ArrisApplication.instance.appConfigManager.resolveImagePath(
                AppConfigType.ONBOARDING,
                it,
                modelName
            )
        }
        val supportProfileImage =
            requireView().findViewById<AppCompatImageView>(R.id.iv_support_profile)
        supportProfileImage.visibility = View.VISIBLE
        if (filePath != null) {
            showSVGImage(filePath, requireView().findViewById(R.id.iv_support_profile))
        }
    }

    override fun progressStatus(show: Boolean) {

    }

    // filePath.second tells whether the SVG is loaded from assets (true) or from a file (false)
    private fun showSVGImage(filePath: Pair<String, Boolean>, imageView: ImageView): Job {
        // Each call launches on a new Main-dispatcher scope, and uiChanges does not keep the
        // returned Job.
        return CoroutineScope(Dispatchers.Main).launch {
            val bitmap = if (!filePath.second) {
                getSVGBitmapFromFile(filePath.first)
            } else {
                getSVGBitmapFromAssets(filePath.first)
            }
            // A null bitmap leaves the previous image in place. The software layer type is applied
            // whether or not decoding succeeded.
            bitmap?.let { imageView.setImageBitmap(it) }
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    /**
     * Help events are not tracked for this screen.
     */
    override fun trackScreenHelp(name: String) {

    }

    override fun onDestroyView() {
        // The flag is reset only when the fragment is really leaving. If the view is destroyed
        // while the fragment stays on the back stack, the enabled Continue state survives until it
        // returns.
        if (isRemoving || activity?.isFinishing == true) {
            Const.isContactSupportButtonEnable = false
        }
        super.onDestroyView()
        // Exit is tracked after the base teardown, on every view destruction.
        trackScreenExit("Contact_ISP_Activation_Screen_exit")
    }

    override fun layoutResId(): Int {
        return R.layout.contact_your_service_provider_gob
    }
}
