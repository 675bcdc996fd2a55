/*
 * Shows an error screen during gateway onboarding, filled from an error model chosen by the
 * service key and error code in the fragment arguments, and sends button taps back toward the
 * screen that raised the error. setCommonView reads the arguments into errorCode, errorType and
 * screenType, and sets actionOne, actionTwo and endURL from the model. onClick and
 * updateGatewayViews read the lateinit fields, which only setCommonView assigns, so reading them
 * before that, or when there are no arguments, throws. Try-again and continue taps either ask the
 * presenter to fetch device capabilities again or pop this fragment off the back stack. Before
 * popping for the registration screen with a SKIP action, they first change the
 * "FRAGMENT_API_STATE" value stored in Hawk.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.GOBStepsForActivationModel
import com.calbevel.sbc.mvp.presenter.gatewayonboarding.GOBStepsForActivationPresenter
import com.calbevel.sbc.mvp.view.gatewayonboarding.GOBStepsForActivationView
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenGOBStepsForActivationFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.calbevel.sbc.utils.getSVGBitmapFromFile
import com.calbevel.sbc.utils.getSVGBitmapFromAssets
import androidx.fragment.app.FragmentManager

/**
 * Ties this fragment to its model, presenter and screen-map entry types; the same three types
 * appear as the generic arguments of MvpBaseFragment below.
 */
