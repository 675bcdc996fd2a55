/*
 * A captcha step shows a server-supplied image, lets the user type the code, and passes the typed
 * code to the presenter for verification. The presenter is asked for a captcha on setup and on
 * refresh, and returns each image through updateCaptchaImage. Before every presenter call, the
 * fragment sets isCaptchaFromGetAPI and writes a matching FRAGMENT_API_STATE value to Hawk. That
 * flag alone decides whether the error text is shown when the next image arrives. The entry, exit
 * and help analytics events all send one shared attribute map.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.graphics.Bitmap
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.GOBStepsForActivationModel
import com.calbevel.sbc.mvp.presenter.gatewayonboarding.GOBStepsForActivationPresenter
import com.calbevel.sbc.mvp.view.gatewayonboarding.GOBStepsForActivationView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.gatewayonboarding.CaptchaListener
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import java.util.HashMap

/**
 * Names the model and presenter classes paired with this fragment's view contract.
 */
@MvpContract(
    model = GOBStepsForActivationModel::class,
    presenter = GOBStepsForActivationPresenter::class
)
class GOBCaptchaSecurityCheckFragment :
    MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(),
    GOBStepsForActivationView, CaptchaListener {

    /**
     * True while the latest request is a fresh or refreshed captcha, and false after a verify
     * request. updateCaptchaImage reads it, so an image that arrives after verification is shown
     * with the error text visible.
     */
    private var isCaptchaFromGetAPI: Boolean = true
    /**
     * One map is reused for every analytics event. The same keys are rewritten each time, so it
     * holds only the entries added through addEventAttributes.
     */
    private var customAttributeMap: HashMap<String, String> = HashMap()

    override fun layoutResId(): Int {
        return R.layout.captcha_security_check_gob
    }

    override fun setupViews() {
        // The entry event is sent first, before any view is touched.
        trackScreenEntry("Captcha_Screen_entry")

        LoggerUtil.loggerLoadScreen("Fragment:- GOBCaptchaSecurityCheckFragment")
        // With pan mode, the window shifts when the keyboard opens instead of being resized.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // Help icon taps go to this fragment's onClick, like the other buttons wired below.
        requireView().findViewById<AppCompatImageView>(R.id.need_help).setOnClickListener(this)
        presenter.updateViews()

        // Continue starts disabled and is enabled only by the text watcher below.
        disableEnableNextButton(false)
        // The state and flag are set before getCaptcha is called, so the first image to arrive
        // hides the error text.
        Hawk.put(
            "FRAGMENT_API_STATE",
            "API_GET_CAPTCHA_STATE"
        )
        isCaptchaFromGetAPI = true
        requireView().findViewById<TextView>(R.id.title_text).setTypeface(
            ResourcesCompat.getFont(
                requireActivity(),
                R.font.poppins_medium
            )
        )
        requireView().findViewById<TextView>(R.id.description_one_text).setTypeface(
            ResourcesCompat.getFont(
                requireActivity(),
                R.font.poppins
            )
        )
        requireView().findViewById<TextView>(R.id.description_two_textView).setTypeface(
            ResourcesCompat.getFont(
                requireActivity(),
                R.font.poppins
            )
        )
        requireView().findViewById<EditText>(R.id.etCaptcha).typeface = ResourcesCompat.getFont(
            requireActivity(), R.font.poppins_semibold
        )
        requireView().findViewById<TextView>(R.id.description_error_captcha_text_view).setTypeface(
            ResourcesCompat.getFont(
                requireActivity(),
                R.font.poppins
            )
        )
        requireView().findViewById<Button>(R.id.tv_continue).setTypeface(
            ResourcesCompat.getFont(
                requireActivity(),
                R.font.poppins_semibold
            )
        )
        requireView().findViewById<Button>(R.id.tv_continue)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.purpleColor))
        requireView().findViewById<Button>(R.id.tv_continue).letterSpacing = 0.074f

        // Copies the stored email to a second key, or an empty string if no email is stored.
        Hawk.put("KEY_LCA_EMAIL_ID", Hawk.get<String>("KEY_EMAIL_ID", ""))
        presenter.getCaptcha(this)

        requireView().findViewById<AppCompatImageView>(R.id.btRefresh).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.tv_continue).setOnClickListener(this)

        requireView().findViewById<EditText>(R.id.etCaptcha)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Only exactly four characters enable Continue. For example, typing the fourth
                    // character of "ab12" enables it, and a fifth character disables it again.
                    if (s.length == 4) {
                        disableEnableNextButton(true)
                    } else {
                        disableEnableNextButton(false)
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The exit event uses the same shared attribute map as the entry event.
        trackScreenExit("Captcha_Screen_exit")
    }

    /**
     * Sets both clickable and enabled, and swaps the background so the disabled state is visible.
     */
    private fun disableEnableNextButton(enable: Boolean) {
        requireView().findViewById<Button>(R.id.tv_continue).isClickable = enable
        requireView().findViewById<Button>(R.id.tv_continue).isEnabled = enable
        if (enable) {
            requireView().findViewById<Button>(R.id.tv_continue)
                .setBackgroundResource(R.drawable.background_white)
        } else {
            requireView().findViewById<Button>(R.id.tv_continue)
                .setBackgroundResource(R.drawable.button_background_darkwhite)
        }
    }

    override fun uiChanges() {
    }

    override fun setCommonView() {
    }

    override fun setOnClickListener() {
    }

    override fun updateCableModemViews() {
    }

    override fun progressStatus(status: Boolean) {
    }

    /**
     * Each call puts the same two keys again, so repeated tracking overwrites their values instead
     * of adding entries.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * The entry, exit and help events refresh the attributes and then send the same map. Only the
     * event name differs.
     */
    override fun trackScreenEntry(screenCategoryName: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(
            screenCategoryName,
            customAttributeMap
        )
    }

    override fun trackScreenExit(screenCategoryName: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(
            screenCategoryName,
            customAttributeMap
        )
    }

    override fun trackScreenHelp(screenCategoryName: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(
            screenCategoryName,
            customAttributeMap
        )
    }

    override fun onClick(view: View?) {
        // The view is force-unwrapped, so a null view throws here. Ids not listed fall through and
        // do nothing.
        when (view!!.id) {
            R.id.ic_back_icon -> {
                activity?.onBackPressed()
            }
            R.id.tv_continue -> {
                val captchaValue = requireView().findViewById<EditText>(R.id.etCaptcha)
                // The typed code is stored before verifying. The flag is then set to false, so the
                // image the presenter returns next shows the error text.
                Hawk.put("CAPTCHA_VALUE", captchaValue.text.toString())
                Hawk.put(
                    "FRAGMENT_API_STATE",
                    "API_SET_CAPTCHA_STATE"
                )
                isCaptchaFromGetAPI = false
                presenter.verifyCaptcha(
                    requireView().findViewById<EditText>(R.id.etCaptcha).text.toString()
                )
            }
            // Refresh resets the state to a fetch, so the new image hides any earlier error text.
            R.id.btRefresh -> {
                ArrisLog.saveLog(
                    TagUtil.shortFrom(this),
                    "Get Captcha API ",
                    "Refresh Captcha"
                )
                Hawk.put(
                    "FRAGMENT_API_STATE",
                    "API_GET_CAPTCHA_STATE"
                )
                isCaptchaFromGetAPI = true
                presenter.getCaptcha(this)
            }
            R.id.need_help -> {
                openHelpDialog()
            }
        }
    }

    /**
     * The help dialog opens only when a modem has been selected. Otherwise the URL stays blank and
     * nothing is shown.
     */
    private fun openHelpDialog() {
        var modemHelpUrl = ""
        if (Hawk.contains("SELECTED_MODEM")) {
            modemHelpUrl = CommonWebPageUrls.captcha
        }
        if (!modemHelpUrl.isBlank()) {
            HelpDialogFragment.newInstance(modemHelpUrl)
                .show(
                    childFragmentManager.beginTransaction(),
                    HelpDialogFragment::class.java.name
                )
        }
    }

    /**
     * The incoming bitmap is scaled to the ImageView's current width and height. If the image is
     * null, or the view has no size yet, an exception is thrown, caught and printed, and the
     * previous image stays in place.
     */
    override fun updateCaptchaImage(captchaImage: Bitmap?) {
        try {
            if (isCaptchaFromGetAPI) {
                requireView().findViewById<TextView>(R.id.description_error_captcha_text_view).visibility =
                    View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.description_error_captcha_text_view).visibility =
                    View.VISIBLE
            }
            requireView().findViewById<AppCompatImageView>(R.id.ivCaptcha).setImageBitmap(
                Bitmap.createScaledBitmap(
                    captchaImage!!,
                    requireView().findViewById<AppCompatImageView>(R.id.ivCaptcha).width,
                    requireView().findViewById<AppCompatImageView>(R.id.ivCaptcha).height,
                    false
                )
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Requests onboarding text for the gateway router-setup screen. The result is expected to
     * arrive through uiChanges(screenDetail).
     */
    override fun updateGatewayViews() {
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_DEVICES_ROUTER_SETUP_2_GATEWAY)
    }

    /**
     * Fills the title and the first description from the onboarding model. The second description
     * keeps its layout text.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView>(R.id.title_text)?.text = screenDetail.title
        requireView().findViewById<TextView>(R.id.description_one_text)?.text =
            screenDetail.subTitle

        Hawk.get<Any?>("SELECTED_MODEM")
    }
}
