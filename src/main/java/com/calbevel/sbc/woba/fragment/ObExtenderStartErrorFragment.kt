/*
 * Shows an onboarding error screen whose content the presenter fills in through the view callbacks
 * below, while button clicks go back to the presenter. setupViews runs the presenter's view
 * update, adjusts the router picture for type "W11", hands the fragment arguments to the presenter
 * and wires click listeners. setErroCode stores mErrorKey, which the support button later passes
 * back. setNetworkCall delays a presenter network call with one CountDownTimer, and
 * updateErrorView may start a coroutine that draws an SVG; onDestroyView cancels both. handlePopup
 * chooses the next fragment from router category, the stored modem and Bluetooth state.
 */
package com.calbevel.sbc.woba.fragment

import android.bluetooth.BluetoothAdapter
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.wobamodel.ObExtenderStartModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObExtenderStartPresenter
import com.calbevel.sbc.mvp.view.wobaview.ObExtenderStartView
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.BluetoothStartFragment
import com.calbevel.sbc.ui.screenmap.screenObExtenderStartFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.woba.networkenum.NetworkCall
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Names the same model and presenter types that MvpBaseFragment's type parameters name, plus this
 * screen's screen-map entry.
 */
@MvpContract(
    model = ObExtenderStartModel::class,
    presenter = ObExtenderStartPresenter::class,
    screenMapEntry = screenObExtenderStartFragment::class
)
/**
 * Implementing ObExtenderStartView lets the presenter drive this screen through the overridden
 * view methods below.
 */