@MvpContract(
    model = GOBStepsForActivationModel::class,
    presenter = GOBStepsForActivationPresenter::class,
    screenMapEntry = ScreenGOBStepsForActivationFragment::class
)
class GOBOnBoardingGenericErrorFragment :
    MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(),
    GOBStepsForActivationView, View.OnClickListener {
    /**
     * Attributes sent with each analytics event from this fragment. Entries stay between calls, so
     * the registration_failure flag added after the entry event in setupViews is still in the map
     * when the exit event is sent.
     */
    private val customAttributeMap = HashMap<String, String>()
    /**
     * Action code of the first button in the error model, or empty when the model has no
     * first-button text. onClick compares it exactly with "GET_CAPABILITY", "MANUAL CONNECTION"
     * and "SKIP".
     */
    private var actionOne: String = ""
    /**
     * Action code of the second button, or empty when that button is hidden; in this class it is
     * only set and logged.
     */
    private var actionTwo: String = ""
    /**
     * Set from the CHAR_KEY argument, or empty when the key is missing. It is shown on screen,
     * printed in the support dialog and checked in uiChanges.
     */
    private lateinit var errorCode: String
    /**
     * Set from the KEY_ERROR_TYPE argument. The continue branch checks it to decide whether to
     * retry the capability fetch.
     */
    private lateinit var errorType: String
    /**
     * Name of the screen that raised the error, taken from the SCREEN_TYPE argument. Both button
     * branches of onClick and updateGatewayViews switch on it.
     */
    private lateinit var screenType: String
    /**
     * Help path from the model. It is appended to CommonWebPageUrls.mainUrl when the help icon is
     * tapped, and it decides whether that icon is shown.
     */
    private var endURL: String = ""
    /**
     * Jobs started by showSVGImage, kept so onDestroyView can cancel those still running.
     */
    private val svgJobs = mutableListOf<Job>()

    override fun layoutResId(): Int = R.layout.fragment_generic_error_gob

    /**
     * Dispatches on the id of the tapped view. Ids with no matching branch, and a null view, do
     * nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.need_help -> {
                // Opens help only when endURL has non-whitespace text. Otherwise the tap is
                // ignored, which matches setCommonView hiding the icon when the URL is empty.
                if (endURL.isNotBlank() && endURL.isNotEmpty()) {
                    openHelpDialog()
                }
            }

            R.id.btn_customer -> {
                callCustomerSupport()
            }

            R.id.tv_troubleshoot -> {
                // Swaps the try-again panel for the troubleshooting panel. This method has no path
                // that switches back.
                requireView().findViewById<ConstraintLayout>(R.id.try_again_view).visibility =
                    View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view).visibility =
                    View.VISIBLE
            }

            R.id.tv_try_again -> {
                // Any screenType not listed here, including the empty default, makes the tap do
                // nothing.
                when (screenType) {
                    "GOBConnectingDeviceToNetworkFragment" -> {
                        // On the connecting screen these two actions retry the capability fetch
                        // through the presenter and keep this screen open. Any other action pops
                        // it.
                        if (actionOne == "GET_CAPABILITY" || actionOne == "MANUAL CONNECTION") {
                            presenter.getDeviceCapabilitiesAllGOB()
                        } else {
                            // Pops every back-stack entry down to and including the newest one
                            // recorded under this class's simple name. If no entry carries that
                            // name, nothing is popped.
                            activity?.supportFragmentManager?.popBackStack(GOBOnBoardingGenericErrorFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        }
                    }

                    "GOBOnBoardingDeviceRegistrationFragment" -> {
                        if (actionOne == "SKIP") {
                            // Hawk.get returns null when the key was never stored, and the let
                            // below then skips the change.
                            val fragmentState = Hawk.get<String>("FRAGMENT_API_STATE")
                            fragmentState?.let {
                                // Moves the stored state to a fixed other value before popping.
                                // For example, API_ECO_REGISTRATION becomes API_SALES_FORCE_STATE
                                // and API_GET_DEVICE_INFO_ALL_STATE becomes
                                // API_UPDATE_AWS_OB_COMPLETE_STATE. Unlisted states are left as
                                // they are.
                                when (it) {
                                    "GET_MULTIPLE_DEVICES_ALL" -> {
                                        Hawk.put("FRAGMENT_API_STATE", "GET_ACCOUNT_INFO")
                                    }

                                    "API_ECO_FRIENDLY_NAME_UPDATE" -> {
                                        Hawk.put("FRAGMENT_API_STATE", "GET_MULTIPLE_DEVICES_ALL")
                                    }

                                    "API_SALES_FORCE_STATE" -> {
                                        Hawk.put("FRAGMENT_API_STATE", "API_ECO_FRIENDLY_NAME_UPDATE")
                                    }

                                    "API_ECO_REGISTRATION" -> {
                                        Hawk.put("FRAGMENT_API_STATE", "API_SALES_FORCE_STATE")
                                    }

                                    "API_GET_DEVICE_INFO_ALL_STATE" -> {
                                        Hawk.put("FRAGMENT_API_STATE", "API_UPDATE_AWS_OB_COMPLETE_STATE")
                                    }
                                    else -> {}
                                }
                            }
                        }
                        // Runs whether or not the action was SKIP, so this screen always pops back
                        // to the registration flow.
                        activity?.supportFragmentManager?.popBackStack(GOBOnBoardingGenericErrorFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }

                    "GOBStepFourChooseISPFragment" -> {
                        activity?.supportFragmentManager?.popBackStack(GOBOnBoardingGenericErrorFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }

                    "GOBCaptchaSecurityCheckFragment" -> {
                        activity?.supportFragmentManager?.popBackStack(GOBOnBoardingGenericErrorFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }
                }
            }

            R.id.tv_continue -> {
                when (screenType) {
                    "GOBConnectingDeviceToNetworkFragment" -> {
                        // Only these four error types retry the capability fetch from continue.
                        // Every other type on the connecting screen just pops back.
                        if (errorType == StateManagerConstants.GOB_FAILED_TO_CONNECT_TO_HOME_NETWORK ||
                            errorType == StateManagerConstants.GOB_MANUAL_CONNECTION ||
                            errorType == StateManagerConstants.GOB_CAN_NOT_FIND_HOME_NETWORK ||
                            errorType == StateManagerConstants.GOB_GET_CAPABILITY
                        ) {
                            // The retry is only attempted while the phone is on Wi-Fi. Otherwise
                            // the presenter gets the general-error phase, gateway-unavailable
                            // code, failed-to-connect type and registration screen name to handle
                            // the failure.
                            if (ArrisUtils.isDeviceConnectedToWifi()) {
                                presenter.getDeviceCapabilitiesAllGOB()
                            } else {
                                presenter.handleWifiConnectionFailure(
                                    StateManagerConstants.GOB_GENERAL_ERROR_PHASE,
                                    StateManagerConstants.GATEWAY_UNAVAILABLE_CODE,
                                    StateManagerConstants.GOB_FAILED_TO_CONNECT_TO_HOME_NETWORK,
                                    "GOBOnBoardingDeviceRegistrationFragment"
                                )
                            }
                        } else {
                            activity?.supportFragmentManager?.popBackStack(GOBOnBoardingGenericErrorFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        }
                    }

                    "GOBOnBoardingDeviceRegistrationFragment" -> {
                        if (actionOne == "SKIP") {
                            val fragmentState = Hawk.get<String>("FRAGMENT_API_STATE")
                            fragmentState?.let {
                                // Uses a shorter mapping than try-again. GET_MULTIPLE_DEVICES_ALL
                                // and API_GET_DEVICE_INFO_ALL_STATE are left unchanged here, while
                                // the other three states are moved the same way.
                                when (it) {
                                    "API_ECO_FRIENDLY_NAME_UPDATE" -> {
                                        Hawk.put("FRAGMENT_API_STATE", "GET_MULTIPLE_DEVICES_ALL")
                                    }

                                    "API_ECO_REGISTRATION" -> {
                                        Hawk.put("FRAGMENT_API_STATE", "API_SALES_FORCE_STATE")
                                    }

                                    "API_SALES_FORCE_STATE" -> {
                                        Hawk.put("FRAGMENT_API_STATE", "API_ECO_FRIENDLY_NAME_UPDATE")
                                    }
                                    else -> {}
                                }
                            }
                        }
                        activity?.supportFragmentManager?.popBackStack(GOBOnBoardingGenericErrorFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }

                    "GOBStepFourChooseISPFragment" -> {
                        activity?.supportFragmentManager?.popBackStack(GOBOnBoardingGenericErrorFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }

                    "GOBCaptchaSecurityCheckFragment" -> {
                        activity?.supportFragmentManager?.popBackStack(GOBOnBoardingGenericErrorFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }
                }
            }
        }
    }

    /**
     * Builds the full help address from the shared base URL and endURL and shows it in
     * HelpDialogFragment.
     */
    private fun openHelpDialog() {
        val urlFromHawk = CommonWebPageUrls.mainUrl + this.endURL
        if (urlFromHawk.isNotBlank()) {
            val dialog = HelpDialogFragment.newInstance(
                urlFromHawk
            )
            // Shown through the child fragment manager under the class name, so the dialog belongs
            // to this fragment.
            dialog.show(childFragmentManager.beginTransaction(),HelpDialogFragment::class.java.name)
        }
    }

    /**
     * Progress updates from the presenter are ignored on this screen.
     */
    override fun progressStatus(show: Boolean) {}

    /**
     * Logs the load, lets the presenter update the views, sends the entry event and then marks the
     * failure in the attribute map.
     */
    override fun setupViews() {
        LoggerUtil.loggerLoadScreen("Fragment:- GOBOnBoardingGenericErrorFragment")
        presenter.updateViews()
        trackScreenEntry("Registering_Device_FailedRetry_Screen_entry")
        addEventAttributes("registration_failure", Const.getBooleanString(true))
    }

    /**
     * Replaces the router artwork with the generic modem icon.
     */
    override fun updateCableModemViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router)
            .setImageResource(R.drawable.ic_generic_modem)
    }

    override fun updateGatewayViews() {
        // Only a manual-connection error raised on the connecting screen asks the presenter for
        // the manual-SSID onboarding details. Every other case only restyles the text and buttons
        // below.
        if (screenType == "GOBConnectingDeviceToNetworkFragment") {
            if (errorType == StateManagerConstants.GOB_MANUAL_CONNECTION) {
                presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_DEVICES_MANUAL_SSID_GATEWAY)
            }
        }
        requireView().findViewById<TextView?>(R.id.title_text).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)
        requireView().findViewById<TextView?>(R.id.tv_description_text).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        requireView().findViewById<AppCompatTextView?>(R.id.tv_errorCode).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        requireView().findViewById<TextView?>(R.id.head).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)

        // Letter spacing is given in ems, so 0.074 adds about 7% of the text size between
        // characters.
        requireView().findViewById<Button?>(R.id.tv_try_again).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        requireView().findViewById<Button>(R.id.tv_try_again)
            .setTextColor(ContextCompat.getColor(requireContext(),R.color.purpleColor))
        requireView().findViewById<Button>(R.id.tv_try_again)
            .setLetterSpacing(0.074f)

        requireView().findViewById<Button>(R.id.tv_continue).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        requireView().findViewById<Button>(R.id.tv_continue)
            .setTextColor(ContextCompat.getColor(requireContext(),R.color.purpleColor))
        requireView().findViewById<Button>(R.id.tv_continue)
            .setLetterSpacing(0.074f)

        requireView().findViewById<Button?>(R.id.btn_proceed).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        requireView().findViewById<Button>(R.id.btn_proceed)
            .setLetterSpacing(0.074f)

        requireView().findViewById<Button?>(R.id.btn_customer).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        requireView().findViewById<Button>(R.id.btn_customer)
            .setLetterSpacing(0.074f)

        requireView().findViewById<Button>(R.id.tv_troubleshoot).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        requireView().findViewById<Button>(R.id.tv_troubleshoot)
            .setTextColor(ContextCompat.getColor(requireContext(),R.color.purpleColor))
        requireView().findViewById<Button>(R.id.tv_troubleshoot)
            .setLetterSpacing(0.074f)
    }

    /**
     * Routes taps on all six controls through onClick, which dispatches on the view id.
     */
    override fun setOnClickListener() {
        requireView().findViewById<Button>(R.id.tv_try_again).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.tv_continue).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_proceed).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_customer).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.tv_troubleshoot).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.need_help).setOnClickListener(this)
    }

    override fun uiChanges() {}

    override fun setCommonView() {
        // The back arrow is hidden, so the buttons on this screen are the way out.
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).visibility = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.indicator_icon_single)
            .setImageResource(R.drawable.ic_error_infoicon)

        // Get data received from the previous screen.
        val bundle = arguments
        // Without arguments nothing below runs, so errorCode, errorType and screenType stay unset
        // and reading them later throws.
        if (bundle != null) {
            var serviceKey = ""
            if (bundle.containsKey(Const.SERVICE_KEY))
                // The !! throws if the key is present but holds a null value. The same holds for
                // the three lines below.
                serviceKey = bundle.getString(Const.SERVICE_KEY)!!
            errorCode = if (bundle.containsKey(Const.CHAR_KEY)) bundle.getString(Const.CHAR_KEY)!! else ""
            errorType = if (bundle.containsKey(Const.KEY_ERROR_TYPE)) bundle.getString(Const.KEY_ERROR_TYPE)!! else ""
            screenType = if (bundle.containsKey(Const.SCREEN_TYPE)) bundle.getString(Const.SCREEN_TYPE)!! else ""
            // Number of failed attempts so far, 0 when absent. From 2 upward it switches the
            // screen to the troubleshoot button.
            val errorCount = if (bundle.containsKey("ERROR_COUNT")) bundle.getInt("ERROR_COUNT") else 0

            LoggerUtil.loggerCustomResponse(
                "Gateway Generic Error Screen",
                "Service Key:- $serviceKey"
            )
            LoggerUtil.loggerCustomResponse(
                "Gateway Generic Error Screen",
                "Error Code:- $errorCode"
            )
            LoggerUtil.loggerCustomResponse(
                "Gateway Generic Error Screen",
                "Error Type:- $errorType"
            )
            LoggerUtil.loggerCustomResponse(
                "Gateway Generic Error Screen",
                "Screen Type:- $screenType"
            )
            LoggerUtil.loggerCustomResponse(
                "Gateway Generic Error Screen",
                "Counter:- $errorCount"
            )

            // A model is only looked up when both the key and the code are non-empty. Otherwise
            // the screen keeps the layout's default texts and images.
            if (serviceKey.isNotEmpty() && errorCode.isNotEmpty()) {
                // Look up the error model for the service key and error code.
                val gobaGenericFragmentModel =
                    StateManagerConstants.gobaGenericErrorServiceModel!!.getRespectiveMode(
                        serviceKey, errorCode
                    )

                // Show the error code.
                requireView().findViewById<AppCompatTextView>(R.id.tv_errorCode).text = errorCode

                // Fill the error model with AppConfig data.
                ArrisUtils.populateErrorModelWithAppConfigData(gobaGenericFragmentModel, errorCode)

                // When no model matches the key and code, nothing below runs and the layout
                // defaults remain.
                gobaGenericFragmentModel?.let {
                    // Set Title.
                    it.title?.let { title ->
                        if (title.isNotEmpty()) {
                            requireView().findViewById<TextView>(R.id.title_text).text = it.title
                            LoggerUtil.loggerCustomResponse(
                                "Gateway Generic Error Screen",
                                "Title:- ${it.title}"
                            )
                        }
                    }

                    // Set description.
                    it.description?.let { description ->
                        if (description.isNotEmpty()) {
                            val hawkSSID = Hawk.get<String>(Const.KEY_TEMP_SSID)
                            // The description is used as a format string with the stored temporary
                            // SSID as its one argument. For example "Could not join %s" with SSID
                            // "Home" gives "Could not join Home". A null SSID prints as "null",
                            // and a description without %s ignores the argument.
                            val desc = String.format(description,hawkSSID)
                            requireView().findViewById<TextView>(R.id.tv_description_text).text = desc
                            LoggerUtil.loggerCustomResponse(
                                "Gateway Generic Error Screen",
                                "Description:- $desc"
                            )
                        }
                    }

                    // Show the troubleshooting image instead of the router group when one is set.
                    if (!it.image.isNullOrEmpty()) {
                        // The selected modem is passed with the image name so the config manager
                        // can resolve a path for that modem.
                        val SELECTED_MODEM = Hawk.get<String>("SELECTED_MODEM")
                        val imgLink = ArrisApplication.instance.appConfigManager.resolveImagePath(
                            AppConfigType.TROUBLESHOOTING,
                            it.image!!,
                            SELECTED_MODEM
                        )
                        // resolveImagePath returns the path together with the assets flag that
                        // showSVGImage expects. The bitmap is drawn later, once the coroutine
                        // runs.
                        showSVGImage(imgLink, requireView().findViewById<ImageView>(R.id.setupImageView))
                        // A troubleshooting image replaces the whole router illustration: four
                        // router views are hidden and the setup image is shown. The else branch
                        // does the reverse.
                        requireView().findViewById<AppCompatImageView>(R.id.indicator_icon_single).visibility =
                            View.INVISIBLE
                        requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router).visibility =
                            View.INVISIBLE
                        requireView().findViewById<AppCompatImageView>(R.id.group_router_connector_path).visibility =
                            View.INVISIBLE
                        requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility =
                            View.INVISIBLE
                        requireView().findViewById<ImageView>(R.id.setupImageView).visibility =
                            View.VISIBLE

                    } else {
                        requireView().findViewById<AppCompatImageView>(R.id.indicator_icon_single).visibility =
                            View.VISIBLE
                        requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router).visibility =
                            View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.setupImageView).visibility =
                            View.INVISIBLE
                        requireView().findViewById<AppCompatImageView>(R.id.group_router_connector_path).visibility =
                            View.VISIBLE
                        requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility =
                            View.VISIBLE
                    }

                    // Handle Button One.
                    if (it.buttonOne.isNullOrEmpty()) {
                        actionOne = ""
                    } else {
                        // The !! throws when the model has first-button text but no action. When
                        // the text is empty, the button keeps its layout text and stays visible.
                        actionOne = it.buttonOneAction!!
                        requireView().findViewById<Button>(R.id.tv_try_again).text = it.buttonOne
                    }

                    // Handle Button Two.
                    if (it.buttonTwo.isNullOrEmpty()) {
                        // The continue button is hidden when the model has no second-button text.
                        requireView().findViewById<Button>(R.id.tv_continue).visibility = View.GONE
                        actionTwo = ""
                    } else {
                        requireView().findViewById<Button>(R.id.tv_continue).visibility =
                            View.VISIBLE
                        requireView().findViewById<Button>(R.id.tv_continue).text = it.buttonTwo
                        actionTwo = it.buttonTwoAction!!
                    }

                    LoggerUtil.loggerCustomResponse(
                        "Gateway Generic Error Screen",
                        "Action 1:- $actionOne"
                    )
                    LoggerUtil.loggerCustomResponse(
                        "Gateway Generic Error Screen",
                        "Action 2:- $actionTwo"
                    )

                    // Handle Troubleshoot button.
                    if (errorCount >= 2 && !actionOne.equals("SKIP", true)) {
                        // After two or more errors, only the troubleshoot button is shown, unless
                        // the first action is SKIP in any letter case. For example, a count of 2
                        // with "RETRY" shows troubleshoot, while a count of 2 with "skip" keeps
                        // the normal buttons.
                        requireView().findViewById<Button>(R.id.tv_troubleshoot).visibility =
                            View.VISIBLE
                        requireView().findViewById<Button>(R.id.tv_try_again).visibility =
                            View.GONE
                        requireView().findViewById<Button>(R.id.tv_continue).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<Button>(R.id.tv_troubleshoot).visibility =
                            View.GONE
                    }

                    // findViewById returns null when the layout has no such web view. In that case
                    // the troubleshooting steps are skipped.
                    if (requireView().findViewById<WebView>(R.id.web_view_troubleshoot_message) != null) {
                        // Handle Troubleshoot messages.
                        var message: String? = ArrisUtils.updateTroubleShootMessage(
                            context, it.troubleshootsteps
                        )
                        LoggerUtil.loggerCustomResponse(
                            "Gateway Generic Error Screen",
                            "Message:- $message"
                        )

                        requireView().findViewById<WebView>(R.id.web_view_troubleshoot_message).isVerticalScrollBarEnabled =
                            true
                        // JavaScript is enabled before the step HTML is loaded, so scripts in that
                        // HTML can run.
                        requireView().findViewById<WebView>(R.id.web_view_troubleshoot_message).settings.javaScriptEnabled =
                            true

                        // Replacing %s in the string with ssid.
                        message?.let { msg ->
                            val ssid = Hawk.get<String>(Const.KEY_TEMP_SSID)?.let { TextUtils.htmlEncode(it) }
                            // Only the literal text "(%s)" is replaced, with the HTML-encoded SSID
                            // inside the parentheses. For example, SSID "A&B" turns "Join (%s)"
                            // into "Join (A&amp;B)". A bare %s stays as it is, and a missing SSID
                            // gives "(null)".
                            message = if (msg.contains("(%s)")) {
                                msg.replace("(%s)", "($ssid)")
                            } else {
                                msg
                            }
                            LoggerUtil.loggerCustomResponse(
                                "Gateway Generic Error Screen",
                                "Final Message:- $message"
                            )
                            // With a null base URL the page is loaded as plain HTML text with no
                            // site origin.
                            message?.let { trsMsg ->
                                requireView().findViewById<WebView>(R.id.web_view_troubleshoot_message)
                                    .loadDataWithBaseURL(null, trsMsg, "text/html", "utf-8", null)
                            }
                        }
                    }

                    // Handle help action.
                    it.helpUrl?.let { url ->
                        endURL = url.helpUrl!!
                        // The !! on the inner helpUrl throws if the help object exists without a
                        // URL. An empty URL hides the help icon, and a missing help object hides
                        // it too, through the run block below.
                        if (endURL.isEmpty()) {
                            requireView().findViewById<AppCompatImageView>(R.id.need_help).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<AppCompatImageView>(R.id.need_help).visibility =
                                View.VISIBLE
                        }
                        LoggerUtil.loggerCustomResponse(
                            "Gateway Generic Error Screen",
                            "Help End URL:- $endURL"
                        )
                    } ?: run {
                        requireView().findViewById<AppCompatImageView>(R.id.need_help).visibility =
                            View.GONE
                    }
                }
            }
        }
    }

    /**
     * Starts a coroutine on a new Main-dispatcher scope that loads the SVG from assets when the
     * flag is true and from a file when it is false. It returns the job after adding it to
     * svgJobs.
     */
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView): Job = CoroutineScope(
        Dispatchers.Main
    ).launch {
        // The flag tells whether the image lives in the assets or on the file system.
        val bitmap = if (!imagePath.second) {
            getSVGBitmapFromFile(imagePath.first)
        } else {
            getSVGBitmapFromAssets(imagePath.first)
        }
        // A null bitmap leaves the view's current image in place.
        bitmap?.let {
            imageView.setImageBitmap(bitmap)
        }
        // Software rendering is set whether or not a bitmap was loaded.
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }.also { svgJobs.add(it) }

    /**
     * Overrides the title, description and image with onboarding config data unless errorCode
     * equals the manual-connection constant.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        if (errorCode != StateManagerConstants.GOB_MANUAL_CONNECTION) {
            requireView().findViewById<TextView>(R.id.title_text)?.text = screenDetail.title
            requireView().findViewById<TextView>(R.id.tv_description_text)?.text = screenDetail.subTitle
            val SELECTED_MODEM = Hawk.get<String>("SELECTED_MODEM")
            val imgLink = screenDetail.image?.let {
                ArrisApplication.instance.appConfigManager.resolveImagePath(
                    AppConfigType.ONBOARDING,
                    it,
                    SELECTED_MODEM
                )
            }
            imgLink?.let {
                // The config image is shown only if the resolved path names an existing file.
                // Otherwise, and when the detail has no image, the router artwork is shown
                // instead.
                if (File(it.first).exists()) {
                    showSVGImage(it, requireView().findViewById<ImageView>(R.id.setupImageView))
                    requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router).visibility =
                        View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE
                }
            } ?: requireView().findViewById<ImageView>(R.id.setupImageView).apply {
                requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE
            }
        }
    }

    private fun callCustomerSupport() {
        // The !! throws if the fragment is no longer attached to an activity when the support
        // button is tapped.
        val builder = Dialog(activity!!)
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder.setCancelable(false)
        builder.setContentView(R.layout.dialog_troubleshoot_call)

        val networkDetails: ArrayList<RouterInfoDB>? =
            NetworkMapDBOperations.getRouterDetails(dbHelper)

        var deviceModel: String = ""
        // Only the first router record is read. The firmware string held in deviceModel comes from
        // that record, or from the "current_firmware" value in Hawk when the record has none.
        networkDetails?.takeIf { it.isNotEmpty() }?.let {
            if (!it[0].firmware.isNullOrEmpty()) {
                deviceModel = it[0].firmware.toString()
            } else if (Hawk.contains("current_firmware")) {
                deviceModel = Hawk.get("current_firmware", "")
            }

            // The WAN MAC address comes from the router record, or from Hawk. When neither has
            // one, the dialog line keeps its layout text.
            if (!it[0].wanMacAddress.isNullOrEmpty()) {
                val wanMacAddress: String = String.format(
                    getString(R.string.dialog_mac_ip), it[0].wanMacAddress
                )
                builder.findViewById<TextView>(R.id.dialog_mac_ip).text = wanMacAddress
            } else if (Hawk.contains(Const.KEY_WANMacAddress)) {
                val wanMacAddress = Hawk.get<String>(Const.KEY_WANMacAddress, "")
                val wanMacAddressFormatted: String = String.format(
                    getString(R.string.dialog_mac_ip), wanMacAddress
                )
                builder.findViewById<TextView>(R.id.dialog_mac_ip).text = wanMacAddressFormatted
            }
        }

        // The firmware line is hidden when no firmware was found, which includes the case where
        // there are no router records.
        if (deviceModel.isNotEmpty()) {
            val fwverSsid = String.format(getString(R.string.dialog_fireware_verson), deviceModel)
            builder.findViewById<TextView>(R.id.dialog_firmware_version).text = fwverSsid
        } else {
            builder.findViewById<TextView>(R.id.dialog_firmware_version).visibility = View.GONE
        }

        // Update error code.
        val errorCode = String.format(getString(R.string.dialog_error_code), this.errorCode)
        // The local errorCode shadows the field, so the format call above reads the field through
        // this.errorCode.
        builder.findViewById<TextView>(R.id.dialog_error_code).text = errorCode

        // Set Custom Width.
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        // The dialog is 90% of the screen width; for example 1080 px wide gives 972 px.
        val dialogWidth = (displayMetrics.widthPixels * 0.9f)
        builder.window?.setLayout(
            dialogWidth.toInt(), WindowManager.LayoutParams.WRAP_CONTENT
        )

        // Set Click Listeners.
        builder.findViewById<Button>(R.id.btn_troublehoot_call).setOnClickListener {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:18005550100")
            startActivity(intent)
            builder.dismiss()
        }
        // The dialog cannot be cancelled from outside, so this close icon and the call button are
        // the only ways to dismiss it.
        builder.findViewById<AppCompatImageView>(R.id.ibtn_troubleshoot_close).setOnClickListener {
            builder.dismiss()
        }
        builder.show()
    }

    fun getOwnedDeviceList(): List<OwnedDevicesDBModel> {
        // Reads the owned devices from the local database through the base class's dbHelper.
        return NetworkMapDBOperations.getOwnedDeviceList(dbHelper)
    }

    fun handleMultiDeviceListSuccess(reponse: MultiDeviceResponse) {
        // Stores the multi-device response in the local database under the "GOBA" tag, like
        // handleOwnedDeviceSuccess below.
        NetworkMapDBOperations.saveInDb(dbHelper, reponse, "GOBA")
    }

    fun handleOwnedDeviceSuccess(reponse: Any) {
        NetworkMapDBOperations.saveInDb(dbHelper, reponse, "GOBA")
    }

    /**
     * Overwrites the model and firmware attributes with current values before each event, so every
     * event sends up-to-date device details.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Refreshes the device attributes, then sends the whole shared map with the event name.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    /**
     * Help tracking does nothing on this screen.
     */
    override fun trackScreenHelp(name: String) {}

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun onDestroyView() {
        // Cancels the SVG jobs before the view is released. Cancellation takes effect at a job's
        // next suspension point, so a cancelled job does not go on to set its bitmap after that
        // point. The list is cleared so later loads start fresh.
        svgJobs.forEach { it.cancel() }
        svgJobs.clear()
        super.onDestroyView()
        // The exit event is sent after the view is torn down and carries the attributes gathered
        // during the screen's life.
        trackScreenExit("Registering_Device_FailedRetry_Screen_exit")
    }
}
