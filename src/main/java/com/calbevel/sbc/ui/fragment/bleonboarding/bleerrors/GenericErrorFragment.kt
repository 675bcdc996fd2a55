/*
 * Shows the onboarding error screen for a failed Bluetooth or Wi‑Fi setup step, and fills its
 * title, description, buttons, troubleshooting HTML and image from an error model looked up by
 * service and characteristic keys. The presenter drives the screen: setupViews hands the arguments
 * bundle to presenter.handleStateCall, and the presenter calls back through the GenericErrorView
 * methods to fill views, switch between the generic and troubleshoot layouts, and navigate. Button
 * taps pass through onClick to the presenter or to local dialogs. Flags set before leaving for
 * system settings are read in onResume to pick the next screen, and analytics events share one
 * attribute map.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding.bleerrors

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.text.Html
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import com.android.cloudmodule.appconfig.AppConfigType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.models.GenericErrorServicesModel
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.bleerrorsmodel.GenericErrorModel
import com.calbevel.sbc.mvp.presenter.bleerrorspresenter.GenericErrorPresenter
import com.calbevel.sbc.mvp.view.bleerrorsview.GenericErrorView
import com.calbevel.sbc.mvp.view.wobaview.WifiSwtchEventListener
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.fragment.AlertNotifyDialogFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.RegistringWifiFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.BluetoothStartFragment
import com.calbevel.sbc.ui.listeners.OnDialogNevigationListener
import com.calbevel.sbc.ui.screenmap.GenericError
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.utils.ArrisErrorKeyUtils
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The annotation names the model, presenter and screen-map entry classes this view is paired with.
 */