class ObExtenderStartErrorFragment :
    MvpBaseFragment<ObExtenderStartModel, ObExtenderStartView, ObExtenderStartPresenter>(),
    ObExtenderStartView {


    /**
     * Holds at most one pending delayed network call; being lateinit, it is unset until the first
     * setNetworkCall, so each use checks isInitialized first.
     */
    private lateinit var mCountDownTimer: CountDownTimer
    /**
     * The coroutine drawing the current SVG, replaced on each updateErrorView that has an image
     * and cancelled when the view is destroyed.
     */
    private var mSvgJob: Job? = null
    private val listTrouobleShootDescription: ArrayList<String> = ArrayList()
    /*
    * Selecting UI layout
    * */

    override fun layoutResId() = R.layout.generic_error_screen_woba

    /**
     * These overrides are empty, so this screen records no event attributes or screen tracking and
     * ignores remote screen detail.
     */
    override fun addEventAttributes(key: String, value: String) {
    }

    override fun updateEventAttributes() {

    }
    override fun trackScreenEntry(screenName: String?) {

    }

    override fun trackScreenExit(screenName: String?) {

    }

    override fun trackScreenHelp(screenName: String?) {

    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {

    }

    /**
     * A null view or an id not listed here does nothing; both retry buttons share
     * handleRetryAction.
     */
    override fun onClick(view: View?) {
        view?.let {
            when (view.id) {

                R.id.btn_generic_error_retry, R.id.btn_generic_error_retry_ts -> {
                    presenter.handleRetryAction()
                }
                R.id.btn_generic_troubleshoot -> {
                    presenter.showTroubleShootScreen()

                }
                R.id.troubleShootButton -> {
                    // mErrorKey is whatever setErroCode last stored, or "" if it never ran.
                    presenter.callCustomerSupport(mErrorKey)
                }
                R.id.txtNeedHelp -> {
                    presenter.handleHelpDialog()
                }
            }
        }
    }

    /*
* Initialization related function of the views
* */
    override fun setupViews() {
        // The presenter's update runs first, then the W11 adjustments, then the bundle, so
        // anything the bundle handling sets is applied last.
        presenter.updateViews()
        LoggerUtil.loggerLoadScreen("ObExtenderStartErrorFragment")
        val bundle = arguments
        // For router type "W11" the layered router picture is hidden and the centred icon shown;
        // each view is null-checked because the layout may not contain it.
        if (ArrisUtils.getRouterType() == "W11") {
            if (requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon) != null)
                requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).visibility =
                    View.GONE
            if (requireView().findViewById<AppCompatImageView>(R.id.cable_icon) != null)
                requireView().findViewById<AppCompatImageView>(R.id.cable_icon).visibility =
                    View.GONE
            if (requireView().findViewById<AppCompatImageView>(R.id.indicator_icon) != null)
                requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).visibility =
                    View.GONE
            if (requireView().findViewById<AppCompatImageView>(R.id.table_base) != null)
                requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility =
                    View.GONE
            if (requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround) != null)
                requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility =
                    View.GONE
            if (requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon_middle) != null)
                requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon_middle).visibility =
                    View.VISIBLE
        }
        // With no arguments the presenter is given nothing to handle.
        if (bundle != null)
            presenter.handleBundleResponse(bundle)

        // Listeners are attached only to views the layout has; txtNeedHelp is looked up as an
        // AppCompatImageView.
        if (requireView().findViewById<Button>(R.id.btn_generic_error_retry) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_error_retry).setOnClickListener(this)
        }
        if (requireView().findViewById<Button>(R.id.btn_generic_troubleshoot) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_troubleshoot).setOnClickListener(this)
        }
        if (requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts)
                .setOnClickListener(this)
        }
        if (requireView().findViewById<Button>(R.id.troubleShootButton) != null) {
            requireView().findViewById<Button>(R.id.troubleShootButton).setOnClickListener(this)
        }
        if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)
        }
    }

    /*
* Function responsible to different popup is being open
* */
    override fun handlePopup() {
        // Three outcomes: category "WOBA" goes to setup information; other categories go to the
        // Bluetooth start screen unless the stored modem is "WC4T" or the category is "Mesh" in
        // any case, which also go to setup information.
        if (ArrisUtils.getSelectedRouterCategory() == "WOBA") {
            // Both flags are set before leaving for ObSetupInformationFragment, as in the matching
            // branch further down.
            StateManagerConstants.is_OBA_Completed = true
            StateManagerConstants.addMaxFromHome = true
            // The navigation listener used depends on whether the host is OnBoardingActivity.
            if (activity is OnBoardingActivity) {
                navigationListener.onboardingNavigationListener.loadFragment(
                    ObSetupInformationFragment(),
                    false
                )
            } else {
                navigationListener.wifiOnboardingNavigation.loadFragment(
                    ObSetupInformationFragment(), false
                )
            }
        } else {
            if (
                Hawk.get<String>("SELECTED_MODEM") != "WC4T" && !ArrisUtils.getSelectedRouterCategory()
                    .equals("Mesh", ignoreCase = true)
            ) {

                // getDefaultAdapter returns null on a device without Bluetooth; a null adapter
                // fails the first check and so falls to the branch that loads
                // BluetoothStartFragment directly.
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled) {
                    // When Bluetooth is off, the Bluetooth start screen is only registered as
                    // current and last fragment, and the activity is asked to turn Bluetooth on;
                    // if the host is not OnBoardingActivity this branch does nothing.
                    if (activity is OnBoardingActivity) {
                        navigationListener.onboardingNavigationListener.setCurrentFragment(
                            BluetoothStartFragment()
                        )
                        navigationListener.onboardingNavigationListener.handleLastFragment(
                            BluetoothStartFragment()
                        )
                        (activity as OnBoardingActivity).handleBluetoothTurnOnPermission()
                    }
                } else {
                    // Reached when Bluetooth is already on or absent; this path uses the
                    // onboarding listener whatever the host activity is.
                    navigationListener.onboardingNavigationListener.loadFragment(
                        BluetoothStartFragment(), false
                    )
                }
            } else {
                // Same flags and destination as the "WOBA" branch, for the "WC4T" modem or "Mesh"
                // category.
                StateManagerConstants.is_OBA_Completed = true
                StateManagerConstants.addMaxFromHome = true
                if (activity is OnBoardingActivity) {
                    navigationListener.onboardingNavigationListener.loadFragment(
                        ObSetupInformationFragment(),
                        false
                    )
                } else {
                    navigationListener.wifiOnboardingNavigation.loadFragment(
                        ObSetupInformationFragment(), false
                    )
                }
            }
        }
    }

    /*
* Function responsible to handle the Process Delay on the Screen
* */
    private fun handleDelayInterval(
        millisInFuture: Long,
        countDownInterval: Long,
        requestNetworkCall: NetworkCall
    ) {
        // Cancelling the earlier timer keeps just one call pending: calling setNetworkCall twice
        // within 20 s fires only the second request, 20 s after that second call.
        if (::mCountDownTimer.isInitialized) mCountDownTimer.cancel()
        mCountDownTimer = object : CountDownTimer(millisInFuture, countDownInterval) {
            // Ticks are ignored; only the end of the countdown matters.
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // The request saved when the timer was made is the one sent once the delay ends.
                presenter.callNetWorkApi(requestNetworkCall)
            }
        }.start()
    }

    /**
     * Cancelling before super.onDestroyView stops the timer and SVG job from touching the
     * presenter or views after the view is gone.
     */
    override fun onDestroyView() {
        if (::mCountDownTimer.isInitialized) mCountDownTimer.cancel()
        mSvgJob?.cancel()
        super.onDestroyView()
    }

    /*
    * Function Responsible to Set the Network call is being pending or in process
    * */
    override fun setNetworkCall(requestNetworkCall: NetworkCall) {
        // A fixed 20000 ms, that is 20 s, delay; the tick interval has no effect because onTick is
        // empty.
        handleDelayInterval(
            20000L,
            Const.PROCESS_DILAY_THOUSAND,
            requestNetworkCall
        )
    }

    /*
    * Function Responsible for the showTroubleShootScreen Screen
    * */
    override fun showTroubleShootScreen(troubleshootsteps: TroubleshootSteps, title: String?) {
        // Swaps the generic layout for the troubleshoot layout; the retry button in it is
        // relabelled proceed but still runs handleRetryAction in onClick.
        requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout).visibility =
            View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.generic_layout).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.title_text_troubleshoot).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.title_text_troubleshoot).text = title
        requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts).text =
            getString(R.string.proceed)
        requireView().findViewById<Button>(R.id.troubleShootButton).visibility = View.VISIBLE

        // The WebView shows the HTML that ArrisUtils.updateTroubleShootMessage builds from the
        // steps, with JavaScript enabled and vertical scrolling on.
        val webview: WebView = requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage)
        webview.isVerticalScrollBarEnabled = true
        val webSettings = webview.settings
        webSettings.javaScriptEnabled = true
        val data = ArrisUtils.updateTroubleShootMessage(context, troubleshootsteps)
        // A null base URL and null history URL load the string as UTF-8 HTML with no page to go
        // back to.
        requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage)
            .loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
    }

    /*
    * Function Responsible for the handleViewVisibility Screen
    * */
    override fun handleViewVisibility() {
        // This and showTroubleShootButton are mirror images, leaving exactly one of retry and
        // troubleshoot visible.
        requireView().findViewById<Button>(R.id.btn_generic_error_retry).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_generic_troubleshoot).visibility = View.GONE
    }

    /*
    * Function Responsible for the showTroubleShootButton Screen
    * */
    override fun showTroubleShootButton() {
        requireView().findViewById<Button>(R.id.btn_generic_troubleshoot).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_generic_error_retry).visibility = View.GONE
    }

    /*
    * Function Responsible for the updateErrorView Screen
    * */
    override fun updateErrorView(title: String, description: String, image: String) {
        // A non-empty image name shows an SVG in place of the layered router picture; an empty one
        // restores that picture and hides setupImageView; INVISIBLE keeps the hidden views' layout
        // space.
        requireView().findViewById<TextView>(R.id.title_text).text = title
        requireView().findViewById<TextView>(R.id.tv_description_text).text = description
        if (image.isNotEmpty()) {
            // The path is resolved in the TROUBLESHOOTING config for the modem stored in Hawk
            // under "SELECTED_MODEM", as a pair of path and an assets flag.
            val imagePath =
                ArrisApplication.instance.appConfigManager.resolveImagePath(
                    AppConfigType.TROUBLESHOOTING, image, Hawk.get<String>(
                        "SELECTED_MODEM"
                    )
                )
            // Cancelling the previous job stops an older, slower load from overwriting the newer
            // image.
            mSvgJob?.cancel()
            mSvgJob = showSVGImage(imagePath, requireView().findViewById(R.id.setupImageView))
            requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.cable_icon).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).visibility =
                View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.VISIBLE
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.cable_icon).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE

        }
    }

    /*
    * Loads the SVG from assets when the pair's flag is set, otherwise from a file
    * */
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView) =
        CoroutineScope(Dispatchers.Main).launch {
            // A pair whose second value is false is read as a file path, a true one as an asset
            // name; the coroutine runs on Dispatchers.Main, so the ImageView is set on the main
            // thread.
            val bitmap: Bitmap? = if (!imagePath.second) {
                ArrisUtils.getSVGBitmapFromFile(imagePath.first)
            } else {
                ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
            }
            // A null bitmap leaves whatever image the view already had.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap)
            }
            // The software layer type is applied whether or not a bitmap was decoded.
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

    /*
    * Shows the error code, or hides it when the code has no dash and is not a number
    * */
    override fun setErroCode(errorCode: String) {
        // Stored before the visibility check, so the support button gets the code even when it is
        // hidden.
        mErrorKey = errorCode
        // "E-12" has a dash and "404" parses as a number, so both are shown through
        // refer_error_code; "timeout" or "" is hidden and the return leaves the old text in place.
        if (!errorCode.contains("-") && (errorCode.toIntOrNull() == null)) {
            requireView().findViewById<TextView>(R.id.tv_error_code_text).visibility = View.GONE
            return
        }
        requireView().findViewById<TextView>(R.id.tv_error_code_text).text =
            String.format(getString(R.string.refer_error_code), errorCode)
    }

    /*
    * Function Responsible for the openHelpDialog Screen
    * */
    override fun openHelpDialog(helpUrl: String?) {

        // A null or empty URL only hides the help icon; otherwise the icon is shown and a
        // HelpDialogFragment opens on CommonWebPageUrls.mainUrl followed directly by helpUrl,
        // tagged with this class's name.
        if (helpUrl != null && helpUrl.isNotEmpty()) {
            if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null)
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility =
                    View.VISIBLE
            HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl + helpUrl)
                .show(childFragmentManager.beginTransaction(),
                    ObExtenderStartErrorFragment::class.java.name
                )
        } else {
            if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null)
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility =
                    View.INVISIBLE

        }
    }

    /*
    * Function Responsible for the hidehelpIcon Screen
    * */
    override fun hidehelpIcon() {
        // Unlike openHelpDialog, this lookup is not null-checked, so the layout must contain
        // txtNeedHelp.
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility = View.INVISIBLE
    }

    /*
    * Function Responsible for the updateWOBAW21Views Screen
    * */
    override fun updateWOBAW21Views() {
        // The "W11" branch repeats the adjustment from setupViews; every other router type gets
        // the ic_woba_router_image drawable on the single router icon.
        if (ArrisUtils.getRouterType() == "W11") {
            if (requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon)!=null)
                requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).visibility =
                View.GONE
            if (requireView().findViewById<AppCompatImageView>(R.id.cable_icon)!=null)
                requireView().findViewById<AppCompatImageView>(R.id.cable_icon).visibility = View.GONE
            if (requireView().findViewById<AppCompatImageView>(R.id.indicator_icon)!=null)
                requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).visibility = View.GONE
            if (requireView().findViewById<AppCompatImageView>(R.id.table_base)!=null)
                requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility =
                View.GONE
            if (requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround)!=null)
                requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility =
                View.GONE
            if (requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon_middle)!=null)
                requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon_middle).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon)
                .setImageResource(R.drawable.ic_woba_router_image)
        }
    }

    /*
    * Function Responsible for the updateWOBAMeshViews Screen
    * */
    override fun updateWOBAMeshViews() {
        // Replaces the single router icon with the ic_dash_green drawable; the view must exist,
        // since the lookup is not null-checked.
        requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon)
            .setImageResource(R.drawable.ic_dash_green)
    }
    /**
     * Public and initially empty; set only by setErroCode and read by onClick for the customer
     * support call.
     */
    var mErrorKey: String = ""
}