@MvpContract(
    model = GenericErrorModel::class,
    presenter = GenericErrorPresenter::class,
    screenMapEntry = GenericError::class
)
class GenericErrorFragment :
    MvpBaseFragment<GenericErrorModel, GenericErrorView, GenericErrorPresenter>(),
    View.OnClickListener, GenericErrorView, WifiSwtchEventListener {
    /**
     * Set by alreadyBluetoothFailure. Once it is true, errorGATTDisconnected no longer rewrites
     * the screen, so the error already shown stays in place after a later GATT disconnect.
     */
    private var mIsAlreadyBluetoothFailure = false

    companion object {
        /**
         * The entry and exit names are sent through analyticsManager.track from setupViews and
         * onDestroyView. The help name goes to trackScreenHelp.
         */
        const val TRACK_ENTRY_NAME = "OB_Error_Screen_entry"
        const val TRACK_EXIT_NAME = "OB_Error_Screen_exit"
        const val TRACK_HELP_NAME = "OB_Error_Screen_help"
        /**
         * Attribute key under which mErrorCode is put into customAttributeMap just before the
         * entry event.
         */
        const val ERROR_CODE = "Error_Code"
    }

    /**
     * Fragment arguments captured in setupViews. openTroubleshoot hands them to the presenter
     * again to rebuild the screen state.
     */
    private var bundle: Bundle? = null
    /**
     * Model most recently found by updateGenericErrorDetail. When the keys match nothing it is
     * null, and the views keep their current content.
     */
    var mGenericErrorCharactersticModel: GenericErrorCharactersticModel? = null
    /**
     * Set by navigateToSettingsScreen before the user leaves for system settings. onResume reads
     * it to recheck location permission and Bluetooth on return.
     */
    private var mIsForPermission = false
    /**
     * Set only when a retry sends the user to the system Wi‑Fi settings. The next onResume then
     * loads RegistringWifiFragment. setupViews resets it to false.
     */
    private var mIsHandleAutoConnection = false
    /**
     * Attributes sent with every tracked event. Keys are overwritten rather than added, so each
     * event carries the latest error code, model and firmware values.
     */
    private val customAttributeMap = HashMap<String, String>()
    /**
     * Service key that updateGenericErrorDetail uses, together with mBobaChar, to look up the
     * error model.
     */
    private var mServiceKey: String = ""
    private var mBobaChar: String = ""
    override fun errorConnection() {

    }

    override fun layoutResId(): Int = R.layout.generic_error_screen

    /**
     * Registers this screen with the onboarding navigation listener, keeps the arguments, and lets
     * the presenter build state from them before wiring clicks. Every view lookup is null-checked,
     * so an id absent from the inflated layout is skipped instead of throwing.
     */
    override fun setupViews() {
        navigationListener.onboardingNavigationListener
            .setCurrentFragment(GenericErrorFragment())
        navigationListener.onboardingNavigationListener.handleLastFragment(GenericErrorFragment())
        // Keeps this fragment instance, with its flags and mErrorCode, across configuration
        // changes.
        retainInstance = true
        mIsHandleAutoConnection = false
        Log.d("GenericErrorFragment", "setupViews")
        if (arguments != null) {
            bundle = requireArguments()
        }
        // Passing the bundle to the presenter is what triggers the callbacks that fill the screen.
        // With no arguments the step is skipped and nothing from a bundle reaches the presenter.
        bundle?.let { bundle ->
            presenter?.handleStateCall(bundle)
        }
        if (requireView().findViewById<AppCompatImageView>(R.id.leftArrow) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.leftArrow).setOnClickListener(this)
        }
        if (requireView().findViewById<Button>(R.id.btn_generic_error_retry) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_error_retry)
                .setOnClickListener(this)
        }
        if (requireView().findViewById<Button>(R.id.btn_generic_error_later) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_error_later).setOnClickListener(this)
        }
        if (requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts)
                .setOnClickListener(this)
        }
        if (requireView().findViewById<Button>(R.id.btn_generic_error_later_ts) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_error_later_ts)
                .setOnClickListener(this)
        }
        if (requireView().findViewById<Button>(R.id.troubleShootButton) != null) {
            requireView().findViewById<Button>(R.id.troubleShootButton).setOnClickListener(this)
        }
        if (requireView().findViewById<Button>(R.id.btn_generic_troubleshoot) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_troubleshoot).setOnClickListener(this)
        }

        if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)
        }
        // Stores the error code just before the entry event so the event carries it. At this point
        // mErrorCode holds whatever setErroCode or setNavFrom stored during handleStateCall, or
        // else its initial value.
        addEventAttributes(ERROR_CODE, mErrorCode)
        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The exit event is sent after the view is torn down. trackScreenExit refreshes the model
        // and firmware attributes first.
        trackScreenExit(TRACK_EXIT_NAME)
    }
    /**
     * Both retry buttons first ask isNeedToSwtichSettings. When it is true they open the system
     * Wi‑Fi settings and set mIsHandleAutoConnection, so onResume moves on to registration when
     * the user returns. Otherwise the presenter handles navigation, and the troubleshoot-layout
     * retry first reports Proceed through isProcedClick(true). The troubleshoot button reports
     * isProcedClick(false) and switches layouts locally.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.btn_generic_error_retry -> {

                    if(isNeedToSwtichSettings()) {
                        mIsHandleAutoConnection = true
                        // This action string is the value of Settings.ACTION_WIFI_SETTINGS, which
                        // opens the system Wi‑Fi list.
                        startActivity(Intent("android.settings.WIFI_SETTINGS"))
                    }else {
                        presenter?.handleButtonNavigation()
                    }
                }
                R.id.btn_generic_error_retry_ts -> {

                    if(isNeedToSwtichSettings()) {
                        mIsHandleAutoConnection = true
                        startActivity(Intent("android.settings.WIFI_SETTINGS"))
                    }else {
                        presenter?.isProcedClick(true)
                        presenter?.handleButtonNavigation()
                    }
                }
                R.id.btn_generic_troubleshoot -> {
                    presenter?.isProcedClick(false)
                    moveToToroubleShootScreen()
                }
                R.id.troubleShootButton -> {
                    // In the troubleshoot layout this button opens the call-support dialog, not
                    // the troubleshooting steps.
                    callCustomerSupport()
                }
                // Both "later" buttons, one per layout, share a single presenter call.
                R.id.btn_generic_error_later_ts, R.id.btn_generic_error_later -> {
                    presenter?.handleLaterFun()
                }

                R.id.txtNeedHelp -> {
                    // The help tap is tracked before the presenter decides on a link.
                    // openHelpDialog then either shows the help page or hides the icon.
                    trackScreenHelp(TRACK_HELP_NAME)
                    presenter?.handleHelpDialog()
                }
                else -> {}
            }
        }
    }

    /**
     * Swaps the generic layout for the troubleshoot layout and reveals the call-support button.
     * The troubleshoot button becomes INVISIBLE rather than GONE, so it keeps its space.
     * moveToGenricScreen reverses each of these four visibility changes.
     */
    private fun moveToToroubleShootScreen() {
        if (requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout) != null) {
            requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout).visibility =
                View.VISIBLE
        }
        if (requireView().findViewById<ConstraintLayout>(R.id.generic_layout) != null) {
            requireView().findViewById<ConstraintLayout>(R.id.generic_layout).visibility = View.GONE
        }

        if (requireView().findViewById<Button>(R.id.btn_generic_troubleshoot) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_troubleshoot).visibility =
                View.INVISIBLE
        }

        if (requireView().findViewById<Button>(R.id.troubleShootButton) != null) {
            requireView().findViewById<Button>(R.id.troubleShootButton).visibility =
                View.VISIBLE
        }
    }


    /**
     * Called by the presenter to bring back the generic layout. It undoes the changes that
     * moveToToroubleShootScreen makes.
     */
    override fun moveToGenricScreen() {
        if (requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout) != null) {
            requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout).visibility =
                View.GONE
        }
        if (requireView().findViewById<ConstraintLayout>(R.id.generic_layout) != null) {
            requireView().findViewById<ConstraintLayout>(R.id.generic_layout).visibility =
                View.VISIBLE
        }
        if (requireView().findViewById<Button>(R.id.btn_generic_troubleshoot) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_troubleshoot).visibility =
                View.VISIBLE
        }
        if (requireView().findViewById<Button>(R.id.troubleShootButton) != null) {
            requireView().findViewById<Button>(R.id.troubleShootButton).visibility =
                View.INVISIBLE
        }
    }

    /**
     * Pushes one error model onto the screen. Title and description are applied whenever they are
     * non-null, even when empty. Button labels are applied only when non-empty, so an empty label
     * leaves that button's visibility untouched. The link and phone pair is forwarded only when
     * both are non-empty. Troubleshooting steps are forwarded only when their key is non-null,
     * even if a description alone is present.
     */
    private fun updateView(
        mTitle: String?,
        mDescription: String?,
        mRetryButton: String?,
        mLaterButton: String?,
        mLinkDesc: String?,
        mPhoneNumber: String?,
        mTroubleshootsteps: TroubleshootSteps?
    ) {
        mTitle?.let { updateErrorTitle(it) }
        mDescription?.let { updateErrorMessage(it) }
        if (!TextUtils.isEmpty(mRetryButton)) {
            updateButtonTitleRetry(mRetryButton!!)
        }
        if (!TextUtils.isEmpty(mLaterButton)) {
            updateButtonTitlelater(mLaterButton!!)
        }
        if (!TextUtils.isEmpty(mLinkDesc) && !TextUtils.isEmpty(mPhoneNumber)) {
            updateFailDescription(mLinkDesc!!, mPhoneNumber!!)
        }
        if (mTroubleshootsteps != null && mTroubleshootsteps.key != null) {
            updateTroubleShootMessage(mTroubleshootsteps)
        }
    }

    /**
     * Parses the message as HTML into styled text. On API 24 and later the flag separates
     * paragraphs with a single line break instead of a blank line. Older versions use the
     * one-argument overload.
     */
    override fun updateErrorMessage(errorMessage: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (requireView().findViewById<TextView>(R.id.tv_description_text) != null) {
                requireView().findViewById<TextView>(R.id.tv_description_text).text =
                    Html.fromHtml(errorMessage, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
            }
        } else {
            if (requireView().findViewById<TextView>(R.id.tv_description_text) != null) {
                requireView().findViewById<TextView>(R.id.tv_description_text).text =
                    Html.fromHtml(errorMessage)
            }
        }
    }

    override fun updateFailDescription(errorWebLink: String, phoneNumber: String) {
    }

    /**
     * For the two "already" codes the visible code label is cleared, so those screens show no
     * code. mErrorCode still stores the code in every case, and analytics, the support dialog, the
     * SSID substitution and isNeedToSwtichSettings read it later.
     */
    override fun setErroCode(errorCode: String) {
        if (errorCode == StateManagerConstants.EC_EX_CTP_ALREADY_CONSIDER_MAIN_AP || errorCode == StateManagerConstants.EC_CSE_ALREADY_EXTENDER_ERROR) {
            if (requireView().findViewById<TextView>(R.id.tv_error_code_text) != null) {
                requireView().findViewById<TextView>(R.id.tv_error_code_text).text = ""
            }
        } else {
            if (requireView().findViewById<TextView>(R.id.tv_error_code_text) != null) {
                requireView().findViewById<TextView>(R.id.tv_error_code_text).text = errorCode
            }
        }

        mErrorCode = errorCode

    }
    /**
     * Goes back to the Bluetooth start screen through the back stack, using a fresh instance.
     * reConnectionRequest does the same.
     */
    override fun bluetoothStateConnected() {
        navigationListener.onboardingNavigationListener.loadFragmentFromBackstack(
            BluetoothStartFragment()
        )
    }

    override fun bluetoothdisable() {
        // The enable-Bluetooth message is shown through the presenter, not directly by this view.
        presenter?.showError(R.string.enable_bluetooth_message)
    }

    override fun reConnectionRequest() {
        navigationListener.onboardingNavigationListener.loadFragmentFromBackstack(
            BluetoothStartFragment()
        )
    }

    override fun updateErrorTitle(errorMessage: String) {
        if (requireView().findViewById<TextView>(R.id.title_text) != null) {
            requireView().findViewById<TextView>(R.id.title_text).text = errorMessage
        }
        if (requireView().findViewById<TextView>(R.id.title_text_troubleshoot) != null) {
            requireView().findViewById<TextView>(R.id.title_text_troubleshoot).text = errorMessage
        }
    }

    /**
     * Builds the screen for a lost GATT connection unless alreadyBluetoothFailure has marked that
     * a failure was already handled. The lookup pair depends on
     * StateManagerConstants.is_OBA_Completed. The model comes from the cached
     * genericErrorServiceModel that updateGenericErrorSerivce loads. If that cache is not loaded
     * yet, errorCode stays null, populateErrorModelWithAppConfigData is still called with null,
     * and the views are not touched.
     */
    override fun errorGATTDisconnected() {


        if (!mIsAlreadyBluetoothFailure) {
            val serviceKey: String?
            val bootcharacteristic: String?
            if (StateManagerConstants.is_OBA_Completed) {
                serviceKey = "2200-2299"
                bootcharacteristic = "0000-2201"
            } else {
                serviceKey = "1500-1599"
                bootcharacteristic = "0000-1501"
            }


            var errorCode: GenericErrorCharactersticModel? = null
            val mGenericErrorServicesModel = StateManagerConstants.genericErrorServiceModel
            if (mGenericErrorServicesModel != null) {
                errorCode = mGenericErrorServicesModel.getRespectiveMode(
                    serviceKey,
                    bootcharacteristic
                )
            }

            // Runs before the fields are read, so any change it makes to the model appears on
            // screen. It is keyed by the characteristic.
            ArrisUtils.populateErrorModelWithAppConfigData(errorCode, bootcharacteristic)

            if (errorCode != null) {
                updateView(
                    errorCode.title,
                    errorCode.description,
                    errorCode.buttonOne,
                    errorCode.buttonTwo,
                    errorCode.linkDesc,
                    errorCode.phoneNumber,
                    errorCode.troubleshootsteps
                )
            }
        }

    }

    /**
     * Checks the prerequisites in order: fine-location permission, then location services, then
     * the Bluetooth adapter. Without the permission it opens this app's details page in system
     * settings and relies on mIsForPermission to recheck in onResume. With the permission but
     * location off, it asks the activity's enableLoc. Otherwise a disabled adapter brings up the
     * enable dialog, while an enabled or missing adapter goes straight to BluetoothStartFragment.
     */
    override fun navigateToSettingsScreen() {
        mIsForPermission = true

        if (ContextCompat.checkSelfPermission(
                activity as OnBoardingActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:com.calbevel.sbc")
            )


            activity?.startActivity(intent)

        } else {

            val isLocationDisabled = activity?.let {
                !ArrisUtils.isLocationEnabled()
            }

            if (isLocationDisabled!! && activity is OnBoardingActivity) {
                (activity as OnBoardingActivity).enableLoc()
            } else {
                val adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
                if (adapter != null && !adapter.isEnabled) {
                    handleBluetoothTurnOnPermission()
                } else {
                    navigationListener.onboardingNavigationListener.loadFragment(
                        BluetoothStartFragment(),
                        true
                    )
                }
            }
        }
    }


    /**
     * A retry label means this error offers retry rather than troubleshooting. So the troubleshoot
     * button is removed and both retry buttons are shown. The generic retry gets the model's
     * label, and the troubleshoot-layout retry is always labelled "PROCEED". troubleShootButton
     * reverses the generic retry's visibility.
     */
    override fun updateButtonTitleRetry(title: String) {
        if (requireView().findViewById<Button>(R.id.btn_generic_troubleshoot) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_troubleshoot).visibility =
                View.GONE
        }
        if (requireView().findViewById<Button>(R.id.btn_generic_error_retry) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_error_retry).visibility =
                View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_generic_error_retry).text= title
        }
        if (requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts).visibility =
                View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts).text =
                "PROCEED"
        }
    }

    /**
     * The later buttons appear only once onboarding is complete. Before that both are GONE
     * whatever the label. After completion the generic button shows the label, and the
     * troubleshoot-layout button takes the same text but stays INVISIBLE and only holds its place.
     */
    override fun updateButtonTitlelater(title: String) {


        if (StateManagerConstants.is_OBA_Completed) {
            if (requireView().findViewById<Button>(R.id.btn_generic_error_later) != null) {
                requireView().findViewById<Button>(R.id.btn_generic_error_later).visibility =
                    View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_generic_error_later).text = title
            }
            if (requireView().findViewById<Button>(R.id.btn_generic_error_later_ts) != null) {
                requireView().findViewById<Button>(R.id.btn_generic_error_later_ts).visibility =
                    View.INVISIBLE
                requireView().findViewById<Button>(R.id.btn_generic_error_later_ts).text = title
            }
        } else {

            if (requireView().findViewById<Button>(R.id.btn_generic_error_later) != null) {
                requireView().findViewById<Button>(R.id.btn_generic_error_later).visibility =
                    View.GONE
            }
            if (requireView().findViewById<Button>(R.id.btn_generic_error_later_ts) != null) {
                requireView().findViewById<Button>(R.id.btn_generic_error_later_ts).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Picks the HTML in priority order. First comes a non-empty description styled by
     * getTroubleShootStyledMessage. Next comes the text looked up by key, which is empty when the
     * fragment has no context. Last comes the string "about:blank". Nothing is loaded if the
     * layout has no troubleshooting WebView.
     */
    override fun updateTroubleShootMessage(troubleshootSteps: TroubleshootSteps) {

        if (requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage) != null) {

            val troubleShootMessage: String = if (!troubleshootSteps.description.isNullOrEmpty()) {
                val style = ArrisUtils.getTroubleShootStyledMessage(troubleshootSteps.description!!)
                style
            } else if (!troubleshootSteps.key.isNullOrEmpty()) {
                val currentContext = context
                if (currentContext != null) {
                    ArrisErrorKeyUtils.getTroubleShootMessage(currentContext, troubleshootSteps.key)
                } else {
                    ""
                }
            } else {
                "about:blank"
            }

            // For this code the text "(%s)" is replaced everywhere with the stored SSID, e.g.
            // "(%s)" with SSID "Home&Net" becomes "(Home&amp;Net)". With no SSID stored, the
            // concatenation inserts the text "null".
            val messageData = if (mErrorCode == "0000-1603") {
                // The SSID is escaped because it is inserted into HTML
                val ssid = Hawk.get<String?>("KEY_MAIN_NETWORK_SSID")?.let { TextUtils.htmlEncode(it) }
                troubleShootMessage.replace(
                    "(%s)",
                    "(" + ssid + ")"
                )
            } else {
                troubleShootMessage
            }
            // Loads the text as HTML in UTF-8 with a null base URL and null history URL, so
            // relative links in it have no base to resolve against.
            requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage)
                .loadDataWithBaseURL(null, messageData, "text/html", "utf-8", null)
        }
    }

    /**
     * Marks BluetoothStartFragment as the current and last screen and asks the presenter to drop
     * the service connection before checking the radios. A disabled adapter gets the enable
     * dialog. Otherwise only location is checked, with enableLoc called if it is off. No
     * navigation happens here when both are on.
     */
    override fun handleBluetoothPermission() {
        navigationListener.onboardingNavigationListener
            .setCurrentFragment(BluetoothStartFragment())
        presenter?.disconnectService()
        val adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        navigationListener.onboardingNavigationListener
            .handleLastFragment(BluetoothStartFragment())
        if (adapter != null && !adapter.isEnabled) {
            handleBluetoothTurnOnPermission()
        } else {
            val isEnabled = ArrisUtils.isLocationEnabled()
            if (!isEnabled) {
                (activity as OnBoardingActivity).enableLoc()
            }
        }
    }

    /**
     * update Generic Error Model by reading JSON file.
     */
    override fun updateGenericErrorSerivce() {
        // While attached to a context, reads the asset named by Const.genericErrorJson and parses
        // it with Gson. It stores the result in StateManagerConstants.genericErrorServiceModel,
        // which errorGATTDisconnected also reads, and then refreshes this screen from it. A read
        // failure is printed and parsing still goes ahead with the text read so far.
        if (context != null) {
            var dataString = ""
            try {
                dataString =
                    requireContext().assets.open(Const.genericErrorJson, AssetManager.ACCESS_BUFFER)
                        .bufferedReader().use { it.readText() }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            StateManagerConstants.genericErrorServiceModel =
                Gson().fromJson(dataString, GenericErrorServicesModel::class.java)
            updateGenericErrorDetail()
        }
    }

    /**
     * update generic error screen based on service and characteristic keys matches.
     */
    private fun updateGenericErrorDetail() {
        // Looks up the model by mServiceKey and mBobaChar in the shared cache. If the cache is
        // absent or has no match the result is null, and the screen is left as it is.
        mGenericErrorCharactersticModel =
            StateManagerConstants.genericErrorServiceModel?.getRespectiveMode(
                mServiceKey,
                mBobaChar
            )


        ArrisUtils.populateErrorModelWithAppConfigData(mGenericErrorCharactersticModel, mBobaChar)



        if (mGenericErrorCharactersticModel != null) {
            val title = mGenericErrorCharactersticModel?.title
            val description = mGenericErrorCharactersticModel?.description
            val retryTitle = mGenericErrorCharactersticModel?.buttonOne
            val laterTitle = mGenericErrorCharactersticModel?.buttonTwo
            val linkDesc = mGenericErrorCharactersticModel?.linkDesc
            val mPhoneNumber = mGenericErrorCharactersticModel?.phoneNumber
            val mTroubleshootsteps: TroubleshootSteps =
                mGenericErrorCharactersticModel?.troubleshootsteps!!

            updateView(
                title,
                description,
                retryTitle,
                laterTitle,
                linkDesc,
                mPhoneNumber,
                mTroubleshootsteps
            )
        }
    }

    /**
     * Shows the Bluetooth option dialog. OK launches the system enable request through
     * enableBluetoothe, and Cancel does nothing.
     */
    private fun handleBluetoothTurnOnPermission() {
        val listner = object : AlertdialogListner {
            override fun handleOk() {
                (enableBluetoothe())
            }

            override fun handleCancel() {

            }
        }
        showPermissionDialog(listner)
    }

    /**
     * Returns quietly when detached, because requireActivity would throw. The dialog cannot be
     * cancelled, so the user must press OK or Cancel. The navigation listener routes both to the
     * given AlertdialogListner, and needTribandCall does nothing.
     */
    private fun showPermissionDialog(listner: AlertdialogListner) {
        if (activity == null) {
            return
        }
        val dialogFragment = AlertNotifyDialogFragment(requireActivity())
        dialogFragment.setListner(listner)
        dialogFragment.setLayout(R.layout.dialog_ble_option)
        dialogFragment.setCancelable(false)
        dialogFragment.setNevigationListener(object : OnDialogNevigationListener {
            override fun onAlertOkPressed() {
                listner.handleOk()
            }

            override fun onAlertCanenlPreesed() {
                listner.handleCancel()
            }

            override fun needTribandCall() {

            }
        })
        dialogFragment.show()
    }

    /**
     * Uses Const.REQUEST_ENABLE_BT, the request code that onActivityResult below checks for.
     */
    fun enableBluetoothe() {
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        requireActivity().startActivityForResult(intent, Const.REQUEST_ENABLE_BT)
    }

    /**
     * Forwards the factory-reset success for the given characteristic to the presenter.
     */
    override fun successFactoryReset(chacterStic: String, data: String) {
        presenter?.successFactoryReset(chacterStic, data)
    }

    override fun failToStopBLE(service: String, charValue: String) {
    }

    override fun isNetworkSwtich(ssid: String) {

    }

    /**
     * When the enable-Bluetooth request returns RESULT_OK, taps the generic retry button in code.
     * This runs the same retry path in onClick, including the Wi‑Fi settings shortcut.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Const.REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            requireView().findViewById<Button>(R.id.btn_generic_error_retry).performClick()
        }
    }

    /**
     * Forwards a factory-reset failure for the service and characteristic to the presenter.
     */
    fun errorFactoryReset(service: String, characterstic: String) {
        presenter?.errorFactoryReset(service, characterstic)
    }

    override fun setDeviceUid(deviceId: String) {

    }

    override fun setErrorScanResponse(response: String) {

    }

    override fun serviceDisconnected() {

    }

    override fun successfullyConnected() {

    }

    override fun resultReadDeviceMode(charStic: String, data: String) {

    }

    /**
     * Used when an error offers troubleshooting instead of a direct retry. Hides the generic
     * retry, shows the troubleshoot button, and shows the troubleshoot-layout retry labelled
     * "PROCEED".
     */
    override fun troubleShootButton() {

        if (requireView().findViewById<Button>(R.id.btn_generic_error_retry) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_error_retry).visibility = View.GONE
        }

        if (requireView().findViewById<Button>(R.id.btn_generic_troubleshoot) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_troubleshoot).visibility =
                View.VISIBLE
        }

        if (requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts).visibility =
                View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts).text = "PROCEED"
        }
    }

    var listTrouobleShootDescription: List<String> = ArrayList()
    private var myDataSet: List<String> = ArrayList()

    /**
     * Binds each string of tempDataSet to one inflated error_list_trooubleshoot row. The row count
     * always equals the list size. The list is held by reference, so the holder must notify the
     * adapter after changing it.
     */
    class MyAdapter(val tempDataSet: List<String>) :
        RecyclerView.Adapter<MyAdapter.MyViewHolder>() {

        // Describes an item view and its place within the RecyclerView

        class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val txt_error_item: TextView = view.findViewById<TextView>(R.id.txt_error_item)
        }

        // Return the size of your dataset (invoked by the layout manager)
        override fun getItemCount() = tempDataSet.size

        // Create new views (invoked by the layout manager)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            // create a new view
            val adapterLayout = LayoutInflater.from(parent.context)
                .inflate(R.layout.error_list_trooubleshoot, parent, false)
            return MyViewHolder(adapterLayout as View)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            // The RecyclerView supplies a position in the range 0 until getItemCount, so the index
            // is always valid.
            val item = tempDataSet[position]
            holder.txt_error_item.text = item
        }
    }

    /**
     * Loads troubleshooting HTML found by key into the WebView. A null message or key leaves the
     * current content. Unlike updateTroubleShootMessage, it ignores the description and does no
     * SSID substitution.
     */
    override fun updateRecycler(message: TroubleshootSteps?) {
        if (message != null && message.key != null) {
            Log.d("TRouble shoot key", "Key" + message.key)
            requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage)
                .loadDataWithBaseURL(
                    null, ArrisErrorKeyUtils.getTroubleShootMessage(requireContext(), message.key),
                    "text/html",
                    "utf-8", null
                );
        }
    }

    /**
     * A non-empty link shows the help icon and opens HelpDialogFragment on
     * CommonWebPageUrls.mainUrl with the link appended as is. The dialog is shown in the child
     * fragment manager and tagged with this class name. A null or empty link hides the icon.
     */
    override fun openHelpDialog(link: String?) {
        if (link != null && link.isNotEmpty()) {
            if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility =
                    View.VISIBLE
            }

            HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl + link)
                .show(childFragmentManager.beginTransaction(), GenericErrorFragment::class.java.name)
        } else {
            if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility =
                    View.INVISIBLE
            }
        }

    }

    /**
     * Error code for this screen, set by setErroCode and setNavFrom. Analytics, the support
     * dialog, the SSID substitution and isNeedToSwtichSettings all read it.
     */
    private var mErrorCode: String = ""

    /**
     * Alias of the screen that led here, set by setNavFrom and compared with the
     * RegistringWifiFragment alias.
     */
    var mActivityFrom: String = ""

    /**
     * Builds an untitled support dialog that cannot be cancelled. It shows the firmware version,
     * the current error code, and the value stored under Const.KEY_WANMacAddress, each through a
     * format string resource. The firmware falls back to empty text when Hawk has no
     * "current_firmware", and the stored-value row is set only when that key exists. The call
     * button opens the dialer with a fixed number and closes the dialog. The close icon only
     * dismisses it.
     */
    private fun callCustomerSupport() {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_troubleshoot_call)
        val value = if (Hawk.contains("current_firmware")) {
            Hawk.get("current_firmware", "")
        } else {
            ""
        }
        val mTitle = getString(R.string.dialog_fireware_verson)
        val fireware_detail: String = String.format(mTitle, value)
        val mErrorCodeTxt = getString(R.string.dialog_error_code)
        val errorcode: String = String.format(mErrorCodeTxt, mErrorCode)

        dialog.findViewById<TextView>(R.id.dialog_firmware_version).text = fireware_detail
        dialog.findViewById<TextView>(R.id.dialog_error_code).text = errorcode


        if (Hawk.contains(Const.KEY_WANMacAddress)) {
            val ipAdress: String? = Hawk.get(Const.KEY_WANMacAddress, "")
            val mipAdress = getString(R.string.dialog_mac_ip)
            val ipAdressTxt: String = String.format(mipAdress, ipAdress)
            dialog.findViewById<TextView>(R.id.dialog_mac_ip).text = ipAdressTxt
        }

        // Reads the current display size from the activity. If the activity is gone, the metrics
        // keep their defaults.
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels

        // The dialog takes 90% of the display width. For example, 1080 px gives (1080 × 0.9) = 972
        // px, and the height wraps the content.
        val dialogWidth = (width * 0.9f).toInt() // Set your width

        val window: Window? = dialog.window
        if (window != null) {
            window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        val callNumber: Button = dialog.findViewById(R.id.btn_troublehoot_call)
        val cancelBtn: AppCompatImageView = dialog.findViewById(R.id.ibtn_troubleshoot_close)

        callNumber.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // ACTION_DIAL only fills in the dialer and does not place the call, so no call
                // permission is needed.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:15555550100")
                startActivity(intent)
                dialog.dismiss()
            }
        })
        cancelBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })

        dialog.show()
    }

    /**
     * Order matters here. The Wi‑Fi return check runs first and returns, so that resume skips the
     * permission recheck. Under mIsForPermission with the location permission granted, an enabled
     * adapter marks Bluetooth enabled and returns to BluetoothStartFragment. A disabled adapter
     * builds an "unable to pair" error instead. Without the permission, a location-services error
     * is built. Each built error goes to the presenter like new arguments.
     */
    override fun onResume() {
        super.onResume()
        var adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        if (mIsHandleAutoConnection) {
            val registeringFragment = RegistringWifiFragment()
            // The "from_on_resume" flag tells RegistringWifiFragment that it was opened on return
            // from the Wi‑Fi settings.
            registeringFragment.arguments = bundleOf("from_on_resume" to true)
            navigationListener.onboardingNavigationListener.loadFragment(
                registeringFragment,
                true
            )
            return
        }
        if (mIsForPermission) {
            if (ContextCompat.checkSelfPermission(
                    activity as OnBoardingActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                Log.d("enable", "" + adapter!!.isEnabled)
                if (adapter.isEnabled) {
                    StateManagerConstants.isBluetoothEnable = true

                    navigationListener.onboardingNavigationListener.loadFragmentFromBackstack(
                        BluetoothStartFragment()
                    )
                } else {
                    Log.d("enablllee", "" + adapter.isEnabled)
                    val serviceKey: String?
                    val bootcharacteristic: String?
                    if (StateManagerConstants.is_OBA_Completed) {
                        serviceKey = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                        bootcharacteristic = StateManagerConstants.EC_EX_CTP_UNABLE_TO_PAIR_DEVICE
                    } else {
                        serviceKey = StateManagerConstants.CONNECTION_SERVICE_ERROR
                        bootcharacteristic = StateManagerConstants.EC_CSE_UNABLE_TO_PAIR_DEVICE
                    }
                    // Builds a default error from the chosen service and characteristic, tagged
                    // "BluetoothStartFragment". It is wrapped under Const.Default_Error_key and
                    // passed to handleStateCall the same way setupViews passes the arguments
                    // bundle.
                    val errorcode = ArrisUtils.defaultErrorHolder(
                        serviceKey,
                        bootcharacteristic,
                        "BluetoothStartFragment"
                    )

                    val mbundle =
                        bundleOf(Const.Default_Error_key to errorcode)
                    presenter?.handleStateCall(mbundle)

                }
            } else {
                Log.d("enablllee", "" + adapter!!.isEnabled)
                val serviceKey: String?
                val bootcharacteristic: String?

                if (!StateManagerConstants.is_OBA_Completed && !StateManagerConstants.addMaxFromHome) {
                    serviceKey = StateManagerConstants.CONNECTION_SERVICE_ERROR
                    bootcharacteristic = StateManagerConstants.EC_CSE_LOCATION_SERVICE_ERROR_CODE
                } else {
                    serviceKey = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                    bootcharacteristic = StateManagerConstants.EC_EX_ENABLE_LOCATION_SERVICES
                }

                val errorcode = ArrisUtils.defaultErrorHolder(
                    serviceKey,
                    bootcharacteristic,
                    "BluetoothStartFragment"
                )

                val mbundle =
                    bundleOf(Const.Default_Error_key to errorcode)
                presenter?.handleStateCall(mbundle)
            }
        }

    }


    /**
     * Stores both values. A later setErroCode call overwrites mErrorCode.
     */
    override fun setNavFrom(activityFrom: String, errorCode: String) {
        mActivityFrom = activityFrom
        mErrorCode = errorCode
    }

    /**
     * Nevigate to setting screen when we couldn't auto connect the device of status 0015 0000
     */
    private fun isNeedToSwtichSettings(): Boolean {
        // True only when all three hold: the user came from RegistringWifiFragment, the device
        // runs API 29 or later, and the error code matches exactly. Any other code keeps the retry
        // on the presenter path.
        return (ScreenMapEntry.MapEntry.RegistringWifiFragment.alias == mActivityFrom && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && mErrorCode == "0015-0000")
    }

    /**
     * Hands the saved arguments to the presenter again. Does nothing if setupViews found no
     * arguments.
     */
    override fun openTroubleshoot() {
        bundle?.let {
            presenter?.handleStateCall(it)
        }
    }

    /**
     * Returns the current location-services state. When it is off, it also calls the activity's
     * enableLoc as a side effect.
     */
    override fun isLocationEnabled(): Boolean {
        val isEnabled = ArrisUtils.isLocationEnabled()
        if (!isEnabled) {
            (activity as OnBoardingActivity).enableLoc()
            return false
        } else {
            return true
        }
    }

    /**
     * Waits 10 seconds, with ticks every Const.PROGRESS_THOUSAND milliseconds that do nothing,
     * then calls presenter.navigateFromStart. Each call starts its own timer, so two calls lead to
     * two navigations.
     */
    override fun waitForDisconnection() {
        object :
            CountDownTimer(
                10000L,
                Const.PROGRESS_THOUSAND
            ) {
            override fun onFinish() {
                /**
                 * Wait for 10 second for disconnection status.
                 */
                presenter?.navigateFromStart()
            }

            override fun onTick(stl: Long) {

            }
        }.start()
    }

    override fun hidehelpIcon() {
        if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility =
                View.INVISIBLE
        }
    }

    /**
     * Latches the flag that makes errorGATTDisconnected leave the screen alone.
     */
    override fun alreadyBluetoothFailure() {
        mIsAlreadyBluetoothFailure = true
    }

    /**
     * Refreshes the model and firmware attributes, then sends the shared map under the given event
     * name. trackScreenExit works the same way.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.track(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.track(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
    }

    /**
     * A non-empty image name is resolved through appConfigManager for TROUBLESHOOTING, using the
     * modem stored under "SELECTED_MODEM". It is shown in setupImageView, and both router icons
     * are hidden. An empty name brings the router icons back and hides the image view.
     */
    override fun updateImage(image: String) {
        if (image.isNotEmpty()) {
            val selectedModel: String = Hawk.get<String>("SELECTED_MODEM")
            val mProperPath: Pair<String, Boolean> = ArrisApplication.instance.appConfigManager
                .resolveImagePath(AppConfigType.TROUBLESHOOTING, image, selectedModel)


            showSVGImage(mProperPath, requireView().findViewById(R.id.setupImageView))
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_icon).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).visibility =
                View.INVISIBLE
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_icon).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE

        }
    }

    /**
     * Decodes on the main dispatcher. When path.second is false, path.first is read as a file
     * path, and when it is true, as an asset path. A null bitmap leaves the previous image, and
     * the software layer type is set in both cases.
     */
    private fun showSVGImage(path: Pair<String, Boolean>, imageView: ImageView): Job = CoroutineScope(Dispatchers.Main).launch {

        val svgBitmap = if (!path.second) ArrisUtils.getSVGBitmapFromFile(path.first)
        else ArrisUtils.getSVGBitmapFromAssets(path.first)

        svgBitmap?.let {
            imageView.setImageBitmap(it)
        }
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Refreshes the model and firmware values in customAttributeMap just before each tracked
     * event.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    /**
     * Puts the pair into customAttributeMap, replacing any earlier value under the same key.
     */
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }
}
